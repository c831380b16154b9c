package com.tordador.GoobersVsBoogersLite;

class PileDriverShell extends Projectile {

	public static final int MAX_DAMAGE = 3;
	public static final float MAX_ACCELERATION = 0.7f;
	public static final int RADIUS = 18;
	public static final int MAX_BOUNCES = 6;
	
	public static final int FINAL_MAX_DAMAGE = 35;
	public static final float FINAL_MAX_ACCELERATION = 2.0f;
	public static final int FINAL_RADIUS = 28;
	
	public int bounceCount;
	
	public PileDriverShell(int image) {
		// Set the image.
		super();
		setImage(image);
		bounceCount = 0;
	}
	
	public boolean isActive() {
		// Until the projectile settles, it is always active.
		return true;
	}
	
	public void update(Engine engine) {
		if (active) {
			
			// Advance the position by the velocity.
			previousXFP = xFP;
			previousYFP = yFP;
			xFP += dxFP;
			yFP += dyFP;
			
			// Check for terrain collisions.	
			Collision collision = engine.terrain.quickCollisionTest(this);
		
			if (collision.isCollision) {
				// Refine the collision.
				if (armedCountDown > 0) return;
				interpolateCollision(engine, collision);
				bounceCount++;
				if (bounceCount > MAX_BOUNCES) {
					explode(engine, 0, 0, true);
				} else {
					// Small blast, then bounce straight up with a weaker hop each time.
					explode(engine, 0, 0, (dyFP < 0));
					dxFP = 0;
					dyFP = -((7 - (bounceCount / 2)) << 16);
					yFP += 65536 * 5;
				}
		
			} else {
				// Apply gravity.
				dyFP += Engine.GRAVITY_FP;
				
				if (bounceCount == 0) {
					dxFP += (int) (engine.wind * 65536);
				}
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
	}	
	
	public void explode(Engine engine, int x, int y, boolean remove) {
				
		if (bounceCount > MAX_BOUNCES) {
			// Add an explosion to the engine.
			engine.createExplosion((xFP >> 16) + halfWidth, (yFP >> 16) + halfHeight, FINAL_RADIUS, FINAL_MAX_DAMAGE, FINAL_MAX_ACCELERATION);
			
			// Play explosion sound.
			engine.playSound(1);
			
		} else {
			// Add an explosion to the engine.
			engine.createExplosion((xFP >> 16) + halfWidth, (yFP >> 16) + halfHeight, RADIUS, MAX_DAMAGE, MAX_ACCELERATION);

			// Play explosion sound.
			engine.playSound(3);
			
		}
		
		// Add a medium graphical explosion.
		MediumExplosion explosion = engine.explosionPool.getMediumExplosion();
		if (explosion != null) {
			explosion.initialize(getVisualCenterX(), getVisualCenterY());
			explosion.inCirculation = true;
			engine.addDecoration(explosion);
		}
		
		// Remove this projectile from play when asked to.
		if (remove) engine.queueBodyForRemoval(this);
	}	
}
