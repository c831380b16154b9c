/*
 * Shows a bitmap centered on a fixed 480 by 320 view as a decoration that queues itself for
 * removal after 45 frames.
 */
package com.tordador.GoobersVsBoogersLite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

class Banner extends Decoration {
	private Bitmap bannerImage;
	private int currentFrame;
	private int finalFrame;
	
	public Banner(int resourceId) {
		// Load the appropriate image
		setBitmap(resourceId);
		// Center it on the screen
		int viewWidth = 480;
		int viewHeight = 320;
		int imageWidth = bannerImage.getWidth();
		int imageHeight = bannerImage.getHeight();
		
		// A 200 by 100 image lands at (140, 110), and an image larger than the view gets negative
		// offsets.
		x = (viewWidth - imageWidth) / 2;
		y = (viewHeight - imageHeight) / 2;
		
		currentFrame = 0;
		finalFrame=45;
	}
	
	public void setBitmap(int resourceId) {
		bannerImage = BitmapFactory.decodeResource(Engine.resources,resourceId,Engine.bmOptsAlpha);
	}
	
	public void update(Engine engine) {
		currentFrame++;
		// currentFrame reaches 46 on the 46th update, which is when removal is queued.
		if (currentFrame>finalFrame) {
			engine.queueDecorationForRemoval(this);
		}
	}

	public void draw(Canvas canvas) {
		canvas.save();
		canvas.translate(x, y);
		canvas.drawBitmap(bannerImage, 0, 0, null);
		canvas.restore();
	} // End draw()
	
} // End class Banner
