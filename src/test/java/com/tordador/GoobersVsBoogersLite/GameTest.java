/*
 * Robolectric tests that play Game through its real views: touches, keys and clicks go to GameView
 * and the buttons, and the game thread draws on Host's bitmap surface. Before each test every
 * player is set to human control and wind is turned off. After each test, Host.endGames pauses,
 * stops and destroys every Game. start() launches a game and parks its thread, so only the test
 * changes the engine. To let play go on, a test resumes the thread and waits through Host.until or
 * untilNextTurn, which park it again.
 */
package com.tordador.GoobersVsBoogersLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A game played through Game's views, with the game thread running on the host's surface. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.class)
public class GameTest {
  private ActivityController<Game> controller;
  private Game game;
  private GameView view;
  private GameView.GameThread thread;
  private Engine engine;

  @Before
  public void bothTeamsHuman() {
    // Player one keeps its default, which SettingsTest shows is human, so every player is human
    // here; with wind off, engine.wind is 0.
    Host.preferences().edit().putInt("player_two_control", GameView.GameThread.HUMAN_CONTROL)
        .putBoolean("wind", false).commit();
  }

  @After
  public void endGames() {
    // Also resets the surface's frame time, so no game thread or timing carries into the next
    // test.
    Host.endGames();
  }

  private void start() throws InterruptedException {
    start(new Intent(RuntimeEnvironment.getApplication(), Game.class));
  }

  /**
   * Host.startGame builds Game and reports its surface, which lets the thread start; park then
   * pauses it and waits until it rests in WAITING.
   */
  private void start(Intent intent) throws InterruptedException {
    controller = Host.startGame(intent);
    game = controller.get();
    view = (GameView) game.findViewById(R.id.game_view);
    thread = view.getThread();
    engine = thread.engine;
    Host.park(thread);
  }

  static int solidPixels(ScorchedTerrain terrain) {
    int count = 0;
    for (Boolean solid : terrain.solidity) {
      if (solid) count++;
    }
    return count;
  }

  private static int hitPoints(Engine engine) {
    int total = 0;
    for (Player p : engine.players) total += p.hitPoints;
    return total;
  }

  private void touch(int action, int x, int y) {
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
  }

  private void key(int action, int keyCode) {
    view.dispatchKeyEvent(new KeyEvent(action, keyCode));
  }

  private int barrels() {
    int count = 0;
    for (Body b : engine.bodies) if (b.isBarrel()) count++;
    return count;
  }

  @Test
  public void newGameFromTheMenu() throws InterruptedException {
    Host.preferences().edit().putInt("map", GameView.GameThread.MAP_DIRT).commit();
    MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
    menu.findViewById(R.id.new_game_button).performClick();
    // openGame sets up the started Game without reporting its surface, so the thread waits and the
    // checks below see the engine exactly as setup built it.
    game = Host.openGame(shadowOf(menu).getNextStartedActivity()).get();
    engine = ((GameView) game.findViewById(R.id.game_view)).getThread().engine;

    assertEquals(R.drawable.map_dirt1_bg, engine.terrain.backgroundImageId);
    assertEquals(4, engine.players.size());
    for (int i = 0; i < 4; i++) {
      assertEquals(i < 2 ? "Boogers" : "Goobers", engine.players.get(i).team.name);
    }
    assertEquals(4, barrels());
    for (Body a : engine.bodies) {
      for (Body b : engine.bodies) {
        // Every pair of distinct bodies must be more than 16 px apart. The squared distance to b's
        // visual centre has to exceed 256: 10 px across and 12 down gives 100 + 144 = 244, which
        // fails.
        assertTrue("no two bodies start on top of each other", a == b
            || a.getSquaredDistanceFrom(b.getVisualCenterX(), b.getVisualCenterY()) > 16 * 16);
      }
    }
    Player first = engine.players.get(0);
    assertSame(first, engine.getCurrentPlayer());
    // The first decoration is an Arrow placed 16 px left of the current player's visual centre,
    // for example at x 84 for a centre at 100.
    Arrow arrow = (Arrow) engine.decorations.getFirst();
    assertEquals(first.getVisualCenterX() - 16, arrow.x);
    // The surface is reported only now, so the waiting thread is let go before endGames tears the
    // game down.
    Host.surfaceCreated(game);
  }

  @Test
  public void humanTurnByTouch() throws InterruptedException {
    start();
    Player shooter = engine.getCurrentPlayer();
    Team boogers = engine.getCurrentTeam();
    // Both Goobers get the Mortar, so the weapon shown after the turn passes can be checked
    // against it.
    engine.players.get(2).weapon = engine.players.get(3).weapon = engine.weaponPool.getWeaponByName("Mortar");
    int cx = engine.reticle.centerX, cy = engine.reticle.centerY;

    // A touch 160 px straight right of the reticle centre aims at 0 degrees with strength 7 and
    // brings up the fire button.
    touch(MotionEvent.ACTION_DOWN, cx + 160, cy);
    assertEquals(0f, engine.reticle.angle, 0.01f);
    assertEquals(7f, engine.reticle.shootStrength, 0.01f);
    assertEquals(View.VISIBLE, game.findViewById(R.id.fire_button_view).getVisibility());

    // The finger drags up in 10 px steps on the same column and ends 160 px right and 160 px up.
    // Equal sides give 45 degrees, and the distance grows from 160 to about 226 px, so the
    // strength rises.
    for (int y = cy - 10; y >= cy - 160; y -= 10) {
      touch(MotionEvent.ACTION_MOVE, cx + 160, y);
    }
    touch(MotionEvent.ACTION_UP, cx + 160, cy - 160);
    assertEquals("the reticle follows the finger round", 45f, engine.reticle.angle, 3f);
    assertEquals(shooter.reticleAngle, engine.reticle.angle, 0f);
    assertTrue("moving away strengthens the shot", engine.reticle.shootStrength > 7f);
    // The fire button's container is padded down to the finger's last y, cy - 160.
    assertEquals(cy - 160, game.findViewById(R.id.fire_button_container).getPaddingTop());

    // A tap 40 px straight below the centre aims down at the ground by the shooter, so the checks
    // below can expect a crater and lost hit points.
    touch(MotionEvent.ACTION_DOWN, cx, cy + 40);
    touch(MotionEvent.ACTION_UP, cx, cy + 40);

    int solid = solidPixels(engine.terrain), hitPoints = hitPoints(engine);
    game.findViewById(R.id.fire_button_view).performClick();
    assertEquals(GameView.GameThread.GAME_MODE_PHYSICS, thread.gameMode);
    assertEquals(View.GONE, game.findViewById(R.id.fire_button_view).getVisibility());
    // performClick runs the listener even on a hidden button, so this checks that a fire during
    // flight is refused, not just hidden.
    int shells = engine.bodies.size();
    game.findViewById(R.id.fire_button_view).performClick();
    assertEquals("a second fire while the shell flies adds nothing", shells, engine.bodies.size());

    Host.untilNextTurn(thread, boogers);
    assertTrue(solidPixels(engine.terrain) < solid);
    assertTrue(hitPoints(engine) < hitPoints);
    assertEquals("Goobers", engine.getCurrentTeam().name);
    assertEquals("Mortar", ((TextView) game.findViewById(R.id.weapon_name)).getText().toString());
    assertEquals(R.drawable.mortar_icon,
        shadowOf(((ImageView) game.findViewById(R.id.weapon_icon)).getDrawable()).getCreatedFromResId());
  }

  @Test
  public void humanTurnByKeys() throws InterruptedException {
    start();
    Player player = engine.getCurrentPlayer();
    Team boogers = engine.getCurrentTeam();
    // xFP is a fixed-point x with 16 fraction bits; shifting right by 16 gives whole pixels, so
    // 0x00640000 >> 16 is 100.
    int x = player.xFP >> 16;

    // A right press steps 2 px and spends one movement point.
    key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals(x + 2, player.xFP >> 16);
    assertEquals(Player.MOVEMENT_POINTS_PER_TURN - 1, player.movementPoints);
    key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
    assertEquals(x, player.xFP >> 16);
    player.movementPoints = 0;
    key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals("no movement points, no move", x, player.xFP >> 16);
    // The thread runs until the game is back to aiming after the moves, then is parked again so
    // the keys below act on a still engine.
    thread.resumeThread();
    Host.until(() -> thread.gameMode == GameView.GameThread.GAME_MODE_AIMING);
    Host.park(thread);
    assertSame("moving keeps the turn", player, engine.getCurrentPlayer());

    // Up moves the aim 3 degrees toward straight up on either side: 45 goes to 48 and 135 to 132.
    // Down then takes 132 back to 135.
    engine.reticle.angle = 45;
    key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
    assertEquals(48f, engine.reticle.angle, 0f);
    engine.reticle.angle = 135;
    key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
    assertEquals(132f, engine.reticle.angle, 0f);
    key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
    assertEquals(135f, engine.reticle.angle, 0f);

    // Space down starts FIRING, and letting the thread run 300 ms builds up the shot before
    // release.
    key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE);
    assertEquals(GameView.GameThread.GAME_MODE_FIRING, thread.gameMode);
    thread.resumeThread();
    Host.run(300);
    // The test holds the surface holder's lock, which the key-up handler also needs, so the
    // release on its own thread stays blocked: after 200 ms the weapon has not fired. Once the
    // lock is let go, the join completes and the shot is out.
    Thread release = new Thread(() -> key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SPACE));
    synchronized (view.getHolder()) {
      release.start();
      release.join(200);
      assertFalse("the shot waits for the frame being drawn", engine.weaponFiredThisRound);
    }
    release.join();
    assertEquals(GameView.GameThread.GAME_MODE_PHYSICS, thread.gameMode);
    assertTrue(engine.reticle.shootStrength > 0.5f);
    assertTrue(engine.weaponFiredThisRound);
    Host.untilNextTurn(thread, boogers);
  }

  /**
   * For each drawer row from last to first, a click closes the drawer and sets the current
   * player's weapon, the name shown and the icon.
   */
  @Test
  public void weaponDrawer() throws InterruptedException {
    start();
    SlidingDrawer drawer = (SlidingDrawer) game.findViewById(R.id.weapon_drawer);
    int[][] rows = {
        {R.id.bazooka_row, R.drawable.bazooka_icon}, {R.id.mortar_row, R.drawable.mortar_icon},
        {R.id.clusterbomb_row, R.drawable.clusterbomb_icon},
        {R.id.impetusgun_row, R.drawable.impetusgun_icon},
        {R.id.superjump_row, R.drawable.superjump_icon}};
    String[] names = {"Bazooka", "Mortar", "Cluster Bomb", "Impetus Gun", "Super Jump"};
    for (int i = rows.length - 1; i >= 0; i--) {
      drawer.open();
      game.findViewById(rows[i][0]).performClick();
      // One second of main looper time lets the drawer close and the weapon name and icon update.
      Host.run(1000);
      assertFalse(drawer.isOpened());
      assertEquals(names[i], engine.getCurrentPlayer().weapon.name);
      assertEquals(names[i], ((TextView) game.findViewById(R.id.weapon_name)).getText().toString());
      assertEquals(rows[i][1],
          shadowOf(((ImageView) game.findViewById(R.id.weapon_icon)).getDrawable()).getCreatedFromResId());
    }

  }

  @Test
  public void weaponPickIgnoredInComputersTurn() throws InterruptedException {
    // With player one on computer control, the game starts on the computer's turn.
    Host.preferences().edit().putInt("player_one_control", GameView.GameThread.AI_CONTROL).commit();
    start();
    Player computer = engine.getCurrentPlayer();
    assertFalse(computer.isHumanControlled());
    Host.run(100);
    Weapon weapon = computer.weapon;
    CharSequence shown = ((TextView) game.findViewById(R.id.weapon_name)).getText().toString();
    SlidingDrawer drawer = (SlidingDrawer) game.findViewById(R.id.weapon_drawer);
    drawer.open();
    // The row picked always differs from the computer's weapon: Bazooka if it holds the Mortar,
    // otherwise the Mortar.
    game.findViewById(weapon.name.equals("Mortar") ? R.id.bazooka_row : R.id.mortar_row).performClick();
    Host.run(1000);
    assertFalse(drawer.isOpened());
    assertSame(weapon, computer.weapon);
    assertEquals(shown, ((TextView) game.findViewById(R.id.weapon_name)).getText().toString());
  }

  @Test
  public void gameOver() throws InterruptedException {
    start();
    // The game is saved first, so the check after the end shows that the game over cleared the
    // save.
    engine.saveToDb(game);
    for (Player p : engine.players) {
      if (p.team.name.equals("Goobers")) p.takeDamage(200, engine);
    }
    // PHYSICS mode plus a resumed thread lets the game carry on from the damage and reach its end
    // on its own.
    thread.gameMode = GameView.GameThread.GAME_MODE_PHYSICS;
    thread.resumeThread();
    Host.until(game::isFinishing);
    // The test waits both for Game to finish and for its thread to stop, so nothing is still
    // drawing when the checks run.
    Host.until(() -> thread.getState() == Thread.State.TERMINATED);

    assertEquals(GameView.GameThread.GAME_MODE_END, thread.gameMode);
    assertFalse(engine.savedGameExistsInDb(game));
    assertFalse(Host.preferences().getBoolean("saveCurrentGame", true));
    assertEquals(View.GONE, game.findViewById(R.id.weapon_drawer_handle).getVisibility());
    // snapshot copies the last posted frame under the drawing lock; its pixel at (5, 5) must be
    // that green.
    assertEquals(Color.rgb(0, 148, 0), Host.surface(game).snapshot().getPixel(5, 5));
  }

  @Test
  public void leavingSavesAndResumeLoads() throws InterruptedException {
    Host.preferences().edit().putInt("map", GameView.GameThread.MAP_DIRT).commit();
    start();
    // A 30 px crater at (240, 240), the damage, a new weapon, a turn change and round 5 all have
    // to survive the save.
    engine.terrain.removeCircle(240, 240, 30);
    Player hurt = engine.players.get(3);
    hurt.takeDamage(40, engine);
    hurt.weapon = engine.weaponPool.getWeaponByName("Zapper");
    engine.advanceCurrentPlayer();
    engine.currentRound = 5;
    // The solidity is cloned and the old engine kept, because the resumed Game has its own engine
    // to compare against them.
    Boolean[] solidity = engine.terrain.solidity.clone();
    Engine saved = engine;
    // Pausing Game is what saves it, and the menu then offers Resume.
    controller.pause();

    MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
    assertTrue(menu.findViewById(R.id.resume_game_button).isEnabled());
    menu.findViewById(R.id.resume_game_button).performClick();
    start(shadowOf(menu).getNextStartedActivity());

    assertEquals(R.drawable.map_dirt1_bg, engine.terrain.backgroundImageId);
    // Arrays.asList compares the Boolean arrays element by element; arrays' own equals would
    // compare identity.
    assertEquals(java.util.Arrays.asList(solidity), java.util.Arrays.asList(engine.terrain.solidity));
    assertEquals(saved.players.size(), engine.players.size());
    for (int i = 0; i < saved.players.size(); i++) {
      Player before = saved.players.get(i), after = engine.players.get(i);
      assertEquals(before.name, after.name);
      assertEquals(before.xFP >> 16, after.xFP >> 16);
      assertEquals(before.yFP >> 16, after.yFP >> 16);
      assertEquals(before.hitPoints, after.hitPoints);
      assertEquals(before.team.name, after.team.name);
      assertEquals(before.weapon.name, after.weapon.name);
      assertEquals(before.isHumanControlled(), after.isHumanControlled());
    }
    assertEquals(4, barrels());
    assertEquals("Goobers", engine.getCurrentTeam().name);
    assertEquals(saved.getCurrentPlayer().name, engine.getCurrentPlayer().name);
    assertEquals(5, engine.currentRound);
  }
}
