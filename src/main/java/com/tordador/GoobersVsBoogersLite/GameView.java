package com.tordador.GoobersVsBoogersLite;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View that draws, takes keystrokes, etc. for the game. It is derived from
 * SurfaceView and uses GameThread instance to draw offscreen.
 *
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback {
  /**
   * Thread that actually draws the animation
   */
  private GameThread thread;

  /**
   * These statics are shared between the view and the static nested GameThread, which fills them
   * through its setters. Only one set of game views can be held at a time.
   */
  public static Context context;
  static ImageView fireButtonView;
  private static AnimationDrawable fireButtonAnimation;
  private static TextView weaponNameView;
  private static ImageView weaponIconView;
  private static LinearLayout weaponDrawerHandleView;

  class ScrollGestureDetector extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onDown(MotionEvent e) {
      // Returning true marks the down event as consumed, so the view keeps receiving the rest of
      // the gesture and onScroll gets called.
      fireButtonView.setVisibility(View.VISIBLE);
      thread.doTouchEvent(e);
      return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
      return true;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      if(thread.gameMode == GameThread.GAME_MODE_END) return false; // Do not allow actions after game over

      Player currentPlayer = thread.engine.getCurrentPlayer();
      // Turns of AI players, or having no current player, still consume the gesture, but the
      // reticle is left alone.
      if(currentPlayer == null || !currentPlayer.isHumanControlled()) {
        return true;
      }

      // Get raw coordinates of current touch position
      int currentRawX = (int)e2.getRawX();
      int currentRawY = (int)e2.getRawY();

      // Get raw coordinates of previous touch position
      int previousRawX = currentRawX - (int)distanceX;
      int previousRawY = currentRawY - (int)distanceY;
      
      // Position the fire button under the current finger position
      View lv = (View)fireButtonView.getParent();
      // Padding the parent by the touch point shifts the button so its top-left corner follows the
      // finger.
      lv.setPadding(currentRawX, currentRawY, 0, 0);
      if(!fireButtonAnimation.isRunning()) fireButtonAnimation.start();

      // Get coordinates of current and previous touch points relative to the reticle center
      int currentRelX = currentRawX - thread.engine.reticle.centerX;
      int currentRelY = currentRawY - thread.engine.reticle.centerY;
      int previousRelX = previousRawX - thread.engine.reticle.centerX;
      int previousRelY = previousRawY - thread.engine.reticle.centerY;

      // Convert these to angles (in degrees)
      float currentAngle = (float)Math.toDegrees(Math.atan2(currentRelX, currentRelY));
      float previousAngle = (float)Math.toDegrees(Math.atan2(previousRelX, previousRelY));
      // When the finger crosses the line straight above the center, the two angles lie on either
      // side of ±180, so for that one event the difference comes out near ±360.
      float angleChange = currentAngle - previousAngle;

      // Get the hypotenuse for previous and current points, this tells how far the finger is from the reticle center
      int currentHypotenuse = (int)Math.hypot(currentRelX, currentRelY);
      int previousHypotenuse = (int)Math.hypot(previousRelX, previousRelY);
      // A shrinking distance gives a positive change. For example, 200 px before and 180 px now
      // gives 20 * 0.15 = 3 strength units.
      float strengthChange = previousHypotenuse - currentHypotenuse;
      strengthChange *= 0.15f;
      
      // Move the reticle
      thread.engine.reticle.lowerAngle(angleChange);
      thread.engine.reticle.adjustShootStrength(strengthChange);
      currentPlayer.reticleAngle = thread.engine.reticle.angle;

      fireButtonView.setVisibility(View.VISIBLE);

      return true;
    }
  }

  GestureDetector scrollGestureDetector = new GestureDetector(new ScrollGestureDetector());
  
  public GameView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // register our interest in hearing about changes to our surface
    SurfaceHolder holder = getHolder();
    holder.addCallback(this);

    // create thread only
    thread = new GameThread(holder, context, new Handler(){
      @Override
      public void handleMessage(Message m) {
        if(m.getData().getString("messageType") == "updateWeapon") {
          weaponNameView.setText(m.getData().getString("weaponName"));
          weaponIconView.setImageResource(m.getData().getInt("weaponIcon"));
        }
        if(m.getData().getString("messageType") == "hideWeapon") {
          weaponDrawerHandleView.setVisibility(LinearLayout.GONE);
        }
      }
    });

    setFocusable(true); // make sure we get key events
    setFocusableInTouchMode(true);
  }

  /**
   * Fetches the animation thread corresponding to this view.
   *
   * @return the animation thread
   */
  public GameThread getThread() {
    return thread;
  }

  /**
   * Handle key events
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    return thread.doKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent msg) {
    
    return thread.doKeyUp(keyCode, msg);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    return scrollGestureDetector.onTouchEvent(event);
  }

  /**
   * we override this method in case our window somehow gains or
   * loses focus.
   */
  @Override
  public void onWindowFocusChanged(boolean hasWindowFocus) {
  }

  /* Callback invoked when the surface dimensions change. */
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // do nothing for now
  }

  /*
   * Callback invoked when the Surface has been created and is ready to be
   * used.
   */
  public void surfaceCreated(SurfaceHolder holder) {
    // run spins until this flag is set before it first locks the canvas.
    thread.surfaceHasBeenCreated = true;
  }

  /*
   * Callback invoked when the Surface has been destroyed and must no longer be
   * touched. WARNING: after this method returns, the Surface/Canvas must never
   * be touched again!
   */
  public void surfaceDestroyed(SurfaceHolder holder) {
    // Shut down thread
    thread.stopThread();
    // The join is repeated until it succeeds, because the surface must not be touched after this
    // method returns. An interrupt only restarts the wait.
    boolean retry = true;
    while (retry) {
        try {
          thread.join();
          retry = false;
        } catch (InterruptedException e) {
          // we will try it again and again...
        }
    }

    ((Activity)context).finish();
  }


  /**
   * Thread that performs all drawing of physics and graphics
   *
   */
  static class GameThread extends Thread {
    /*
     * Game mode flags
     */
    public static final int GAME_MODE_AIMING = 1; // Player is aiming the gun
    public static final int GAME_MODE_FIRING = 2; // Player is charging the gun
    public static final int GAME_MODE_PHYSICS = 3; // Projectile flight sequence
    public static final int GAME_MODE_END = 5; // End of game

    private static final int GAS_BARREL_COUNT = 4; // Number of barrels to place in game

    private SurfaceHolder surfaceHolder;
    private long lastDrawTime;
    private boolean stopped = false; // Flag to tell thread if it should stop
    /**
     * The thread starts suspended, so run blocks in waitForResume until resumeThread is called.
     */
    public boolean suspended = true; // Flag to tell thread if it should pause
    public volatile boolean surfaceHasBeenCreated = false; // SurfaceCreated event has been recieved (surface is ready to be drawn on)
    
    public final int GAME_SIZE_X = 480;
    public final int GAME_SIZE_Y = 320;
    /**
     * gameMode is written by UI-thread handlers (keys, touch, fire button) and read by the game
     * loop, hence volatile.
     */
    public volatile int gameMode;
    public Engine engine;
    private ScorchedTerrain terrain;
    /**
     * Sudden death starts once engine.currentRound exceeds this value.
     */
    private int suddenDeathRound = 8;
    private boolean suddenDeathEnabled = true;
    /**
     * This is set when a player only moves. After physics settles, the same player aims again
     * instead of the turn advancing.
     */
    private boolean preservePlayerTurn = false;

    // Handler used to send messages to the view
    public static Handler handler;

    // Map IDs
    public static final int MAP_RANDOM = 0;
    public static final int MAP_CLOUDS = 1;
    public static final int MAP_DIRT = 2;

    // Controller IDs
    public static final int EMPTY_CONTROL = 0;
    public static final int HUMAN_CONTROL = 1;
    public static final int AI_CONTROL = 2;
 
    Paint debugTextPaint = new Paint();


    public static final int EASY_DIFFICULTY = 1;
    public static final int MEDIUM_DIFFICULTY = 2;
    public static final int HARD_DIFFICULTY = 3;

    public GameThread(SurfaceHolder sh, Context c, Handler h) {
      surfaceHolder = sh;
      // This sets GameView's static context. surfaceDestroyed and the end-game screen cast it to
      // Activity, so the view must be created with an Activity context.
      context = c;
      handler = h;
      
      debugTextPaint.setARGB(255, 50, 140, 50);

      // Populate sine and cosine tables
      SharedPreferences settings = context.getSharedPreferences("goobvbooglite", 0);
      TrigTable.populate();

      Resources res = context.getResources();

      suddenDeathEnabled = settings.getBoolean("sudden_death", true);

      // Create the engine
      engine = new Engine(res, context);
      engine.setWindEnabled(settings.getBoolean("wind", true));
      Engine.difficulty = settings.getInt("difficulty", MEDIUM_DIFFICULTY);
      Engine.showNames = settings.getBoolean("show_names", true);

      // Set preference so that a new game will be saved if player exits before game is over
      SharedPreferences.Editor editor = settings.edit();
      // This stays true until testForWin sets it false when a team wins.
      editor.putBoolean("saveCurrentGame", true);
      editor.commit();

      // If loading is not required, create new players and terrain
      if(!settings.getBoolean("loadSavedGame", false)) {
          // Generate the terrain
          int mapId = settings.getInt("map", MAP_RANDOM);
          if(mapId == MAP_RANDOM) {
              // Chose a random number between 1 and 2
              mapId = 1 + (int)(2*Math.random());
          }
          if(mapId == MAP_CLOUDS) {
            terrain = new ScorchedTerrain(R.drawable.map_cloud1_fg, R.drawable.map_cloud1_bg, GAME_SIZE_X, GAME_SIZE_Y);
            terrain.craterStrokeColor = Color.argb(255, 255, 255, 255);
          }
          if(mapId == MAP_DIRT) {
            terrain = new ScorchedTerrain(R.drawable.map_dirt1_fg, R.drawable.map_dirt1_bg, GAME_SIZE_X, GAME_SIZE_Y);
            terrain.craterStrokeColor = Color.argb(255, 90, 55, 5);
          }
          engine.setTerrain(terrain);
          
          // Place some gas barrels
          for(int i=0; i < GAS_BARREL_COUNT; i++) {
              Barrel b = new Barrel(res);
              b.setRandomLocation(engine);
              b.engine = engine;
              engine.addBody(b);
          }

          // Place some players
          int playerCount = 0;
          // Eight names cover four teams of two. teamSize times the number of active teams must
          // not exceed 8.
          String[] names = Names.getRandomNames(8);
          int teamSize = settings.getInt("teamSize", 2);
          int player1Controller = settings.getInt("player_one_control", HUMAN_CONTROL);
          // Team names are the keys for addPlayer and are matched by string when choosing the
          // victory image.
          engine.addTeam("Boogers", Color.argb(255, 0, 148, 0));
          for(int i = 1; i <= teamSize; i++) {
            Player p;
            if(player1Controller == HUMAN_CONTROL) {
              p = new Player(R.drawable.sprite1);
            } else {
              p = new AiPlayer(R.drawable.sprite1, true);
            }
            p.setName(names[playerCount++]);
            p.setRandomLocation(engine);
            engine.addPlayer(p, "Boogers");
            p.weapon = engine.weaponPool.getDefaultWeapon();
          }

          int player2Controller = settings.getInt("player_two_control", AI_CONTROL);
          engine.addTeam("Goobers", Color.argb(255, 134, 0, 190));
          for(int i = 1; i <= teamSize; i++) {
            Player p;
            if(player2Controller == HUMAN_CONTROL) {
              p = new Player(R.drawable.sprite2);
            } else {
              p = new AiPlayer(R.drawable.sprite2, true);
            }
            p.setName(names[playerCount++]);
            p.setRandomLocation(engine);
            engine.addPlayer(p, "Goobers");
            p.weapon = engine.weaponPool.getDefaultWeapon();
          }

          int player3Controller = settings.getInt("player_three_control", EMPTY_CONTROL);          
          if(player3Controller != EMPTY_CONTROL) {
            engine.addTeam("Bloobers", Color.argb(255, 170, 125, 0));
            for(int i = 1; i <= teamSize; i++) {
              Player p;
              if(player3Controller == HUMAN_CONTROL) {
                p = new Player(R.drawable.sprite3);
              } else {
                p = new AiPlayer(R.drawable.sprite3, true);
              }
              p.setName(names[playerCount++]);
              p.setRandomLocation(engine);
              engine.addPlayer(p, "Bloobers");
              p.weapon = engine.weaponPool.getDefaultWeapon();
            }
          }

          int player4Controller = settings.getInt("player_four_control", EMPTY_CONTROL);
          if(player4Controller != EMPTY_CONTROL) {
            engine.addTeam("Globers", Color.argb(255, 255, 50, 50));
            for(int i = 1; i <= teamSize; i++) {
              Player p;
              if(player4Controller == HUMAN_CONTROL) {
                p = new Player(R.drawable.sprite4);
              } else {
                p = new AiPlayer(R.drawable.sprite4, true);
              }
              p.setName(names[playerCount++]);
              p.setRandomLocation(engine);
              engine.addPlayer(p, "Globers");
              p.weapon = engine.weaponPool.getDefaultWeapon();
            }
          }          
      } else { // Saved game should be loaded
          // The saved-game path always sets the cloud terrain before loading the stored game from
          // the database.
          if(engine.savedGameExistsInDb(context)) {
              terrain = new ScorchedTerrain(R.drawable.map_cloud1_fg, R.drawable.map_cloud1_bg, GAME_SIZE_X, GAME_SIZE_Y);
              engine.setTerrain(terrain);
              engine.loadFromDb(context);
          }
      }

      // Set initial game mode
      gameMode = GAME_MODE_AIMING;

      engine.setReticleForCurrentPlayer();

      // Put the arrow back up
      engine.addDecoration(new Arrow(engine.getCurrentPlayer().getVisualCenterX(), engine.getCurrentPlayer().getVisualCenterY()));
    }

    @Override
    public void run() {
      boolean suddenDeathAppliedThisRound = false;
      boolean bannerWasShown = false;
      
      // Spin until surface is ready to draw on
      while(!surfaceHasBeenCreated) {};

      while (!stopped) {
        // This returns true when the thread is stopped or still suspended. The outer loop then
        // rechecks stopped without drawing.
        if(!waitForResume()) {
          Canvas c = null;
          try {
            // lockCanvas can return null, and the draw and unlock calls below check for that.
            c = surfaceHolder.lockCanvas(null);
            synchronized (surfaceHolder) {
              engine.updateDecorations();
              if(gameMode == GAME_MODE_PHYSICS) {
                engine.update();
                // Once bodies come to rest with dead players present, all bodies are woken so the
                // removal of the dead can disturb them, and testForWin may then switch the mode to
                // GAME_MODE_END.
                if(engine.physicsResolved() && engine.hasDeadPlayers()) {
                  engine.activateAllBodies();
                  engine.destroyDeadPlayers();
                  engine.update();
                  testForWin();
                }
                // gameMode is checked again because testForWin may have just ended the game. A
                // move-only turn (preservePlayerTurn) never triggers sudden death.
                if(gameMode == GAME_MODE_PHYSICS && engine.physicsResolved() && suddenDeathEnabled && engine.currentRound > suddenDeathRound && !preservePlayerTurn) {
                  if(!bannerWasShown) {
                    engine.addDecoration(new Banner(R.drawable.sudden_death));
                    bannerWasShown = true;
                  }
                  // Apply sudden death only once per turn
                  if(!suddenDeathAppliedThisRound) {
                      engine.applySuddenDeathAction();
                      engine.activateAllBodies();
                      engine.update();
                      suddenDeathAppliedThisRound = true;
                  }
                }
                if(gameMode == GAME_MODE_PHYSICS && engine.physicsResolved()) {
                    if(preservePlayerTurn) {
                        gameMode = GAME_MODE_AIMING;
                        preservePlayerTurn = false;
                        engine.setReticleForCurrentPlayer();
                    } else {
                      engine.activateAllBodies();
                      engine.advanceCurrentPlayer();
                      engine.setReticleForCurrentPlayer();
          
                      // This flag is cleared only when the turn passes, so sudden death runs once
                      // per player turn after round suddenDeathRound.
                      suddenDeathAppliedThisRound = false;
          
                      // Send notification to view that weapon name has changed
                      Message msg = handler.obtainMessage();
                      Bundle b = new Bundle();
                      b.putString("messageType", "updateWeapon");
                      b.putString("weaponName", engine.getCurrentPlayer().weapon.name);
                      b.putInt("weaponIcon", engine.getCurrentPlayer().weapon.imageResource);
                      msg.setData(b);
                      handler.sendMessage(msg);
          
                      gameMode = GAME_MODE_AIMING;
                      engine.addDecoration(new Arrow(engine.getCurrentPlayer().getVisualCenterX(), engine.getCurrentPlayer().getVisualCenterY()));
                    }
                }
              } else if(gameMode == GAME_MODE_FIRING) {
                engine.reticle.incrementShootStrength();
              } else if (gameMode == GAME_MODE_AIMING && !engine.getCurrentPlayer().isHumanControlled()) {
                // Handle AI control
                AiPlayer p = (AiPlayer)engine.getCurrentPlayer();
                if(!p.isShotCalculated) {
                  // Calculate shot values
                  p.chooseShot(engine);
                } else {
                  // The 0.55 tolerance is wider than the 0.5 step, so the reticle settles within
                  // one step of the target. A gap of 1.2 becomes 0.7, then 0.2, and then charging
                  // starts.
                  double angleDiff = Math.abs(engine.reticle.angle - p.shot.angle);
                  if(angleDiff > 0.55) {
                    // Move reticle to correct angle
                    if(engine.reticle.angle > p.shot.angle) {
                      engine.reticle.lowerAngle(0.5f);
                    } else {
                      engine.reticle.raiseAngle(0.5f);
                    }
                  } else {
                    // Fire/charge
                    if(!engine.reticle.shootTimerStarted) engine.reticle.startShootTimer();
                    // The AI charges one increment per frame until strength reaches the chosen
                    // velocity, then fires.
                    if(engine.reticle.shootStrength < p.shot.velocity) {
                      engine.reticle.incrementShootStrength();
                    } else {
                      // Fire the shot!
                      gameMode = GAME_MODE_PHYSICS; // Set mode
                      p.reticleAngle = engine.reticle.angle; // Set the angle for the visual reticle
                      p.weapon.fire(p, engine.reticle, engine);
                    }
                  }
                }
              }
            }
            if(c != null) doDraw(c);
          } finally {
            // This block runs after every frame, including when drawing throws. On game end it
            // shows the victory screen once and finishes the activity.
            if(gameMode == GAME_MODE_END) {
                // Game should be over, let's hide the weapon selection and display victory screen
                Message msg = handler.obtainMessage();
                Bundle b = new Bundle();
                b.putString("messageType", "hideWeapon");
                msg.setData(b);
                handler.sendMessage(msg);

                String teamName = engine.getWinningTeamName();

                // Any winning team other than Goobers gets victory_screen1.
                Bitmap vicImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.victory_screen1);
                if(teamName.equals("Boogers")) vicImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.victory_screen1);
                if(teamName.equals("Goobers")) vicImage = BitmapFactory.decodeResource(Engine.resources, R.drawable.victory_screen2);

                if(c != null) c.drawBitmap(vicImage, 0.0f, 0.0f, null);
                // Posting before the three-second wait is what keeps the victory image on screen
                // during it.
                if(c != null) surfaceHolder.unlockCanvasAndPost(c);

                // Pause briefly to display image
                long endTime = System.currentTimeMillis() + 3000;
                while(System.currentTimeMillis() < endTime) {};

                // Send the user back to the main menu
                ((Activity)GameView.context).finish();
                stopped = true;
            } else {
              if(c != null) {
                surfaceHolder.unlockCanvasAndPost(c);
              }
            }
          }
        }
      }
    }

    /**
     * Does any inter-thread communication needed to stop the thread.
     */
    public void stopThread() {
      // suspended is cleared as well, so a thread blocked in waitForResume leaves its wait loop
      // and sees stopped.
      synchronized (this) {
        suspended = false;
        stopped = true;
        notify();
      }
    }

    /**
     * Pause the animation.
     */
    public void pauseThread() {
      synchronized (this) {
        suspended = true;
        notify();
      }
    }

    /**
     * Use this to unblock an suspended thread.
     */
    public void resumeThread() {
      synchronized (this) {
        suspended = false;
        notify();
      }
    }

    /**
     * Blocks while the main loop is paused.
     *
     * @return true if the thread has been stopped or is still suspended.
     */
    private boolean waitForResume() {
      synchronized (this) {
        if (stopped)
          return true;

        // Looping guards against spurious wakeups. Interrupts are ignored and the wait resumes.
        while (suspended) {
          try {
            wait();
          } catch (InterruptedException e) {
          }
        }

        if (stopped)
          return true;
        return suspended;
      }
    }

    public boolean doKeyDown(int keyCode, KeyEvent event) {   
      if(gameMode == GAME_MODE_END) return false; // Do not allow actions after game over

      boolean handled = false; // Track whether we handled this event

      // If this is the player's turn, take control
      if(engine.getCurrentPlayer() != null && engine.getCurrentPlayer().isHumanControlled()) {

        // Right
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
          engine.getCurrentPlayer().reticleAngle = engine.reticle.angle;
          engine.getCurrentPlayer().move(1, engine);
          // Moving before firing counts as a null shot. Physics mode lets the player settle, and
          // preservePlayerTurn hands the turn back to the same player instead of advancing it.
          if(!engine.weaponFiredThisRound) {
            // Null shot, player moved
            gameMode = GAME_MODE_PHYSICS;
            preservePlayerTurn = true;
          }
        }

        // Left
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
          engine.getCurrentPlayer().reticleAngle = engine.reticle.angle;
          engine.getCurrentPlayer().move(-1, engine);
          if(!engine.weaponFiredThisRound) {
            // Null shot, player moved
            gameMode = GAME_MODE_PHYSICS;
            preservePlayerTurn = true;
          }
        }

        // A move handled above may already have switched to GAME_MODE_PHYSICS, and then aiming
        // keys in the same event are ignored.
        if (gameMode == GAME_MODE_AIMING) {
          // Up (Aim up for values < 90 or > 270, otherwise aim down)
          if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Up raises the angle while it lies in [0, 90) or (270, 360] and lowers it otherwise.
            // Exactly 90 and 270 fall into the lowering branch.
            if((engine.reticle.angle >= 0 && engine.reticle.angle < 90) || (engine.reticle.angle > 270 && engine.reticle.angle <= 360)) {
              engine.reticle.raiseAngle();
            } else {
              engine.reticle.lowerAngle();
            }
            handled = true;
          }

          // Down (Aim down for values < 90 or > 270, otherwise aim up)
          if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if((engine.reticle.angle >= 0 && engine.reticle.angle < 90) || (engine.reticle.angle > 270 && engine.reticle.angle <= 360)) {
              engine.reticle.lowerAngle();
            } else {
              engine.reticle.raiseAngle();
            }
            handled = true;
          }

          // Start charging the shot
          if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_SPACE) {
            // While charging, run adds one strength increment per frame until doKeyUp sees the key
            // released.
            gameMode = GAME_MODE_FIRING; // Charging round cannon
            engine.reticle.startShootTimer();
            handled = true;
          }
        }
      }

      return handled;
    }

    public boolean doKeyUp(int keyCode, KeyEvent event) {

      // Releasing the fire key while charging fires the shot
      if (gameMode == GAME_MODE_FIRING && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_SPACE)) {
        synchronized (surfaceHolder) {
          gameMode = GAME_MODE_PHYSICS; // Play will start flying

          // Set angle on player
          Player p = engine.getCurrentPlayer();
          p.reticleAngle = engine.reticle.angle;
          p.weapon.fire(p, engine.reticle, engine);
        }

        return true;
      }

      return false;
    }

    public boolean doTouchEvent(MotionEvent e) {
      if(gameMode == GAME_MODE_END) return false; // Do not allow actions after game over

      // If current player is human-controlled, use touch input
      Player p = engine.getCurrentPlayer();
      if(p == null || !p.isHumanControlled()) {
        return true;
      }

      // Get touch coordinates
      int x = (int)e.getRawX();
      int y = (int)e.getRawY();

      // Have the reticle point where the screen was touched
      View lv = (View)fireButtonView.getParent();
      lv.setPadding(x, y, 0, 0);
      if(!fireButtonAnimation.isRunning()) fireButtonAnimation.start();
      engine.reticle.pointAt(x, y); // Put the reticle in the proper position
      
      p.reticleAngle = engine.reticle.angle; // Put the in-game dude in the right position
      return true;
    }

    /**
     * Draw the game
     */
    private synchronized void doDraw(Canvas canvas) {
      // Terrain is drawn first, then bodies, then the reticle on top, but only while aiming or
      // charging.
      terrain.draw(canvas);
      engine.drawAll(canvas);
      if(gameMode == GAME_MODE_AIMING || gameMode == GAME_MODE_FIRING) {
        engine.reticle.draw(canvas);
      }
    }

    /**
     * Sets the player's weapon
     *
     * @param weaponClass name of the weapon to select
     */
    public void setWeaponForCurrentPlayer(String weaponClass) {
      Player p = engine.getCurrentPlayer();
      p.weapon = engine.weaponPool.getWeaponByName(weaponClass);
    }

    public void testForWin() {
      // On a win the stored game is cleared from the database and saveCurrentGame is set false,
      // undoing the constructor's true.
      if(engine.teamHasWon()) {
        gameMode = GAME_MODE_END;
        // Clear the saved game
        DbAdapter dba = new DbAdapter(context);
        dba.open();
        dba.clearSavedGame();
        dba.close();
        
        SharedPreferences settings = context.getSharedPreferences("goobvbooglite", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("saveCurrentGame", false);
        editor.commit();
      }
    }

    public void setWeaponNameView(TextView wnv) {
      weaponNameView = wnv;
    }

    public void setWeaponIconView(ImageView wiv) {
      weaponIconView = wiv;
    }

    // This method gets the handle for the weapon selection element in the view
    public void setWeaponDrawerHandleView(LinearLayout wdhv) {
      weaponDrawerHandleView = wdhv;
    }

    // This method gets the handle for the fire button element in the view so that it may be dynamically positioned when the player touches the screen to aim.
    public void setFireButtonView(ImageView ftv) {
      fireButtonView = ftv;
      // The fire button's drawable must be an AnimationDrawable, or this cast throws
      // ClassCastException.
      fireButtonAnimation = (AnimationDrawable)fireButtonView.getDrawable(); // Load the fire button animation

      // Register the fire button so it fires the round
      ftv.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          // Tapping fires at once with the current strength, skipping the charging mode. Only a
          // human player in aiming mode can fire this way.
          if(gameMode == GAME_MODE_AIMING) {
            Player p = engine.getCurrentPlayer();
            if(p != null && p.isHumanControlled()){
              p.weapon.fire(p, engine.reticle, engine);
              gameMode = GAME_MODE_PHYSICS;
              fireButtonView.setVisibility(View.GONE);
            }
          }
        }
      });
    }
  }
}
