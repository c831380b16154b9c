/*
 * Result of a collision test: whether it hit, the hit point in pixels, and an optional object that
 * was hit.
 */
package com.tordador.GoobersVsBoogersLite;

class Collision {
	public boolean isCollision;
	public int x;
	public int y;
	public Object collidedWith;
	
	public Collision(){
		
	}
	
	public void setPosition(int positionX, int positionY){
		this.x = positionX;
		this.y = positionY;
	}
}
