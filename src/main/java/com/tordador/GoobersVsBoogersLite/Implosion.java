/*
 * Short-lived animation that draws seven frames centered on a point, advancing one frame per
 * update, and then queues its own removal. The frames are decoded into static bitmaps on the first
 * construction only, so Engine.resources and Engine.bmOptsAlpha must be set before any Implosion
 * is created.
 */
package com.tordador.GoobersVsBoogersLite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class Implosion extends Decoration {

	private final static int HALF_BITMAP_WIDTH = 32;
	
	private static Bitmap sprite0, sprite1, sprite2, sprite3, sprite4, sprite5, sprite6;
	/**
	 * Guards the one-time decoding, so every later instance reuses the same bitmaps.
	 */
	private static boolean initialized = false;
	private int counter;
	
	public Implosion(int x, int y) {
		this.x = x;
		this.y = y;
		counter = 0;
		if (!initialized) {
			sprite0 = BitmapFactory.decodeResource(Engine.resources, R.drawable.implosion0, Engine.bmOptsAlpha);
			sprite1 = BitmapFactory.decodeResource(Engine.resources, R.drawable.implosion1, Engine.bmOptsAlpha);
			sprite2 = BitmapFactory.decodeResource(Engine.resources, R.drawable.implosion2, Engine.bmOptsAlpha);
			sprite3 = BitmapFactory.decodeResource(Engine.resources, R.drawable.implosion3, Engine.bmOptsAlpha);
			sprite4 = BitmapFactory.decodeResource(Engine.resources, R.drawable.implosion4, Engine.bmOptsAlpha);
			sprite5 = BitmapFactory.decodeResource(Engine.resources, R.drawable.implosion5, Engine.bmOptsAlpha);
			sprite6 = BitmapFactory.decodeResource(Engine.resources, R.drawable.implosion6, Engine.bmOptsAlpha);
			initialized = true;
		}
	}

	@Override
  public void update(Engine engine) {
		counter++;
    // The counter reaches 7 on the seventh update, and that update queues removal.
    if (counter > 6) {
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
		case 4:
			canvas.drawBitmap(sprite4, 0f, 0f, null);
			break;
		case 5:
			canvas.drawBitmap(sprite5, 0f, 0f, null);
			break;
		// Any counter above 5 shows the last frame.
		default:
			canvas.drawBitmap(sprite6, 0f, 0f, null);
			break;
		}
    canvas.restore();
	}

}
