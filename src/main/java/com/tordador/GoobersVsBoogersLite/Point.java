package com.tordador.GoobersVsBoogersLite;

/**
 * A pixel position, such as a body's collision test point.
 */
class Point {
	public int x;
	public int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void translate(int dx, int dy) {
		x += dx;
		y += dy;
	}
}
