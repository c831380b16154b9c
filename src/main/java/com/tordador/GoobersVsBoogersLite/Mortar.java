/*
 * Fires a spread of shellCount shells from the player's center, each at the reticle's velocity
 * plus its own random offset.
 */
package com.tordador.GoobersVsBoogersLite;

import android.content.res.Resources;

class Mortar extends Weapon {

	/**
	 * Number of shells per shot, also used as the length of each random offset set.
	 */
	public int shellCount;
	
	public Mortar(Resources resources) {
		name = "Mortar";
		imageResource = R.drawable.mortar_icon;
		shellCount = 4;
	}

	@Override
	public void fire(Player player, Reticle reticle, Engine engine) {
		int[] dxOffsets = RandomSet.getRandomSet(shellCount, -2, 3);
		int[] dyOffsets = RandomSet.getRandomSet(shellCount, -2, 3);
		for (int i = 0; i < shellCount; i++) {
			MortarShell mortarShell = new MortarShell(R.drawable.mortarshell);
			mortarShell.setCenterLocation(player.getVisualCenterX(), player.getVisualCenterY());
			// Offsets are halved before they are added, so an offset of -2 lowers that shell's
			// speed by 1.0 pixel per update, which is 65536 in 16.16.
			mortarShell.dxFP = (int) ((reticle.getVelocityX() + ((double) dxOffsets[i] / 2)) * 65536);
			mortarShell.dyFP = (int) ((reticle.getVelocityY() + ((double) dyOffsets[i] / 2)) * 65536);
			engine.addBody(mortarShell);
		}
		engine.weaponFiredThisRound = true;
	}

}
