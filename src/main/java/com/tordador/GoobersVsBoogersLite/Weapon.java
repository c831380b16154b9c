/*
 * Base weapon whose fire only marks that a weapon was fired this round.
 */
package com.tordador.GoobersVsBoogersLite;

class Weapon {
	public String name;
	public int imageResource;

	public void fire(Player player, Reticle reticle, Engine engine) {
		engine.weaponFiredThisRound = true;
	}
}
