package com.tordador.GoobersVsBoogersLite;

import android.graphics.Canvas;

class ParachuteOfDoomShell extends Projectile {

	public static final int MAX_DAMAGE = 25;
	public static final int MAX_ACCELERATION = 1;
	public static final int RADIUS = 20;
	
	public ParachuteOfDoomShell(int image) {
		// Set the image.
		super();
		setImage(image);		
	}
	
	public boolean isActive() {
		// Until the projectile hits something, it is always active.
		return true;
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
		super.update(engine);
		engine.generateCloudParticle(getVisualCenterX(), getVisualCenterY(), 3);
		
		// Check for descent.
		if ((dyFP >> 16) > 1) {
			engine.queueBodyForRemoval(this);
			ParachuteOfDoomParachute p = new ParachuteOfDoomParachute(R.drawable.parachute);
			p.setCenterLocation((xFP >> 16) + halfWidth, (yFP >> 16) + halfWidth - 20);
			p.dxFP = 0;
			engine.addBody(p);
			engine.generateCloudParticle(getVisualCenterX(), getVisualCenterY(), 5);
		}
	}	
	
	public void explode(Engine engine, int x, int y) {
				
		// Add an explosion to the engine.
		engine.createExplosion(getVisualCenterX(), getVisualCenterY(), RADIUS, MAX_DAMAGE, MAX_ACCELERATION);
		
		// Add a medium graphical explosion.
		MediumExplosion explosion = engine.explosionPool.getMediumExplosion();
		if (explosion != null) {
			explosion.initialize(getVisualCenterX(), getVisualCenterY());
			explosion.inCirculation = true;
			engine.addDecoration(explosion);
		}
		
		// Remove this projectile from play.
		engine.queueBodyForRemoval(this);
		
		// Play explosion sound.
		engine.playSound(1);
	}	
}
