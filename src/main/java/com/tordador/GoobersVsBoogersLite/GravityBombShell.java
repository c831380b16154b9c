/*
 * Projectile that flies rotated to face its heading and leaves cloud particles behind it on each
 * update. On explosion it asks the engine for a blast with negative acceleration, adds an
 * implosion effect, and then queues its own removal. Collision test points and drawing both come
 * from the 16.16 fixed-point position, shifted right by 16 to get whole pixels.
 */
package com.tordador.GoobersVsBoogersLite;

import android.graphics.Canvas;

class GravityBombShell extends Projectile {

	public final static int RADIUS = 38;
	public final static int MAX_DAMAGE = 10;
	public final static int MAX_ACCELERATION = -5;

	private Point[] points;
	
	public GravityBombShell(int imageId) {
		setImage(imageId);
		
		// The array is built once, and getTestPoints rewrites these points in place, so each
		// collision query allocates nothing.
		points = new Point[5];
		points[0] = new Point(2, 2);
		points[1] = new Point(6, 2);
		points[2] = new Point(2, 6);
		points[3] = new Point(6, 6);
		points[4] = new Point(4, 5);
	}
	
	@Override
	public boolean isActive() {
		return true;
	}
	
	@Override
	public Point[] getTestPoints() {
		// Offsets are measured from the top-left pixel, so at pixel (100, 50) the points are
		// (102,52), (106,52), (102,56), (106,56) and (104,55).
		points[0].x = (xFP >> 16) + 2;
		points[0].y = (yFP >> 16) + 2;
		points[1].x = (xFP >> 16) + 6;
		points[1].y = (yFP >> 16) + 2;
		points[2].x = (xFP >> 16) + 2;
		points[2].y = (yFP >> 16) + 6;
		points[3].x = (xFP >> 16) + 6;
		points[3].y = (yFP >> 16) + 6;
		points[4].x = (xFP >> 16) + 4;
		points[4].y = (yFP >> 16) + 5;
		return points;
	}
	
  private float getMovementDirection() {
		float degreesOffset = 90f; // because arrow points up, make that the 0 degree orientation
	  // Moving straight up (dx 0, dy negative) gives atan2 of -90 degrees, and the +90 offset
	  // turns that into 0, so the sprite is drawn unrotated.
	  return ((float) Math.toDegrees(Math.atan2(dyFP, dxFP))) + degreesOffset;
  }
	
  @Override
  public void draw(Canvas canvas) {
  	canvas.save();
  	canvas.translate(xFP >> 16, yFP >> 16);
  	// Rotating about halfWidth, halfHeight after the translate spins the sprite around its own
  	// center.
  	canvas.rotate(getMovementDirection(), halfWidth, halfHeight);
  	canvas.drawBitmap(spriteImage, 0f, 0f, null);
  	canvas.restore();
  	if ((yFP >> 16) < 0) drawOffscreenArrow(canvas);
  }

  @Override
	public void update(Engine engine) {
		super.update(engine);
		// Particles are emitted at the sprite's bottom-right corner.
		engine.generateCloudParticle((xFP >> 16) + width, (yFP >> 16) + height, 3);
	}

	@Override
	public void explode(Engine engine, int x, int y) {
		// The blast is centered 10 pixels above the visual center, and the x, y arguments are not
		// used.
		engine.createExplosion(getVisualCenterX(), getVisualCenterY() - 10, RADIUS, MAX_DAMAGE, MAX_ACCELERATION);
		engine.addDecoration(new Implosion(getVisualCenterX(), getVisualCenterY()));
		engine.queueBodyForRemoval(this);
		engine.playSound(5);
	}

}
