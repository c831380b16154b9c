/*
 * Projectile that, on impact, spawns a Zap centered five pixels above the impact point, then
 * removes itself and plays a sound.
 */
package com.tordador.GoobersVsBoogersLite;

class ZapperShell extends Projectile {
	public ZapperShell(int imageResourceID) {
		this.setImage(imageResourceID);
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public void explode(Engine engine, int locationX, int locationY) {
		Zap zap = new Zap(R.drawable.zap);
		zap.setCenterLocation(locationX, locationY - 5);
		engine.addBody(zap);
		engine.queueBodyForRemoval(this);
		engine.playSound(8);
	}
}
