/*
 * Fixed set of 12 cloud particles created up front and lent out. getParticle marks the particle in
 * circulation, and the caller must initialize it.
 */
package com.tordador.GoobersVsBoogersLite;

import android.content.res.Resources;

import java.util.ArrayList;

class CloudPool {
	
	private static final int CLOUD_COUNT = 12;
	ArrayList<CloudParticle> cloudParticles = new ArrayList<CloudParticle>(CLOUD_COUNT);
	
	public CloudPool(Resources resources){
		CloudParticle cloudParticle;
		for (int i = 0; i < CLOUD_COUNT; i++){
			cloudParticle = new CloudParticle(R.drawable.cloud);
			cloudParticles.add(cloudParticle);
		}
	}

	public CloudParticle getParticle(){
		
		// search through list for particle that is not in circulation
		CloudParticle cloudParticle;
		for (int i = 0; i < CLOUD_COUNT; i++){ 
			cloudParticle = cloudParticles.get(i);
			if (!cloudParticle.inCirculation){
				cloudParticle.inCirculation = true;				
				return cloudParticle;
			}
		}

		// All twelve particles are in use; callers get null and must check for it.
		return null;
	}
}
