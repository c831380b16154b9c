/*
 * Groups players under a name and a text color, tracks by index whose turn it is, and moves turns
 * past dead players.
 */
package com.tordador.GoobersVsBoogersLite;

import android.graphics.Paint;

import java.util.ArrayList;

class Team {
  public  String name;
  private ArrayList<Player> players;
  public  int currentPlayerIndex;
  public Paint textPaint;
  
  public Team(String teamName, int color){
    name = teamName;
    
    textPaint = new Paint();
    textPaint.setColor(color);
    textPaint.setTextSize(14f);
    textPaint.setFakeBoldText(true);
    textPaint.setAntiAlias(true);
    
    players      = new ArrayList<Player>();
    // -1 means there is no current player; addPlayer sets the index to the first player added.
    currentPlayerIndex = -1;
  }

  public void addPlayer(Player player){
    players.add(player);
    if(currentPlayerIndex < 0){
      currentPlayerIndex = (players.size() - 1);
    }
    player.setTeam(this);
    player.setTextPaint(textPaint);
  }

  public void removePlayer(Player player){
    players.remove(player);
  }
  
  public Player getCurrentPlayer(){
    try {
      // An out-of-range index, such as -1 on an empty team, yields null instead of throwing.
      return players.get(currentPlayerIndex);
    }
    catch (IndexOutOfBoundsException ex) {
      return null;
    }
  }
  
  public boolean hasLivePlayers(){
    int number = players.size();
    for(int i=0; i<number; i++){
      if(players.get(i).isAlive()==true){
        return true;
      }
    }
    return false;
  }
  
  public void advanceToNextPlayer(){
    // Wraps to 0 past the end and keeps going until it lands on a live player, then starts that
    // player's turn. The team needs at least one live player, or the loop never ends.
    do {
      currentPlayerIndex++;
      if(currentPlayerIndex > (players.size()-1)){
        currentPlayerIndex = 0;
      }
    } while (getCurrentPlayer().isAlive() == false);
    
    getCurrentPlayer().initializeTurn();
  }
}
