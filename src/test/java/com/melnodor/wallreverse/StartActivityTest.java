/*
 * Checks the launcher path from end to end. The package's launch intent must open StartActivity.
 * Choosing 3 walls, level 2 and the white button must start MainActivity with data 3, turn -1 and
 * cpu 2. A game built from that intent must hold three walls, and the computer must make its
 * opening move.
 */
package com.melnodor.wallreverse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.NumberPicker;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Test
    public void launcherStartsGameWithChosenWallsLevelAndColour() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melnodor.wallreverse");
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        ((NumberPicker) start.findViewById(R.id.walls)).setValue(3);
        ((NumberPicker) start.findViewById(R.id.level)).setValue(2);
        start.findViewById(R.id.white).performClick();

        // Robolectric records the intent passed to startActivity instead of launching it, so its
        // extras can be read here.
        Intent game = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(3, game.getIntExtra("data", 0));
        assertEquals(-1, game.getIntExtra("turn", 0));
        assertEquals(2, game.getIntExtra("cpu", 0));
        // The recorded intent is started by hand to check that the extras reach the game.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, game).setup().get();
        assertEquals(3, MainActivityTest.count(a, 5));
        MainActivityTest.idle(2000);
        // Every opening move from the starting four discs flips exactly one disc, so black's move
        // makes 5 discs and passes the turn to white.
        assertEquals(5, MainActivityTest.count(a, 1) + MainActivityTest.count(a, -1));
        assertEquals(-1, a.turn);
    }
}
