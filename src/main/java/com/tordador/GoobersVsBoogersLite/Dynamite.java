/*
 * Implements a timed explosive projectile. Each update ticks a visible countdown and, while
 * active, moves the bomb in 16.16 fixed point under gravity and wind until it lands, stalls or
 * leaves the playfield. When the countdown passes zero, explode damages the area and queues the
 * bomb for removal.
 */
package com.tordador.GoobersVsBoogersLite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

//------------------------------------------------------------------------------
class Dynamite extends Projectile {

   public  final static int   RADIUS        = 40;
   public  final static float MAX_ACCELERATION  = 2.2f;
   public  final static int   MAX_DAMAGE    = 50;
   /**
    * Updates per count step. cycles must exceed this value, so each step takes 41 updates, and
    * starting from 5 the bomb explodes on the sixth step, after 246 updates.
    */
   private final static int   CYCLES_PER_COUNT = 40;

   private int countdown = 5;
   private int cycles = 0;

   private Rect  textBounds  = new Rect();
   private Paint textPaint = new Paint();
   private Paint backgroundPaint = new Paint();
   private Paint outlinePaint = new Paint();

   //---------------------------------------------------------------------------
   public Dynamite( int resourceID ) {
      setImage( resourceID );

      textPaint.setColor( Color.DKGRAY );
      textPaint.setTextSize( 11.0f );
      textPaint.setFakeBoldText( true );
      textPaint.setAntiAlias( true );

      backgroundPaint = new Paint();
      backgroundPaint.setARGB( 160, 255, 255, 255 );
      backgroundPaint.setStyle( Paint.Style.FILL );

      outlinePaint = new Paint();
      outlinePaint.setARGB( 255, 255, 0, 0 );
      outlinePaint.setStyle( Paint.Style.STROKE );
      outlinePaint.setStrokeWidth( 2.0f );
      outlinePaint.setStrokeMiter( 0.5f );
      outlinePaint.setAntiAlias( true );

      // The label box is measured once from the digit 5 around a baseline at the origin, then
      // grown 3 pixels on every side; every later digit reuses it.
      textPaint.getTextBounds( "5", 0, 1, textBounds );
      textBounds.inset( -3, -3 );
   }


   //---------------------------------------------------------------------------
   public void draw( Canvas canvas ) {
      canvas.save();
      // Shifting the 16.16 positions by 16 gives whole pixels for the sprite's top-left corner.
      canvas.translate( xFP >> 16, yFP >> 16 );
      canvas.drawBitmap( spriteImage, 0, 0, null );
      canvas.translate( 6.0f, 35.0f );


      canvas.drawRect( textBounds, backgroundPaint );
      canvas.drawRect( textBounds, outlinePaint );
      canvas.drawText( Integer.toString( countdown ), 0, 0, textPaint );
      canvas.restore();
      // A negative top edge means the sprite is above the screen, so an arrow marks where it is.
      if ( yFP >> 16 < 0 ) {
         drawOffscreenArrow( canvas );
      }
   }

   //---------------------------------------------------------------------------
   public Point[] getTestPoints() {
      // One collision probe, 8 pixels right and 16 down from the top-left corner.
      Point points[] = {
         new Point( (xFP >> 16) + 8, (yFP >> 16) + 16 ),
      };
      return points;
   }

   //---------------------------------------------------------------------------
   public boolean isActive() {
      return true;
   }

   //---------------------------------------------------------------------------
   public void update( Engine eng ) {
      // The fuse ticks before the active check, so a bomb that has stalled or been deactivated
      // still counts down and explodes.
      cycles++;
      if ( cycles > CYCLES_PER_COUNT ) {
         cycles = 0;
         countdown--;
         if ( countdown < 0 ) {
            // The blast is centred on the sprite's bottom-center; a top-left of (100,50) with
            // halfWidth 10 and height 20 gives (110,70).
            explode( eng, (xFP >> 16) + halfWidth, (yFP >> 16) + height );
         }
      }
      if ( active ) {
         // A bomb that stays at the same position for more than MAX_CONSECUTIVE_UNMOVED_FRAMES
         // updates stops moving, but its fuse keeps running.
         if ( previousXFP == xFP && previousYFP == yFP ) {
            consecutiveUnmovedFrames++;
            if ( consecutiveUnmovedFrames > MAX_CONSECUTIVE_UNMOVED_FRAMES ) {
               active = false;
               return;
            }
         } else {
            consecutiveUnmovedFrames = 0;
         }
         previousXFP = xFP;
         previousYFP = yFP;

         xFP += dxFP;
         yFP += dyFP;

         Collision collision = eng.terrain.quickCollisionTest( this );
         if ( collision.isCollision ) {
            interpolateCollision( eng, collision );
            // After interpolateCollision adjusts the position, the velocity is cleared so the bomb
            // rests where it hit.
            dxFP = 0;
            dyFP = 0;
         } else {
            // gravity plus wind
            dyFP += Engine.GRAVITY_FP;
            // Wind is scaled to 16.16, so a wind of 0.5 adds 32768 to the horizontal speed on each
            // airborne update.
            dxFP += (int)(eng.wind * 65536);
         }

         if ( !eng.isBodyPartiallyInBounds( this ) ) {
            active = false;
            eng.queueBodyForRemoval( this );
         }
      }
   }

   //---------------------------------------------------------------------------
   public void explode( Engine eng, int xi, int yi ) {
      eng.createExplosion( xi, yi, RADIUS, MAX_DAMAGE, MAX_ACCELERATION );
      // If the pool returns no explosion, the damage still applies but no visual is added.
      MediumExplosion expl = eng.explosionPool.getMediumExplosion();
      if ( expl != null ) {
         expl.initialize( getVisualCenterX(), getVisualCenterY() );
         expl.inCirculation = true;
         eng.addDecoration( expl );
      }
      eng.queueBodyForRemoval( this );
      eng.playSound( 3 );
   }
}
