/*
 * Draws a requested number of distinct random integers from a half-open range, redrawing any value
 * already picked.
 */
package com.tordador.GoobersVsBoogersLite;

import java.util.ArrayList;

class RandomSet {
    
    public static int[] getRandomSet(int setSize, int range_start, int range_stop) {
        ArrayList<Integer> takenSet = new ArrayList<Integer>();
        int[] set = new int[setSize];
        int rangeWidth = range_stop-range_start;
        for (int i=0; i<setSize; i++) {
            int element;
            // Redraws until unused, so setSize above range_stop-range_start never ends.
            do {
                element = (int) (range_start + rangeWidth*Math.random());
            } while (takenSet.contains(element));
            takenSet.add(element);
            set[i] = element;
        }
        return set;
    }
}
