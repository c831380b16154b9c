/*
 * Runs whole turns of a live game to check what the engine does when a computer player acts, when
 * a player dies, and when late rounds trigger sudden death. Each test first calls start, which
 * writes the control and difficulty preferences, starts a Game, and parks its game thread. The
 * test then edits the engine's state directly and lets the thread run until a condition or the
 * next turn is reached. It parks the thread again before asserting, so the values it reads don't
 * change underneath it. endGames runs after every test so that no game thread outlives its test.
 */
package com.tordador.GoobersVsBoogersLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Computer players' turns and what happens between turns, in a running game. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.class)
public class TurnsTest {
  private Game game;
  private GameView.GameThread thread;
  private Engine engine;

  @After
  public void endGames() {
    Host.endGames();
  }

  /**
   * The preferences are committed before the game starts so that it begins with these player
   * controls and with difficulty 3, which the computer test expects to give 150 hit points.
   */
  private void start(int playerOne, int playerTwo) throws InterruptedException {
    Host.preferences().edit().putInt("player_one_control", playerOne)
        .putInt("player_two_control", playerTwo).putInt("difficulty", 3).commit();
    game = Host.startGame(new Intent(RuntimeEnvironment.getApplication(), Game.class)).get();
    thread = Host.thread(game);
    engine = thread.engine;
    // The thread is parked only after engine is read, so each test can change the engine's state
    // while the thread isn't running it.
    Host.park(thread);
  }

  /**
   * The current team is recorded before physics mode is set, because untilNextTurn needs to know
   * whose turn is ending.
   */
  private void shotFallsAndTurnPasses() throws InterruptedException {
    Team team = engine.getCurrentTeam();
    thread.gameMode = GameView.GameThread.GAME_MODE_PHYSICS;
    Host.untilNextTurn(thread, team);
  }

  @Test
  public void computerAimsChargesAndFires() throws InterruptedException {
    Host.Surface.frameMillis = 5;
    start(GameView.GameThread.AI_CONTROL, GameView.GameThread.HUMAN_CONTROL);
    AiPlayer computer = (AiPlayer) engine.getCurrentPlayer();
    assertEquals("hard computers start stronger", 150, computer.hitPoints);
    thread.resumeThread();
    // The thread runs until the computer has fired and the game is in physics mode, then it is
    // frozen with the shot's values still in place.
    Host.until(() -> thread.gameMode == GameView.GameThread.GAME_MODE_PHYSICS);
    Host.park(thread);

    assertTrue(computer.isShotCalculated);
    assertEquals(computer.shot.weapon, computer.weapon);
    // The reticle may differ from the planned angle by up to 0.55, but the computer's own
    // reticleAngle must match the reticle exactly.
    assertEquals(computer.shot.angle, engine.reticle.angle, 0.55f);
    assertEquals(engine.reticle.angle, computer.reticleAngle, 0f);
    assertTrue(engine.reticle.shootStrength >= computer.shot.velocity);
    assertTrue(engine.weaponFiredThisRound);
    boolean enemy = false;
    for (Player p : engine.players) {
      // The shot's targetX has to equal the visual centre of some player on the other team.
      enemy |= p.team != computer.team && p.getVisualCenterX() == computer.shot.targetX;
    }
    assertTrue("it aims at the other team", enemy);
    // This short run lets the UI refresh the weapon name label.
    Host.run(20);
    assertEquals(computer.weapon.name,
        ((TextView) game.findViewById(R.id.weapon_name)).getText().toString());
  }

  @Test
  public void deadPlayersGoWithABlastAndTheWindTurns() throws InterruptedException {
    // Both sides are human so that no computer turn adds damage or moves anyone.
    start(GameView.GameThread.HUMAN_CONTROL, GameView.GameThread.HUMAN_CONTROL);
    Player dead = engine.players.get(3);
    int solid = GameTest.solidPixels(engine.terrain);
    // 200 damage is more than the 100 hit points a human player starts with, so this player dies
    // when the turn resolves.
    dead.takeDamage(200, engine);
    float wind = engine.wind;
    shotFallsAndTurnPasses();

    // Four players minus the dead one leaves three.
    assertEquals(3, engine.players.size());
    assertFalse(engine.bodies.contains(dead));
    assertTrue("the blast cut the ground under it", GameTest.solidPixels(engine.terrain) < solid);
    assertNotEquals(wind, engine.wind, 0f);
    assertTrue(Math.abs(engine.wind) <= Engine.MAX_WIND);

    Player fallen = engine.players.get(0);
    // The value 400 << 16 sets y to pixel 400 in 16.16 fixed point, and a single update then
    // counts the player as dead.
    fallen.yFP = 400 << 16;
    fallen.update(engine);
    assertFalse("off the map is dead", fallen.isAlive());
  }

  @Test
  public void suddenDeathAfterRoundEight() throws InterruptedException {
    start(GameView.GameThread.HUMAN_CONTROL, GameView.GameThread.HUMAN_CONTROL);
    // Barrels are removed so that a barrel blast can't change anyone's hit points.
    engine.bodies.removeIf(Body::isBarrel);
    // After round 8 a turn passes with every player still at 100, so sudden death has not started
    // yet.
    engine.currentRound = 8;
    shotFallsAndTurnPasses();
    for (Player p : engine.players) {
      assertEquals(100, p.hitPoints);
    }

    Host.Surface.frameMillis = 16;
    engine.currentRound = 9;
    // In round 9 the checks below show that every player loses 3 hit points but is never taken
    // below 1: 100 drops to 97, 2 drops to 1, and 1 stays at 1.
    engine.players.get(0).hitPoints = 1;
    engine.players.get(1).hitPoints = 2;
    thread.gameMode = GameView.GameThread.GAME_MODE_PHYSICS;
    thread.resumeThread();
    Host.until(() -> engine.players.get(2).hitPoints < 100);
    Host.park(thread);

    assertTrue(engine.decorations.stream().anyMatch(d -> d instanceof Banner));
    assertEquals("never killed", 1, engine.players.get(0).hitPoints);
    assertEquals(1, engine.players.get(1).hitPoints);
    assertEquals(97, engine.players.get(2).hitPoints);
    assertEquals(97, engine.players.get(3).hitPoints);
    // Sudden death drops two cluster bomb shells and shows a Banner.
    assertEquals(2, engine.bodies.stream().filter(b -> b instanceof ClusterBombShell).count());
  }
}
