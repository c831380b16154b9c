/*
 * Short-lived body that, on its first update, picks the nearest other body within ZAP_RADIUS,
 * damages it and bursts cloud particles there. It then stays on screen, drawing a line to that
 * target, until its draw countdown drops below zero. Non-collidable bodies are not skipped here.
 */
package com.tordador.GoobersVsBoogersLite;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

class Zap extends Body {
	private boolean targetCalculated = false;
	private Body target = null;
	/**
	 * Decremented on every draw; after five draws it is negative, and the next update removes the
	 * zap.
	 */
	private int drawCountDown = 4;
	private static final int ZAP_RADIUS = 80;
	private static final int FULL_DAMAGE_RADIUS = 22;
	private static final int ZAP_DAMAGE = 15;
	private static final int FULL_DAMAGE = 25;
	private static Paint paint = null;

	public Zap(int imageResourceID) {
		setImage(imageResourceID);
		if (paint == null) {
			paint = new Paint();
			paint.setARGB(255, 15, 0, 255);
		}
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public void draw(Canvas c) {
		drawCountDown--;
		if (target != null) {
			c.drawLine(getVisualCenterX(), getVisualCenterY(), target.getVisualCenterX(), target.getVisualCenterY(),
					paint);
		}
		c.save();
		// Positions are 16.16 fixed point, so shifting right by 16 gives whole pixels for the
		// sprite's top-left corner.
		c.translate(this.xFP >> 16, this.yFP >> 16);
		c.drawBitmap(spriteImage, 0, 0, null);
		c.restore();
	}

	@Override
	public void update(Engine engine) {
		if (targetCalculated == false) {
			int x = getVisualCenterX();
			int y = getVisualCenterY();
			int targetDistance = 999999;
			ArrayList<Body> near = engine.getBodies(x, y, ZAP_RADIUS);
			int count = near.size();
			for (int i = 0; i < count; i++) {
				Body b = near.get(i);
				if (b.equals(this)) {
					continue;
				}
				int distance = b.getSquaredDistanceFrom(x, y);
				if (distance < targetDistance) {
					target = b;
					targetDistance = distance;
				}
			}
			if (target != null) {
				// The squared distance is compared with 22 squared (484): a body 20 pixels away
				// (400) takes 25 damage, one 30 pixels away (900) takes 15.
				if (targetDistance < (FULL_DAMAGE_RADIUS * FULL_DAMAGE_RADIUS)) {
					target.takeDamage(FULL_DAMAGE, engine);
				} else {
					target.takeDamage(ZAP_DAMAGE, engine);
				}
				engine.generateCloudParticle(target.getVisualCenterX(), target.getVisualCenterY(), 15);
			}
			targetCalculated = true;
		} else {
			if (drawCountDown < 0) {
				engine.queueBodyForRemoval(this);
			}
		}
	}
}
