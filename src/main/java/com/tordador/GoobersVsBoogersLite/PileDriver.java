package com.tordador.GoobersVsBoogersLite;

import android.content.res.Resources;

class PileDriver extends Weapon {
	
	public PileDriver(Resources resources) {		
		name = "Pile Driver";
		imageResource = R.drawable.piledriver_icon;
	}
	
	public void fire(Player player, Reticle reticle, Engine engine) {

		// Create the projectile and set the location and velocity.
		PileDriverShell shell = new PileDriverShell(R.drawable.mortarshell);
		shell.setCenterLocation(player.getVisualCenterX(), player.getVisualCenterY());
		shell.dxFP = (int) (65536 * reticle.getVelocityX());
		shell.dyFP = (int) (65536 * reticle.getVelocityY());
		
		// Register the projectile with the engine.
		engine.addBody(shell);
		
		// Set the weaponFired flag to true.  This prevents the user from
		// firing two weapons per turn.
		engine.weaponFiredThisRound = true;
	}	
}
