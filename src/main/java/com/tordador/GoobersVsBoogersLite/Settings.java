/*
 * Lets the player view and change game options. onCreate reads each stored value from the private
 * preferences file into the matching widget, and onPause writes the widgets' state back in one
 * commit. Saving on pause covers every way of leaving the screen, including the OK button, which
 * only finishes the activity. Option groups are stored as small integers: player control is 1 for
 * human and 2 for computer, and difficulty is 1, 2 or 3 for easy, medium or hard.
 */
package com.tordador.GoobersVsBoogersLite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nullwire.trace.ExceptionHandler;

public class Settings extends Activity {
  Gallery gallery;
  CheckBox wind;
  CheckBox suddenDeath;
  RadioGroup playerOneControl;
  RadioGroup playerTwoControl;
  RadioGroup playerThreeControl;
  RadioGroup playerFourControl;
  RadioGroup difficulty;
  CheckBox showNames;
  CheckBox muteSounds;
  private SharedPreferences preferences;
  
  @Override
  public void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    ExceptionHandler.register(this, "http://crashreports.example/stacktrace/index.php");

    // Both methods use this same file, and the keys must match exactly between the load in
    // onCreate and the save in onPause, or a setting falls back to its default.
    preferences = getSharedPreferences("goobvbooglite", MODE_PRIVATE); 

    // remove titlebar and set to full screen
    requestWindowFeature(Window.FEATURE_NO_TITLE); 
    // Window feature requests must happen before setContentView, so the title bar and full screen
    // flags are set ahead of inflating the layout.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        WindowManager.LayoutParams.FLAG_FULLSCREEN); 

    // set up the UI
    setContentView(R.layout.settings);

    // allow the device's volume control keys to control media rather than ringer
    this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

    // grab the map gallery and load images
    gallery = (Gallery) findViewById(R.id.Gallery01);
    gallery.setAdapter(new ImageAdapter(this));
    // The stored value is used here as a gallery position, but onPause saves the selected item id,
    // so the two agree only when the adapter's ids equal its positions.
    gallery.setSelection(preferences.getInt("map", 0));

    // load settings from preferences file
    wind = (CheckBox) findViewById(R.id.wind_on_off);
    boolean windVal = preferences.getBoolean("wind", true);
    wind.setChecked(windVal);

    suddenDeath = (CheckBox) findViewById(R.id.sudden_death_on_off);
    boolean suddenDeathValue = preferences.getBoolean("sudden_death", true);
    suddenDeath.setChecked(suddenDeathValue);

    playerOneControl = (RadioGroup) findViewById(R.id.player_one_control);
    // Defaults differ per player: player one starts as human (1) and player two as computer (2). A
    // stored value other than 1 or 2 checks neither button from code.
    int playerOneControlVal = preferences.getInt("player_one_control", 1);
    if(playerOneControlVal==1){
      RadioButton button = (RadioButton) findViewById(R.id.player_one_human);
      button.setChecked(true);
    }
    if(playerOneControlVal==2){
      RadioButton button = (RadioButton) findViewById(R.id.player_one_computer);
      button.setChecked(true);
    }

    playerTwoControl = (RadioGroup) findViewById(R.id.player_two_control);
    int playerTwoControlVal = preferences.getInt("player_two_control", 2);
    if(playerTwoControlVal==1){
      RadioButton button = (RadioButton) findViewById(R.id.player_two_human);
      button.setChecked(true);
    }
    if(playerTwoControlVal==2){
      RadioButton button = (RadioButton) findViewById(R.id.player_two_computer);
      button.setChecked(true);
    }

    difficulty = (RadioGroup) findViewById(R.id.difficulty);
    // Difficulty defaults to 2, medium, and a value outside 1 to 3 selects no button from code.
    int difficultyVal = preferences.getInt("difficulty", 2);
    if(difficultyVal==1){
      RadioButton button = (RadioButton) findViewById(R.id.difficulty_easy);
      button.setChecked(true);
    }
    if(difficultyVal==2){
      RadioButton button = (RadioButton) findViewById(R.id.difficulty_medium);
      button.setChecked(true);
    }
    if(difficultyVal==3){
      RadioButton button = (RadioButton) findViewById(R.id.difficulty_hard);
      button.setChecked(true);
    }

    showNames = (CheckBox) findViewById(R.id.show_names);
    boolean showNamesVal = preferences.getBoolean("show_names", true);
    showNames.setChecked(showNamesVal);

    muteSounds = (CheckBox) findViewById(R.id.mute_sounds);
    boolean muteSoundsVal = preferences.getBoolean("mute_sounds", false);
    muteSounds.setChecked(muteSoundsVal);

    Button okButton = (Button) findViewById(R.id.settings_ok_button);
    okButton.setOnClickListener(new View.OnClickListener(){
      public void onClick(View launchingButton) {
        Settings.this.finish();
      }
    });
  }

  @Override
  protected void onPause(){
    super.onPause();
    SharedPreferences.Editor preferenceEditor = preferences.edit();

    preferenceEditor.putInt("map", (int) gallery.getSelectedItemId());

    preferenceEditor.putBoolean("wind", wind.isChecked());
    preferenceEditor.putBoolean("sudden_death", suddenDeath.isChecked());
    preferenceEditor.putBoolean("show_names", showNames.isChecked());
    preferenceEditor.putBoolean("mute_sounds", muteSounds.isChecked());

    // Each radio group's checked id is compared against its buttons' ids; if none is checked, no
    // branch matches and the value already stored is kept.
    if(playerOneControl.getCheckedRadioButtonId() == findViewById(R.id.player_one_human).getId()){
      preferenceEditor.putInt("player_one_control", 1);
    }
    else if(playerOneControl.getCheckedRadioButtonId() == findViewById(R.id.player_one_computer).getId()){
      preferenceEditor.putInt("player_one_control", 2);
    }

    if(playerTwoControl.getCheckedRadioButtonId() == findViewById(R.id.player_two_human).getId()){
      preferenceEditor.putInt("player_two_control", 1);
    }
    else if(playerTwoControl.getCheckedRadioButtonId() == findViewById(R.id.player_two_computer).getId()){
      preferenceEditor.putInt("player_two_control", 2);
    }

    if(difficulty.getCheckedRadioButtonId() == findViewById(R.id.difficulty_easy).getId()){
      preferenceEditor.putInt("difficulty", 1);
    }
    else if(difficulty.getCheckedRadioButtonId() == findViewById(R.id.difficulty_medium).getId()){
      preferenceEditor.putInt("difficulty", 2);
    }
    else if(difficulty.getCheckedRadioButtonId() == findViewById(R.id.difficulty_hard).getId()){
      preferenceEditor.putInt("difficulty", 3);
    }

    // commit applies all the batched puts above at once; none of them take effect without it.
    preferenceEditor.commit();
  }
}
