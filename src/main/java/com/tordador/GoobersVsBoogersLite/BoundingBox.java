/*
 * Axis-aligned pixel rectangle with an overlap test. The edges count as inclusive, so boxes that
 * only touch still intersect: (0,0,10,10) and (10,0,5,5) give 10 >= 10 and return true.
 */
package com.tordador.GoobersVsBoogersLite;

class BoundingBox {
	public int left;
	public int top;
	private int width;
	private int height;
	
	public BoundingBox(){
		
	}
	
	public BoundingBox(int left, int top, int width, int height){
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}
	
	public boolean testIntersect(BoundingBox box){
		return testIntersect(this.left, this.top, this.width, this.height, box.left, box.top, box.width, box.height);
	}
	
	public static boolean testIntersect(int r1x, int r1y, int r1w, int r1h, int r2x, int r2y, int r2w, int r2h){
		int r1b = r1y + r1h;  
		int r1r = r1x + r1w;
		int r2b = r2y + r2h;
		int r2r = r2x + r2w;
		return r1x <= r2r && 
		       r1r >= r2x &&
		       r1y <= r2b && 
		       r1b >= r2y;
	}
}
