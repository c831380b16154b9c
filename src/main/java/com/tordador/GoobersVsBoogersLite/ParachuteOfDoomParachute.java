package com.tordador.GoobersVsBoogersLite;

import android.graphics.Canvas;

class ParachuteOfDoomParachute extends Projectile {

	// The maximum damage at the center of the blast.
	public static final int MAX_DAMAGE = 50;
	
	// The maximum distance to generate damage.
	public static final int RADIUS = 32;
	
	// The maximum acceleration imparted by the blast.
	public static final int MAX_ACCELERATION = 2;
	
	// The maximum x velocity (0.7 * 65536).
	public static final int MAX_DX = 45875;
		
	
	public ParachuteOfDoomParachute(int image) {
		// Set the image.
		super();
		setImage(image);
	}
	
	public boolean isActive() {
		// Until the projectile hits something, it is always active.
		return true;
	}
	
	public Point[] getTestPoints() {
		Point[] temp = new Point[1];
		temp[0] = new Point((xFP >> 16) + 14, (yFP >> 16) + 28);
		return temp;
	}
	
	public void draw(Canvas canvas) {
		
		// Draw the sprite at its position without rotation, and show an
		// arrow while it is above the top of the screen.
		canvas.save();
		canvas.translate(xFP >> 16, yFP >> 16);
		canvas.drawBitmap(spriteImage, 0, 0, null);
		canvas.restore();
		
		if ((yFP >> 16) < 0) drawOffscreenArrow(canvas);
	}
	
	public void update(Engine engine) {
		// Drift sideways and fall at a constant rate.
		xFP += dxFP;
		yFP += 65536;
		
		// Check for terrain collisions.
		Collision collision = engine.quickCollisionTest(this);
		if (collision.isCollision) {
			explode(engine, 0, 0);
			
		} else {
			// Simulate wind.
			dxFP += (int) (engine.wind * 65536);
			
			// Apply limit to velocity.
			if (dxFP > MAX_DX) dxFP = MAX_DX;
			if (dxFP < -MAX_DX) dxFP = -MAX_DX;
		}
		
		// Check to see if the projectile is still on the map.
		if (!engine.isBodyPartiallyInBounds(this)) {
			// The projectile has exited the map.  Mark it as inactive to cause it
			// to be removed from play.
			active = false;
			engine.queueBodyForRemoval(this);			
		} else {
			// Every turn that the projectile is in bounds, decrement the armed countdown.
			armedCountDown -= 1;
		}
	}
	
	public void explode(Engine engine, int x, int y) {		
				
		// Adds an explosion to the engine.
		engine.createExplosion(((xFP >> 16) + halfWidth), ((yFP >> 16) + height), RADIUS, MAX_DAMAGE, MAX_ACCELERATION);
		
		// Add a medium graphical explosion.
		MediumExplosion explosion = engine.explosionPool.getMediumExplosion();
		if (explosion != null) {
			explosion.initialize((xFP >> 16) + halfWidth, (yFP >> 16) + height);
			explosion.inCirculation = true;
			engine.addDecoration(explosion);
		}
		
		// Remove this projectile from play.
		engine.queueBodyForRemoval(this);
		
		// Play explosion sound.
		engine.playSound(1);
	}	
}
