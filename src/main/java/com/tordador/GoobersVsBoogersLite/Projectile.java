package com.tordador.GoobersVsBoogersLite;

class Projectile extends Body {
	
	protected int armedCountDown;
	
	public Projectile() {
		// The armedCountDown variable prevents the projectile from colliding
		// with the shooter when the projectile starts within the shooter's
		// bounding box and leaves it on the following frame.
		armedCountDown = 3;
	}
	
	public void update(Engine engine) {
		if (active) {

			// First, check for projectiles whose movement has stopped.
			if ((previousXFP == xFP) && (previousYFP == yFP)) {
				consecutiveUnmovedFrames += 1;
				if (consecutiveUnmovedFrames > MAX_CONSECUTIVE_UNMOVED_FRAMES) {
					// Kill the deadlocked projectile.
					active = false;
					return;
				}
				
			} else {
				consecutiveUnmovedFrames = 0;
			}
			
			// Advance the position by the velocity.
			previousXFP = xFP;
			previousYFP = yFP;
			xFP += dxFP;
			yFP += dyFP;
									
			// Check for terrain collisions.
			Collision collision = engine.quickCollisionTest(this);
			if (collision.isCollision) {
				handleCollision(engine, collision);
			} else {
				dyFP += Engine.GRAVITY_FP;
				dxFP += (int) (engine.wind * 65536);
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
	
	public void handleCollision(Engine engine, Collision collision) {
		if (armedCountDown <= 0) {
			// Refine the collision.
			interpolateCollision(engine, collision);
			
			// Explode (which marks the projectile for removal).
			explode(engine, getVisualCenterX(), getVisualCenterY());
		}
	}
	
	public void explode(Engine engine, int x, int y) {
		// Does nothing by default; subclasses override it.
	}
	
	public boolean isCollidable() {
		return false;
	}
}
