/*
 * Fires a spread of five tracer shells from the player's visual center: one at the reticle's aim
 * and one at each offset of 10 and 20 degrees to either side. Each shell is labelled with its
 * offset.
 */
package com.tordador.GoobersVsBoogersLite;

import android.content.res.Resources;

class Tracer extends Weapon {
  public int        shellCount;
  
  public Tracer(Resources resources) {
    name          = "Tracer";
    imageResource = R.drawable.tracer_icon;
  }

  public void fire(Player player, Reticle reticle, Engine engine) {
    // shoot straight
    TracerShell tShell = new TracerShell(R.drawable.tracershell, "0°");
    tShell.setCenterLocation(player.getVisualCenterX(), player.getVisualCenterY());
    // Velocities are multiplied by 65536 into 16.16 fixed point, keeping the fraction, so 2.5
    // becomes 163840.
    tShell.dxFP = (int) (reticle.getVelocityX(0) * 65536);
    tShell.dyFP = (int) (reticle.getVelocityY(0f) * 65536);    
    engine.addBody(tShell);

    // shoot +10
    tShell = new TracerShell(R.drawable.tracershell, "+10°");
    tShell.setCenterLocation(player.getVisualCenterX(), player.getVisualCenterY());
    tShell.dxFP = (int) (reticle.getVelocityX(10) * 65536);
    tShell.dyFP = (int) (reticle.getVelocityY(10f) * 65536);    
    engine.addBody(tShell);

    // shoot -10
    tShell = new TracerShell(R.drawable.tracershell, "-10°");
    tShell.setCenterLocation(player.getVisualCenterX(), player.getVisualCenterY());
    tShell.dxFP = (int) (reticle.getVelocityX(-10) * 65536);
    tShell.dyFP = (int) (reticle.getVelocityY(-10f) * 65536);    
    engine.addBody(tShell);

    // shoot +20
    tShell = new TracerShell(R.drawable.tracershell, "+20°");
    tShell.setCenterLocation(player.getVisualCenterX(), player.getVisualCenterY());
    tShell.dxFP = (int) (reticle.getVelocityX(+20) * 65536);
    tShell.dyFP = (int) (reticle.getVelocityY(+20f) * 65536);    
    engine.addBody(tShell);

    // shoot -20
    tShell = new TracerShell(R.drawable.tracershell, "-20°");
    tShell.setCenterLocation(player.getVisualCenterX(), player.getVisualCenterY());
    tShell.dxFP = (int) (reticle.getVelocityX(-20) * 65536);
    tShell.dyFP = (int) (reticle.getVelocityY(-20f) * 65536);    
    engine.addBody(tShell);

    // Set once, after all five shells have been handed to the engine.
    engine.weaponFiredThisRound = true;
  }
}
