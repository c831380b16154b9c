/*
 * Hosts the game screen: it sets up a fullscreen window and builds the layout, then wires the
 * weapon drawer rows to the game thread. Each row's tap changes the current player's weapon and
 * the on-screen weapon name and icon. The activity gets the thread from the game view, gives it
 * the header and fire-button views, and starts it. The lifecycle callbacks pause and resume that
 * thread, optionally save the game when paused, and stop the thread on destroy.
 */
package com.tordador.GoobersVsBoogersLite;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TableRow;
import android.widget.TextView;

import com.nullwire.trace.ExceptionHandler;

public class Game extends Activity {
  
	private GameView gameView;
	private GameView.GameThread gameThread;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registers a handler that reports uncaught exceptions' stack traces to a remote endpoint,
		// before any other setup can fail.
		ExceptionHandler.register(this, "http://www.crashreports.example/other/stacktrace/index.php");
		// Make window fullscreen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout is set only after the no-title feature request, since Android rejects
		// requestWindowFeature once content has been added.
		setContentView(R.layout.game);
		// The hardware volume keys then adjust the music stream while this activity is in front.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		TableRow bazookaRow = (TableRow) findViewById(R.id.bazooka_row);
		// Every weapon row follows this pattern: only a human-controlled current player changes
		// weapon and header. The drawer closes on every tap, so a tap during a computer turn or
		// with no current player just dismisses it.
		bazookaRow.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (gameThread.engine.getCurrentPlayer() != null) {
						if (gameThread.engine.getCurrentPlayer().isHumanControlled()) {
							// The weapon is chosen by its display name, the same string written
							// into the name view.
							gameThread.setWeaponForCurrentPlayer("Bazooka");
							((TextView)findViewById(R.id.weapon_name)).setText("Bazooka");
							ImageView weaponIcon = (ImageView) findViewById(R.id.weapon_icon);
							weaponIcon.setImageResource(R.drawable.bazooka_icon);
						}
					}
					SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.weapon_drawer);
					drawer.animateClose();
				}});
		
		TableRow mortarRow = (TableRow) findViewById(R.id.mortar_row);
		mortarRow.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (gameThread.engine.getCurrentPlayer() != null
							&& gameThread.engine.getCurrentPlayer().isHumanControlled()) {
						gameThread.setWeaponForCurrentPlayer("Mortar");
						((TextView)findViewById(R.id.weapon_name)).setText("Mortar");
						ImageView weaponIcon = (ImageView) findViewById(R.id.weapon_icon);
						weaponIcon.setImageResource(R.drawable.mortar_icon);
					}
					SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.weapon_drawer);
					drawer.animateClose();
				}});
		
		TableRow clusterbombRow = (TableRow) findViewById(R.id.clusterbomb_row);
		clusterbombRow.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (gameThread.engine.getCurrentPlayer() != null
							&& gameThread.engine.getCurrentPlayer().isHumanControlled()) {
						gameThread.setWeaponForCurrentPlayer("Cluster Bomb");
						((TextView)findViewById(R.id.weapon_name)).setText("Cluster Bomb");
						ImageView weaponIcon = (ImageView) findViewById(R.id.weapon_icon);
						weaponIcon.setImageResource(R.drawable.clusterbomb_icon);
					}
					SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.weapon_drawer);
					drawer.animateClose();
				}});
		
		TableRow impetusgunRow = (TableRow) findViewById(R.id.impetusgun_row);
		impetusgunRow.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (gameThread.engine.getCurrentPlayer() != null
							&& gameThread.engine.getCurrentPlayer().isHumanControlled()) {
						gameThread.setWeaponForCurrentPlayer("Impetus Gun");
						((TextView)findViewById(R.id.weapon_name)).setText("Impetus Gun");
						ImageView weaponIcon = (ImageView) findViewById(R.id.weapon_icon);
						weaponIcon.setImageResource(R.drawable.impetusgun_icon);
					}
					SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.weapon_drawer);
					drawer.animateClose();
				}});
		
		TableRow superjumpRow = (TableRow) findViewById(R.id.superjump_row);
		superjumpRow.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (gameThread.engine.getCurrentPlayer() != null
							&& gameThread.engine.getCurrentPlayer().isHumanControlled()) {
						((TextView)findViewById(R.id.weapon_name)).setText("Super Jump");
						gameThread.setWeaponForCurrentPlayer("Super Jump");
						ImageView weaponIcon = (ImageView) findViewById(R.id.weapon_icon);
						weaponIcon.setImageResource(R.drawable.superjump_icon);
					}
					SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.weapon_drawer);
					drawer.animateClose();
				}});
		
		gameView = (GameView) findViewById(R.id.game_view);
		// The listeners above read gameThread only when tapped, which happens after this
		// assignment.
		gameThread = gameView.getThread();
		// The thread holds these views directly, so it can refer to the weapon name, icon, drawer
		// handle and fire button itself.
		gameThread.setWeaponNameView((TextView) findViewById(R.id.weapon_name));
		gameThread.setWeaponIconView((ImageView) findViewById(R.id.weapon_icon));
		gameThread.setWeaponDrawerHandleView((LinearLayout) findViewById(R.id.weapon_drawer_handle));
		gameThread.setFireButtonView((ImageView) findViewById(R.id.fire_button_view));
		// The thread is started only after all of its views have been supplied.
		gameThread.start();
	}

		
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The loop is paused before any engine state is read for saving.
		gameView.getThread().pauseThread();
		
		SharedPreferences settings;
		// The save flag comes from the private "goobvbooglite" preferences, read through the
		// static GameView.context, and defaults to false when unset.
		settings = GameView.context.getSharedPreferences("goobvbooglite", Context.MODE_PRIVATE);
		boolean saveCurrentGame = settings.getBoolean("saveCurrentGame", false);
		
		if (saveCurrentGame) {
			// store the current reticle angle on the player before saving
			Player t = gameView.getThread().engine.getCurrentPlayer();
			// With no current player the angle copy is skipped, but the engine is still saved.
			if (t != null)
				t.reticleAngle = gameView.getThread().engine.reticle.angle;
			gameView.getThread().engine.saveToDb(GameView.context);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Restarts the loop paused in onPause.
		gameView.getThread().resumeThread();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// This is the only place the thread is stopped; between creation and destroy it is only
		// paused and resumed.
		gameThread.stopThread();
	}

}
