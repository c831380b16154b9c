/*
 * Preallocates three small and three medium explosions and hands them out on request. Each
 * instance is marked in circulation when it is checked out, so the same free instance is not
 * handed out twice.
 */
package com.tordador.GoobersVsBoogersLite;

import android.content.res.Resources;

import java.util.ArrayList;

class ExplosionPool {
	private static final int EXPLOSION_COUNT = 3;
	
	ArrayList<SmallExplosion> smallExps;
	ArrayList<MediumExplosion> mediumExps;

	
	public ExplosionPool(Resources res) {
		smallExps = new ArrayList<SmallExplosion>(EXPLOSION_COUNT);
		mediumExps = new ArrayList<MediumExplosion>(EXPLOSION_COUNT);
		
		for (int i = 0; i < EXPLOSION_COUNT; i++) {
			SmallExplosion p = new SmallExplosion(0, 0);
			smallExps.add(p);
			
			MediumExplosion m = new MediumExplosion(0, 0);
			mediumExps.add(m);
		}
	}
	
	/**
	 * return the first explosion in the pool that's not inCirculation
	 */
	public SmallExplosion getSmallExplosion() {
		// Scans in list order and returns the first free one; when all three are in circulation it
		// returns null, so callers must handle a missing explosion.
		for (int i = 0; i < EXPLOSION_COUNT; i++) {
			SmallExplosion p = smallExps.get(i);
			if (p.inCirculation == false) {
				p.inCirculation = true;
				return p;
			}
		}
		return null;
	}
	
	/**
	 * return the first explosion in the pool that's not inCirculation
	 */
	public MediumExplosion getMediumExplosion() {
		// Same scan as for small explosions, returning null once all three medium ones are out.
		for (int i = 0; i < EXPLOSION_COUNT; i++) {
			MediumExplosion p = mediumExps.get(i);
			if (p.inCirculation == false) {
				p.inCirculation = true;
				return p;
			}
		}
		return null;
	}

}
