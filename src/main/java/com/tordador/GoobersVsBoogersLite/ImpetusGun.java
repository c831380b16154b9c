/*
 * Fires a shell whose direction comes from the reticle but whose speed is fixed at 2 pixels per
 * update, and hands the reticle's speed to the shell as its impetus.
 */
package com.tordador.GoobersVsBoogersLite;

import android.content.res.Resources;

class ImpetusGun extends Weapon {

	public ImpetusGun(Resources resources) {
		name = "Impetus Gun";
		imageResource = R.drawable.impetusgun_icon;
	}

	@Override
  public void fire(Player player, Reticle reticle, Engine engine) {
		ImpetusGunShell shell = new ImpetusGunShell(R.drawable.impetusshell);
		shell.setCenterLocation(player.getVisualCenterX(), player.getVisualCenterY());
		float dx = reticle.getVelocityX();
		float dy = reticle.getVelocityY();
		float hypotenuse = (float) Math.hypot(dx, dy);
		// For a reticle velocity of (3, 4) the hypotenuse is 5, which gives a velocity of (1.2,
		// 1.6) and an impetus of 5.
		dx = 2 * dx / hypotenuse;
		dy = 2 * dy / hypotenuse;
		shell.dxFP = (int) (dx * 65536);
		shell.dyFP = (int) (dy * 65536);
		shell.setImpetus(hypotenuse);
		engine.addBody(shell);
		engine.weaponFiredThisRound = true;
	}

}
