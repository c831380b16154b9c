/*
 * Projectile that, on impact, replaces itself with a RisingText label showing its stored text,
 * drawn in a green bold paint that every tracer shell shares.
 */
package com.tordador.GoobersVsBoogersLite;

import android.graphics.Paint;

class TracerShell extends Projectile {
	private String text;
	private static Paint textPaint;

	public TracerShell(int imageResourceID, String text) {
		this.text = text;
		this.setImage(imageResourceID);
		// The paint is static, so only the first shell constructed builds it and later shells
		// reuse it.
		if (textPaint == null) {
			textPaint = new Paint();
			textPaint.setARGB(255, 50, 255, 50);
			textPaint.setTextSize(12);
			textPaint.setFakeBoldText(true);
			textPaint.setAntiAlias(true);
		}
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public void explode(Engine engine, int x, int y) {
		RisingText rt = new RisingText(getVisualCenterX() - 7, getVisualCenterY() - 5, text,
				textPaint);
		engine.addBody(rt);
		engine.queueBodyForRemoval(this);
		engine.playSound(2);
	}
}
