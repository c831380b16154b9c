/*
 * Projectile with two phases. First it flies straight at constant speed while its impetus counts
 * down, drawing a green line back to its launch point. Then it stops, switches to the mortar shell
 * image and falls under gravity and wind. update replaces the inherited movement with this logic,
 * and the phase decides whether explode asks the engine for the weak blast or the strong one.
 */
package com.tordador.GoobersVsBoogersLite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

class ImpetusGunShell extends Projectile {

	public static final int RADIUS_WEAK = 12;
	public static final float MAX_ACCELERATION_WEAK = 2.5f;
	public static final int MAX_DAMAGE_WEAK = 5;
	public static final int RADIUS_STRONG = 27;
	public static final float MAX_ACCELERATION_STRONG = 2.5f;
	public static final int MAX_DAMAGE_STRONG = 25;

	private static final float IMPETUS_DECREMENT = 0.15f;
	/**
	 * Shared by all shells and created by the first constructor call.
	 */
	private static Paint linePaint;
	private boolean freeFallMode;
	private float impetus;
	
	private int initialX, initialY;
	
	public ImpetusGunShell(int imageId) {
		setImage(imageId);
		freeFallMode = false;
		// Decremented once per in-bounds update in update.
		armedCountDown = 6;
		if (linePaint == null) {
			linePaint = new Paint();
			linePaint.setColor(Color.GREEN);
		}
	}
	
  @Override
  public void setCenterLocation(int newX, int newY) {
    super.setCenterLocation(newX, newY);
  	// Launch point in whole pixels, kept as the fixed start of the trail line that draw shows
  	// while the shell flies straight.
  	initialX = xFP >> 16;
  	initialY = yFP >> 16;
  }
	
	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public void explode(Engine engine, int x, int y) {
		// freeFallMode is set only once impetus runs out, so only a shell that has started falling
		// produces the strong blast.
		if (freeFallMode) {
			engine.createExplosion(getVisualCenterX(), getVisualCenterY(), RADIUS_STRONG, MAX_DAMAGE_STRONG, MAX_ACCELERATION_STRONG);
		} else {
			engine.createExplosion(getVisualCenterX(), getVisualCenterY(), RADIUS_WEAK, MAX_DAMAGE_WEAK, MAX_ACCELERATION_WEAK);
		}
		// The pool can return null, and then the visual effect is skipped while the damage and
		// removal still happen.
		SmallExplosion explosion = engine.explosionPool.getSmallExplosion();
		if (explosion != null) {
			explosion.initialize(getVisualCenterX(), getVisualCenterY());
			explosion.inCirculation = true;
			engine.addDecoration(explosion);
		}
		engine.queueBodyForRemoval(this);
		engine.playSound(2);
	}

	public void setImpetus(float impetus) {
		this.impetus = impetus;
	}
	
  @Override
	public void draw(Canvas canvas) {
		if (!freeFallMode)
			canvas.drawLine(initialX + halfWidth, initialY + halfHeight, (xFP >> 16) + halfWidth, (yFP >> 16) + halfHeight, linePaint);
  	canvas.save();
  	canvas.translate(xFP >> 16, yFP >> 16);
  	canvas.drawBitmap(spriteImage, 0f, 0f, null);
  	canvas.restore();
  	if ((yFP >> 16) < 0) drawOffscreenArrow(canvas);
	}
	
  @Override
	public void update(Engine engine) {
    // Remember current location, so that we can do interpolation collision detection
    previousXFP = xFP;
    previousYFP = yFP;

    xFP += dxFP;
    yFP += dyFP;
    
    Collision collision = engine.quickCollisionTest(this);
    
    if (collision.isCollision) {
      handleCollision(engine, collision);
    } else {
  		if (freeFallMode) {
  			dyFP += Engine.GRAVITY_FP; // gravity acceleration
  			// Wind is converted to 16.16 and added on every free-fall update, so its effect on
  			// horizontal speed keeps building.
  			dxFP += (int) (engine.wind * 65536);  			
  		} else {
    		// Only non-colliding updates drain impetus. With an impetus of 5 it drops below zero
    		// on the 34th such update, after about 68 pixels at speed 2.
    		impetus -= IMPETUS_DECREMENT;
    		if (impetus < 0f) {
    			freeFallMode = true;
    			setImage(R.drawable.mortarshell);
    			// Velocity is zeroed so the fall starts from rest, and gravity and wind alone set
    			// the new path.
    			dxFP = 0;
    			dyFP = 0;
    		}
  		}
    }

    // A shell that leaves the play area is deactivated and queued for removal instead of counting
    // down further.
    if (!engine.isBodyPartiallyInBounds(this)) {
      active = false;
      engine.queueBodyForRemoval(this);
    } else {
  		armedCountDown--;
    }
	}

}
