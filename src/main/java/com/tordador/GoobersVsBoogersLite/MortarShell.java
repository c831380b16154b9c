/*
 * Projectile whose explosion requests a blast of radius 15 and damage 30 at its visual center. It
 * adds a pooled small explosion effect when one is free, then queues its own removal and plays a
 * sound.
 */
package com.tordador.GoobersVsBoogersLite;

class MortarShell extends Projectile {

	public final static int RADIUS = 15;
	public final static int MAX_DAMAGE = 30;
	public final static float MAX_ACCELERATION = 1f;
	
	public MortarShell(int imageId) {
		setImage(imageId);
	}
	
	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public void explode(Engine engine, int x, int y) {
		engine.createExplosion(getVisualCenterX(), getVisualCenterY(), RADIUS, MAX_DAMAGE, MAX_ACCELERATION);
		SmallExplosion explosion = engine.explosionPool.getSmallExplosion();
		// The pool can return null; in that case only the visual effect is skipped.
		if (explosion != null) {
			explosion.initialize(getVisualCenterX(), getVisualCenterY());
			explosion.inCirculation = true;
			engine.addDecoration(explosion);
		}
		engine.queueBodyForRemoval(this);
		engine.playSound(2);
	}

}
