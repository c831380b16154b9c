/*
 * Start screen activity. It shows a fullscreen splash, reveals the menu buttons after a delay, and
 * routes each button to a new game, a resumed game, settings, instructions, a store search or
 * exit. New and resumed games take the same path and differ only in a boolean preference written
 * before the game activity starts. On every resume it checks the database for a saved game and
 * enables or disables the resume button to match.
 */
package com.tordador.GoobersVsBoogersLite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.nullwire.trace.ExceptionHandler;

public class MainMenu extends Activity {
	
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferenceEditor;
	
	/**
	 * Delay in milliseconds between showing the splash background and revealing the menu.
	 */
	private int splash_length = 1000;
	
	@Override
  public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Installs a handler that reports uncaught exceptions to a remote endpoint before the rest
		// of the setup runs.
		ExceptionHandler.register(this, "http://stacktrace.example/index.php");
		
    // The window feature must be requested before setContentView, or Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    		WindowManager.LayoutParams.FLAG_FULLSCREEN);

    preferences = getSharedPreferences("goobvbooglite", 0);
    preferenceEditor = preferences.edit();
    
    setContentView(R.layout.main_menu);
    
    // Makes the hardware volume keys adjust the music stream while this activity is in front.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    
    Button newGameButton = (Button) findViewById(R.id.new_game_button);
    newGameButton.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
    		// Hiding the menu and showing the loading background covers the gap until the game
    		// activity appears.
    		hideButtons();
    		preferenceEditor.putBoolean("loadSavedGame", false);
    		// commit writes synchronously, so the flag is stored before the game activity is
    		// launched.
    		preferenceEditor.commit();
      	Intent i = new Intent(MainMenu.this, Game.class);
      	startActivity(i);
      }
    });

    Button resumeGameButton = (Button) findViewById(R.id.resume_game_button);
    resumeGameButton.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
    		hideButtons();
    		// Same path as a new game, except that the flag is true.
    		preferenceEditor.putBoolean("loadSavedGame", true);
    		preferenceEditor.commit();
      	Intent i = new Intent(MainMenu.this, Game.class);
      	startActivity(i);
      }
    });

    Button settingsButton = (Button) findViewById(R.id.settings_button);
    settingsButton.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
      	Intent i = new Intent(MainMenu.this, Settings.class);
      	startActivity(i);
      }
    });
    
    Button instructionsButton = (Button) findViewById(R.id.instructions_button);
    instructionsButton.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
      	Intent i = new Intent(MainMenu.this, Instructions.class);
      	startActivity(i);
      }
    });

    Button buyButton = (Button) findViewById(R.id.buy_button);
    buyButton.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
      	Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
      	// Opens a store search through a generic view intent.
      	marketLaunch.setData(Uri.parse("market://search?q=pname:com.example.GoobersVsBoogers"));
      	startActivity(marketLaunch);
      }
    });

    Button quitButton = (Button) findViewById(R.id.quit_button);
    quitButton.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
      	// Finishes only this activity.
      	finish();
      }
    });

  }
	
  @Override
  public void onResume() {
  	super.onResume();
  	
  	Button resumeGameButton = (Button) findViewById(R.id.resume_game_button);
  	// The database is opened just for this check and closed again before the result is used.
  	DbAdapter db = new DbAdapter(getApplicationContext());
    db.open();
    boolean savedGameExists = db.savedGameExistsInDb(getApplicationContext());
    db.close();
    // Rechecked on every resume, so the button reflects a game that was saved or cleared while
    // another activity was in front.
    if (savedGameExists) {
  	  resumeGameButton.setEnabled(true);
    } else {
  	  resumeGameButton.setEnabled(false);
    }

    // show the splash screen & use a handler to show the buttons after it
    findViewById(R.id.main_linear_layout).setBackgroundResource(R.drawable.splash_screen);
    
    // The Handler binds to the main thread's looper, so showButtons runs on the UI thread after
    // splash_length milliseconds. This also restores a menu that hideButtons hid before a game was
    // launched.
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
		  public void run() {
		  	showButtons();
		  }
		}, splash_length);

  }
	
	public void hideButtons() {
    findViewById(R.id.menu_table).setVisibility(View.INVISIBLE);
    findViewById(R.id.main_linear_layout).setBackgroundResource(R.drawable.splash_loading);
	}
	
	public void showButtons() {
    findViewById(R.id.menu_table).setVisibility(View.VISIBLE);
	}

}
