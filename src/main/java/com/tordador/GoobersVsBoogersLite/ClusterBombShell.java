/*
 * Projectile that leaves a cloud trail while flying and bursts on impact. The burst does an area
 * explosion and shows a pooled explosion graphic when one is free. It then removes itself and
 * releases shellCount mortar shells.
 */
package com.tordador.GoobersVsBoogersLite;

class ClusterBombShell extends Projectile {
	public static final int MAX_DAMAGE = 30;
	public static final float MAX_ACCELERATION = 2.2f;
	public static final int RADIUS = 15;
	public int shellCount = 3;
	
	public ClusterBombShell(int resourceId) {
		setImage(resourceId);
	}
	
	/**
	 * Reports active whatever the inherited active field says.
	 */
	public boolean isActive(){
		return true;
	}
	
	public void update(Engine engine){
		super.update(engine);		
		
		// generate a cloud particle :)
		engine.generateCloudParticle(getVisualCenterX(), getVisualCenterY(), 3);
		
	}
	
	public void explode(Engine engine, int collisionX, int collisionY){
		engine.createExplosion(collisionX, collisionY, RADIUS, MAX_DAMAGE, MAX_ACCELERATION);
		
		// create a sprite explosion graphic :)
		MediumExplosion mediumExplosion = engine.explosionPool.getMediumExplosion();
		// The explosion pool may be exhausted, in which case the graphic is skipped.
		if (mediumExplosion != null){
			mediumExplosion.initialize(getVisualCenterX(), getVisualCenterY());
			mediumExplosion.inCirculation = true;
			engine.addDecoration(mediumExplosion);
		}	

		engine.queueBodyForRemoval(this);
		engine.playSound(3);
		
		// The same random values set both each mortar's starting offset and its velocity in pixels
		// per frame. A shell placed further right therefore also flies right.
		int[] randomOffsetsX = RandomSet.getRandomSet(shellCount, -3, 3);
		int[] randomOffsetsY = RandomSet.getRandomSet(shellCount, 0, 3);
		for (int i = 0; i < shellCount; i++){
			MortarShell mortarShell = new MortarShell(R.drawable.clusterbombshell);
			mortarShell.setCenterLocation(getVisualCenterX() + randomOffsetsX[i], getVisualCenterY() - randomOffsetsY[i]);
			mortarShell.dxFP = randomOffsetsX[i] << 16;
			// Y is negated because screen y grows downward, as gravity adds positive dy, so these
			// shells start above the burst and head upward.
			mortarShell.dyFP = (-randomOffsetsY[i]) << 16;
			engine.addBody(mortarShell);
		}
	}
}
