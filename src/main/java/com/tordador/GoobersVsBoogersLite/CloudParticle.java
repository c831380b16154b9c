/*
 * Pooled smoke puff that spins and grows over a short life and then hands itself back. It never
 * collides and never moves by velocity. Its update skips Body physics and only turns the puff,
 * advances the progress t and counts down the life. When the life runs out, it clears
 * inCirculation so that CloudPool can give it out again, and it asks the engine to remove it.
 */
package com.tordador.GoobersVsBoogersLite;

import android.graphics.Canvas;

class CloudParticle extends Body {

	private static final int MAX_DTHETA = 10;
	private static final int MAX_RAND_LIFE = 12;
	private static final int MAX_RAND_START_LOCATION = 5;
	public boolean inCirculation = false;
	float theta;
	float dTheta;
	int maxLife;
	int lifeLeft;
	float t; // percent completed [0.0 - 1.0]
	int spawnXFP;
	int spawnYFP;
	
	public CloudParticle(int resourceId) {
		setImage(resourceId);
		theta = (float)(360.0 * Math.random());
		// Spin rate chosen once per particle, between -10 and 10 degrees per frame.
		dTheta = (float)((2 * MAX_DTHETA) * Math.random() - MAX_DTHETA);
	}
	
	public void initialize(int maxLife, int x, int y){
		setCenterLocation(x,y);
		// Adds 0 to 11 random frames, so puffs started together do not vanish together.
		this.maxLife = maxLife + (int)(MAX_RAND_LIFE * Math.random());
		this.lifeLeft = this.maxLife;
		this.t = 0;
	}
	
	public boolean isActive(){
		return true;
	}
	
	public boolean isCollidable(){
		return false;
	}

	public boolean isAcceleratable(){
		return false;
	}
	
	public void setCenterLocation(int newX, int newY){
		// Each coordinate is nudged by a random value in [-5, 5) that is truncated toward zero,
		// which gives mostly -4 to 4 pixels.
		super.setCenterLocation(newX + (int)(Math.random() * (2 * MAX_RAND_START_LOCATION) - MAX_RAND_START_LOCATION), newY + (int)(Math.random() * (2 * MAX_RAND_START_LOCATION) - MAX_RAND_START_LOCATION));
	}
	
	public void update(Engine engine){
		theta += dTheta;
		
		// t is computed before the countdown. With maxLife 20, lifeLeft 10 gives t = 0.5 and a
		// scale of 0.7. Removal comes after maxLife + 1 updates.
		this.t = 1 - ((float)lifeLeft/(float)maxLife);
		
		lifeLeft--;
		if (lifeLeft < 0){
			this.inCirculation = false;
			engine.queueBodyForRemoval(this);
		}
	}
	
	public void draw(Canvas canvas){	
		canvas.save();
		canvas.translate(this.xFP >> 16, this.yFP >> 16);
		// rotate around the center of the image
		canvas.rotate(theta, halfWidth, halfHeight);
		canvas.scale(t + 0.2f, t + 0.2f, halfWidth, halfHeight);
		canvas.drawBitmap(spriteImage, 0f, 0f, null);
		canvas.restore();
	}
	
}
