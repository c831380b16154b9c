package com.tordador.GoobersVsBoogersLite;

class NapalmShell extends Projectile {

	public static final int MAX_DAMAGE = 0;
	public static final float MAX_ACCELERATION = 1.0f;
	public static final int RADIUS = 12;
	
	public NapalmShell(int image) {
		// Set the image.
		super();
		setImage(image);		
	}
	
	public boolean isActive() {
		// Until the projectile hits something, it is always active.
		return true;
	}
	
	public void update(Engine engine) {
		super.update(engine);
		engine.generateCloudParticle(getVisualCenterX(), getVisualCenterY(), 3);
	}	
	
	public void explode(Engine engine, int x, int y) {
				
		// Add an explosion to the engine.
		engine.createExplosion(x, y, RADIUS, MAX_DAMAGE, MAX_ACCELERATION);
		
		// Add a small graphical explosion.
		SmallExplosion explosion = engine.explosionPool.getSmallExplosion();
		if (explosion != null) {
			explosion.initialize(getVisualCenterX(), getVisualCenterY());
			explosion.inCirculation = true;
			engine.addDecoration(explosion);
		}
		
		// Generate sparks.
		engine.generateActiveSparks(getVisualCenterX(), getVisualCenterY());
		
		// Remove this projectile from play.
		engine.queueBodyForRemoval(this);
		
		// Play explosion sound.
		engine.playSound(3);
	}	
}
