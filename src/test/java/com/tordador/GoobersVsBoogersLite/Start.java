package com.tordador.GoobersVsBoogersLite;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the program as a phone does, from its launcher activity, with Robolectric as the host:
 * mvn test -Dtest=Start. It saves what the screen shows under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.class)
public class Start {

  @Test
  public void run() throws Exception {
    MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
    System.out.println("Started " + menu.getLocalClassName());
    Host.run(1100);
    View root = menu.getWindow().getDecorView();
    Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(screen));
    save(screen, "main-menu.png");

    menu.findViewById(R.id.new_game_button).performClick();
    Intent intent = shadowOf(menu).getNextStartedActivity();
    // The game draws at a phone display's 60 frames a second, so the turn arrow shows for its
    // 39 frames.
    Host.Surface.frameMillis = 16;
    Game game = Host.startGame(intent).get();
    System.out.println("Started " + intent.getComponent().getShortClassName());
    Host.Surface surface = Host.surface(game);
    Host.run(400);
    save(surface.snapshot(), "game.png");
    Engine engine = Host.thread(game).engine;
    System.out.println("Current player: " + engine.getCurrentPlayer().name
        + " of team " + engine.getCurrentTeam().name);
    System.out.println("Frames drawn: " + surface.frames);
    Host.run(3000);
    System.out.println("Frames drawn 3 s later: " + surface.frames);
    Host.endGames();
  }

  private static void save(Bitmap bitmap, String name) throws IOException {
    File folder = new File("target/screens");
    folder.mkdirs();
    try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Saved " + folder + "/" + name);
  }
}
