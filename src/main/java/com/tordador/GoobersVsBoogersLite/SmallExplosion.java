/*
 * Plays a seven-frame explosion centered on a point. The frame bitmaps are decoded once into
 * static fields and shared by every instance; update advances a frame counter, and draw picks the
 * bitmap for the current count. An instance can be reused through initialize together with the
 * inCirculation flag, which update clears when the animation ends.
 */
package com.tordador.GoobersVsBoogersLite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class SmallExplosion extends Decoration {
  private static Bitmap      sprite0, sprite1, sprite2, sprite3, sprite4, sprite5, sprite6;
  private static boolean     initialized = false;
  /**
   * Drawing offsets by this on both axes, so the bitmaps sit centered on x, y when they are 32
   * pixels square.
   */
  private static final int   HALF_BITMAP_WIDTH = 16;
  public  boolean            inCirculation = false;
  private int                counter;
  
  public SmallExplosion(int x, int y) {
    this.x      = x;
    this.y      = y;
    counter     = 0;
    
    if(!initialized){
      sprite0  = BitmapFactory.decodeResource(Engine.resources, R.drawable.small_explosion0, Engine.bmOptsAlpha);
      sprite1  = BitmapFactory.decodeResource(Engine.resources, R.drawable.small_explosion1, Engine.bmOptsAlpha);
      sprite2  = BitmapFactory.decodeResource(Engine.resources, R.drawable.small_explosion2, Engine.bmOptsAlpha);
      sprite3  = BitmapFactory.decodeResource(Engine.resources, R.drawable.small_explosion3, Engine.bmOptsAlpha);
      sprite4  = BitmapFactory.decodeResource(Engine.resources, R.drawable.small_explosion4, Engine.bmOptsAlpha);
      sprite5  = BitmapFactory.decodeResource(Engine.resources, R.drawable.small_explosion5, Engine.bmOptsAlpha);
      sprite6  = BitmapFactory.decodeResource(Engine.resources, R.drawable.small_explosion6, Engine.bmOptsAlpha);
      initialized = true;
    }
  }
  
  /**
   * Resets the position and frame count so an instance can replay without decoding anything.
   */
  public void initialize(int x, int y){
    this.x      = x;
    this.y      = y;
    counter     = 0;
  }

  @Override
  public void update(Engine engine) {
    counter++;
    // The counter passes 6 on the seventh update, and the instance is then queued with the engine
    // for removal.
    if(counter > 6){
      inCirculation = false;
      engine.queueDecorationForRemoval(this);
    }
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.save();
    canvas.translate(x - HALF_BITMAP_WIDTH, y - HALF_BITMAP_WIDTH);
    switch(counter) {
      case 0:   canvas.drawBitmap(sprite0, 0, 0, null); break;
      case 1:   canvas.drawBitmap(sprite1, 0, 0, null); break;
      case 2:   canvas.drawBitmap(sprite2, 0, 0, null); break;
      case 3:   canvas.drawBitmap(sprite3, 0, 0, null); break;
      case 4:   canvas.drawBitmap(sprite4, 0, 0, null); break;
      case 5:   canvas.drawBitmap(sprite5, 0, 0, null); break;
      // Counts of 6 and above, which can still be drawn after the last update, show the final
      // frame.
      default:  canvas.drawBitmap(sprite6, 0, 0, null);
    }
    canvas.restore();
  }

}
