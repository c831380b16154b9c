/*
 * Weapon that fires a ZapperShell from the player's center along the reticle's velocity.
 */
package com.tordador.GoobersVsBoogersLite;

import android.content.res.Resources;

class ZapperWeapon extends Weapon {
	public ZapperWeapon(Resources res) {
		this.name = "Zapper";
		this.imageResource = R.drawable.zapper_icon;
	}

	@Override
	public void fire(Player player, Reticle reticle, Engine engine) {
		ZapperShell shell = new ZapperShell(R.drawable.zappershell);
		shell.setCenterLocation(player.getVisualCenterX(), player.getVisualCenterY());
		// The reticle velocity is converted to 16.16 fixed point, for example 2.5 becomes 163840;
		// the cast truncates any remaining fraction.
		shell.dxFP = (int) (reticle.getVelocityX() * 65536);
		shell.dyFP = (int) (reticle.getVelocityY() * 65536);
		engine.addBody(shell);
		engine.weaponFiredThisRound = true;
	}
}
