/*
 * Holds a fixed pool of seventeen first names and hands out a requested number of them at random,
 * with no index used twice in one call.
 */
package com.tordador.GoobersVsBoogersLite;

import java.util.ArrayList;

class Names {

	public static String[] names = {
		"Pierre", "Jean Claude", "Yitzak", "Ponce",
		"Alistair", "Luigi", "Boutros", "Jasper",
		"Alfonse", "Luciano", "Manuel", "Quincy",
		"Trivette", "Albus", "Remus", "Vlad",
		"Giuseppe"
	};
	
	public static String[] getRandomNames(int numberOfNames) {
		String[] randomNames = new String[numberOfNames];
		ArrayList<Integer> takenIndexes = new ArrayList<Integer>();
		int candidate;
		for (int i = 0; i < numberOfNames; i++) {
			// Redraws until an unused index comes up, so numberOfNames needs to be at most
			// names.length.
			do {
				candidate = (int) (Math.random() * names.length);
			} while (takenIndexes.contains(candidate));
			takenIndexes.add(candidate);
			randomNames[i] = names[candidate];
		}		
		return randomNames;
	}
}
