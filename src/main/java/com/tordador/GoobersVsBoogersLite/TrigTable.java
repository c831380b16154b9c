/*
 * Sine and cosine lookup tables for each whole degree from 0 through 360. populate must run before
 * any sin or cos call, or every lookup returns 0.
 */
package com.tordador.GoobersVsBoogersLite;

class TrigTable {
	private static float[] sinTable = new float[361];
	private static float[] cosTable = new float[361];

	public static void populate() {
		for (int i = 0; i <= 360; i++) {
			sinTable[i] = (float) Math.sin(Math.toRadians(i));
			cosTable[i] = (float) Math.cos(Math.toRadians(i));
		}
	}

	/**
	 * Wraps into 0..360 inclusive: -90 becomes 270 and 725 becomes 5, while 360 stays 360, which
	 * the 361-entry tables can still index.
	 */
	public static int normalizeAngle(int angle) {
		while (angle < 0) {
			angle += 360;
		}
		while (angle > 360) {
			angle -= 360;
		}
		return angle;
	}

	public static float normalizeAngle(float angle) {
		while (angle < 0) {
			angle += 360;
		}
		while (angle > 360) {
			angle -= 360;
		}
		return angle;
	}

	public static float sin(int angle) {
		return sinTable[normalizeAngle(angle)];
	}

	public static float cos(int angle) {
		return cosTable[normalizeAngle(angle)];
	}

	/**
	 * Fractional degrees are truncated toward zero before wrapping, so 45.9 reads the 45-degree
	 * entry and -0.5 reads the 0-degree entry.
	 */
	public static float sin(float angle) {
		return sinTable[normalizeAngle((int) angle)];
	}

	public static float cos(float angle) {
		return cosTable[normalizeAngle((int) angle)];
	}

	public static float sin(double angle) {
		return sinTable[normalizeAngle((int) angle)];
	}

	public static float cos(double angle) {
		return cosTable[normalizeAngle((int) angle)];
	}

}
