package com.tordador.GoobersVsBoogersLite;

import android.content.res.Resources;

class Bazooka extends Weapon {

	public Bazooka(Resources resources) {
		name = "Bazooka";
		imageResource = R.drawable.bazooka_icon;
	}

	public void fire(Player player, Reticle reticle, Engine engine) {
		// Fire that thing
		BazookaShell s = new BazookaShell(R.drawable.bazookashell);
		// Launch the shell from the visual center of the player
		s.setCenterLocation(player.getVisualCenterX(), player.getVisualCenterY());
		// Initialize its velocity from the reticle velocity
		s.dxFP = (int) (reticle.getVelocityX() * 65536);
		s.dyFP = (int) (reticle.getVelocityY() * 65536);
		// Put it into the system
		engine.addBody(s);
		// Mark that a weapon was fired this round
		engine.weaponFiredThisRound = true;
	} // End fire()
	
} // End class Bazooka
