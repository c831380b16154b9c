/*
 * Launches the player instead of a projectile, setting their 16.16 fixed-point velocity to three
 * quarters of the reticle's velocity.
 */
package com.tordador.GoobersVsBoogersLite;

import android.content.res.Resources;

class SuperJump extends Weapon {
  
  public SuperJump(Resources resources) {
    name            = "Super Jump";
    imageResource   = R.drawable.superjump_icon;
  }

  public void fire(Player player, Reticle reticle, Engine engine) {
    // The int cast drops the fraction before the shift: a velocity of 7 becomes 5.25, then 5.
    player.dxFP = (int) (reticle.getVelocityX() * .75) << 16;
    player.dyFP = (int) (reticle.getVelocityY() * .75) << 16;
    player.active = true;
    player.consecutiveUnmovedFrames = 0;
    engine.playSound(4);
    engine.weaponFiredThisRound = true;
  }
}
