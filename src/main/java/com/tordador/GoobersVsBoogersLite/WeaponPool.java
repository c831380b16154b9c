/*
 * Registry of every weapon the game offers, built in a fixed order with Bazooka as the fallback.
 * Lookups by display name scan the list and return the first match, or the default weapon when no
 * name matches.
 */
package com.tordador.GoobersVsBoogersLite;

import android.content.res.Resources;

import java.util.ArrayList;

class WeaponPool {
	ArrayList<Weapon> weapons = new ArrayList<Weapon>();
	Weapon defaultWeapon;

	public WeaponPool(Resources r) {
		// The default also goes through addWeapon, so Bazooka is both first in the list and the
		// fallback.
		addDefaultWeapon(new Bazooka(r));
		addWeapon(new Mortar(r));
		addWeapon(new ClusterBomb(r));
		addWeapon(new ImpetusGun(r));
		addWeapon(new GravityBomb(r));
		addWeapon(new Mule(r));
		addWeapon(new ParachuteOfDoom(r));
		addWeapon(new DynamiteWeapon(r));
		addWeapon(new NapalmWeapon(r));
		addWeapon(new JumpingBeanWeapon(r));
		addWeapon(new Tracer(r));
		addWeapon(new ZapperWeapon(r));
		addWeapon(new Transporter(r));
		addWeapon(new PileDriver(r));
		addWeapon(new SuperJump(r));
	}

	public Weapon getWeaponByName(String name) {
		int count = weapons.size();
		for (int i = 0; i < count; i++) {
			if (weapons.get(i).name.equals(name)) {
				return weapons.get(i);
			}
		}
		// A null or unknown name never matches, because String.equals returns false for both, so
		// the caller gets the default.
		return getDefaultWeapon();
	}

	public void addWeapon(Weapon w) {
		weapons.add(w);
	}

	public void addDefaultWeapon(Weapon w) {
		addWeapon(w);
		defaultWeapon = w;
	}

	public Weapon getDefaultWeapon() {
		return defaultWeapon;
	}
}
