/*
 * Models a short-lived spark that jitters sideways, drops one pixel per update when not touching
 * terrain, and flips between two sprites at random. Each terrain hit carves a crater, sets off an
 * explosion and costs a life. The spark queues itself for removal once it leaves the screen or its
 * lives drop below zero. Positions are 16.16 fixed point, so draw shifts right by 16 to get
 * pixels.
 */
package com.tordador.GoobersVsBoogersLite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

class ActiveSpark extends Body {
	private static final int RADIUS = 8;
	private static final int MAX_DAMAGE = 4;
	private static final int MAX_ACCELERATION = 1;
	public boolean inCirculation = false;
	public int lifeLeft;
	private Bitmap leftImage;
	private Bitmap rightImage;
	
	public ActiveSpark(int leftImageId, int rightImageId) {
		setImage(leftImageId);
		leftImage = spriteImage;
		rightImage = BitmapFactory.decodeResource(Engine.resources, rightImageId, Engine.bmOptsAlpha);
		chooseRandomImage();
	}

	public void initialize(int lifeLeft, int fromX, int fromY) {
		setCenterLocation(fromX, fromY);
		this.lifeLeft = lifeLeft;
	} // End initialize()
	
	private void chooseRandomImage() {
		// r lies in [-0.5, 0.5), so each image is picked about half the time, and an r of exactly
		// zero picks the right image.
		double r = Math.random() - 0.5;
		if (Math.signum(r) > 0) {
			spriteImage = leftImage; 
		} else {
			spriteImage = rightImage;
		}
	}
	
	public boolean isActive() {
		return true;
	}
	
	public boolean isCollidable() {
		return true;
	}

	public void update(Engine engine) {
		// Randomly jitter the position left or right
		xFP += (int) Math.round(4.0 * Math.random() - 2.0) << 16;
		chooseRandomImage();
		// Handle collisions
		Collision collision = engine.terrain.quickCollisionTest(this);
		if (collision.isCollision) {
			// There was a collision, handle it
			handleCollision(engine, collision);
		} else {
			// Handle gravity
			yFP += 1 << 16; // Fall 1 pixel down, no x movement
		}
		// Did we go offscreen?
		if (! engine.isBodyPartiallyInBounds(this)) {
			active = false;
			inCirculation = false;
			engine.queueBodyForRemoval(this);
		} else {
			// This runs after any collision in the same update, so a spark started with lifeLeft 0
			// is removed on its first hit, and one started with lifeLeft 2 is removed on its
			// third.
			if (lifeLeft < 0) {
				inCirculation = false;
				engine.queueBodyForRemoval(this); // We died
			}
		}
	} // End update()
	
	public void handleCollision(Engine engine, Collision collision) {
		engine.terrain.removeCircle(getVisualCenterX(), getVisualCenterY(), RADIUS);
		engine.activateAllBodies();
		engine.createExplosion(getVisualCenterX(), getVisualCenterY(), RADIUS, MAX_DAMAGE, 1.0f);
		lifeLeft--; // Lose a life
		engine.playSound(7);
	}
	
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.translate(xFP >> 16, yFP >> 16);
		canvas.drawBitmap(spriteImage, 0, 0, null);
		canvas.restore();
	} // End draw()
	
} // End class ActiveSpark
