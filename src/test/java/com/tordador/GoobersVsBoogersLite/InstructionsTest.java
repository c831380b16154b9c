/*
 * Checks that Instructions shows its instructions string and a non-empty weapon list, and that OK
 * finishes it.
 */
package com.tordador.GoobersVsBoogersLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstructionsTest {
  @Test
  public void showsTheTextAndOkCloses() {
    // setup() runs the full create, start and resume cycle, so the views exist when they are
    // looked up.
    Instructions screen = Robolectric.buildActivity(Instructions.class).setup().get();
    assertEquals(screen.getString(R.string.instructions),
        ((TextView) screen.findViewById(R.id.instructions)).getText().toString());
    assertTrue(((TextView) screen.findViewById(R.id.weapon_list)).getText().length() > 0);
    screen.findViewById(R.id.instructions_ok_button).performClick();
    assertTrue(screen.isFinishing());
  }
}
