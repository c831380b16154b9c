/*
 * A one-shot blast body that draws nothing and always reports itself active. On its first update
 * it wakes every body and carves a circular hole in the terrain. It then pushes and damages each
 * body within its radius, with both effects falling off linearly with distance. Finally it queues
 * itself for removal and leaves a cloud particle.
 */
package com.tordador.GoobersVsBoogersLite;

import android.graphics.Canvas;

import java.util.ArrayList;

class Explosion extends Body {

	public int radius;
	public int maxDamage;
	public float maxAcceleration;

	public Explosion(int res) {
		super();
		setImage(res);
		radius = 25;
		maxDamage = 50;
		maxAcceleration = 10f;
	}
	
	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public void draw(Canvas canvas) {	
	}

	@Override
	public void update(Engine engine) {
		// Any bodies within range should take damage and be accelerated
		engine.activateAllBodies();
		int centerX = getVisualCenterX();
		int centerY = getVisualCenterY();
		
		// The shifts by 16 turn the xFP/yFP positions into whole pixels; the same converted point
		// is used for the hole and for the distance of every body.
		engine.terrain.removeCircle(xFP >> 16, yFP >> 16, radius);
		
		ArrayList<Body> bodiesInRange = engine.getBodies(centerX, centerY, radius);
		for (Body body : bodiesInRange) {
			if (body.isAcceleratable()) { 
				float distance = body.getDistanceFrom(xFP >> 16, yFP >> 16);
				// With radius 25, a body 10 away gets 1 - 10/25 = 0.6, so a push of 6 and a damage
				// of 30; at 25 or beyond it gets 0.
				float multiplier = 1f - Math.min(1f, distance/radius);
				// The angle runs from the blast's visual center to the body's, so the push points
				// outward.
				float angle = (float) Math.atan2(body.getVisualCenterY() - centerY, body.getVisualCenterX() - centerX);
				body.accelerate(
						(float)(maxAcceleration * multiplier * Math.cos(angle)),
						(float)(maxAcceleration * multiplier * Math.sin(angle)));			
			}
			
			if (body.canTakeDamage()) {
				float distance = body.getDistanceFrom(xFP >> 16, yFP >> 16);
				float multiplier = 1f - Math.min(1f, distance/radius);
				int damage = (int)(maxDamage * multiplier);
				body.takeDamage(damage, engine);
			}
		}
		engine.queueBodyForRemoval(this);
		engine.generateCloudParticle(xFP >> 16, yFP >> 16, 15);
	}
}
