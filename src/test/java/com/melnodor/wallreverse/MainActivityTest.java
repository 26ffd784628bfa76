/*
 * Drives MainActivity under Robolectric. Each game starts from an intent carrying the same three
 * extras StartActivity sends. The tests then tap board cells and move the main looper's clock
 * forward to release the computer's delayed moves. They check the box array, the two count labels,
 * the turn marker and any toast or dialog. board overwrites the inner cells of a game that has
 * already started, so a test must call it before the first tap or wait that reads the board. In
 * box, 5 is a wall, 1 black, -1 white and 0 empty.
 */
package com.melnodor.wallreverse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    // Starts a game as StartActivity does: inner walls, the player's color and the search depth.
    static MainActivity start(int walls, int turn, int cpu) {
        Intent intent = new Intent().putExtra("data", walls).putExtra("turn", turn).putExtra("cpu", cpu);
        // setup() takes the activity through create, start and resume, so the board and labels
        // exist before a test reads them.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static void idle(long millis) {
        // The main looper stays paused, so tasks posted with a delay run only when this moves its
        // clock past their due time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // Rows of the inner board from row 1: B black, W white, _ empty, anything else (and the rest) wall.
    static void board(MainActivity a, String... rows) {
        for (int y = 1; y < 9; y++) {
            for (int x = 1; x < 9; x++) {
                // A short or missing row is filled with '#', so board(a, "BW_") leaves 61 inner
                // walls; row and column 0 and 9 are never written, so the outer ring stays.
                char c = y <= rows.length && x <= rows[y - 1].length() ? rows[y - 1].charAt(x - 1) : '#';
                a.box[y][x] = c == 'B' ? 1 : c == 'W' ? -1 : c == '_' ? 0 : 5;
            }
        }
    }

    static int count(MainActivity a, int value) {
        int n = 0;
        // Only the inner 8x8 cells are counted, so the walls of the outer ring never add to
        // count(a, 5).
        for (int y = 1; y < 9; y++) for (int x = 1; x < 9; x++) if (a.box[y][x] == value) n++;
        return n;
    }

    static void assertCounts(MainActivity a, String black, String white) {
        assertEquals(black, a.textView1.getText().toString());
        assertEquals(white, a.textView2.getText().toString());
    }

    static AlertDialog dialog(String title, String message) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals(title, shadowOf(d).getTitle().toString());
        assertEquals(message, shadowOf(d).getMessage().toString());
        return d;
    }

    @Test
    public void newGameHasRingCentreAndRequestedWalls() {
        MainActivity a = start(7, 1, 2);
        for (int i = 0; i < 10; i++) {
            // With cell values of -1, 0, 1 or 5, a product of 625 = 5 x 5 x 5 x 5 means all four
            // ring cells at index i are walls.
            assertEquals(625, a.box[0][i] * a.box[9][i] * a.box[i][0] * a.box[i][9]);
        }
        assertEquals(-1, a.box[4][4]);
        assertEquals(-1, a.box[5][5]);
        assertEquals(1, a.box[4][5]);
        assertEquals(1, a.box[5][4]);
        assertEquals(7, count(a, 5));
        assertCounts(a, "2", "2");
        assertEquals("▼", a.textView1_h.getText().toString());
    }

    @Test
    public void legalTapPlacesFlipsAndMovesMarker() {
        MainActivity a = start(0, 1, 2);
        // img34 addresses box[3][4]; black there flanks the white disc at (4,4) against (5,4),
        // which gives 4 black to 1 white.
        a.findViewById(R.id.img34).performClick();
        assertEquals(1, a.box[3][4]);
        assertEquals(1, a.box[4][4]);
        assertCounts(a, "4", "1");
        assertEquals(-1, a.turn);
        assertEquals("▼", a.textView2_h.getText().toString());
        assertEquals("　", a.textView1_h.getText().toString());
    }

    @Test
    public void illegalTapShowsToastAndKeepsBoardAndTurn() {
        MainActivity a = start(0, 1, 2);
        int[][] before = new int[10][];
        for (int y = 0; y < 10; y++) before[y] = a.box[y].clone();
        // img44 is an occupied centre cell and img00 a ring wall, and each must raise the messa3
        // toast.
        for (int id : new int[] {R.id.img44, R.id.img00}) {
            ShadowToast.reset();
            a.findViewById(id).performClick();
            assertEquals(a.getString(R.string.messa3), ShadowToast.getTextOfLatestToast());
        }
        idle(2000);
        assertArrayEquals(before, a.box);
        assertEquals(1, a.turn);
    }

    @Test
    public void computerAnswersAfterDelay() {
        MainActivity a = start(0, 1, 2);
        a.findViewById(R.id.img34).performClick();
        // The reply is due 700 ms after the tap: at 699 ms white has not moved, and one more
        // millisecond makes it move.
        idle(699);
        assertEquals(-1, a.turn);
        idle(1);
        assertEquals(1, a.turn);
        // White adds one disc to the five on the board and flips at least one, so at least three
        // are white.
        assertEquals(6, count(a, 1) + count(a, -1));
        assertTrue(count(a, -1) >= 3);
    }

    @Test
    public void computerOpensWhenPlayerTakesWhite() {
        MainActivity a = start(0, -1, 2);
        // When the player takes white, the computer's opening move is due 2000 ms after start.
        idle(1900);
        assertCounts(a, "2", "2");
        idle(100);
        assertCounts(a, "4", "1");
        assertEquals(-1, a.turn);
    }

    @Test
    public void passShowsWhoPlaysAgain() {
        // Two players, white to move: after white's tap black has no move, so white plays again.
        MainActivity a = start(0, 1, -1);
        // White at (1,3) flips (1,2) and leaves W W W W B _, so black has no flank while white can
        // still take (1,6).
        board(a, "WB_WB_");
        a.turn = -1;
        a.findViewById(R.id.img13).performClick();
        dialog(a.getString(R.string.messa4), a.getString(R.string.messa5));
        assertEquals(-1, a.turn);

        // Against the computer (white): after its reply black has no move, so it plays again.
        a = start(0, 1, 1);
        board(a, "WB_WB_", "#", "BW_");
        a.findViewById(R.id.img33).performClick();
        idle(700);
        assertEquals(4, count(a, -1));
        // Either of white's replies leaves black without a move, and after the neutral button
        // white takes the last empty cell, making all six cells of row 1 white.
        AlertDialog d = dialog(a.getString(R.string.messa1), a.getString(R.string.messa2));
        d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle(700);
        assertEquals(0, count(a, 0));
        assertEquals(6, count(a, -1));
    }

    @Test
    public void endDialogNamesWinnerAndYesFinishes() {
        MainActivity a = start(0, 1, 2);
        board(a, "BW_");
        // Black at (1,3) flips (1,2) and fills the only empty cell, and turn becomes 10 once the
        // game is over.
        a.findViewById(R.id.img13).performClick();
        AlertDialog d = dialog(a.getString(R.string.winkuro), a.getString(R.string.mouitido));
        assertEquals(10, a.turn);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets any work queued by the click run before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());

        // The computer's move ends the game too.
        a = start(0, 1, 2);
        // Black at (1,5) flips (1,4); white answers at (1,2), flipping (1,3) to (1,5), which fills
        // the row with six white to one black.
        board(a, "B_BW_WW");
        a.findViewById(R.id.img15).performClick();
        idle(700);
        dialog(a.getString(R.string.winsiro), a.getString(R.string.mouitido));
    }

    @Test
    public void twoPlayersTapBothColours() {
        MainActivity a = start(0, 1, -1);
        a.findViewById(R.id.img34).performClick();
        idle(2000);
        assertEquals(-1, a.turn);
        a.findViewById(R.id.img33).performClick();
        assertEquals(-1, a.box[3][3]);
        assertCounts(a, "3", "3");
        assertEquals(1, a.turn);
    }

    @Test
    public void searchTakesMoveThatEndsWithMoreDiscs() {
        // The computer plays black. (1,4) flips two now and one back later; (3,3) the other way round.
        MainActivity a = start(0, -1, 3);
        board(a, "BWW_BBW", "#", "BW_BW");
        // The 2000 ms wait covers the computer's opening delay.
        idle(2000);
        assertEquals(1, a.box[1][4]);
        assertEquals(0, a.box[3][3]);

        // Both moves leave white no reply. A pass is scored as it stands, so (2,5), flipping three, beats (1,4).
        a = start(0, -1, 3);
        board(a, "BBW_B", "BWWW_", "WB##B");
        idle(2000);
        assertEquals(1, a.box[2][5]);
        assertEquals(0, a.box[1][4]);
    }
}
