/*
 * Plays a 39-frame arrow animation as a decoration, decoding the next frame's bitmap from
 * resources on every update and removing itself once the frames run out. The constructor already
 * advances to frame 1 and each update advances one more. draw stops painting at frame 39, and a
 * later update queues the arrow for removal.
 */
package com.tordador.GoobersVsBoogersLite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

class Arrow extends Decoration {
	private static final int FINAL_FRAME = 39;
	private Bitmap arrowImage;
	private int currentFrame;
	
	public Arrow(int x, int y) {
		// Coordinates of the center base of the arrow sprite
		this.x = x - 16;
		this.y = y - 44;
		// Starting at 0 lets the updateBitmap call below move straight to frame 1, so a bitmap
		// exists before the first draw.
		currentFrame = 0;
		updateBitmap();
	}
	
	/**
	 * The counter goes up before the image is chosen, so the first call loads arrow0001 and the
	 * nth call loads the nth image. Any frame of 39 or more reuses arrow0039.
	 */
	private void updateBitmap() {
		currentFrame++;
		if (currentFrame==1) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0001);
		} else if (currentFrame==2) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0002);
		} else if (currentFrame==3) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0003);
		} else if (currentFrame==4) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0004);
		} else if (currentFrame==5) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0005);
		} else if (currentFrame==6) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0006);
		} else if (currentFrame==7) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0007);
		} else if (currentFrame==8) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0008);
		} else if (currentFrame==9) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0009);
		} else if (currentFrame==10) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0010);
		} else if (currentFrame==11) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0011);
		} else if (currentFrame==12) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0012);
		} else if (currentFrame==13) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0013);
		} else if (currentFrame==14) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0014);
		} else if (currentFrame==15) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0015);
		} else if (currentFrame==16) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0016);
		} else if (currentFrame==17) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0017);
		} else if (currentFrame==18) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0018);
		} else if (currentFrame==19) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0019);
		} else if (currentFrame==20) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0020);
		} else if (currentFrame==21) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0021);
		} else if (currentFrame==22) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0022);
		} else if (currentFrame==23) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0023);
		} else if (currentFrame==24) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0024);
		} else if (currentFrame==25) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0025);
		} else if (currentFrame==26) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0026);
		} else if (currentFrame==27) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0027);
		} else if (currentFrame==28) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0028);
		} else if (currentFrame==29) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0029);
		} else if (currentFrame==30) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0030);
		} else if (currentFrame==31) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0031);
		} else if (currentFrame==32) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0032);
		} else if (currentFrame==33) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0033);
		} else if (currentFrame==34) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0034);
		} else if (currentFrame==35) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0035);
		} else if (currentFrame==36) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0036);
		} else if (currentFrame==37) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0037);
		} else if (currentFrame==38) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0038);
		} else if (currentFrame>=39) {
			arrowImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.arrow0039);
		}
	} // End updateBitmap()

	public void update(Engine engine) {
		// Check if we need to remove self
		if (currentFrame>FINAL_FRAME) {
			engine.queueDecorationForRemoval(this);
		} else {
			updateBitmap();
		}
	}

	public void draw(Canvas canvas) {
		// Paints only frames below FINAL_FRAME, so nothing is drawn from frame 39 on while removal
		// is still pending.
		if (currentFrame<FINAL_FRAME) {
			canvas.save();
			canvas.translate(x, y);
			canvas.drawBitmap(arrowImage, 0, 0, null);
			canvas.restore();
		}
	}
	
} // End class Arrow
