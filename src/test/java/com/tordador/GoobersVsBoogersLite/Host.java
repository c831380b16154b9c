package com.tordador.GoobersVsBoogersLite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The host's part of the game screen, which a phone's system does and Robolectric doesn't: a
 * surface whose canvas draws into a 480x320 bitmap, and the surfaceCreated call once Game is set
 * up. Use it with @Config(shadows = Host.class). It also starts, runs and ends games for the
 * start and the tests.
 */
@Implements(SurfaceView.class)
public class Host extends ShadowSurfaceView {

  public static class Surface extends ShadowSurfaceView.FakeSurfaceHolder {
    final Bitmap bitmap = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
    /** Held from lockCanvas to unlockCanvasAndPost, as a real surface is while a frame is drawn. */
    private final Semaphore drawing = new Semaphore(1);
    volatile int frames;
    /** A display's time between frames, which lockCanvas waits out; 0 draws as fast as it can. */
    static volatile long frameMillis;

    @Override
    public Canvas lockCanvas(Rect dirty) {
      try {
        Thread.sleep(frameMillis > 0 ? frameMillis - System.currentTimeMillis() % frameMillis : 0);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      drawing.acquireUninterruptibly();
      return new Canvas(bitmap);
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
      frames++;
      drawing.release();
    }

    /** The last frame posted. */
    Bitmap snapshot() {
      drawing.acquireUninterruptibly();
      try {
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
      } finally {
        drawing.release();
      }
    }
  }

  private final Surface surface = new Surface();

  @Implementation
  @Override
  protected SurfaceHolder getHolder() {
    return surface;
  }

  private static final List<ActivityController<Game>> games = new ArrayList<>();

  /** Starts Game from the intent as the system does, then tells the view its surface exists. */
  static ActivityController<Game> startGame(Intent intent) {
    ActivityController<Game> game = openGame(intent);
    surfaceCreated(game.get());
    return game;
  }

  /** Starts Game from the intent as the system does; its thread waits for the surface. */
  static ActivityController<Game> openGame(Intent intent) {
    ActivityController<Game> game = Robolectric.buildActivity(Game.class, intent).setup();
    games.add(game);
    return game;
  }

  static void surfaceCreated(Game game) {
    Surface s = surface(game);
    for (SurfaceHolder.Callback callback : s.getCallbacks()) {
      callback.surfaceCreated(s);
    }
  }

  /** Ends every game that was started, as the system does when the activity goes away. */
  static void endGames() {
    for (ActivityController<Game> game : games) {
      game.pause().stop().destroy();
    }
    games.clear();
    Surface.frameMillis = 0;
  }

  static SharedPreferences preferences() {
    return RuntimeEnvironment.getApplication().getSharedPreferences("goobvbooglite", 0);
  }

  static Surface surface(Game game) {
    return (Surface) ((GameView) game.findViewById(R.id.game_view)).getHolder();
  }

  static GameView.GameThread thread(Game game) {
    return ((GameView) game.findViewById(R.id.game_view)).getThread();
  }

  /**
   * Lets the given time pass, for the game thread and for the main looper, which handles what is
   * posted to it as the time comes.
   */
  static void run(long millis) throws InterruptedException {
    for (long passed = 0; passed < millis; passed += 20) {
      Thread.sleep(20);
      ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }
  }

  /** Runs the game until the condition holds; fails after 20 seconds. */
  static void until(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 20000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("the game did not get there in 20 s");
      }
      run(20);
    }
  }

  /** Runs the game until the turn has passed from the team to the next one, then pauses it. */
  static void untilNextTurn(GameView.GameThread thread, Team team) throws InterruptedException {
    thread.resumeThread();
    until(() -> thread.engine.getCurrentTeam() != team
        && thread.gameMode == GameView.GameThread.GAME_MODE_AIMING);
    park(thread);
    run(20);
  }

  /** Pauses the game thread and waits until it rests, so that the test alone moves the engine. */
  static void park(GameView.GameThread thread) throws InterruptedException {
    thread.pauseThread();
    until(() -> thread.getState() == Thread.State.WAITING);
  }
}
