/*
 * Weapon that launches a TransporterShell from the player's center along the reticle's velocity,
 * recording the player as owner so the shell can later swap positions with whatever it lands
 * beside.
 */
package com.tordador.GoobersVsBoogersLite;

import android.content.res.Resources;

class Transporter extends Weapon {
	public Transporter(Resources res) {
		this.name = "Transporter";
		this.imageResource = R.drawable.transporter_icon;
	}

	@Override
	public void fire(Player player, Reticle reticle, Engine engine) {
		TransporterShell shell = new TransporterShell(R.drawable.transportershell);
		// The owner must be set before the shell explodes, since explode reads the owner's
		// coordinates whenever it finds a target.
		shell.setOwner(player);
		shell.setCenterLocation(player.getVisualCenterX(), player.getVisualCenterY());
		shell.dxFP = (int) (reticle.getVelocityX() * 65536);
		shell.dyFP = (int) (reticle.getVelocityY() * 65536);
		engine.addBody(shell);
		engine.weaponFiredThisRound = true;
	}
}
