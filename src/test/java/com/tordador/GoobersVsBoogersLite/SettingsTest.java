/*
 * Robolectric tests of Settings. Its controls start from the stored preferences or their defaults,
 * and leaving the screen by OK or by back stores them. A new Game then plays with those values.
 * That Game is started through Host, so it is ended after each test.
 */
package com.tordador.GoobersVsBoogersLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.RadioGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.class)
public class SettingsTest {

  @After
  public void endGames() {
    Host.endGames();
  }

  private static boolean checked(Settings s, int id) {
    return ((CheckBox) s.findViewById(id)).isChecked();
  }

  private static int radio(Settings s, int group) {
    return ((RadioGroup) s.findViewById(group)).getCheckedRadioButtonId();
  }

  @Test
  public void controlsShowStoredValues() {
    // Robolectric starts each test with empty preferences, so this screen shows the defaults. The
    // map is the first one (random in ImageAdapter), wind, sudden death and names are on, sound is
    // on, player one is human, player two is computer and the difficulty is medium.
    Settings fresh = Robolectric.buildActivity(Settings.class).setup().get();
    assertEquals(0, ((Gallery) fresh.findViewById(R.id.Gallery01)).getSelectedItemPosition());
    assertTrue(checked(fresh, R.id.wind_on_off) && checked(fresh, R.id.sudden_death_on_off)
        && checked(fresh, R.id.show_names) && !checked(fresh, R.id.mute_sounds));
    assertEquals(R.id.player_one_human, radio(fresh, R.id.player_one_control));
    assertEquals(R.id.player_two_computer, radio(fresh, R.id.player_two_control));
    assertEquals(R.id.difficulty_medium, radio(fresh, R.id.difficulty));

    // The stored ints map to the controls: control 2 to the computer radio, 1 to human, difficulty
    // 1 to easy, and map 2 to the third gallery item.
    Host.preferences().edit().putInt("map", 2).putBoolean("wind", false)
        .putBoolean("sudden_death", false).putBoolean("show_names", false)
        .putBoolean("mute_sounds", true).putInt("player_one_control", 2)
        .putInt("player_two_control", 1).putInt("difficulty", 1).commit();
    Settings stored = Robolectric.buildActivity(Settings.class).setup().get();
    assertEquals(2, ((Gallery) stored.findViewById(R.id.Gallery01)).getSelectedItemPosition());
    assertFalse(checked(stored, R.id.wind_on_off) || checked(stored, R.id.sudden_death_on_off)
        || checked(stored, R.id.show_names) || !checked(stored, R.id.mute_sounds));
    assertEquals(R.id.player_one_computer, radio(stored, R.id.player_one_control));
    assertEquals(R.id.player_two_human, radio(stored, R.id.player_two_control));
    assertEquals(R.id.difficulty_easy, radio(stored, R.id.difficulty));
  }

  @Test
  public void leavingSavesAndTheNextGameUsesThem() throws Exception {
    ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
    Settings settings = controller.get();
    ((Gallery) settings.findViewById(R.id.Gallery01)).setSelection(GameView.GameThread.MAP_DIRT);
    // Each click toggles a box from its default: wind and names turn off and mute turns on.
    settings.findViewById(R.id.wind_on_off).performClick();
    settings.findViewById(R.id.show_names).performClick();
    settings.findViewById(R.id.mute_sounds).performClick();
    settings.findViewById(R.id.player_one_computer).performClick();
    settings.findViewById(R.id.player_two_human).performClick();
    settings.findViewById(R.id.difficulty_hard).performClick();
    settings.findViewById(R.id.settings_ok_button).performClick();
    assertTrue(settings.isFinishing());
    // The preferences are read after pause, the point by which leaving the screen has to have
    // stored them.
    controller.pause();

    SharedPreferences stored = Host.preferences();
    assertEquals(GameView.GameThread.MAP_DIRT, stored.getInt("map", 0));
    assertEquals(GameView.GameThread.AI_CONTROL, stored.getInt("player_one_control", 0));
    assertEquals(GameView.GameThread.HARD_DIFFICULTY, stored.getInt("difficulty", 0));

    ActivityController<Settings> again = Robolectric.buildActivity(Settings.class).setup();
    again.get().findViewById(R.id.sudden_death_on_off).performClick();
    // Back stores the settings too; the one click turned sudden death off.
    again.get().onBackPressed();
    assertTrue(again.get().isFinishing());
    again.pause();
    assertFalse(stored.getBoolean("sudden_death", true));

    // Host.startGame reports the surface and park stops the thread, so the engine is read as setup
    // built it from these settings.
    Game game = Host.startGame(new Intent(RuntimeEnvironment.getApplication(), Game.class)).get();
    GameView.GameThread thread = Host.thread(game);
    Host.park(thread);
    Engine engine = thread.engine;
    assertEquals(R.drawable.map_dirt1_bg, engine.terrain.backgroundImageId);
    assertEquals(0f, engine.wind, 0f);
    assertFalse(Engine.showNames);
    // soundPool is private, so it is read by reflection.
    java.lang.reflect.Field soundPool = Engine.class.getDeclaredField("soundPool");
    soundPool.setAccessible(true);
    assertNull("muted: no sounds are loaded", soundPool.get(engine));
    assertEquals(GameView.GameThread.HARD_DIFFICULTY, Engine.difficulty);
    assertFalse(engine.players.get(0).isHumanControlled());
    // The computer's player 0 starts with 150 hit points under these settings.
    assertEquals(150, engine.players.get(0).hitPoints);
    // Player 2, on the other team, is human as chosen.
    assertTrue(engine.players.get(2).isHumanControlled());
  }
}
