/*
 * Weapon that launches a cluster bomb shell from the player's centre. The reticle's velocity is
 * converted to fixed point by multiplying by 65536, and the shell is handed to the engine, which
 * is told that a weapon was fired this round.
 */
package com.tordador.GoobersVsBoogersLite;

import android.content.res.Resources;

class ClusterBomb extends Weapon{

	public ClusterBomb(Resources res){
		name = "Cluster Bomb";
		imageResource = R.drawable.clusterbomb_icon;
	}
	
	@Override
	public void fire(Player player, Reticle reticle, Engine engine) {		
		ClusterBombShell clusterBombShell = new ClusterBombShell(R.drawable.clusterbombshell);
		clusterBombShell.setCenterLocation(player.getVisualCenterX(), player.getVisualCenterY());
		clusterBombShell.dxFP = (int)(reticle.getVelocityX() * 65536f);
		clusterBombShell.dyFP = (int)(reticle.getVelocityY() * 65536f);
		
		engine.addBody(clusterBombShell);
		engine.weaponFiredThisRound = true;
	}


}
