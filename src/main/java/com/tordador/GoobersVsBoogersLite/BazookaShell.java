package com.tordador.GoobersVsBoogersLite;

import android.graphics.Canvas;

class BazookaShell extends Projectile {
	public static final int RADIUS = 30;
	public static final int MAX_DAMAGE = 35;
	public static final int MAX_ACCELERATION = 2;
	// In the sprite, the hit testing points are:
	// 2,2 6,2 2,6 6,6 4,5 (cross hair test)
	private Point[] points;
	
	public BazookaShell(int resourceId) {
		setImage(resourceId);
		
		// Set 5 test points
		points = new Point[5];
		
		points[0] = new Point(2, 2);
		points[1] = new Point(6, 2);
		points[2] = new Point(2, 6);
		points[3] = new Point(6, 6);
		points[4] = new Point(4, 5);		
	}
	
	public boolean isActive() {
		return true;
	}
	
	/**
	 * The same array is rewritten and returned on every call, so callers must not keep it across
	 * calls.
	 */
	public Point[] getTestPoints() {
		points[0].x = (xFP >> 16) + 2;
		points[0].y = (yFP >> 16) + 2;
		points[1].x = (xFP >> 16) + 6;
		points[1].y = (yFP >> 16) + 2;
		points[2].x = (xFP >> 16) + 2;
		points[2].y = (yFP >> 16) + 6;
		points[3].x = (xFP >> 16) + 6;
		points[3].y = (yFP >> 16) + 6;
		points[4].x = (xFP >> 16) + 4;
		points[4].y = (yFP >> 16) + 5;
		
		return points;
	}
	
	private float getMovementDirection() {
		// Determine the angle to rotate the bitmap
		// Uses the ATAN function to calculate the angle from the velocity vector
		return (float) Math.toDegrees(Math.atan2(dyFP, dxFP)) + 90;
	} // End getMovementDirection()
	
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.translate(xFP >> 16, yFP >> 16);
		// Rotating about the sprite's own centre spins it in place instead of swinging it around
		// its corner.
		canvas.rotate(getMovementDirection(), halfWidth, halfHeight);
		canvas.drawBitmap(spriteImage, 0, 0, null);
		canvas.restore();
		// While the shell is above the top edge, an arrow is drawn so it can still be tracked.
		if (yFP >> 16 < 0) {
			drawOffscreenArrow(canvas);
		}
	} // End draw()
	
	public void update(Engine engine) {
		// This does the basic movement tests (checking for collisions)
		super.update(engine);
		// Leave a smoke trail behind
		engine.generateCloudParticle(getVisualCenterX(), getVisualCenterY(), 3);
	} // End update()
	
	public void explode(Engine engine, int barrelX, int barrelY) {
		// Generate explosion and cause damage
		engine.createExplosion(getVisualCenterX(), getVisualCenterY(), RADIUS, MAX_DAMAGE, 2f);
		// Show the explosion animation
		MediumExplosion exp = engine.explosionPool.getMediumExplosion();
		if (exp != null) {
			exp.initialize(getVisualCenterX(), getVisualCenterY());
			exp.inCirculation = true;
			engine.addDecoration(exp);
		}
		// Die
		engine.queueBodyForRemoval(this);
		engine.playSound(1);
	} // End explode()
	
} // End class BazookaShell
