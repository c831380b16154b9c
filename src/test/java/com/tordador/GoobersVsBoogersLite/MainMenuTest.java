package com.tordador.GoobersVsBoogersLite;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
  @Test
  public void buttonsShowAfterSplash() {
    MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
    assertEquals(View.INVISIBLE, menu.findViewById(R.id.menu_table).getVisibility());
    ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    assertEquals(View.VISIBLE, menu.findViewById(R.id.menu_table).getVisibility());
  }
}
