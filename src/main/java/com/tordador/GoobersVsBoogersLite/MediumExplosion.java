/*
 * Five-frame explosion animation that can be reused: initialize resets its position and frame, and
 * inCirculation marks the instance as in use until its animation ends. The frames are decoded into
 * static bitmaps on the first construction only, so Engine.resources and Engine.bmOptsAlpha must
 * be set before then.
 */
package com.tordador.GoobersVsBoogersLite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class MediumExplosion extends Decoration {

	private final static int HALF_BITMAP_WIDTH = 32;
	
	private static Bitmap sprite0, sprite1, sprite2, sprite3, sprite4;
	private static boolean initialized = false;
	/**
	 * Cleared when the animation finishes, so code holding this object can tell that it is free
	 * again.
	 */
	public boolean inCirculation = false;
	private int counter;
	
	public MediumExplosion(int x, int y) {
		this.x = x;
		this.y = y;
		counter = 0;
		if (!initialized) {
			sprite0 = BitmapFactory.decodeResource(Engine.resources, R.drawable.med_explosion0, Engine.bmOptsAlpha);
			sprite1 = BitmapFactory.decodeResource(Engine.resources, R.drawable.med_explosion1, Engine.bmOptsAlpha);
			sprite2 = BitmapFactory.decodeResource(Engine.resources, R.drawable.med_explosion2, Engine.bmOptsAlpha);
			sprite3 = BitmapFactory.decodeResource(Engine.resources, R.drawable.med_explosion3, Engine.bmOptsAlpha);
			sprite4 = BitmapFactory.decodeResource(Engine.resources, R.drawable.med_explosion4, Engine.bmOptsAlpha);
			initialized = true;
		}
	}

	/**
	 * Resets state without decoding the bitmaps again, so a pooled instance is restarted here
	 * instead of being rebuilt.
	 */
	public void initialize(int x, int y) {
		this.x = x;
		this.y = y;
		counter = 0;
	}
	
	@Override
	public void update(Engine engine) {
		counter++;
    // The counter reaches 5 on the fifth update, which frees the instance and queues it for
    // removal.
    if (counter > 4) {
    	inCirculation = false;
      engine.queueDecorationForRemoval(this);
    }
  }

	@Override
	public void draw(Canvas canvas) {
  	canvas.save();
  	// Shifting up and left by HALF_BITMAP_WIDTH centers a frame twice that size on x, y.
  	canvas.translate(x - HALF_BITMAP_WIDTH, y - HALF_BITMAP_WIDTH);
		switch (counter) {
		case 0:
			canvas.drawBitmap(sprite0, 0f, 0f, null);
			break;
		case 1:
			canvas.drawBitmap(sprite1, 0f, 0f, null);
			break;
		case 2:
			canvas.drawBitmap(sprite2, 0f, 0f, null);
			break;
		case 3:
			canvas.drawBitmap(sprite3, 0f, 0f, null);
			break;
		// Frames 4 and above draw the last bitmap.
		default:
			canvas.drawBitmap(sprite4, 0f, 0f, null);
			break;
		}
    canvas.restore();
	}

}
