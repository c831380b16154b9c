package com.tordador.GoobersVsBoogersLite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

/* 
 * This terrain object holds a background image and a foreground image,
 * which can change during game play.  It holds the foreground drawn
 * over the background as a bitmap and an array describing which
 * portions of that bitmap are solid.
 * 
 * A couple other important points:
 * 
 * -- There isn't any concept of a "map" per se - it just takes an
 *    int and assumes that's a resource id for a static bitmap.
 *    
 * -- All images are assumed to be the same size and no scaling 
 *    takes place.
 */


class ScorchedTerrain {
  /**
   * Only pixels with nonzero alpha in the foreground count as solid, so the foreground's alpha
   * channel defines the playable ground.
   */
  public int   backgroundImageId;
  public int   craterStrokeColor; 
  Bitmap  currentImage;
  public  Boolean[]  solidity;
  int     sizeX;
  int     sizeY;
  private Bitmap      backgroundImage;

  
  /**
   * x and y must equal the bitmap sizes: solidity is indexed from them, and getPixel throws
   * IllegalArgumentException outside the bitmap.
   */
  public ScorchedTerrain(int foregroundImageID, int backgroundImageID, int x, int y) {
    Bitmap foregroundImage;

    foregroundImage   = BitmapFactory.decodeResource(Engine.resources, 
        foregroundImageID);
    // Copied as mutable ARGB_8888 so the alpha channel survives for the solidity scan below.
    foregroundImage   = foregroundImage.copy(Bitmap.Config.ARGB_8888, true);
    backgroundImage   = BitmapFactory.decodeResource(Engine.resources, 
        backgroundImageID, Engine.bmOptsNoAlpha);
    backgroundImageId = backgroundImageID;
    // RGB_565 has no alpha; the copy is mutable so removeCirclePixels can write to it with
    // setPixel.
    currentImage      = backgroundImage.copy(Bitmap.Config.RGB_565, true);
    
    // draw foreground image on top of the background image
    Canvas canvas     = new Canvas(currentImage);
    canvas.drawBitmap(foregroundImage, 0, 0, null);

    // set up the solidity array
    solidity          = new Boolean[x * y];
    sizeX             = x;
    sizeY             = y;
    
    // walk through the bitmap and record solidity
    copyBitmapAlphaToSolidity(foregroundImage);
  }
  
  
  /**
   * Replaces currentImage with the plain background, so the drawn foreground is lost while
   * solidity is left as it was.
   */
  public void setBackground(int backgroundImageID) {  
    backgroundImage   = BitmapFactory.decodeResource(Engine.resources, 
                                                     backgroundImageID, Engine.bmOptsNoAlpha);
    backgroundImageId = backgroundImageID;
    currentImage      = backgroundImage.copy(Bitmap.Config.RGB_565, true);
  }

  
  public int getSizeX() {
    return sizeX;
  }
  
  
  public int getSizeY() {
    return sizeY;
  }
  

  public void draw(Canvas canvas) {
    canvas.drawBitmap(currentImage, 0, 0, null);
  }
  
  
  public void copyBitmapAlphaToSolidity(Bitmap foregroundImage) {
    int pixel;
    
    for (int x=0; x<sizeX; x++) {
      for (int y=0; y < sizeY; y++){
        pixel = foregroundImage.getPixel(x, y);
        if (Color.alpha(pixel) > 0) {
          solidity[x + y * sizeX] = true;
        }
        else {
          solidity[x + y * sizeX] = false;
        }
      }
    }
  }
  
  /**
   * Non-solid pixels keep only their low 12 bits, which also zeroes their alpha byte.
   */
  public int[] getForegroundPixels() {
    int[] pixels;
    
    pixels = new int[sizeX * sizeY];
    currentImage.getPixels(pixels, 0, sizeX, 0, 0, sizeX, sizeY);
    for (int x=0; x<sizeX; x++) {
      for (int y=0; y<sizeY; y++) {
        if (!solidity[x + y*sizeX]){
          pixels[x + y*sizeX] = pixels[x + y*sizeX] & 0x000fff;
        }
      }
    }
    return pixels;
  }

  
  /**
   * Checks only the body's test points. Points outside the terrain are skipped, and the first
   * solid one found is reported.
   */
  public Collision quickCollisionTest (Body body) {
    Collision collision;
    
    collision = new Collision();
    Point[] testPoints = body.getTestPoints();
    
    for(Point point: testPoints){
      int x = point.x;
      int y = point.y;
      
      // perform transparency lookups
      if (x >=0 && x < sizeX && y>=0 && y < sizeY){
        if (solidity[x + y * sizeX]) {
          collision.isCollision   = true;
          collision.collidedWith  = this;
          collision.setPosition(x, y);
          return(collision);
        }
      }
    }
    
    collision.isCollision = false;
    return(collision);
  }


  /**
   * Pixel-exact test: every opaque sprite pixel is checked, and the first solid terrain pixel hit
   * is returned.
   */
  public Collision collisionTest (Body body) {
    Collision collision;
    int       terrainX, terrainY;
    
    collision = new Collision();
    Bitmap spriteImage = body.spriteImage;
    int spriteSizeX    = body.width;
    int spriteSizeY    = body.height;

    // loop through all pixels of the sprite, skipping those
    // outside the terrain
    for (int spriteX=0; spriteX<spriteSizeX; spriteX++){
      for (int spriteY=0; spriteY<spriteSizeY; spriteY++){
        // Pull in a pixel out of the sprite.
        int spritePixel = spriteImage.getPixel(spriteX, spriteY);
        
        // We know this was in reference to the sprite - now
        // to compare to the terrain, we get the true x/y by adding
        // the upper left corner position of the sprite so we are
        // now in terrain absolute coordinates - then peek at 
        // solidity
        if (Color.alpha(spritePixel) > 0){
          // xFP and yFP are 16.16 fixed point. Shifting right by 16 floors to whole pixels, so
          // 10.5 becomes 10 and -1.5 becomes -2.
          terrainX = (body.xFP >> 16) + spriteX;
          terrainY = (body.yFP >> 16) + spriteY;
        
          if (terrainX >= 0 && terrainX < sizeX && 
              terrainY >= 0 && terrainY < sizeY){
            if (solidity[terrainX + terrainY * sizeX]) {
              collision.isCollision   = true;
              collision.collidedWith  = this;
              collision.setPosition(terrainX, terrainY);
              return(collision);
            }
          }          
        }
      }
    }

    collision.isCollision = false;
    return(collision);
  }

  
  /*
   * Midpoint circle algorithm: each step restores the background
   * along the horizontal spans between mirrored perimeter points.
   */
  public void removeCircle(int cX, int cY, int r){
    // radiusError starts at 1 - r. y only steps inward when the error is not negative.
    int	  x, y, radiusError;
    int	  transparent;
    
    transparent = Color.argb(0, 0, 0, 0);
    x           = 0;
    y           = r;
    radiusError = 1 - r;
    
    removeCirclePixels( cX, cY, x, y, transparent);
    while (x < y){
      x++;
      if (radiusError < 0) {
        radiusError += 2 * x + 1;
      }
      else {
        y--;
        radiusError += 2 * (x - y) + 1; 
      }       
      removeCirclePixels( cX, cY, x, y, transparent);
    }    
  }
  
  /*
   * Restores background pixels and clears solidity on the four
   * horizontal spans at rows cY-x, cY+x, cY-y and cY+y.
   */
  private void removeCirclePixels(int cX, int cY, int x, int y, int color) {
    // Spans run from c-y+1 to c+y-1, leaving out the outermost pixel. With r=3, the first call
    // clears cX-2..cX+2 on row cY, and rows cY±3 get an empty span.
    int i, wideSpanStart, wideSpanEnd, narrowSpanStart, narrowSpanEnd;
    wideSpanStart = cX-y+1;
    wideSpanEnd = cX+y-1;
    narrowSpanStart = cX-x+1;
    narrowSpanEnd = cX+x-1;
    for (i=wideSpanStart; i<=wideSpanEnd; i++){
      try {
        // setPixel runs first so that its bounds exception skips the solidity write, which keeps
        // off-bitmap indexes out of the array.
        currentImage.setPixel(i, cY-x, backgroundImage.getPixel(i, cY-x));
        solidity[i+(cY-x)*sizeX] = false;
      }
      catch(IllegalArgumentException ex) {
        //ignore, do nothing when outside bitmap bounds
      }
      try {
        currentImage.setPixel(i, cY+x, backgroundImage.getPixel(i, cY+x));
        solidity[i+(cY+x)*sizeX] = false;
      }
      catch(IllegalArgumentException ex) {
        //ignore, do nothing when outside bitmap bounds
      }
    }
    
    for (i=narrowSpanStart; i<=narrowSpanEnd; i++){
      try {
        currentImage.setPixel(i, cY-y, backgroundImage.getPixel(i, cY-y));
        solidity[i+(cY-y)*sizeX] = false;
      }
      catch(IllegalArgumentException ex) {
        //ignore, do nothing when outside bitmap bounds
      }
      try {
        currentImage.setPixel(i, cY+y, backgroundImage.getPixel(i, cY+y));
        solidity[i+(cY+y)*sizeX] = false;
      }
      catch(IllegalArgumentException ex) {
        //ignore, do nothing when outside bitmap bounds
      }
    }
  }
}
