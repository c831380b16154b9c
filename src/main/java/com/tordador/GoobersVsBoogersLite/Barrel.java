/*
 * Explosive barrel body: any damage of at least 1 sets off a radius-50 explosion with sparks, a
 * sound and an animation, then queues the barrel for removal.
 */
package com.tordador.GoobersVsBoogersLite;

import android.content.res.Resources;

class Barrel extends Body {
	public static final int RADIUS = 50;
	public static final int MAX_DAMAGE = 30;
	public static final int MAX_ACCELERATION = 2;

	public Engine engine;
	/**
	 * Five collision test points, kept in one array that getTestPoints rewrites in place.
	 */
	private Point[] points;
	
	public Barrel(Resources resources) {
		setImage(R.drawable.green_barrel_16);
		// Define points to test in collision detection (x, y pairs)
		points = new Point[5];
		
		points[0] = new Point(2, 0);
		points[1] = new Point(13, 0);
		points[2] = new Point(2, 15);
		points[3] = new Point(13, 15);
		points[4] = new Point(7, 7);		
	}
	
	public boolean isBarrel() {
		return true;
	}
	
	public boolean canTakeDamage() {
		return true;
	}

	public Point[] getTestPoints() {
		// Offsets are from the sprite's top-left pixel: four corners at x 2 and 13, y 0 and 15,
		// plus (7, 7) near the middle. Callers get the same array each time, so values from an
		// earlier call are overwritten.
		points[0].x = (xFP >> 16) + 2;
		points[0].y = yFP >> 16;
		points[1].x = (xFP >> 16) + 13;
		points[1].y = yFP >> 16;
		points[2].x = (xFP >> 16) + 2;
		points[2].y = (yFP >> 16) + 15;
		points[3].x = (xFP >> 16) + 13;
		points[3].y = (yFP >> 16) + 15;
		points[4].x = (xFP >> 16) + 7;
		points[4].y = (yFP >> 16) + 7;
		
		return points;
	}
	
	public void takeDamage(int damage, Engine engine) {
		if (damage >= 1) {
			// Explosion graphic and damage to surroundings
			engine.createExplosion(getVisualCenterX(), getVisualCenterY(), RADIUS, MAX_DAMAGE, 2f);
			// Show the explosion animation
			MediumExplosion exp = engine.explosionPool.getMediumExplosion();
			// The pool may return null, and then only the animation is skipped while damage,
			// sparks and removal still happen.
			if (exp != null) {
				exp.initialize(getVisualCenterX(), getVisualCenterY());
				exp.inCirculation = true;
				engine.addDecoration(exp);
			}
			engine.generateActiveSparks(getVisualCenterX(), getVisualCenterY());
			// Die
			engine.queueBodyForRemoval(this);
			engine.playSound(1);
		}
	}

} // End class Barrel
