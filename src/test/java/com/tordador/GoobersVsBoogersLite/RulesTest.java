/*
 * Tests Engine, Reticle, Player, Shot and DbAdapter directly, on a bare Engine built over a plain
 * Activity with no Game screen and no game thread.
 */
package com.tordador.GoobersVsBoogersLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules under the jobs: aiming limits, turn order and the saved-game check. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
  private Activity activity;
  private Engine engine;

  @Before
  public void engine() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    TrigTable.populate();
    engine = new Engine(activity.getResources(), activity);
  }

  @Test
  public void reticleWrapsTheAngleAndClampsTheStrength() {
    Reticle reticle = engine.reticle;
    // Angles step by 3 and wrap at 360: 2 - 3 gives 359, and 359 + 3 gives 2.
    reticle.reset(2);
    reticle.lowerAngle();
    assertEquals(359f, reticle.angle, 0f);
    reticle.raiseAngle();
    assertEquals(2f, reticle.angle, 0f);
    // Strength is clamped: setting 2 ends at MAX_SHOOT_STRENGTH, and adjusting by -20 stops at 0.
    reticle.setShootStrength(2f);
    assertEquals(Reticle.MAX_SHOOT_STRENGTH, reticle.shootStrength, 0f);
    reticle.adjustShootStrength(-20f);
    assertEquals(0f, reticle.shootStrength, 0f);
  }

  @Test
  public void turnsSkipTheDeadAndCountRounds() {
    // The teams come in the order Boogers, Goobers, Bloobers. Players 0 and 1 are Boogers, 2 and 3
    // Goobers, and 4 is the only Bloober.
    engine.addTeam("Boogers", Color.GREEN);
    engine.addTeam("Goobers", Color.MAGENTA);
    engine.addTeam("Bloobers", Color.YELLOW);
    Player[] p = new Player[5];
    String[] teams = {"Boogers", "Boogers", "Goobers", "Goobers", "Bloobers"};
    for (int i = 0; i < p.length; i++) {
      p[i] = new Player(R.drawable.sprite1);
      p[i].weapon = engine.weaponPool.getDefaultWeapon();
      engine.addPlayer(p[i], teams[i]);
    }
    // Killing p3 and p4 leaves Goobers one live player and Bloobers none.
    p[3].takeDamage(100, engine);
    p[4].takeDamage(100, engine);

    // Turns go team by team and alternate each team's live players: p0, p2, p1 (Bloobers skipped),
    // p2 (p3 dead), then p0. The round goes up when the turn wraps back to the first team, so it
    // goes from 1 to 2 as p2 passes to p1.
    engine.advanceCurrentPlayer();
    assertSame(p[2], engine.getCurrentPlayer());
    assertEquals(1, engine.currentRound);
    engine.advanceCurrentPlayer();
    assertSame("the team without live players is skipped", p[1], engine.getCurrentPlayer());
    assertEquals(2, engine.currentRound);
    // Zeroed here to show that a player's movement points are refilled when the turn comes back to
    // them.
    p[0].movementPoints = 0;
    engine.advanceCurrentPlayer();
    assertSame("the dead player is skipped", p[2], engine.getCurrentPlayer());
    engine.advanceCurrentPlayer();
    assertSame(p[0], engine.getCurrentPlayer());
    assertEquals(Player.MOVEMENT_POINTS_PER_TURN, p[0].movementPoints);
    assertFalse(engine.teamHasWon());
    // With p2 dead only the Boogers have live players, so they have won.
    p[2].takeDamage(100, engine);
    assertTrue(engine.teamHasWon());
    assertEquals("Boogers", engine.getWinningTeamName());
  }

  @Test
  public void bodiesCollideWithinTheSumOfTheirRadii() {
    Player a = new Player(R.drawable.sprite1), b = new Player(R.drawable.sprite1);
    a.setCenterLocation(100, 100);
    // The centres are 4 px closer than the two half widths add up to, so the bodies overlap by 4
    // px.
    b.setCenterLocation(100 + a.halfWidth + b.halfWidth - 4, 100);
    assertTrue(a.testCollision(b).isCollision);
  }

  @Test
  public void computerChargesOnlyForGroundOnThePathItSolved() {
    engine.setTerrain(new ScorchedTerrain(R.drawable.map_dirt1_fg, R.drawable.map_dirt1_bg, 480, 320));
    // Ground fills every row from 165 down, and a wall fills every column from 325 across. The
    // shooter at (100, 140) and the target at (300, 140) stand above the ground and left of the
    // wall.
    for (int i = 0; i < 480 * 320; i++) {
      engine.terrain.solidity[i] = i >= 165 * 480 || i % 480 >= 325;
    }
    engine.wind = 0.1f;
    Shot aim = new Shot();
    aim.shooterX = 100;
    aim.shooterY = 140;
    aim.targetX = 300;
    aim.targetY = 140;
    java.util.List<Shot> shots = aim.getSolutions(14, engine);
    assertFalse(shots.isEmpty());
    // Scoring each solved shot with the flag false and then true must give equal scores, because
    // no solved arc meets solid ground.
    for (Shot shot : shots) {
      shot.evaluate(engine, false);
      float clear = shot.score;
      shot.evaluate(engine, true);
      assertEquals("the arc stays over the ground and short of the wall", clear, shot.score, 0f);
    }
  }

  @Test
  public void savedGameCheckAndUnknownWeapons() {
    DbAdapter db = new DbAdapter(activity).open();
    assertFalse(db.savedGameExistsInDb(activity));
    db.clearTables();
    assertFalse("no tables is no saved game", db.savedGameExistsInDb(activity));
    db.createTables();
    db.insertGame("Goobers", 3);
    assertTrue(db.savedGameExistsInDb(activity));
    db.clearSavedGame();
    assertFalse(db.savedGameExistsInDb(activity));
    db.close();
    // An unknown weapon name, here Laser, gives back the default weapon itself.
    assertSame(engine.weaponPool.getDefaultWeapon(), engine.weaponPool.getWeaponByName("Laser"));
  }
}
