/*
 * Projectile that leaves a trail of cloud particles while flying and, when it explodes, finds the
 * nearest collidable body within RADIUS of its own center and swaps that body's fixed-point
 * position with its owner's. setOwner must be called before the explosion, because the swap reads
 * the owner's coordinates.
 */
package com.tordador.GoobersVsBoogersLite;

import java.util.ArrayList;

class TransporterShell extends Projectile {
	public static final int RADIUS = 25;
	private Body owner;

	public TransporterShell(int imageResourceID) {
		this.setImage(imageResourceID);
	}
	
	public void setOwner(Body b) {
		owner = b;
	}

	public boolean isActive() {
		return true;
	}

	public void update(Engine engine) {
		super.update(engine);
		engine.generateCloudParticle(getVisualCenterX(), getVisualCenterY(), 3);
	}

	public void explode(Engine engine, int locationX, int locationY) {
		int x = getVisualCenterX();
		int y = getVisualCenterY();
		Body target = null;
		// Squared distances are compared, so no square root is needed; the strict less-than below
		// keeps the earliest listed body on a tie.
		int targetDistance = 999999;
		ArrayList<Body> near = engine.getBodies(x, y, RADIUS);
		int count = near.size();
		for (int i = 0; i < count; i++) {
			Body b = near.get(i);
			if (b.equals(this) || (b.isCollidable() == false)) {
				continue;
			}
			int distance = b.getSquaredDistanceFrom(x, y);
			if (distance < targetDistance) {
				target = b;
				targetDistance = distance;
			}
		}
		// swap the positions of the owner and the nearest body
		if (target != null) {
			int tmpX = owner.xFP;
			int tmpY = owner.yFP;
			owner.xFP = target.xFP;
			owner.yFP = target.yFP;
			target.xFP = tmpX;
			target.yFP = tmpY;
		}
		engine.queueBodyForRemoval(this);
		engine.playSound(8);
	}
}
