/*
 * Drops a new Dynamite at the player. fire centres it horizontally on the player, with its centre
 * on the player's top edge, and starts it falling at one pixel per update. It then hands the bomb
 * to the engine and records that a weapon fired this round.
 */
package com.tordador.GoobersVsBoogersLite;

import android.content.res.Resources;

//------------------------------------------------------------------------------
class DynamiteWeapon extends Weapon {
   //---------------------------------------------------------------------------
   public DynamiteWeapon( Resources res ) {
      name          = "Dynamite";
      imageResource = R.drawable.dynamite_icon;
   }
   //---------------------------------------------------------------------------
   public void fire( Player player, Reticle reticle, Engine eng ) {
      Dynamite dynamite = new Dynamite( R.drawable.dynamite );
      dynamite.setCenterLocation( (player.xFP >> 16) + player.halfWidth, (player.yFP >> 16) );
      dynamite.dxFP = 0;
      dynamite.dyFP = 65536;
      eng.addBody( dynamite );
      eng.weaponFiredThisRound = true;
   }
}
