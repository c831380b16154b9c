/*
 * Fires each weapon from a fixed setup and checks what it does to bodies, terrain and hit points.
 * Before each test, player two is set to human and wind is turned off. The game starts and its
 * thread is parked, and then barrels are removed. The four players are placed at x 240 (the
 * shooter), 264, 40 and 440, and the count of solid terrain pixels is recorded. A test picks a
 * weapon through fire, which sets the reticle and clicks the fire button. It then advances the
 * engine with stepUntil or plain update calls and compares the results with that starting pixel
 * count and the 100 hit points each player starts with.
 */
package com.tordador.GoobersVsBoogersLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

/**
 * Each weapon of WeaponPool fired with the fire button in a running game, whose engine the test
 * then steps frame by frame while the game thread rests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.class)
public class WeaponsTest {
  private Game game;
  private Engine engine;
  private Player shooter;
  private Player neighbour;
  private int solid;
  /**
   * The off-screen 480×320 canvas gives drawAll a target, so drawing runs on every step just as it
   * does in the game.
   */
  private final Canvas screen = new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888));

  @Before
  public void start() throws InterruptedException {
    Host.preferences().edit().putInt("player_two_control", GameView.GameThread.HUMAN_CONTROL)
        .putBoolean("wind", false).commit();
    game = Host.startGame(new Intent(RuntimeEnvironment.getApplication(), Game.class)).get();
    GameView.GameThread thread = Host.thread(game);
    Host.park(thread);
    engine = thread.engine;
    // With barrels gone, only the weapon under test can cut terrain or cause damage.
    engine.bodies.removeIf(Body::isBarrel);
    shooter = engine.getCurrentPlayer();
    // The neighbour stands 24 pixels to the right of the shooter, close enough to be caught by
    // blasts near the shooter.
    neighbour = engine.players.get(2);
    place(shooter, 240);
    place(neighbour, 264);
    place(engine.players.get(1), 40);
    place(engine.players.get(3), 440);
    // This is called after the shooter is moved, so the reticle is set for the shooter's new place
    // (transporterSwapsPlaces does the same after lifting the shooter).
    engine.setReticleForCurrentPlayer();
    // This is the baseline for the crater checks; a lower count later means a blast cut the
    // ground.
    solid = GameTest.solidPixels(engine.terrain);
  }

  @After
  public void endGames() {
    Host.endGames();
  }

  private void place(Player p, int x) {
    // Each player is set at y 20 and then dropped, so it rests on the terrain at that x.
    p.setCenterLocation(x, 20);
    p.dropToGround(engine);
  }

  private void fire(String weapon, float angle, float strength) {
    shooter.weapon = engine.weaponPool.getWeaponByName(weapon);
    engine.reticle.angle = angle;
    engine.reticle.shootStrength = strength;
    game.findViewById(R.id.fire_button_view).performClick();
  }

  /** Runs the engine's frames, as the game thread does, until the condition holds. */
  private void stepUntil(BooleanSupplier condition) {
    // The condition is checked before each frame, and there are at most 3000 frames; if the cap is
    // reached, the assertion below fails the test.
    for (int frame = 0; frame < 3000 && !condition.getAsBoolean(); frame++) {
      engine.updateDecorations();
      engine.update();
      engine.drawAll(screen);
    }
    assertTrue(condition.getAsBoolean());
  }

  /**
   * isInstance also counts subclasses of type.
   */
  private long count(Class<?> type) {
    return engine.bodies.stream().filter(type::isInstance).count();
  }

  @Test
  public void bazookaShellCutsACraterAndHurts() {
    // At angle 270 and strength 2 the shell lands close enough to hurt the shooter itself.
    fire("Bazooka", 270, 2);
    assertEquals(1, count(BazookaShell.class));
    stepUntil(() -> count(BazookaShell.class) == 0 && count(Explosion.class) == 0);
    assertTrue(GameTest.solidPixels(engine.terrain) < solid);
    assertTrue(shooter.hitPoints < 100);
  }

  @Test
  public void mortarFiresFourShells() {
    // Player one is moved to x 200 so that it is within the mortar's spread.
    place(engine.players.get(1), 200);
    fire("Mortar", 135, 6);
    assertEquals(4, count(MortarShell.class));
    // All four shells must have different (dxFP, dyFP) pairs, so none of them duplicates another's
    // path.
    assertEquals(4, engine.bodies.stream().filter(b -> b instanceof MortarShell)
        .map(b -> b.dxFP + "," + b.dyFP).distinct().count());
    stepUntil(() -> count(MortarShell.class) == 0 && count(Explosion.class) == 0);
    assertTrue(GameTest.solidPixels(engine.terrain) < solid);
  }

  @Test
  public void clusterBombBreaksIntoThreeShells() {
    fire("Cluster Bomb", 270, 2);
    stepUntil(() -> count(ClusterBombShell.class) == 0);
    assertEquals(3, count(MortarShell.class));
    stepUntil(() -> count(MortarShell.class) == 0);
  }

  @Test
  public void gravityBombPullsBodiesIn() {
    fire("Gravity Bomb", 270, 2);
    stepUntil(() -> count(GravityBombShell.class) == 0);
    assertTrue(engine.decorations.stream().anyMatch(d -> d instanceof Implosion));
    stepUntil(() -> count(Explosion.class) == 0);
    // The neighbour is to the right of the blast at x 264, so a negative dxFP means it is moving
    // left, toward the blast.
    assertTrue("pulled left, toward the blast", neighbour.dxFP < 0);
  }

  @Test
  public void superJumpMovesThePlayer() {
    // Shifting xFP right by 16 gives its whole-pixel part.
    int x = shooter.xFP >> 16;
    fire("Super Jump", 45, 10);
    assertEquals(0, count(Projectile.class));
    // Super Jump adds no projectile, so the test waits for the physics itself to settle.
    stepUntil(engine::physicsResolved);
    assertTrue((shooter.xFP >> 16) > x + 20);
  }

  @Test
  public void transporterSwapsPlaces() {
    shooter.setCenterLocation(250, 100);
    engine.setReticleForCurrentPlayer();
    fire("Transporter", 270, 6);
    stepUntil(() -> count(TransporterShell.class) == 0);
    assertEquals(256, shooter.xFP >> 16);
    assertEquals(242, neighbour.xFP >> 16);
    // A larger yFP is further down the screen, so the shooter ends up below the neighbour.
    assertTrue(shooter.yFP > neighbour.yFP);
  }

  @Test
  public void aKnockedPlayerLandsWhereItsPathMeetsTheGround() {
    int x = shooter.xFP >> 16, y = (shooter.yFP >> 16) - 12;
    // xFP and yFP hold the top-left corner, so half the size is added to get the centre that
    // setCenterLocation takes; here the shooter is lifted 12 pixels.
    shooter.setCenterLocation(x + shooter.halfWidth, y + shooter.halfHeight);
    shooter.dxFP = -10 << 16;
    shooter.dyFP = 20 << 16;
    shooter.update(engine);
    assertTrue(engine.terrain.quickCollisionTest(shooter).isCollision);
    int dy = (shooter.yFP >> 16) - y;
    assertTrue(dy > 4);
    // The velocity is −10 across for every 20 down, so the landing x moves by −dy/2; for example,
    // falling 8 pixels moves the player 4 pixels left.
    assertEquals(-dy / 2, (shooter.xFP >> 16) - x);
  }

  @Test
  public void zapperStrikesTheNearestBody() {
    fire("Zapper", 270, 2);
    stepUntil(() -> count(ZapperShell.class) == 0 && count(Zap.class) == 0);
    // The nearest body is the shooter itself, which loses 25 of its 100 hit points while the
    // neighbour is untouched.
    assertEquals(75, shooter.hitPoints);
    assertEquals(100, neighbour.hitPoints);
  }

  @Test
  public void dynamiteWaitsOutItsFuse() {
    fire("Dynamite", 90, 0);
    // 240 bare updates are still within the fuse, so the dynamite must remain and the terrain must
    // be unchanged.
    for (int frame = 0; frame < 240; frame++) {
      engine.update();
    }
    assertEquals(1, count(Dynamite.class));
    assertEquals(solid, GameTest.solidPixels(engine.terrain));
    stepUntil(() -> count(Dynamite.class) == 0);
    stepUntil(() -> count(Explosion.class) == 0);
    assertTrue(GameTest.solidPixels(engine.terrain) < solid);
    assertTrue(shooter.hitPoints < 100);
  }

  @Test
  public void parachuteOfDoomDriftsDownOnTheShooter() {
    fire("Parachute Of Doom", 90, 5);
    // The shell is gone once its parachute appears.
    stepUntil(() -> count(ParachuteOfDoomParachute.class) == 1);
    assertEquals(0, count(ParachuteOfDoomShell.class));
    stepUntil(() -> count(ParachuteOfDoomParachute.class) == 0 && count(Explosion.class) == 0);
    assertTrue(shooter.hitPoints < 100);
  }

  @Test
  public void pileDriverBouncesThenBlasts() {
    fire("Pile Driver", 270, 2);
    // The shell fired last is at the end of bodies.
    PileDriverShell shell = (PileDriverShell) engine.bodies.getLast();
    stepUntil(() -> count(PileDriverShell.class) == 0);
    // The shell bounces one more time than MAX_BOUNCES before it goes.
    assertEquals(PileDriverShell.MAX_BOUNCES + 1, shell.bounceCount);
    assertTrue(GameTest.solidPixels(engine.terrain) < solid);
  }

  @Test
  public void jumpingBeansHopAboutAndDie() {
    fire("Jumping Beans", 270, 2);
    stepUntil(() -> count(JumpingBeanShell.class) == 0);
    assertEquals(JumpingBeanShell.BEAN_COUNT, count(JumpingBean.class));
    stepUntil(() -> count(JumpingBean.class) == 0);
  }

  @Test
  public void tracerLabelsWhereItsFiveShellsLand() {
    fire("Tracer", 90, 4);
    assertEquals(5, count(TracerShell.class));
    stepUntil(() -> count(TracerShell.class) == 0);
    // Each of the five shells leaves one RisingText label, and none of them cuts the terrain.
    assertEquals(5, count(RisingText.class));
    assertEquals(solid, GameTest.solidPixels(engine.terrain));
  }

  @Test
  public void napalmSpreadsBurningSparks() {
    fire("Napalm", 270, 2);
    stepUntil(() -> count(NapalmShell.class) == 0);
    // The napalm shell breaks into four burning sparks, which cut the ground before they die.
    assertEquals(4, count(ActiveSpark.class));
    stepUntil(() -> count(ActiveSpark.class) == 0);
    assertTrue(GameTest.solidPixels(engine.terrain) < solid);
  }

  @Test
  public void impetusGunFliesStraightThenFalls() {
    fire("Impetus Gun", 180, 7);
    Body shell = engine.bodies.getLast();
    int x = shell.xFP >> 16, y = shell.yFP >> 16;
    for (int frame = 0; frame < 20; frame++) {
      engine.update();
    }
    // Over 20 frames y doesn't change while x falls by 40, which is 2 pixels a frame in a straight
    // line to the left.
    assertEquals(y, shell.yFP >> 16);
    assertEquals(x - 40, shell.xFP >> 16);
    stepUntil(() -> count(ImpetusGunShell.class) == 0);
    assertTrue(shell.yFP >> 16 > y);
  }

  @Test
  public void muleKicksBackAndFiresHarder() {
    fire("M.U.L.E.", 45, 4);
    MuleShell shell = (MuleShell) engine.bodies.stream().filter(b -> b instanceof MuleShell)
        .findFirst().get();
    // dxFP is 1.15 times the reticle's x velocity in 16.16 fixed point; for example, a velocity of
    // 2.0 gives (int)(2.3 × 65536) = 150732.
    assertEquals((int) (engine.reticle.getVelocityX() * 1.15 * 65536.0), shell.dxFP);
    Explosion kick = (Explosion) engine.bodies.getLast();
    // The kick is the last body added, and with a maxDamage of 0 it can cut a crater under the
    // shooter without taking any hit points.
    assertEquals(0, kick.maxDamage);
    engine.update();
    assertTrue("a crater under the shooter", GameTest.solidPixels(engine.terrain) < solid);
    assertEquals(100, shooter.hitPoints);
  }
}
