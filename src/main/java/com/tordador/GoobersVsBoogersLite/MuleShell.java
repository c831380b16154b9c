package com.tordador.GoobersVsBoogersLite;

class MuleShell extends Projectile {

	public static final int MAX_DAMAGE = 55;
	public static final float MAX_ACCELERATION = 3.2f;
	public static final int RADIUS = 26;
	
	public MuleShell(int image) {
		// Set the image.
		super();
		setImage(image);		
	}
	
	public boolean isActive() {
		// Until the projectile hits something, it is always active.
		return true;
	}
	
	public void explode(Engine engine, int x, int y) {
		
		// Add an explosion to the engine.
		engine.createExplosion(getVisualCenterX(), getVisualCenterY(), RADIUS, MAX_DAMAGE, MAX_ACCELERATION);
		
		// Add a small graphical explosion.
		SmallExplosion explosion = engine.explosionPool.getSmallExplosion();
		if (explosion != null) {
			explosion.initialize(getVisualCenterX(), getVisualCenterY());
			explosion.inCirculation = true;
			engine.addDecoration(explosion);
		}
		
		// Remove this projectile from play.
		engine.queueBodyForRemoval(this);
		
		// Play explosion sound.
		engine.playSound(2);
	}	
}
