/*
 * Computer player that picks a shot by trial. Each pass of chooseShot draws a random weapon and
 * opponent, asks Shot for candidate solutions, scores them and keeps the lowest, with a random
 * Super Jump toward a foe as the baseline. Difficulty, read from Engine at construction, sets the
 * number of passes, the weapon spread, collision checking, angle error and optionally starting
 * health. The result lands in shot and weapon, with isShotCalculated set last and cleared again by
 * initializeTurn.
 */
package com.tordador.GoobersVsBoogersLite;

import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;
import java.util.LinkedList;

class AiPlayer extends Player {
	public boolean isShotCalculated;
	public Shot shot;
	private int numberOfShotsToCheck = 10;
	private float angleVariation = 0;
	/**
	 * Difficulty values other than 1, 2 or 3 keep the field defaults: 10 passes, no angle error,
	 * no collision checks, and randomWeaponValue 0, which makes chooseWeapon always take case 0.
	 */
	private int difficulty = Engine.difficulty;
	private int randomWeaponValue;
	private int targetX, targetY;
	private boolean evaluateCollisions;
	
	public AiPlayer(int r, boolean adjustHealthBar) {
		super(r);
		// Adjust quality of AI and health depending on difficulty setting
		if (difficulty == 1) {
			// Inaccurate shots
			angleVariation = 8;
			// Few shots to try
			numberOfShotsToCheck = 3;
			randomWeaponValue = 9;
			// Don't evaluate collisions
			evaluateCollisions = false;
			// Low health
			if (adjustHealthBar) hitPoints *= 0.9;
		} else if (difficulty == 2) {
			angleVariation = 3;
			numberOfShotsToCheck = 10;
			randomWeaponValue = 11;
			evaluateCollisions = true;
			// Normal health
			if (adjustHealthBar) hitPoints *= 1.0;
		} else if (difficulty == 3) {
			angleVariation = 1;
			numberOfShotsToCheck = 15;
			randomWeaponValue = 14;
			evaluateCollisions = true;			
			// High health
			if (adjustHealthBar) hitPoints *= 1.5;
		}
	}
	
	public boolean isHumanControlled() {
		return false;
	}
	
	public void initializeTurn() {
		isShotCalculated = false;
	}
	
	public void chooseWeaponAndTarget(Engine engine) {
		chooseWeapon(engine);
		chooseTarget(engine);
	}
	
	public void chooseShot(Engine engine) {
		Shot bestShot = generateJumpTowardPlayerShot(engine);
		ArrayList<Shot> potentialShots;

		for (int i=0; i<numberOfShotsToCheck; i++) {
			Shot calculatedShot;
			// Choose a weapon and target
			chooseWeaponAndTarget(engine);
			// Calculate a best shot
			Shot calculatorShot = new Shot();
			calculatorShot.shooterX = this.getVisualCenterX();
			calculatorShot.shooterY = this.getVisualCenterY();
			calculatorShot.weapon = weapon;
			calculatorShot.targetX = targetX;
			calculatorShot.targetY = targetY;
			potentialShots = calculatorShot.getSolutions(14, engine);
			int numShots = potentialShots.size();
			// Evaluate all potential shots and take the best
			for (int j=0; j<numShots; j++) {
				calculatedShot = potentialShots.get(j);
				calculatedShot.evaluate(engine, evaluateCollisions);
				// Lower scores win and the test is strict, so a candidate must beat the baseline's
				// 1000, and a tie keeps the earlier shot.
				if (calculatedShot.score < bestShot.score) {
					bestShot = calculatedShot;
				}
			}
		}
		
		// Add some slop to the best shot
		if (! bestShot.weapon.name.equals("Super Jump")) {
			// Adds up to plus or minus angleVariation, so on difficulty 1 an angle of 45 ends up
			// anywhere between 37 and 53 before normalizing.
			bestShot.angle += (float) (angleVariation * 2f * (Math.random() - 0.5));
		}
		// Normalize the shot angle
		bestShot.angle = TrigTable.normalizeAngle(bestShot.angle);
		
		shot = bestShot;
		weapon = bestShot.weapon;
		setWeaponDisplay();
		isShotCalculated = true;
	} // End chooseShot()
	
	private Shot generateJumpTowardPlayerShot(Engine engine) {
		Shot jumpShot = new Shot();
		double velocity, angle;
		jumpShot.shooterX = getVisualCenterX();
		jumpShot.shooterY = getVisualCenterY();
		jumpShot.weapon = engine.weaponPool.getWeaponByName("Super Jump");
		jumpShot.score = 1000;
		Player targetPlayer = chooseTarget(engine);
		jumpShot.targetX = targetPlayer.getVisualCenterX();
		jumpShot.targetY = targetPlayer.getVisualCenterY();
		// Set the angle of the shot depending on the target location
		angle=90.0f+Math.signum(jumpShot.shooterX - jumpShot.targetX)*40.0f;
		angle+=15*Math.random()-30;
		jumpShot.angle=TrigTable.normalizeAngle((float)angle);
		// Choose a velocity
		velocity=(0.7*Math.random()+0.3)*14.0;
		jumpShot.velocity = (float) velocity;
		return jumpShot;
	} // End generateJumpTowardPlayerShot()
	
	public void chooseWeapon(Engine engine) {
		// r is in [0, randomWeaponValue), values 0 to 7 pick a named weapon and anything higher
		// picks Bazooka. That gives Bazooka 6 chances in 14 on difficulty 3 and 1 in 9 on
		// difficulty 1.
		int r = (int) (randomWeaponValue * Math.random());
		switch (r) {
		case 0:
			weapon = engine.weaponPool.getWeaponByName("Cluster Bomb");
			break;
		case 1:
			weapon = engine.weaponPool.getWeaponByName("Mortar");
			break;
		case 2:
			weapon = engine.weaponPool.getWeaponByName("Gravity Bomb");
			break;
		case 3:
			weapon = engine.weaponPool.getWeaponByName("M.U.L.E.");
			break;
		case 4:
			weapon = engine.weaponPool.getWeaponByName("Napalm");
			break;
		case 5:
			weapon = engine.weaponPool.getWeaponByName("Jumping Beans");
			break;
		case 6:
			weapon = engine.weaponPool.getWeaponByName("Zapper");
			break;
		case 7:
			weapon = engine.weaponPool.getWeaponByName("Pile Driver");
			break;
		default:
			weapon = engine.weaponPool.getWeaponByName("Bazooka");
			break;
		}
	} // End chooseWeapon()
	
	public void setWeaponDisplay() {
		// Sends the weapon's name and icon, tagged updateWeapon, as a message to the game thread's
		// handler.
		Message msg = GameView.GameThread.handler.obtainMessage();
		Bundle b = new Bundle();
		b.putString("messageType", "updateWeapon");
		b.putString("weaponName", weapon.name);
		b.putInt("weaponIcon", weapon.imageResource);
		msg.setData(b);
		GameView.GameThread.handler.sendMessage(msg);
	}
	
	private Player chooseTarget(Engine engine) {
		// Random target from any player except self or own team
		LinkedList<Player> players = engine.getPlayers();
		int size = players.size();
		int r;
		Player p;
		while(true) {
			// Draws uniformly until it finds a player that is neither this one nor on its team, so
			// at least one opponent must exist or the loop never ends. The pick also overwrites
			// targetX and targetY, which chooseShot reads.
			r = (int) (Math.random() * size);
			p = players.get(r);
			if (!p.equals(this) && !p.team.equals(this.team)) {
				targetX = p.getVisualCenterX();
				targetY = p.getVisualCenterY();
				return p;
			}
		}		
	} // End chooseTarget()
	
} // End class AiPlayer
