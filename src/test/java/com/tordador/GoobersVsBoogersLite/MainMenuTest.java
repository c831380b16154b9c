/*
 * Robolectric tests of MainMenu's buttons. Each click's started intent is read from the shadow
 * activity, and the preferences and the saved-game table decide what New Game and Resume do.
 */
package com.tordador.GoobersVsBoogersLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
  private ActivityController<MainMenu> controller;
  private MainMenu menu;

  @Before
  public void open() {
    controller = Robolectric.buildActivity(MainMenu.class).setup();
    menu = controller.get();
  }

  /**
   * Returns the intent the click started, or null if it started none.
   */
  private Intent click(int button) {
    menu.findViewById(button).performClick();
    return shadowOf(menu).getNextStartedActivity();
  }

  @Test
  public void buttonsShowAfterTheSplash() {
    // Right after setup the buttons are hidden; one second of main looper time passes the splash
    // and shows them.
    assertEquals(View.INVISIBLE, menu.findViewById(R.id.menu_table).getVisibility());
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_table).getVisibility());
  }

  @Test
  public void resumeFollowsTheSavedGame() {
    View resume = menu.findViewById(R.id.resume_game_button);
    assertFalse(resume.isEnabled());
    // The splash is waited out so the touch reaches shown buttons; a real down and up on the
    // disabled Resume must start nothing.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    long now = SystemClock.uptimeMillis();
    resume.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
    resume.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    assertNull("Resume with no saved game starts nothing", shadowOf(menu).getNextStartedActivity());

    DbAdapter db = new DbAdapter(menu).open();
    db.insertGame("Boogers", 1);
    db.close();
    // Pausing and resuming makes the menu look at the database again, as when coming back to it
    // from another screen.
    controller.pause().resume();
    assertTrue(resume.isEnabled());
    Intent game = click(R.id.resume_game_button);
    assertEquals(Game.class.getName(), game.getComponent().getClassName());
    // Resume sets loadSavedGame, so the started Game loads the save, and it hides the menu.
    assertTrue(Host.preferences().getBoolean("loadSavedGame", false));
    assertEquals(View.INVISIBLE, menu.findViewById(R.id.menu_table).getVisibility());
  }

  @Test
  public void newGameStartsGame() {
    // The flag is set to true first, so the test sees New Game clear it.
    Host.preferences().edit().putBoolean("loadSavedGame", true).commit();
    assertEquals(Game.class.getName(), click(R.id.new_game_button).getComponent().getClassName());
    assertFalse(Host.preferences().getBoolean("loadSavedGame", true));
  }

  @Test
  public void otherButtons() {
    assertEquals(Settings.class.getName(), click(R.id.settings_button).getComponent().getClassName());
    assertEquals(Instructions.class.getName(),
        click(R.id.instructions_button).getComponent().getClassName());
    // Buy starts a VIEW intent with a store search as its data, and Quit finishes the menu.
    Intent buy = click(R.id.buy_button);
    assertEquals(Intent.ACTION_VIEW, buy.getAction());
    assertEquals("market://search?q=pname:com.example.GoobersVsBoogers", buy.getDataString());
    click(R.id.quit_button);
    assertTrue(menu.isFinishing());
  }
}
