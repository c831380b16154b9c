/*
 * Projectile whose explosion makes a blast with zero radius and zero damage, shows a pooled small
 * explosion if one is free, and scatters BEAN_COUNT jumping beans from its center before removing
 * itself.
 */
package com.tordador.GoobersVsBoogersLite;

class JumpingBeanShell extends Projectile {

	public static final int BEAN_COUNT = 8;
	public static final int RADIUS = 0;
	public static final float MAX_ACCELERATION = 0;
	public static final int MAX_DAMAGE = 0;
	
	public JumpingBeanShell(int imageId) {
		setImage(imageId);
	}
	
	@Override
	public boolean isActive() {
		return true;
	}
	
	@Override
	public void update(Engine e) {
		super.update(e);
	}
	
	@Override
	public void explode(Engine engine, int x, int y) {
		engine.createExplosion(x, y, RADIUS, MAX_DAMAGE, MAX_ACCELERATION);
		// The pool can be empty; in that case the visual effect is skipped, but the beans still
		// spawn.
		SmallExplosion explosion = engine.explosionPool.getSmallExplosion();
		if (explosion != null) {
			explosion.initialize(getVisualCenterX(), getVisualCenterY());
			explosion.inCirculation = true;
			engine.addDecoration(explosion);
		}
		for (int i = 0; i < BEAN_COUNT; i++) {
			JumpingBean jb = new JumpingBean();
			// All beans start at the same point and spread out only through their random
			// velocities.
			jb.setCenterLocation(getVisualCenterX(), getVisualCenterY());
			engine.addBody(jb);
		}
		engine.queueBodyForRemoval(this);
		engine.playSound(3);
	}

}
