/*
 * Launches one jumping bean shell from the player's visual center at the reticle's velocity,
 * converted to 16.16 fixed point, and flags that a weapon has fired this round.
 */
package com.tordador.GoobersVsBoogersLite;

import android.content.res.Resources;

class JumpingBeanWeapon extends Weapon {

	public JumpingBeanWeapon(Resources resources) {
		name = "Jumping Beans";
		imageResource = R.drawable.jumpingbean_icon;
	}

	@Override
	public void fire(Player player, Reticle reticle, Engine engine) {
		JumpingBeanShell jumpingBeanShell = new JumpingBeanShell(R.drawable.jumpingbeanshell);
		jumpingBeanShell.setCenterLocation(player.getVisualCenterX(), player.getVisualCenterY());
		jumpingBeanShell.dxFP = (int) (reticle.getVelocityX() * 65536);
		jumpingBeanShell.dyFP = (int) (reticle.getVelocityY() * 65536);
		engine.addBody(jumpingBeanShell);
		engine.weaponFiredThisRound = true;
	}

}
