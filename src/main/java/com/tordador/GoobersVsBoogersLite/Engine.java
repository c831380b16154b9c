/*
 * Runs a turn-based artillery game: it owns the lists of bodies, players, decorations and teams,
 * the terrain, the particle and weapon pools, the wind and the sound pool. On each frame the
 * caller runs update(), which steps every body and then drops the bodies queued for removal;
 * updateDecorations() does the same for decorations; drawAll() renders everything. Removal is
 * always deferred through queues so the per-frame loops never see a list shrink mid-pass, and the
 * changes to the lists are guarded by the Engine's own lock, which drawAll also holds. Turns move
 * through advanceCurrentPlayer(), and a match can be written to and rebuilt from a DbAdapter.
 */
package com.tordador.GoobersVsBoogersLite;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Game engine
 * 
 * Stores all visible bodies and decorations. Handles game logic.
 * Tracks state of the game. Tracks body collisions.
 */
class Engine 
{
    /**
     * Subset of bodies: addPlayer and loadFromDb put each player in both lists, and
     * removeQueuedBodies takes it out of both.
     */
    LinkedList<Player> players;
    LinkedList<Body> bodies;
    /**
     * Bodies queued here during update() stay in bodies until removeQueuedBodies runs after the
     * loop, so the loop's cached size and indices remain valid.
     */
    LinkedList<Body> removalList;
	LinkedList<Decoration> decorations;
	LinkedList<Decoration> decorationRemovalList;
	ScorchedTerrain terrain;
	CloudPool cloudPool;
	SparkPool sparkPool;
	ExplosionPool explosionPool;
	public WeaponPool weaponPool;
	public Team currentTeam;
	public int currentRound;
	public Reticle reticle;

	private ArrayList<Team> teams;
	public long elapsed;
	/**
	 * Horizontal wind, set by randomizeWind to a value in [-MAX_WIND, MAX_WIND), or 0 when wind is
	 * disabled.
	 */
	public float wind;

	public static final float MAX_WIND = 0.1f;
	public static final float GRAVITY = 0.3f;
	/**
	 * 16.16 fixed-point form of GRAVITY, matching xFP/yFP positions that are shifted right by 16
	 * to get pixels: 0.3 * 65536 = 19660.8, truncated to 19660.
	 */
	public static final int GRAVITY_FP = (int) (GRAVITY * (1<<16));
	public static Paint movementPaint;
	public static Paint movementPaintOutline;
	public boolean weaponFiredThisRound = false;
	
	/**
	 * Field size in pixels, used by the bounds checks and for the random x of sudden-death shells.
	 */
	public int gameSizeX = 480;
	public int gameSizeY = 320;

	public static Bitmap pointerImage;
	private Bitmap sparkImage;
	private Bitmap sparkMirrorImage;
	public static Resources resources;
	private long physicsLastUpdated;
	/**
	 * True after update() only if no body was still active at the end of its step.
	 */
	private boolean resolved;
	/**
	 * ARGB_4444 options for images with transparency; bmOptsNoAlpha uses RGB_565 for opaque
	 * images.
	 */
	public static BitmapFactory.Options bmOptsAlpha;
	public static BitmapFactory.Options bmOptsNoAlpha;
	private boolean windEnabled;
	private Bitmap windIndicator;
	private Bitmap cloudImage;
	private boolean muteSounds;

	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	Context parentContext;
	public static int difficulty;
	public static boolean showNames;

	public Engine(Resources res, Context context)
	{
		resources = res;
		players = new LinkedList<Player>();
		bodies = new LinkedList<Body>();
		removalList = new LinkedList<Body>();
		decorations = new LinkedList<Decoration>();
		decorationRemovalList = new LinkedList<Decoration>();
		teams = new ArrayList<Team>();
		bmOptsAlpha = new BitmapFactory.Options();
		bmOptsAlpha.inDither=true;
		bmOptsAlpha.inPreferredConfig=Bitmap.Config.ARGB_4444;
		bmOptsNoAlpha = new BitmapFactory.Options();
		bmOptsNoAlpha.inDither=true;
		bmOptsNoAlpha.inPreferredConfig=Bitmap.Config.RGB_565;
		parentContext = context;

		pointerImage = BitmapFactory.decodeResource(resources, R.drawable.pointer, bmOptsAlpha);
		cloudPool = new CloudPool(resources);
		sparkPool = new SparkPool(resources);
		explosionPool = new ExplosionPool(resources);
		weaponPool = new WeaponPool(resources);
		currentTeam = null;
		currentRound = 1;
		reticle = new Reticle(resources);
		movementPaint = new Paint();
		movementPaint.setColor(Color.GRAY);
		movementPaintOutline = new Paint();
		movementPaintOutline.setColor(Color.DKGRAY);
		movementPaintOutline.setStyle(Paint.Style.STROKE);
		movementPaintOutline.setStrokeWidth(2);
		movementPaintOutline.setStrokeMiter(0.5f);
		movementPaintOutline.setAntiAlias(true);
		
		// The context must be an Activity because of the cast. The mute flag is read once here;
		// when muted, soundPool is never created, and playSound checks the same flag before
		// touching it.
		muteSounds = ((Activity) parentContext).getSharedPreferences("goobvbooglite", Activity.MODE_PRIVATE).getBoolean("mute_sounds", false);
		
		if (!muteSounds) {
			initSounds();
		}
	}
	
	private void initSounds() {
		// At most 4 sounds play at once on the music stream.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();
		//Load sounds
		soundPoolMap.put(1, soundPool.load(((Activity) parentContext).getBaseContext(), R.raw.bazooka, 1));
		// Keys are the ids callers pass to playSound. Key 9 is not registered, so playSound with 9
		// or any other unlisted id fails when it unboxes the null map result.
		soundPoolMap.put(2, soundPool.load(((Activity) parentContext).getBaseContext(), R.raw.mortar, 1));
		soundPoolMap.put(3, soundPool.load(((Activity) parentContext).getBaseContext(), R.raw.mortar2, 1));
		soundPoolMap.put(4, soundPool.load(((Activity) parentContext).getBaseContext(), R.raw.boing1, 1));
		soundPoolMap.put(5, soundPool.load(((Activity) parentContext).getBaseContext(), R.raw.suck_swoosh, 1));
		soundPoolMap.put(6, soundPool.load(((Activity) parentContext).getBaseContext(), R.raw.boing3, 1));
		soundPoolMap.put(7, soundPool.load(((Activity) parentContext).getBaseContext(), R.raw.sizzle, 1));
		soundPoolMap.put(8, soundPool.load(((Activity) parentContext).getBaseContext(), R.raw.zap, 1));
		soundPoolMap.put(10, soundPool.load(((Activity) parentContext).getBaseContext(), R.raw.ouch, 1));
		soundPoolMap.put(11, soundPool.load(((Activity) parentContext).getBaseContext(), R.raw.ow, 1));
		soundPoolMap.put(12, soundPool.load(((Activity) parentContext).getBaseContext(), R.raw.aieee, 1));
		soundPoolMap.put(13, soundPool.load(((Activity) parentContext).getBaseContext(), R.raw.uh, 1));
		soundPoolMap.put(14, soundPool.load(((Activity) parentContext).getBaseContext(), R.raw.cominatcha, 1));
		soundPoolMap.put(15, soundPool.load(((Activity) parentContext).getBaseContext(), R.raw.whatchit, 1));
		soundPoolMap.put(16, soundPool.load(((Activity) parentContext).getBaseContext(), R.raw.hey, 1));
		soundPoolMap.put(17, soundPool.load(((Activity) parentContext).getBaseContext(), R.raw.sucker, 1));
		soundPoolMap.put(18, soundPool.load(((Activity) parentContext).getBaseContext(), R.raw.thathurt, 1));
		soundPoolMap.put(19, soundPool.load(((Activity) parentContext).getBaseContext(), R.raw.ah, 1));
		soundPoolMap.put(20, soundPool.load(((Activity) parentContext).getBaseContext(), R.raw.wind, 1));
		soundPoolMap.put(21, soundPool.load(((Activity) parentContext).getBaseContext(), R.raw.justascratch, 1));
		soundPoolMap.put(22, soundPool.load(((Activity) parentContext).getBaseContext(), R.raw.tickles, 1));
	}
	
	public void playSound(int soundId) {
		if (!muteSounds) {
			AudioManager audioManager = (AudioManager) ((Activity) parentContext).getBaseContext().getSystemService(Context.AUDIO_SERVICE);
		    int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		    // Plays once (loop 0) at normal rate with priority 1.
		    soundPool.play(soundPoolMap.get(soundId).intValue(), volume, volume, 1, 0, 1.0f);
		}
	}
	
	public void addTeam(String teamName, int color) 
	{
		Team team = new Team(teamName, color);
		// The first team added becomes the team whose turn it is.
		if (currentTeam == null) {
			currentTeam = team;
		}
		teams.add(team);
	}
	
	public Team getTeamByName(String teamName) {
		Team theTeam;
		for (int i = 0, size = teams.size(); i < size; i++) {
			theTeam = teams.get(i);
			if (theTeam.name.equals(teamName)) {
				return theTeam;
			}
		}
		return null;
	}
	
	public Team getCurrentTeam() {
		return currentTeam;
	}
	
	public Player getCurrentPlayer() {
		return currentTeam.getCurrentPlayer();
	}
	
	public void advanceCurrentTeam() {
		int currentTeamIndex;
		do {
			// Steps to the next team in insertion order, wrapping to index 0 and counting a new
			// round when it passes the last team; teams with no live players are skipped. Example
			// with teams A, B, C and current C: index 3 > 2, so it wraps to A and currentRound
			// goes up by one. At least one team must have live players or this loop never ends.
			currentTeamIndex = teams.indexOf(currentTeam);
			currentTeamIndex++;
			if (currentTeamIndex > teams.size() - 1) {
				currentTeamIndex = 0;
				currentRound++;
			}
			currentTeam = teams.get(currentTeamIndex);
		} while (!currentTeam.hasLivePlayers());
	}
	
	public void advanceCurrentPlayer() {
		// Wind is rerolled and its indicator bitmap rebuilt before the turn passes on.
		randomizeWind();	

		advanceCurrentTeam();
		// After the team changes, that team picks its own next player.
		currentTeam.advanceToNextPlayer();
		weaponFiredThisRound = false;
		System.gc();
	}
	
	public void addPlayer(Player p, String teamName)
	{
		// The team must already exist through addTeam; otherwise the lookup gives null and the
		// next line throws.
		Team team = getTeamByName(teamName);
		team.addPlayer(p);
		players.add(p);
		addBody(p); //Players' bodies are also appended to the generic body list
	}
	
	public void setReticleForCurrentPlayer() {
		Player p = getCurrentPlayer();
		if (p != null) {
			reticle.setCenter(p.getVisualCenterX(), p.getVisualCenterY());
			// Restores the aim angle the player last used.
			reticle.reset(p.reticleAngle);
		}
	}
	
	//Return true if at most one team has live players
	public boolean teamHasWon()
	{
		// With no teams, or with every team wiped out, the count is 0 and this still reports a
		// win.
		int numberOfTeamsWithPlayers = 0;
		for (int i = 0, size = teams.size(); i < size; i++)
		{
			Team t = teams.get(i);
			if (t.hasLivePlayers()) {
				numberOfTeamsWithPlayers++;
			}
		}
		return numberOfTeamsWithPlayers <= 1;
	}
	
	public String getWinningTeamName() {
		int numberOfTeamsWithPlayers = 0;
		for (int i = 0, size = teams.size(); i < size; i++)
		{
			Team t = teams.get(i);
			if (t.hasLivePlayers()) {
				numberOfTeamsWithPlayers++;
			}
		}
		
		// Gives the first team that still has live players; the empty string comes back when
		// several teams are alive or when none is.
		if (numberOfTeamsWithPlayers <= 1) {
			for (int i = 0, size = teams.size(); i < size; i++)
			{
				Team t = teams.get(i);
				if (t.hasLivePlayers()) {
					return teams.get(i).name;
				}
			}
		}
		return "";
	}
	
	public void addBody(Body body)
	{
		bodies.add(body);
	}

	public void queueBodyForRemoval(Body body)
	{
		removalList.add(body);
	}
	
	public void removeQueuedBodies()
	{
		// Same lock as drawAll, so a frame is never drawn while the lists are changing.
		synchronized(this) {
			for (int i = 0, size = removalList.size(); i < size; i++)
			{
				Body body = removalList.get(i);
				bodies.remove(body);
				// A removed body that is a player also leaves the players list.
				if (players.contains(body))
				{
					players.remove(body);
				}
			}
			removalList.clear();
		}
	}

	public void addDecoration(Decoration decoration)
	{
		decorations.add(decoration);
	}

	public void queueDecorationForRemoval(Decoration decoration)
	{
		decorationRemovalList.add(decoration);
	}
	
	public void removeQueuedDecorations()
	{
		synchronized(this) {
			for (int i = 0, size = decorationRemovalList.size(); i < size; i++)
			{
				Decoration decoration = decorationRemovalList.get(i);
				decorations.remove(decoration);
			}
			decorationRemovalList.clear();
		}
	}

	public void setTerrain(ScorchedTerrain t)
	{
		terrain = t;
	}

	public ScorchedTerrain getTerrain()
	{
		return terrain;
	}
	
	public void generateActiveSparks(int x, int y) {
		// Up to four sparks at x-4, x-2, x+2 and x+4; the pool may return null, and then that
		// spark is skipped.
		ActiveSpark spark = sparkPool.getParticle();
		if (spark != null) {
			spark.initialize(5, x - 4, y);
			synchronized(this) {
				addBody(spark);
			}
		}
		spark = sparkPool.getParticle();
		if (spark != null) {
			spark.initialize(5, x - 2, y);
			synchronized(this) {
				addBody(spark);
			}
		}
		spark = sparkPool.getParticle();
		if (spark != null) {
			spark.initialize(5, x + 2, y);
			synchronized(this) {
				addBody(spark);
			}
		}
		spark = sparkPool.getParticle();
		if (spark != null) {
			spark.initialize(5, x + 4, y);
			synchronized(this) {
				addBody(spark);
			}
		}
	}

	public void generateCloudParticle(int x, int y, int numberOfParticles) 
	{
		// Adds fewer particles than asked whenever the pool returns null.
		for (int i = 0; i < numberOfParticles; i++) {
			CloudParticle cloudParticle = cloudPool.getParticle();
			if (cloudParticle != null) {
				cloudParticle.initialize(10, x, y);
				synchronized(this) {
					addBody(cloudParticle);
				}
			}
		}
	}
	
	public void activateAllBodies()
	{
		synchronized(this) {
			// Waking every body and clearing its unmoved-frame count makes the next update() step
			// them all again, so physicsResolved() turns false until they settle.
			for (int i = 0, size = bodies.size(); i < size; i++)
			{
				Body body = bodies.get(i);
				body.active = true;
				body.consecutiveUnmovedFrames = 0;
			}
		}
	}
	
	public ArrayList<Body> getBodies(int x, int y, int radius) {
		ArrayList<Body> inRangeBodies = new ArrayList<Body>();
		// A square of side 2*radius centred on (x, y), not a circle: x=100, y=50, radius=30 gives
		// the box (70, 20, 60, 60). Any body whose box intersects it is returned.
		BoundingBox bb = new BoundingBox(x - radius, y - radius, radius * 2, radius * 2);
		for (int i = 0, size = bodies.size(); i < size; i++)
		{
			Body body = bodies.get(i);
			if (bb.testIntersect(body.getBoundingBox())) {
				inRangeBodies.add(body);
			}
		}
		return inRangeBodies;
	}
		
	public boolean hasDeadPlayers()
	{
		synchronized(this) {
			boolean hasDeadPlayers = false;
			for (int i = 0, size = players.size(); i < size; i++)
			{
				Player player = players.get(i);
				if (player.hitPoints <= 0)
				{
					hasDeadPlayers = true;
					break;
				}
			}
			return hasDeadPlayers;
		}
	}

	public void destroyDeadPlayers()
	{
		synchronized(this) {
			for (int i = 0, size = players.size(); i < size; i++)
			{
				Player player = players.get(i);
				// A dead player is queued for removal, leaves its team and leaves an explosion of
				// radius 30, max damage 10 and max acceleration 10 at its centre. It stays in
				// players until removeQueuedBodies runs, so hasDeadPlayers keeps reporting it
				// until then.
				if (player.hitPoints <= 0)
				{
					queueBodyForRemoval(player);
					player.team.removePlayer(player);
					createExplosion(player.getVisualCenterX(), player.getVisualCenterY(), 30, 10, 10.0f);
				}
			}
		}
	}

	public void createExplosion(int x, int y, int radius, int maxDamage, float max_acceleration) 
	{
		// Each explosion is a new body added to bodies, so it is stepped by update() like any
		// other body.
		Explosion explosion = new Explosion(R.drawable.cloud);
		explosion.setCenterLocation(x, y);
		explosion.radius = radius;
		explosion.maxDamage = maxDamage;
		explosion.maxAcceleration = max_acceleration;
		addBody(explosion);
	}
	
	public boolean physicsResolved() {
		return resolved;
	}
	
	public Collision collisionTest(Body body)
	{
		// The terrain is tested first; only if it misses, the collidable bodies are tried in list
		// order and the first hit wins. With no hit, the last non-colliding result is returned.
		Collision c = terrain.collisionTest(body);
		if (!c.isCollision)
		{
			for (int i = 0, bodiesSize = bodies.size(); i < bodiesSize; i++)
			{
				Body testBody = bodies.get(i);
				//Don't test against non-collidable test bodies
				if (testBody.isCollidable()) {
					c = body.testCollision(testBody);
					if (c.isCollision)
					{
						break;
					}
				}
			}
		}
		return c;
	}
	
	public Collision quickCollisionTest(Body body)
	{
		// Like collisionTest but with the terrain's quick test, and the body is never tested
		// against itself.
		Collision c = terrain.quickCollisionTest(body);
		if (!c.isCollision)
		{
			for (int i = 0, bodiesSize = bodies.size(); i < bodiesSize; i++)
			{
				Body testBody = bodies.get(i);
				//Don't test against non-collidable test bodies
				if (testBody.isCollidable() && testBody != body) {
					c = body.testCollision(testBody);
					if (c.isCollision)
					{
						break;
					}
				}
			}
		}
		return c;
	}
	
	public boolean bodiesTooClose(Body b)
	{
		int bodySize = bodies.size();
		boolean tooClose = false;
		for (int i = 0; i < bodySize; i++)
		{
			Body testBody = bodies.get(i);
			// Too close means the squared distance to the other body's whole-pixel position is
			// below the square of the summed widths: widths 16 and 20 give a limit of 1296, i.e.
			// 36 pixels.
			if (!testBody.equals(b) && b.getSquaredDistanceFrom(testBody.xFP >> 16, testBody.yFP >> 16) < Math.pow(testBody.width + b.width, 2))
			{
				tooClose = true;
				break;
			}
		}
		return tooClose;
	}
	
	public boolean isBodyCompletelyInBounds(Body b)
	{
		// True whenever the body's box touches or overlaps the field on all four sides, measured
		// in whole pixels.
		return ((b.xFP >> 16) + b.width >= 0 && (b.xFP >> 16) <= gameSizeX && b.yFP >> 16 <= gameSizeY && (b.yFP >> 16) + b.height >= 0);
	}

	public boolean isBodyPartiallyInBounds(Body b)
	{
		// Like the check above but without the top edge, so a body above the top of the field
		// still counts as in bounds.
		return ((b.xFP >> 16) + b.width >= 0 && (b.xFP >> 16) <= gameSizeX && b.yFP >> 16 <= gameSizeY);
	}
	
	public void drawAll(Canvas canvas)
	{
		// Draw order is bodies, then decorations, then the wind indicator and the movement bar, so
		// later items appear on top.
		synchronized(this) {
			int bodySize = bodies.size();
			for (int i = 0; i < bodySize; i++)
			{
				Body body = bodies.get(i);
				body.draw(canvas);
			}
			Decoration decoration;
			bodySize = decorations.size();
			for (int i = 0; i < bodySize; i++)
			{
				decoration = decorations.get(i);
				decoration.draw(canvas);
			}
			
			if (windEnabled) {
				drawWindIndicator(canvas);
			}
			
			if (getCurrentPlayer() != null && getCurrentPlayer().isHumanControlled()) {
				//Draw the movement bar for the current player
				canvas.drawRect(390, 300, 390 + getCurrentPlayer().movementPoints * 2, 315, movementPaint);
				canvas.drawRect(390, 300, 470, 315, movementPaintOutline);
			}
			
		}
	}
	
	public void updateDecorations() 
	{
		// Decorations may queue themselves for removal while updating; they are removed only after
		// the loop.
		for (int i = 0, decorationsSize = decorations.size(); i < decorationsSize; i++)
		{
			Decoration decoration = decorations.get(i);
			decoration.update(this);
		}
		removeQueuedDecorations();
	}

	public void update()
	{
		resolved = true;
		long now = System.currentTimeMillis();
        // Milliseconds between this update and the previous one, measured with the wall clock.
        this.elapsed = now - physicsLastUpdated;
        physicsLastUpdated = now;
		
		int bodiesSize = bodies.size();
		for (int i = 0; i < bodiesSize; i++)
		{
			Body body = bodies.get(i);
			// Bodies a body adds during its update lie past the cached size and are first stepped
			// on the next frame.
			body.update(this);
			resolved = resolved && !body.isActive();
		}
		removeQueuedBodies();
	}

	public LinkedList<Player> getPlayers()
	{
		return players;
	}

	public void setWindEnabled(boolean enabled) 
	{
		windEnabled = enabled;
		randomizeWind();
	}

	public void randomizeWind() 
	{
		if (windEnabled) {
			// Uniform in [-0.1, 0.1).
			wind = (2.0f * (float) Math.random() - 1.0f) * MAX_WIND;
		} else {
			wind = 0.0f;
		}
		int INDICATOR_WIDTH = 144;
		int SLICE_WIDTH = 12;
		Bitmap tempBitmap = BitmapFactory.decodeResource(resources, R.drawable.wind_indicator_background);
		// A mutable ARGB_8888 copy of the background is drawn on, so the indicator is rebuilt from
		// scratch on every call.
		windIndicator = tempBitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas tempCanvas = new Canvas(windIndicator);
		float magnitude = wind / MAX_WIND;
		int direction = (int)Math.signum(magnitude);
		magnitude = Math.abs(magnitude);
		// Example: wind 0.05 gives magnitude 0.5, cubed to 0.125.
		magnitude = magnitude * magnitude * magnitude; //Use the cube of this, giving a less linear relationship between the wind and the number of slices drawn.
		Bitmap indicatorSlice;
		int startPosition;
		if (direction > 0) {
			indicatorSlice = BitmapFactory.decodeResource(resources, R.drawable.wind_indicator_right, bmOptsNoAlpha);
			// Right-pointing slices start at x 80 (72 + 8) and step right by 12; left-pointing
			// ones start at 68 and step left.
			startPosition = (INDICATOR_WIDTH / 2) + 8;
		} else {
			indicatorSlice = BitmapFactory.decodeResource(resources, R.drawable.wind_indicator_left, bmOptsNoAlpha);
			startPosition = (INDICATOR_WIDTH / 2) + 8 - SLICE_WIDTH;
		}
		// Each 12-pixel slice stands for 12/72 = 1/6 of the magnitude. For 0.125, slice 0 is drawn
		// (0 < 0.125) and slice 1 is not (1/6 is not below 0.125); for magnitude 1, slices 0 to 5
		// fill 72 pixels, half the indicator. Zero wind draws no slices.
		for (int i = 0; i * (SLICE_WIDTH / (INDICATOR_WIDTH / 2.0))  < magnitude; i++) {
			tempCanvas.drawBitmap(indicatorSlice, startPosition + direction * i * SLICE_WIDTH, 0.0f, null);
		}
		
		Bitmap windText = BitmapFactory.decodeResource(resources, R.drawable.wind_text, bmOptsAlpha);
		tempCanvas.drawBitmap(windText, 0, 0, null);
		
		int c;
		int maxX = windIndicator.getWidth(), maxY = windIndicator.getHeight();
		// Every pixel is set to alpha 192, so the whole indicator, transparent areas included, is
		// drawn at about three-quarters opacity.
		for (int i = 0; i < maxX; i++) {
			for (int j = 0; j < maxY; j++) {
				c = windIndicator.getPixel(i, j);
				windIndicator.setPixel(i, j, Color.argb(192, Color.red(c), Color.green(c), Color.blue(c)));
			}
		}
	}

	private void drawWindIndicator(Canvas canvas) {
		// Drawn at the left edge, 288 pixels down.
		canvas.drawBitmap(windIndicator, 0, 288, null);
	}
	
	//In sudden death mode, inflict up to 3 damage points to all players, and drop cluster bombs
	public void applySuddenDeathAction() {
		Player p;
		for (int i = 0, size = players.size(); i < size; i++) {
			p = players.get(i);
			//Don't let a player die!
			if (p.hitPoints > 1) {
				// Damage is capped so at least 1 hit point remains: 10 becomes 7, 3 becomes 1, 2
				// becomes 1, and 1 is left alone.
				p.takeDamage(Math.min(3, p.hitPoints - 1), this);
			}
		}
		
		//Drop two cluster bombs
		ClusterBombShell clusterBombShell;
		int shellsToDrop = 2;
		
		for (int i = 0; i < shellsToDrop; i++) {
			clusterBombShell = new ClusterBombShell(R.drawable.clusterbombshell);
			// Shells start at a random x near the top of the field with no velocity.
			clusterBombShell.setCenterLocation((int)(Math.random() * gameSizeX), 3);
			clusterBombShell.dxFP = 0;
			clusterBombShell.dyFP = 0;
			this.addBody(clusterBombShell);
		}
	}

	public void saveToDb(Context c) {
		DbAdapter db = new DbAdapter(c);
		db.open();
		// The tables are cleared and recreated, so only one saved game is kept. Players, teams,
		// barrels, terrain and the game row are written; other bodies are not saved. Terrain and
		// currentTeam must be set.
		db.clearTables();
		db.createTables();
		Player p;
		for (int i = 0, size = players.size(); i < size; i++) {
			p = players.get(i);
			// Positions and velocities are stored in their raw fixed-point form; the player's
			// index in the list is its row id.
			db.insertPlayer(i, p.name, p.xFP, p.yFP, p.dxFP, p.dyFP, p.hitPoints, p.reticleAngle, p.isHumanControlled(), p.team.name, p.weapon.name, p.bitmapResourceId);
		}
		Team t;
		for (int i = 0, size = teams.size(); i < size; i++) {
			t = teams.get(i);
			db.insertTeam(i, t.name, t.currentPlayerIndex, t.textPaint.getColor());
		}
		Body b;
		for (int i = 0, size = bodies.size(); i < size; i++) {
			b = bodies.get(i);
			if (b.isBarrel()) {
				db.insertBarrel(b.xFP, b.yFP);
			}
		}
		db.insertTerrain(terrain.getForegroundPixels(), terrain.backgroundImageId, terrain.craterStrokeColor, terrain.sizeX, terrain.sizeY);
		db.insertGame(currentTeam.name, currentRound);
		db.close();
	}
	
	public void loadFromDb(Context context) {
		DbAdapter dba = new DbAdapter(context);
		// Teams are read before players because each player finds its team by name, and the game
		// row after players so the current player's reticle can be placed. Rows are appended to
		// the existing lists, and terrain must already be set through setTerrain.
		dba.open();
		
		Cursor cursor = dba.getAllTeams();
		// The do/while assumes at least one team row; the same holds for players, the game row and
		// the terrain. Barrels are checked with moveToFirst since a save may have none.
		cursor.moveToFirst();
		Team t;
		int currentPlayerIndex;
		String name;
		do {
		    name = cursor.getString(cursor.getColumnIndex("name"));
		    currentPlayerIndex = cursor.getInt(cursor.getColumnIndex("current_player_index"));
		    t = new Team(name, cursor.getInt(cursor.getColumnIndex("paint_color")));
		    t.currentPlayerIndex = currentPlayerIndex;
			teams.add(t);
		} while (cursor.moveToNext());

		cursor.close();
		cursor = dba.getAllPlayers();
		cursor.moveToFirst();
		int x, y;
		int imageId;
		Player p;
		do {
			imageId = cursor.getInt(cursor.getColumnIndex("image_id"));
			if (cursor.getInt(cursor.getColumnIndex("human_controlled")) != 0) {
				p = new Player(imageId);
			} else {
				p = new AiPlayer(imageId, false);
			}
			p.name = cursor.getString(cursor.getColumnIndex("name"));
			p.xFP = cursor.getInt(cursor.getColumnIndex("x"));
			p.yFP = cursor.getInt(cursor.getColumnIndex("y"));
			p.dxFP = cursor.getInt(cursor.getColumnIndex("dx"));
			p.dyFP = cursor.getInt(cursor.getColumnIndex("dy"));
			p.hitPoints = cursor.getInt(cursor.getColumnIndex("hit_points"));
			p.reticleAngle = cursor.getFloat(cursor.getColumnIndex("reticle_angle"));
			p.team = getTeamByName(cursor.getString(cursor.getColumnIndex("team")));
			p.weapon = weaponPool.getWeaponByName(cursor.getString(cursor.getColumnIndex("weapon")));
			players.add(p);
			this.addBody(p);
			// The team keeps the currentPlayerIndex read above, so turn order within it resumes
			// where it was.
			p.team.addPlayer(p);
		} while (cursor.moveToNext());
		
		cursor.close();
		cursor = dba.getGame();
		cursor.moveToFirst();
		currentTeam = getTeamByName(cursor.getString(cursor.getColumnIndex("current_team")));
		currentRound = cursor.getInt(cursor.getColumnIndex("current_round"));
		setReticleForCurrentPlayer();
		
		cursor.close();
		cursor = dba.getAllBarrels();
		if (cursor.moveToFirst()) {
			do {
				Barrel b = new Barrel(resources);
				b.xFP = cursor.getInt(cursor.getColumnIndex("x"));
				b.yFP = cursor.getInt(cursor.getColumnIndex("y"));
				this.addBody(b);
			} while (cursor.moveToNext());
		}
		
		cursor.close();
		cursor = dba.getTerrain();
		cursor.moveToFirst();
		int sizeX = cursor.getInt(cursor.getColumnIndex("size_x"));
		int backgroundImageId = cursor.getInt(cursor.getColumnIndex("background_id"));
		terrain.setBackground(backgroundImageId);
		String fgPixelString = cursor.getString(cursor.getColumnIndex("foreground_pixels"));
		// Four characters make one pixel, read as alpha, red, green and blue channel values in
		// row-major order; x wraps at sizeX. With sizeX 480, character 1924 is pixel 481, at x=1,
		// y=1. Pixels with alpha 0 or 1 are marked not solid and are not written.
		int size = fgPixelString.length();
		x = 0;
		y = 0;
		int c;
		for (int charIndex = 0; charIndex < size; charIndex += 4 ) {
			c = Color.argb(fgPixelString.charAt(charIndex), fgPixelString.charAt(charIndex + 1), fgPixelString.charAt(charIndex + 2), fgPixelString.charAt(charIndex + 3));
			if (Color.alpha(c) > 1) {
				terrain.currentImage.setPixel(x, y, c);
				terrain.solidity[charIndex / 4] = true;
			} else {
				terrain.solidity[charIndex / 4] = false;
			}
			x++;
			if (x >= sizeX) {
				x = 0;
				y++;
			}
		}
		cursor.close();
		
		dba.close();
	}
	
	public boolean savedGameExistsInDb(Context c) {
		// Opens the adapter only to ask whether a saved game exists, and closes it again.
		DbAdapter dba = new DbAdapter(c);
		dba.open();
		boolean exists = dba.savedGameExistsInDb(c);
		dba.close();
		return exists;
	}
}
