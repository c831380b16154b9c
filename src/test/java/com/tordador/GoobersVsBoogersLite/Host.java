package com.tordador.GoobersVsBoogersLite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.TimeUnit;

/**
 * The host's part of the game screen, which a phone's system does and Robolectric doesn't: a
 * surface whose canvas draws into a 480x320 bitmap, and the surfaceCreated call once Game is set
 * up. Use it with @Config(shadows = Host.class).
 */
@Implements(SurfaceView.class)
public class Host extends ShadowSurfaceView {

  public static class Surface extends ShadowSurfaceView.FakeSurfaceHolder {
    final Bitmap bitmap = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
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
      return new Canvas(bitmap);
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
      frames++;
    }

    /** The last whole frame: the game thread draws it holding this surface's lock. */
    synchronized Bitmap snapshot() {
      return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }
  }

  private final Surface surface = new Surface();

  @Implementation
  @Override
  protected SurfaceHolder getHolder() {
    return surface;
  }

  /** Starts Game from the intent as the system does, then tells the view its surface exists. */
  static ActivityController<Game> startGame(Intent intent) {
    ActivityController<Game> game = Robolectric.buildActivity(Game.class, intent).setup();
    Surface s = surface(game.get());
    for (SurfaceHolder.Callback callback : s.getCallbacks()) {
      callback.surfaceCreated(s);
    }
    return game;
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
}
