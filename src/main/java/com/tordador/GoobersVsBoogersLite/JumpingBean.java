/*
 * Small bouncing particle that falls under gravity. Each time it hits terrain it damages players
 * near the landing point, pauses for a random number of updates, and hops again in a random
 * direction. It queues its own removal once its random lifetime runs out, and it is drawn as a
 * coloured dot.
 */
package com.tordador.GoobersVsBoogersLite;

import android.graphics.Canvas;
import android.graphics.Paint;

class JumpingBean extends Body {

	private static final float MAX_X_VELOCITY = 1.5f;
	private static final float MAX_Y_VELOCITY = 1.5f;
	
	private static final int MIN_PAUSE = 5;
	private static final int MAX_PAUSE = 18;
	
	private Paint paint;
	private int pauseLeft;
	private int lifeLeft;
	
	public JumpingBean() {
		setImage(R.drawable.onexone);
		// Horizontal speed is uniform in [-1.5, 1.5) and vertical speed lies in (-2.5, -1.0], so
		// it always starts upward; both are converted to 16.16.
		dxFP = (int) (((2.0 * Math.random()) - 1.0) * MAX_X_VELOCITY * 65536);
		dyFP = (int) (-(Math.random() * MAX_Y_VELOCITY + 1.0) * 65536);
		paint = new Paint();
		// Values run from 0 to 3, and the default case covers 3.
		int randPaint = (int) (4 * Math.random());
		switch (randPaint) {
		case 0:
			paint.setARGB(0xFF, 0x00, 0xFF, 0x00);
			break;
		case 1:
			paint.setARGB(0xFF, 0xFF, 0x00, 0x00);
			break;
		case 2:
			paint.setARGB(0xFF, 0x00, 0x00, 0xFF);
			break;
		default:
			paint.setARGB(0xFF, 0xFF, 0x9B, 0x14); // Goober Shell Color!
			break;
		}
		// Lifetime is 280 to 379 updates.
		lifeLeft = (int) (100 * Math.random()) + 280;
		pauseLeft = 0;
	}
	
	@Override
  public void update(Engine e) {
		lifeLeft--;
		if (lifeLeft < 0) {
			e.queueBodyForRemoval(this);
		}
		// Movement and gravity are skipped entirely while paused, but the lifetime still counts
		// down.
		if (pauseLeft > 0) {
			pauseLeft--;
		} else {
      previousXFP = xFP;
      previousYFP = yFP;

      xFP += dxFP;
      yFP += dyFP;

      Collision collision = e.terrain.quickCollisionTest(this);
      
      if (collision.isCollision) {
	      interpolateCollision(e, collision);
	      // A 16 by 16 box centered on the bean's pixel position; each player whose box intersects
	      // it takes 1 damage per landing.
	      BoundingBox bb = new BoundingBox((xFP >> 16) - 8, (yFP >> 16) - 8, 16, 16);
	      int size = e.players.size();
	      for (int i = 0; i < size; i++) {
	      	Player playa = e.players.get(i);
	      	if (bb.testIntersect(playa.getBoundingBox())) {
	      		playa.takeDamage(1, e);
	      	}
	      }
				// The pause lasts 5 to 17 updates.
				pauseLeft = (int) (Math.random() * 13) + MIN_PAUSE;
				dxFP = (int) (MAX_X_VELOCITY * ((2.0 * Math.random()) - 1.0) * 65536);
				dyFP = (int) (-(Math.random() * MAX_Y_VELOCITY + 1.0) * 65536);
				// The sound plays only for pauses of 5 to 9, which are 5 of the 13 possible
				// values.
				if (pauseLeft < MIN_PAUSE + 5) e.playSound(6);
      } else {
	  		dyFP += Engine.GRAVITY_FP; // gravity acceleration
      }
		}
	}

	@Override
	public void draw(Canvas canvas) {
  	canvas.save();
		canvas.drawBitmap(spriteImage, 0f, 0f, null);
  	// The dot is drawn with a radius of 2 at the bean's pixel position.
  	canvas.drawCircle(xFP >> 16, yFP >> 16, 2f, paint);
  	canvas.restore();
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public boolean isCollidable() {
		return false;
	}
  
	@Override
	public boolean isAcceleratable() {
		return false;
	}


}
