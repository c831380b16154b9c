/*
 * Models a sprite-backed physics body whose position and velocity are stored in 16.16 fixed point:
 * shifting right by 16 gives whole pixels and shifting left by 16 turns pixels back into fixed
 * point. setImage must run first, because it sets the size fields and bounding box that the other
 * methods read. Each update moves the body by its velocity and asks the engine's terrain for a
 * collision. On a hit it settles the body through handleCollision; otherwise it adds gravity and
 * wind to the velocity. Subclasses override the capability flags, update and draw.
 */
package com.tordador.GoobersVsBoogersLite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

class Body {	
	protected static final int MAX_CONSECUTIVE_UNMOVED_FRAMES = 30;
	public int bitmapResourceId;
	public Bitmap spriteImage;
	public int width;
	public int height;
	public int halfWidth;
	public int halfHeight;
	/**
	 * Top-left corner in fixed point; a right shift by 16 floors, so -1.5 pixels reads as -2.
	 */
	public int xFP = 0;
	public int yFP = 0;
	public int dxFP = 0;
	public int dyFP = 0;
	/**
	 * Position before the last move, used both to detect a stationary body and as the start of
	 * interpolateCollision's walk.
	 */
	protected int previousXFP = 0;
	protected int previousYFP = 0;
	public boolean active = true;
	protected BoundingBox boundingBox;
	/**
	 * After more than MAX_CONSECUTIVE_UNMOVED_FRAMES frames in a row at the same spot (31 frames),
	 * update sets active to false.
	 */
	public int consecutiveUnmovedFrames = 0;
	
	public Body(){
		
	}
	
	public void setImage(int resourceId){
		this.bitmapResourceId = resourceId;
		spriteImage = BitmapFactory.decodeResource(Engine.resources, resourceId, Engine.bmOptsAlpha);
		width = spriteImage.getWidth();
		height = spriteImage.getHeight();
		halfWidth = width / 2;
		halfHeight = height / 2;
		// The box keeps this width and height; getBoundingBox only moves its corner.
		this.boundingBox = new BoundingBox(0, 0, width, height);
	}
	
	public void setCenterLocation(int xNew, int yNew){
		this.xFP = (xNew - halfWidth) << 16;
		this.yFP = (yNew - halfHeight) << 16;
	}
	
	public Point[] getTestPoints(){
		Point[] points = { new Point(halfWidth,halfHeight) };
		for (int i = 0, size = points.length; i < size; i++){
			points[i].translate(this.xFP >> 16, this.yFP >> 16);
		}
		return points;
	}
		
	public boolean isActive(){
		return active;
	}
	
	public boolean isCollidable(){
		return true;
	}
	
	public boolean isAcceleratable(){
		return true;
	}
	
	public boolean canTakeDamage(){
		return false;
	}
	
	public boolean isBarrel(){
		return false;
	}
	
	public void takeDamage(int amount, Engine engine){
		
	}
	
	/**
	 * Returns the same box object on every call with its corner moved to the current pixel
	 * position, so a caller holding an earlier result sees it change.
	 */
	public BoundingBox getBoundingBox(){
		boundingBox.left = this.xFP >> 16;
		boundingBox.top = this.yFP >> 16;
		return boundingBox;
	}
	
	public int getSquaredDistanceFrom(int x, int y){
		int dX = ((this.xFP >> 16) + halfWidth) - x;
		int dY = ((this.yFP >> 16) + halfHeight) - y;
		return dX*dX + dY*dY;
	}
	
	/**
	 * Returns the smaller of the centre distance and its gap from halfWidth; with halfWidth 10, a
	 * centre distance of 25 gives min(25, 15) = 15.
	 */
	public float getDistanceFrom(int x, int y){
		int dX = ((this.xFP >> 16) + halfWidth) - x;
		int dY = ((this.yFP >> 16) + halfHeight) - y;
		
		float centerDistance = (float)Math.sqrt(dX*dX + dY*dY);
		return Math.min(centerDistance, Math.abs(centerDistance - halfWidth));
	}
	
	/**
	 * Velocity is cut to whole pixels before and after the change: 3.5 px per frame plus 0.7
	 * becomes 3.
	 */
	public void accelerate(float ddx, float ddy){
		this.dxFP = ((int)(( this.dxFP >> 16 ) + ddx)) << 16;
		this.dyFP = ((int)(( this.dyFP >> 16 ) + ddy)) << 16;
	}
	
	public void update(Engine engine){
		if (active){			
			// Compares against the position saved on the previous frame, before this frame's move
			// is applied.
			if ((this.previousXFP == this.xFP) && (this.previousYFP == this.yFP)){
				this.consecutiveUnmovedFrames++;
				if (this.consecutiveUnmovedFrames > MAX_CONSECUTIVE_UNMOVED_FRAMES){
					active = false;
					return;
				}
			} else {
				this.consecutiveUnmovedFrames = 0;
			}
			// Saved before the move so that interpolateCollision can walk from here to the new
			// spot.
			this.previousXFP = this.xFP;
			this.previousYFP = this.yFP;		
		
			this.xFP += dxFP;
			this.yFP += dyFP;
			
			Collision collision = engine.terrain.quickCollisionTest(this);
						
			if (collision.isCollision){
				handleCollision(engine, collision);
			} else {
				// Gravity and wind act only while airborne.
				this.dyFP += Engine.GRAVITY_FP; // apply gravity
				this.dxFP += (int) (engine.wind * 65536f); // apply wind
			}			
		}
	}
	
	/**
	 * Steps in whole pixels from the previous position toward the current one and stops at the
	 * first sample the engine reports as a collision, leaving the body there. For a move of (6,
	 * -3) there are 6 steps of (1, -0.5); sample 3 sits at (3, -1) because the cast truncates
	 * toward zero. If no sample collides, the body goes back to its previous position and the
	 * terrain's original collision is returned.
	 */
	public Collision interpolateCollision(Engine engine, Collision collision){
		int deltaX = (this.xFP - this.previousXFP) >> 16;
		int deltaY = (this.yFP - this.previousYFP) >> 16;
		
		int steps = Math.max(Math.abs(deltaX), Math.abs(deltaY));
		
		Collision locatedCollision;
		
		if (steps != 0){
			float stepSizeX = (float) deltaX / steps;
			float stepSizeY = (float) deltaY / steps;
			
			for (int i = 0; i < steps; i++){
				this.xFP = previousXFP + ((int)(i*stepSizeX) << 16);
				this.yFP = previousYFP + ((int)(i*stepSizeY) << 16);
				
				locatedCollision = engine.quickCollisionTest(this);
				
				if (locatedCollision.isCollision){					
					return locatedCollision;
				}
			}
			this.xFP = previousXFP;
			this.yFP = previousYFP;
			return collision;
		} else {
			return collision;
		}
	}
	
	/**
	 * The located collision is not used; the effect is that the body is repositioned and all
	 * motion stops.
	 */
	public void handleCollision(Engine engine, Collision initialEstimate){
		interpolateCollision(engine, initialEstimate);

		this.dxFP = 0;
		this.dyFP = 0;
	}
			
	/**
	 * Moves down one pixel at a time until the terrain reports contact.
	 */
	public void dropToGround(Engine engine){
		Collision collision = engine.terrain.quickCollisionTest(this);
		while (!collision.isCollision){
			this.yFP += 1 << 16;
			collision = engine.terrain.quickCollisionTest(this);
		}
	}
		
	public void draw(Canvas canvas){	
		canvas.save();
		canvas.translate(this.xFP >> 16, this.yFP >> 16);
		canvas.drawBitmap(spriteImage, 0f, 0f, null);
		canvas.restore();
				
		// When the sprite's top is above the canvas, a pointer is drawn at y = 10 in the same
		// column.
		if ((this.yFP >> 16) < 0)
			drawOffscreenArrow(canvas);
	}
	
	public void drawOffscreenArrow(Canvas canvas){
		canvas.save();
		canvas.translate(this.xFP >> 16, 10f);
		canvas.drawBitmap(Engine.pointerImage, 0f, 0f, null);
		canvas.restore();
	}
	
	public int getVisualCenterX(){
		return (this.xFP >> 16) + halfWidth;
	}
	
	public int getVisualCenterY(){
		return (this.yFP >> 16) + halfHeight;
	}
	
	/**
	 * Treats both bodies as circles of radius halfWidth around their visual centres. The axis
	 * check cheaply rejects far pairs before squaring. With halfWidths 8 and 12 the radius sum is
	 * 20, and centres (12, 16) apart give 400, which is not below 400, so there is no hit.
	 */
	public Collision testCollision(Body body){
		Collision collision = new Collision();
		collision.isCollision = false;
		
		int radiusSum = this.halfWidth + body.halfWidth;
		int xDistance = Math.abs(getVisualCenterX() - body.getVisualCenterX());
		int yDistance = Math.abs(getVisualCenterY() - body.getVisualCenterY());
		
		if (xDistance <= radiusSum && yDistance <= radiusSum){
			int radiusSumSquared = radiusSum*radiusSum;
			if ((xDistance*xDistance + yDistance*yDistance) < radiusSumSquared){
				collision.isCollision = true;
				collision.setPosition(getVisualCenterX(), getVisualCenterY());
			}
		}
		
		return collision;
	}
	
	/**
	 * Retries until the spot is free of terrain and, after dropping to the ground, not too close
	 * to other bodies. With mapSizeX 480, x falls in 20 to 459.
	 */
	public void setRandomLocation(Engine engine){
		ScorchedTerrain terrain = engine.getTerrain();
		int mapSizeX = terrain.getSizeX();
		int mapSizeY = terrain.getSizeY();
		int horizontalPadding = 20;
		boolean acceptableLocationFound = false;
		
		while (!acceptableLocationFound){			
			Collision collision;
			do{
				int x = horizontalPadding + (int)((mapSizeX - horizontalPadding * 2)*Math.random());
				int y = (int)(mapSizeY*Math.random());
				setCenterLocation(x,y);
				collision = engine.terrain.collisionTest(this);
			} while (collision.isCollision);

			dropToGround(engine);
			
			if (engine.bodiesTooClose(this))
				acceptableLocationFound = false;

			else
				acceptableLocationFound = true;
		}
	}
}
