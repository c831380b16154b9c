package com.tordador.GoobersVsBoogersLite;

import android.content.res.Resources;

class Mule extends Weapon {

	private static int RADIUS = 25;
	
	public Mule(Resources resources) {		
		name = "M.U.L.E.";
		imageResource = R.drawable.mule_icon;
	}
	
	public void fire(Player player, Reticle reticle, Engine engine) {

		// Create the projectile and set the location and velocity.
		MuleShell shell = new MuleShell(R.drawable.mortarshell);
		shell.setCenterLocation(player.getVisualCenterX(), player.getVisualCenterY());
		shell.dxFP = (int) (reticle.getVelocityX() * 1.15 * 65536.0);
		shell.dyFP = (int) (reticle.getVelocityY() * 1.15 * 65536.0);
		
		// Register the projectile with the engine.
		engine.addBody(shell);
		engine.playSound(1);
		
		// Create a small explosion for the graphical effect.
		engine.createExplosion(player.getVisualCenterX(), player.getVisualCenterY() + 8, RADIUS, 0, 0f);
		
		// Set the weaponFired flag to true.  This prevents the user from
		// firing two weapons per turn.
		engine.weaponFiredThisRound = true;
	}
	
}
