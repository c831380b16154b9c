/*
 * Holds the aiming state for a shot: a center point, an angle in degrees where 0 is right and 90
 * is up, and a shootStrength clamped to 0..MAX_SHOOT_STRENGTH. pointAt derives both angle and
 * strength from a target point, while the raise and lower methods step the angle and wrap it.
 * getVelocity methods turn strength and angle into velocity components through TrigTable, negating
 * y because screen y grows downward. reset must run before incrementShootStrength because it
 * creates firingCanvas. startShootTimer sets the time base that incrementShootStrength consumes.
 */
package com.tordador.GoobersVsBoogersLite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

class Reticle {
    // For shoot strength display
    private final int distance = 30;
    public static final int MAX_SHOOT_STRENGTH = 14;
    /**
     * Each 10 ms of held time adds 0.04, so going from 0 to 14 takes 350 steps, about 3.5 s.
     */
    private final int millisPerIncrement = 10;
    /**
     * Carries leftover milliseconds between calls so partial intervals are not lost.
     */
    private int elapsedMillis;
    private long lastShootStrengthUpdate;

    // Bitmap to draw
    private Bitmap reticleBitmap;

    // position, angle, and size
    public int centerX, centerY;
    private int halfBitmapWidth, halfBitmapHeight;
    public float angle;

    private static final int AIM_SPEED = 3; // degrees per aim step

    public volatile float shootStrength;
    public boolean shootTimerStarted;

    private Bitmap firingBitmap, blank70x70Bitmap;
    private Canvas firingCanvas;
    private Paint firingPaint;

    public Reticle(Resources res) {

        reticleBitmap = BitmapFactory.decodeResource(res, R.drawable.reticle, Engine.bmOptsAlpha);
        
        blank70x70Bitmap = BitmapFactory.decodeResource(res, R.drawable.blank_70x70, Engine.bmOptsAlpha);

        halfBitmapWidth = reticleBitmap.getWidth()/2;
        halfBitmapHeight = reticleBitmap.getHeight()/2;

        shootTimerStarted = false;

        firingPaint = new Paint();
        firingPaint.setColor(Color.argb(70, 255, 50, 0));
    }

    // point reticle at given position (such as x, y of player)
    public void pointAt(final int x, final int y) {
        final int xDiff = x-centerX;
        final int yDiff = y-centerY;

        // Remember that +x is to the right, but +y is down!
        // This means that if y and x are intended as an angle, like 45deg,
        // then it would appear to draw at 135 deg. Another way of looking at
        // it is that negative y values represent upward.  So, to make it work right,
        // we invert y.  Bit of a hack but whatchagonna do?
        angle = (float) Math.toDegrees(Math.atan2(xDiff, yDiff))-90f; // 90 degree offset to make 0 right

        // Strength scales with distance: 160 px gives 0.5*14 = 7, and 320 px or more is clamped to
        // 14.
        setShootStrength((float) Math.hypot(xDiff, yDiff)/320f);
    }

    // Reset reticle to given angle
    public void reset(final float a) {
        angle = a;
        shootStrength = 0f;
        // A fresh mutable copy gives incrementShootStrength a blank 70x70 image to mark;
        // firingCanvas stays null until this first runs.
        firingBitmap = blank70x70Bitmap.copy(Bitmap.Config.ARGB_8888, true);
        firingCanvas = new Canvas(firingBitmap);
        shootTimerStarted = false;
    }

    public void setCenter(final int x, final int y) {
        centerX = x;
        centerY = y;
    }

    /**
     * Clamps to 0..360, unlike raiseAngle and lowerAngle, which wrap.
     */
    public void setAngle(final int a) {
        angle = a;
        if (angle < 0) {
            angle = 0;
        }

        if (angle > 360) { 
            angle = 360;
        }
    }

    /**
     * A single wrap keeps the angle in 0..360 only while da is under 360.
     */
    public void lowerAngle(final float da){
        angle -= da;
        if (angle < 0) {
            angle += 360;
        }
        if (angle > 360) {
            angle -= 360;
        }
    }

    public void lowerAngle(){
        lowerAngle(AIM_SPEED);
    }

    public void raiseAngle(final float da){
        angle += da;
        if (angle < 0) {
            angle += 360;
        }
        if (angle > 360) {
            angle -= 360;
        }
    }

    public void raiseAngle() {
        raiseAngle(AIM_SPEED);
    }

    public float getVelocityX(){
        return getVelocityX(0);
    }

    public float getVelocityY(){
        return getVelocityY(0);
    }

    public void setShootStrength(final float s){
        shootStrength = s * MAX_SHOOT_STRENGTH;
        if (shootStrength > MAX_SHOOT_STRENGTH) {
            shootStrength = MAX_SHOOT_STRENGTH;
        }
    }

    public float getVelocityX(final int angleOffset){
        return shootStrength * TrigTable.cos(angle+angleOffset);
    }

    /**
     * The sine is negated so a positive angle moves up on screen.
     */
    public float getVelocityY(final float angleOffset){
        return -shootStrength * TrigTable.sin(angle+angleOffset);
    }

    /**
     * Must precede incrementShootStrength; otherwise lastShootStrengthUpdate is 0 and the first
     * call sees enormous elapsed time and jumps to full strength.
     */
    public void startShootTimer(){
        elapsedMillis=0;
        lastShootStrengthUpdate = System.currentTimeMillis();
        shootTimerStarted = true;
    }

    public void adjustShootStrength(final float dStrength){
        shootStrength += dStrength;
        shootStrength = Math.min(shootStrength, MAX_SHOOT_STRENGTH);
        shootStrength = Math.max(shootStrength, 0f);
    }

    public void incrementShootStrength(){
        final long now = System.currentTimeMillis();
        elapsedMillis += now - lastShootStrengthUpdate;
        lastShootStrengthUpdate = now;
        // Example: 25 ms elapsed gives two steps (+0.08) and carries 5 ms. Exactly 10 ms gives no
        // step, because the test is strict.
        while (elapsedMillis > millisPerIncrement) {
            elapsedMillis -= millisPerIncrement;
            shootStrength += 0.04;
        }
        shootStrength = Math.min(shootStrength, MAX_SHOOT_STRENGTH);

        // At half strength (7) this gives radius 2, an offset of 15 px and red 77+100.
        final float strength = shootStrength/MAX_SHOOT_STRENGTH;
        final int circleSize = (int)(5*strength);
        final int strengthDistance = (int)(distance*strength);
        final int red = (int)(155*strength);
        firingPaint.setColor(Color.argb(255, red+100, 50, 0));
        firingCanvas.save();
        // Moves to the bitmap's center, then rotates by -angle because canvas rotation runs
        // clockwise on screen. The dots build up, since nothing clears the bitmap before reset.
        firingCanvas.translate(35, 35);
        firingCanvas.rotate(-angle);
        firingCanvas.translate(strengthDistance, 0);
        firingCanvas.drawCircle(0, 0, circleSize, firingPaint);
        firingCanvas.restore();
    }

    public void draw(final Canvas canvas) {
        // Place reticle over center of player with a distance offset determined by angle
        int reticleDisplayX = centerX - halfBitmapWidth;
        int reticleDisplayY = centerY - halfBitmapHeight;

        reticleDisplayX += Math.round(distance * TrigTable.cos(angle));
        // Subtracted because screen y grows downward.
        reticleDisplayY -= Math.round(distance * TrigTable.sin(angle));

        // Draw
        canvas.save();
        canvas.translate(reticleDisplayX, reticleDisplayY);
        canvas.drawBitmap(reticleBitmap, 0, 0, null);
        canvas.restore();

        // A per-circle step, so the trail spans distance when strength is at its maximum.
        float xInc = distance * TrigTable.cos(angle) / MAX_SHOOT_STRENGTH;
        float yInc = -distance * TrigTable.sin(angle) / MAX_SHOOT_STRENGTH;
        canvas.save();
        // Draws ceil(shootStrength) circles, for example 4 at 3.5. When strength is 0 the loop is
        // skipped, so the division below never divides by zero.
        for (int i=0; i<shootStrength; i++) {
            final int circleSize = i/2;
            final int red = (int)(i*200/shootStrength)+30;
            firingPaint.setColor(Color.argb(255, red, 50, 0));
            canvas.drawCircle(centerX + i*xInc, centerY + i*yInc, circleSize, firingPaint);
        }
        canvas.restore();
    }

}
