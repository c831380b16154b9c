/*
 * Saves and restores a game in a SQLite file with five tables: player, team, game, terrain and
 * barrel. open must be called before any insert or query, because it sets db. Each insert maps its
 * arguments onto one row and returns SQLite's row id. Each query returns a Cursor that the caller
 * owns and must close. A saved game is detected by rows in game. Clearing either drops all tables,
 * after which createTables must run before inserting, or deletes their rows while keeping the
 * tables.
 */
package com.tordador.GoobersVsBoogersLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;

public class DbAdapter {
    private static final String DATABASE_NAME = "saved_game";
    private static final int DATABASE_VERSION = 1;
    private final Context context;   
    
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;
    
    public DbAdapter(Context ctx) 
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
            
    /**
     * onCreate runs when the database file is first created; onUpgrade rebuilds it through
     * onCreate when DATABASE_VERSION changes.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper 
    {
        DatabaseHelper(Context context) 
        {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) 
        {   
        	db.execSQL("create table player (id INTEGER, name TEXT, x REAL, y REAL, dx REAL, dy, REAL, hit_points INT, reticle_angle REAL, human_controlled INTEGER, team TEXT, weapon TEXT, image_id INTEGER);");
        	
        	db.execSQL("create table team (id INTEGER, name TEXT, current_player_index INTEGER, paint_color INTEGER);");
        	
        	db.execSQL("create table game (current_team TEXT, current_round INTEGER);");
        	
        	db.execSQL("create table terrain (crater_stroke_color INTEGER, foreground_pixels TEXT, background_id INTEGER, size_x INTEGER, size_y INTEGER);");
        	
        	db.execSQL("create table barrel (x REAL, y REAL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
        {
        	onCreate(db);
        }
    }    
//---opens the database---
    public DbAdapter open() throws SQLException 
    {
        db = DBHelper.getWritableDatabase();
        return this;
    }

//---closes the database---    
    public void close() 
    {
        DBHelper.close();
    }
    
    
    public void createTables(){
    	db.execSQL("create table player (id INTEGER, name TEXT, x REAL, y REAL, dx REAL, dy, REAL, hit_points INT, reticle_angle REAL, human_controlled INTEGER, team TEXT, weapon TEXT, image_id INTEGER);");
    	
    	db.execSQL("create table team (id INTEGER, name TEXT, current_player_index INTEGER, paint_color INTEGER);");
    	
    	db.execSQL("create table game (current_team TEXT, current_round INTEGER);");
    	
    	db.execSQL("create table terrain (crater_stroke_color INTEGER, foreground_pixels TEXT, background_id INTEGER, size_x INTEGER, size_y INTEGER);");
    	
    	db.execSQL("create table barrel (x REAL, y REAL)");
    }
    
    /**
     * Errors from any drop are caught and ignored, and the drops after the failing one do not run.
     */
    public void clearTables(){
    	try{
	    	db.execSQL("DROP TABLE IF EXISTS game");
			db.execSQL("DROP TABLE IF EXISTS terrain");
			db.execSQL("DROP TABLE IF EXISTS player");
			db.execSQL("DROP TABLE IF EXISTS team");
			db.execSQL("DROP TABLE IF EXISTS barrel");
    	} catch (Exception e){
    		
    	}	
    }
    
    /**
     * Empties every table but keeps the schema, so inserts can follow without createTables.
     */
    public void clearSavedGame(){
    	try{
	    	db.execSQL("DELETE FROM player");
			db.execSQL("DELETE FROM terrain");
			db.execSQL("DELETE FROM team");
			db.execSQL("DELETE FROM barrel");
			db.execSQL("DELETE FROM game");
    	} catch (Exception e){
    		
    	}
    }
    
    
    public long insertPlayer(int id, String name, float x, float y, float dx, float dy, int hitPoints, float reticleAngle, boolean humanControlled, String teamName, String weaponName, int imageId) 
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put("id", id);
        initialValues.put("name", name);
        initialValues.put("x", x);
        initialValues.put("y", y);
        initialValues.put("dx", dx);
        initialValues.put("dy", dy);
        initialValues.put("hit_points", hitPoints);
        initialValues.put("reticle_angle", reticleAngle);
        // SQLite has no boolean type, so this is stored as 1 or 0.
        initialValues.put("human_controlled", humanControlled ? 1 : 0);
        initialValues.put("team", teamName);
        initialValues.put("weapon", weaponName);
        initialValues.put("image_id", imageId);
        
        return db.insert("player", null, initialValues);
    }
    
    public long insertTeam(int id, String name, int currentPlayerIndex, int paintColor) 
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put("id", id);
        initialValues.put("name", name);
        initialValues.put("current_player_index", currentPlayerIndex);
        initialValues.put("paint_color", paintColor);

        return db.insert("team", null, initialValues);
    }
    
    public long insertGame(String currentTeam, int currentRound) 
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put("current_team", currentTeam);
        initialValues.put("current_round", currentRound);
        
        return db.insert("game", null, initialValues);
    }
    
    public long insertBarrel(float x, float y) 
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put("x", x);
        initialValues.put("y", y);
        
        return db.insert("barrel", null, initialValues);
    }
    
    public long insertTerrain(int[] foregroundPixels, int backgroundImageId, int craterStrokeColor, int sizeX, int sizeY) 
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put("crater_stroke_color", craterStrokeColor);
        initialValues.put("foreground_pixels", serializeIntArray(foregroundPixels));
        initialValues.put("background_id", backgroundImageId);
        initialValues.put("size_x", sizeX);
        initialValues.put("size_y", sizeY);
        
        return db.insert("terrain", null, initialValues);
    }
    
    public Cursor getAllPlayers() 
    {
        // Rows come back ordered by id, but the id column itself is not returned. Readers get name
        // first.
        return db.query("player", new String[] {
        		"name",
        		"x",
        		"y",
        		"dx",
        		"dy",
        		"hit_points",
        		"reticle_angle",
        		"human_controlled",
        		"team",
        		"weapon",
        		"image_id" }, 
        		null, 
        		null, 
        		null, 
        		null, 
        		"id");
    }
    
    public Cursor getAllTeams() 
    {
        return db.query("team", new String[] {
        		"name",
        		"current_player_index",
        		"paint_color" }, 
        		null, 
        		null, 
        		null, 
        		null, 
        		"id");
    }
    
    public Cursor getGame() 
    {
        return db.query("game", new String[] {
        		"current_team",
        		"current_round"}, 
        		null, 
        		null, 
        		null, 
        		null, 
        		null);
    }
    
    public Cursor getTerrain() 
    {
        return db.query("terrain", new String[] {
        		"foreground_pixels",
        		"background_id",
        		"crater_stroke_color",
        		"size_x",
        		"size_y"}, 
        		null, 
        		null, 
        		null, 
        		null, 
        		null);
    }
    
    public Cursor getAllBarrels() 
    {
        return db.query("barrel", new String[] {
        		"x",
        		"y"}, 
        		null, 
        		null, 
        		null, 
        		null, 
        		null);
    }
    
    public boolean savedGameExistsInDb(Context context){
    	try{
	    	int count;
	        // If the game table is missing, as after clearTables, rawQuery throws SQLiteException
	        // and the method returns false.
	        Cursor mCount = db.rawQuery("SELECT COUNT(*) FROM game", new String[0]);
	        mCount.moveToFirst();
	        count = mCount.getInt(0);
	        mCount.close();
	        
	        if (count > 0)
	        	return true;
	        else
	        	return false;
    	} catch (SQLiteException e){ // the game table may not exist
    		return false;
    	}
    }

    /**
     * Writes four chars per pixel (alpha, red, green, blue), each from 0 to 255. For example,
     * 0xFF102030 becomes chars 255, 16, 32 and 48, so the string is four times the pixel count in
     * length.
     */
    private String serializeIntArray(int[] intArray){
    	StringBuffer stringBuffer = new StringBuffer();
    	
    	// store each pixel as four chars: alpha, red, green, blue
    	for (int i = 0, size = intArray.length; i < size; i++){
    		stringBuffer.append((char)Color.alpha(intArray[i]));
    		stringBuffer.append((char)Color.red(intArray[i]));
    		stringBuffer.append((char)Color.green(intArray[i]));
    		stringBuffer.append((char)Color.blue(intArray[i]));
    	}
    	return stringBuffer.toString();
    }
}
