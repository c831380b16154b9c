/*
 * A text body that stays at a fixed x, rises one pixel per frame for 50 frames, then asks the
 * engine to remove it.
 */
package com.tordador.GoobersVsBoogersLite;

import android.graphics.Canvas;
import android.graphics.Paint;

class RisingText extends Body {

    private String text;
    private Paint paint;
    private int x, y;
    private int currentFrame;

    private static final int FINAL_FRAME=50;

    public RisingText(int x, int y, String t, Paint p){
        this.x = x;
        this.y = y;
        text = t;
        paint = p;
        currentFrame = 0;
        dxFP = 0; //Make text immobile
        dyFP = 0;
        // Gives the body a nominal 1x1 box, since the text never collides.
        boundingBox = new BoundingBox(0, 0, 1, 1);
    }

    public boolean isActive(){
        return true;
    }

    public boolean isCollidable(){
        return false;
    }

    public boolean isAcceleratable(){
        return false;
    }

    public void update(Engine e){
        // currentFrame reaches 51 after 51 updates, so removal is queued on the 52nd.
        if (currentFrame > FINAL_FRAME){
            e.queueBodyForRemoval(this);
        }
        else {
            currentFrame++;
        }
    }

    public void draw(Canvas canvas){
        // Nothing is drawn at frames 50 and 51, before removal takes effect.
        if (currentFrame < FINAL_FRAME){
            canvas.drawText(text, x, y-currentFrame, paint);
        }
    }
}
