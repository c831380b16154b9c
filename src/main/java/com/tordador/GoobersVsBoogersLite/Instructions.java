/*
 * Full-screen help screen with no title bar: it shows the instructions layout, lets the volume
 * keys set the music stream, and its OK button finishes the activity.
 */
package com.tordador.GoobersVsBoogersLite;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.nullwire.trace.ExceptionHandler;

/**
 * Shows how to play. OK closes the screen.
 */
public class Instructions extends Activity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ExceptionHandler.register(this, "http://crashreports.example/stacktrace/index.php");

    // Window features have to be requested before setContentView adds the content, so this step
    // comes first.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    setContentView(R.layout.instructions);
    this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

    Button okButton = (Button) findViewById(R.id.instructions_ok_button);
    okButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // finish() ends only this activity, so the screen that started it is shown again.
        Instructions.this.finish();
      }
    });
  }
}
