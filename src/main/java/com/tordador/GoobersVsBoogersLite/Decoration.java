/*
 * Base for drawn-only items with an integer position; update and draw do nothing here.
 */
package com.tordador.GoobersVsBoogersLite;

import android.graphics.Canvas;

class Decoration {
	protected int x = 0;
	protected int y = 0;
		
	public void update(Engine engine){
		
	}
		
	public void draw(Canvas canvas){	
				
	}
}
