/*
 * Launches one gravity bomb shell from the player's visual center at the reticle's velocity, hands
 * it to the engine, and flags that a weapon has fired this round.
 */
package com.tordador.GoobersVsBoogersLite;

import android.content.res.Resources;

class GravityBomb extends Weapon {

	public GravityBomb(Resources resources) {
		name = "Gravity Bomb";
		imageResource = R.drawable.gravitybomb_icon;
	}

	@Override
  public void fire(Player player, Reticle reticle, Engine engine) {
		GravityBombShell gravityBombShell = new GravityBombShell(R.drawable.gravitybombshell);
		gravityBombShell.setCenterLocation(player.getVisualCenterX(), player.getVisualCenterY());
		// Velocities are stored as 16.16 fixed point, so a reticle speed of 1.5 becomes 98304.
		gravityBombShell.dxFP = (int) (reticle.getVelocityX() * 65536);
		gravityBombShell.dyFP = (int) (reticle.getVelocityY() * 65536);
		engine.addBody(gravityBombShell);
		engine.weaponFiredThisRound = true;
	}

}
