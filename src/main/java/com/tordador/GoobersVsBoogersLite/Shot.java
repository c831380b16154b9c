/*
 * Models a projectile launch as an angle, a speed and a flight time between a shooter and a
 * target, and ranks candidate launches. getSolutions sweeps horizontal speeds and solves the
 * motion under wind and gravity to build reachable shots that copy the same endpoints and weapon.
 * evaluate then gives each shot a score, optionally adding terrain hits sampled along its path.
 */
package com.tordador.GoobersVsBoogersLite;

import java.util.ArrayList;

class Shot {
  public  float angle;
  public  float velocity;
  public  float time;
  public  float score;
  public  int   shooterX =0, shooterY=0, targetX=0, targetY=0;
  public  Weapon  weapon;
  
  public Shot() {
    velocity = 0;
  }
  
  public Shot(float angle, float velocity) {
    this.angle    = angle;
    this.velocity = velocity;
    score         = 0;
  }

  /**
   * Limits the velocity to the given maximum.
   */
  public void clipToMaximumStrength(int maxVelocity) {
    if(velocity > maxVelocity) {
      velocity = maxVelocity;
    }
  }
  
  // Assumes a fixed gravity of 0.3 per frame.
  public ArrayList<Shot> getSolutions(int maxVelocity, Engine engine) {
    ArrayList<Shot> shots = new ArrayList<Shot>();
    
    float velocityX, tVelocityY, dx, dy;
    double quadraticFormulaSqrtPart;
    float t1, t2;
    
    // dy is flipped because screen y grows downward, so dy is positive when the target is above
    // the shooter.
    dx = targetX - shooterX;
    dy = shooterY - targetY;
    
    // Horizontal speed steps by 0.5 from maxVelocity down to just above -maxVelocity; for a
    // maxVelocity of 10 that is 40 candidates, from 10 to -9.5.
    for (velocityX = maxVelocity; velocityX > -maxVelocity; velocityX -= .5){
      // Wind acts as horizontal acceleration w, giving w·t²/2 + vx·t - dx = 0. This is its
      // discriminant, vx² + 2w·dx, and a negative value means that speed never reaches the target
      // column.
      quadraticFormulaSqrtPart = (velocityX * velocityX) - (2 * engine.wind * -dx);
      if (quadraticFormulaSqrtPart < 0) {
        continue;
      }
      
      // calculate the two possible time solutions
      // handle separately if there's zero wind
      if(engine.wind == 0){
        t1 = dx / velocityX;
        t2 = 0;
      }
      else {
        t1 = (float)(( -velocityX + Math.sqrt(quadraticFormulaSqrtPart)) / engine.wind);
        t2 = (float)(( -velocityX - Math.sqrt(quadraticFormulaSqrtPart)) / engine.wind);
      }
      
      // Caps the vertical component so the combined speed stays within maxVelocity; only this
      // upper bound is checked.
      float velocityMax = (float) Math.sqrt(maxVelocity * maxVelocity - velocityX * velocityX);     

      // Solves vy·t - g·t²/2 = dy for vy. With no wind, a dx of 100 and a vx of 10, t1 is 10
      // frames, so vy = (50g + dy)/10.
      tVelocityY = (Engine.GRAVITY * t1 * t1/2+dy)/t1;
      if(tVelocityY <= velocityMax && t1 > 0){
        Shot shot           = new Shot();
        shot.angle          = TrigTable.normalizeAngle((float)Math.toDegrees(Math.atan2(tVelocityY, velocityX)));
        shot.velocity       = (float) Math.min(maxVelocity, Math.hypot(velocityX, tVelocityY));
        shot.time           = t1;
        shot.targetX        = targetX;
        shot.targetY        = targetY;
        shot.shooterX       = shooterX;
        shot.shooterY       = shooterY;
        shot.weapon         = weapon;
        shots.add(shot);
      }
      tVelocityY = (Engine.GRAVITY * t2 * t2/2+dy)/t2;
      if(tVelocityY <= velocityMax && t2 > 0){
        Shot shot           = new Shot();
        shot.angle          = TrigTable.normalizeAngle((float)Math.toDegrees(Math.atan2(tVelocityY, velocityX)));
        shot.velocity       = (float) Math.min(maxVelocity, Math.hypot(velocityX, tVelocityY));
        shot.time           = t2;
        shot.targetX        = targetX;
        shot.targetY        = targetY;
        shot.shooterX       = shooterX;
        shot.shooterY       = shooterY;
        shot.weapon         = weapon;
        shots.add(shot);
      }
    }
    return shots;
  }
  
  public void evaluate(Engine engine, boolean accountForTerrain) {
    float score = 0;
    score += 1 * Math.hypot(targetX-shooterX, targetY-shooterY);
    score += 0.5 * velocity;
    // Angles strictly between 180 and 360 add a flat 500.
    if(angle > 180f && angle < 360f){
      score += 500f;
    }
    score += 0.6 * Math.abs(angle-90f);
    score += 0.1 * time;

    this.score = score;
    
    if(accountForTerrain){
      evaluatePathAgainstTerrain(engine);
    }
  }
  
  // terrain is 480 x 320 pixels
  private void evaluatePathAgainstTerrain(Engine engine) {
    int      x, y;

    for (int t=0; t < time; t++){
      x = (int)(shooterX+(t*TrigTable.cos(angle)*velocity)+(t*t*engine.wind/2));
      // Uses the same motion as getSolutions, sampled at whole frames; the sine term is subtracted
      // because upward speed decreases screen y.
      y = (int)(shooterY-(t*TrigTable.sin(angle)*velocity)+(t*t*Engine.GRAVITY/2));
      if(x >= 0 && x < engine.gameSizeX && y >= 0 && y < engine.gameSizeY) {
        // Indexes solidity with gameSizeX as the row stride, matching the terrain's x + y·width
        // layout.
        if(engine.terrain.solidity[x + y*engine.gameSizeX] == true){
          score += 30;
        }
      }
    }
  }  
}
