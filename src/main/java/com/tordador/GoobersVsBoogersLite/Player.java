/*
 * Represents one combatant, tracking hit points, a per-turn movement budget, aim angle, weapon and
 * team, and drawing its sprite with a boxed hit-point label and an optional name label.
 * initializeTurn refills the budget, and move spends one point per successful step, then sets
 * active so update runs the inherited Body update and keeps the player inside the map's width.
 * setTextPaint must come before draw, which uses the paints it creates, and setName before draw
 * whenever names are shown. takeDamage lowers hit points, spawns rising damage text and picks a
 * sound by damage size.
 */
package com.tordador.GoobersVsBoogersLite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

class Player extends Body {

	// Internal
	private Rect textBounds;
	private Paint textPaint;
	private Paint backgroundPaint;
	private Paint outlinePaint;
	
	// Public
	public int hitPoints;
	public float reticleAngle;
	public Weapon weapon;
	public Team team;
	public String name;
	public int movementPoints;

	protected Point[] points;
	
	private boolean isAlive;
	
	public static final int MOVEMENT_POINTS_PER_TURN = 40; 
	
	public Player(int image) {
		setImage(image);
		textBounds = new Rect();
		reticleAngle = 90.0f;
		hitPoints = 100;
		isAlive = true;
		initializeTurn();
		
		// Set up the collision points.
		points = new Point[4];
		// Offsets from the sprite's top-left: one mid-body point and three along row 15 at left,
		// middle and right; getTestPoints overwrites these same objects with absolute positions.
		points[0] = new Point(7, 7);
		points[1] = new Point(2, 15);
		points[2] = new Point(7, 15);
		points[3] = new Point(13, 15);
	}
	
	public void setTeam(Team t) {
		team = t;
	}
	
	public void setTextPaint(Paint p) {
		textPaint = p;
		p.setAntiAlias(true);
		
		backgroundPaint = new Paint();
		backgroundPaint.setARGB(160, 255, 255, 255);
		backgroundPaint.setStyle(Paint.Style.FILL);
		
		outlinePaint = new Paint();
		outlinePaint.setARGB(255, 0, 0, 255);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(2.0f);
		outlinePaint.setStrokeMiter(0.5f);
		outlinePaint.setAntiAlias(true);
	}
	
	public void initializeTurn() {
		movementPoints = MOVEMENT_POINTS_PER_TURN;
	}
	
	public boolean isAlive() {
		return isAlive;
	}
	
	public boolean isHumanControlled() {
		return true;
	}
	
	public boolean canTakeDamage() {
		return true;
	}
	
	public void takeDamage(int damage, Engine engine) {
		// Zero or negative damage changes nothing; hit points clamp at 0, and reaching 0 marks the
		// player dead.
		if (damage > 0) {
			hitPoints -= damage;
			if (hitPoints <= 0) {
				hitPoints = 0;
				isAlive = false;
			}
			engine.addBody(new RisingText(getVisualCenterX() - 7, getVisualCenterY() - 5, Integer.toString(damage), textPaint));
			
			// Play a sound.
			if (damage >= 4) {
				// Damage 4 or 5 plays one of sounds 20 to 22, damage 6 or more one of sounds 10 to
				// 19, and damage below 4 plays nothing.
				if (damage < 6) {
					int sound = (int) (Math.random() * 3) + 20;
					engine.playSound(sound);					
				} else {
					int sound = (int) (Math.random() * 10) + 10;
					engine.playSound(sound);
				}
			}			
		}
	}
	
	public void move(int direction, Engine engine) {
		if (movementPoints > 0) {
			// Save original location in case it needs to be restored.
			int originalXFP = xFP;
			int originalYFP = yFP;
			
			// Move the object.
			xFP += (direction * 2) << 16;
			yFP -= 3 << 16;
			
			// Check for collision.
			Collision collision = engine.terrain.quickCollisionTest(this);
			if (collision.isCollision) {
				// The body is on top of some terrain.  Undo move.
				xFP = originalXFP;
				yFP = originalYFP;
				return;
			}
			
			// Simulate gravity by dropping the player down until it touches the ground.
			int numberOfDrops = 0;
			// At most four one-pixel drops, stopping at the first contact, so a step can climb up
			// to 3 pixels or end 1 pixel lower than it began.
			while ((!collision.isCollision) && (numberOfDrops <= 3)) {
				yFP += 65536;
				collision = engine.terrain.quickCollisionTest(this);
				numberOfDrops++;
			}
			
			// Move was successful - decrement the number of movement points left this turn.
			movementPoints -= 1;
			active = true;
		}
	}
	
	public Point[] getTestPoints() {
		// The returned array is rewritten in place from the integer position on every call, so its
		// contents change after any later call.
		points[0].x = (xFP >> 16) + 7;
		points[0].y = (yFP >> 16) + 7;
		
		points[1].x = (xFP >> 16) + 2;
		points[1].y = (yFP >> 16) + 15;
		
		points[2].x = (xFP >> 16) + 7;
		points[2].y = (yFP >> 16) + 15;
		
		points[3].x = (xFP >> 16) + 13;
		points[3].y = (yFP >> 16) + 15;		
				
		return points;
	}
	
	public void update(Engine engine) {
		if (active) {
			super.update(engine);
			
			// Prevent the player from moving off the map.
			if ((xFP >> 16) < 0) xFP = 0;
			if (((xFP >> 16) + width) > engine.gameSizeX) xFP = (engine.gameSizeX - width) << 16;
			if (!engine.isBodyPartiallyInBounds(this)) {
				hitPoints = 0;
				isAlive = false;
				active = false;
			}			
		}
	}
	
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		String hitString = Integer.toString(hitPoints);
		canvas.save();
		// The box is the text bounds grown 3 pixels on each side; for text 20 wide it is 26 wide,
		// and shifting by halfWidth minus 13 centres it over the sprite, 6 pixels above the
		// sprite's top.
		textPaint.getTextBounds(hitString, 0, hitString.length(), textBounds);
		textBounds.inset(-3, -3);
		canvas.translate((xFP >> 16) + halfWidth - (textBounds.width() / 2), (yFP >> 16) - 6);
		canvas.drawRect(textBounds, backgroundPaint);
		canvas.drawRect(textBounds, outlinePaint);
		canvas.drawText(hitString, 0f, 0f, textPaint);		
		canvas.restore();
		
		// If the Engine.showNames variable is set to true, display the player's
		// name.
		if (Engine.showNames) {
			// Same boxed label, drawn 35 pixels below the sprite's top.
			canvas.save();
			textPaint.getTextBounds(name, 0, name.length(), textBounds);
			textBounds.inset(-3, -3);
			canvas.translate((xFP >> 16) + halfWidth - (textBounds.width() / 2), (yFP >> 16) + 35);
			canvas.drawRect(textBounds, backgroundPaint);
			canvas.drawRect(textBounds, outlinePaint);
			canvas.drawText(name, 0f, 0f, textPaint);		
			canvas.restore();
		}
	}
	
	public void setName(String s) {
		name = s;
	}
}
