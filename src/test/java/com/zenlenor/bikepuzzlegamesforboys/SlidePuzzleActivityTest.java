/*
 * Drives SlidePuzzleActivity under Robolectric through whole games. Most tests set a 3x3 board one
 * move from solved, advance main-looper time with idle and send touches at cell centres. They then
 * check the board, the Chronometer text, the stored best times and unlock position, the started
 * intents, the picture dialog and the settings panel. The click sound is registered with the
 * shadow media player before each test, and each activity is marked visible after setup.
 */
package com.zenlenor.bikepuzzlegamesforboys;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Chronometer;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SlidePuzzleActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default shared preferences hold the show-numbers and sound switches and the millisecond
     * best time read under animal_farm0.
     */
    private final SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void registerClickSound() {
        // ShadowMediaPlayer needs media info for a data source before it can play it. This
        // registers the click sound's resource URI with a 10 second duration and no preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                        "android.resource://com.zenlenor.bikepuzzlegamesforboys/" + R.raw.click),
                new ShadowMediaPlayer.MediaInfo(10_000, 0));
    }

    @Test
    public void tapSolvesThePuzzleKeepsTheTimeAndOpensGameOver() {
        SlidePuzzleActivity puzzle = start();
        oneMoveFromSolved(puzzle);
        // 42 seconds pass before the winning tap, so the finishing time reads 00:42.
        idle(42_000);
        // Cell 8 sits next to the blank at 7, so the tap slides its tile, home 7, left into cell 7
        // and leaves every tile at home.
        tap(puzzle, 8);

        // mp is the activity's media player, and the winning move is expected to start the click.
        assertTrue(puzzle.mp.isPlaying());
        assertTrue(board(puzzle).isSolved());
        Intent over = shadowOf(puzzle).getNextStartedActivity();
        assertEquals(GameOver.class.getName(), over.getComponent().getClassName());
        assertEquals("00:42", over.getStringExtra("Time"));
        assertEquals(12, over.getIntExtra("arraylength", 0));
        assertEquals("00:42", PreferenceDataCollector.readString(app, "animal_0", "", StartUpScreen.ANIMALS));
        assertEquals(42, defaults.getLong("animal_farm0", 0) / 1000);
        // From the default of 0, finishing picture 0 raises the unlock position to 1.
        assertEquals(1, PreferenceDataCollector.readInteger(app, "UNLOCK POSITION", 0, StartUpScreen.ANIMALS));
        idle(5_000);
        // Five more seconds pass but the text stays at the finishing time, which shows the timer
        // stopped on the win.
        assertEquals("00:42", timerText(puzzle));
    }

    @Test
    public void onlyANeighbourOfTheBlankMovesAndOnlyWhenDraggedHalfWay() {
        SlidePuzzleActivity puzzle = start();
        TileView board = oneMoveFromSolved(puzzle);
        // clone keeps the same Tile objects, so assertArrayEquals compares which tile sits in
        // which cell.
        Tile[] before = board.getTiles().clone();
        // Cell 0 is not next to the blank at 7, so this tap changes nothing.
        tap(puzzle, 0);
        touch(puzzle, 8, MotionEvent.ACTION_DOWN, 0);
        // The blank lies left of cell 8, so moving 0.3 cells left gives an offset of 0.3 cell
        // sizes, under the half needed to slide. The test also expects this move to exceed the
        // touch slop, so the lift does not count as a tap.
        touch(puzzle, 8, MotionEvent.ACTION_MOVE, -0.3f);
        touch(puzzle, 8, MotionEvent.ACTION_UP, -0.3f);
        assertArrayEquals(before, board.getTiles());
        // With no move there is no sound, so the player is never created.
        assertNull(puzzle.mp);

        touch(puzzle, 8, MotionEvent.ACTION_DOWN, 0);
        // 0.7 cells passes the half-way mark, so the drop slides the tile and solves the board.
        touch(puzzle, 8, MotionEvent.ACTION_MOVE, -0.7f);
        touch(puzzle, 8, MotionEvent.ACTION_UP, -0.7f);
        assertTrue(board.isSolved());
    }

    @Test
    public void newBoardHasTheStoredSizeAndIsShuffledSolvably() {
        // newGame reads this size when it builds a fresh board.
        PreferenceDataCollector.writeInteger(app, "PUZZLE SIZE", 4, SlidePuzzleActivity.SETTING);
        TileView board = board(start());
        Tile[] tiles = board.getTiles();
        assertEquals(16, tiles.length);
        // The blank travels with every slide, so its cell still holds the tile whose home is the
        // last cell, 15.
        assertEquals(15, tiles[board.mBlankLocation].mHome);
        assertFalse(board.checkSolved());
        // Solvable: the permutation's parity equals the parity of the blank's distance from home.
        boolean[] seen = new boolean[16];
        int swaps = 0;
        for (int i = 0; i < 16; i++) {
            // Follows each cycle of the mapping from cell to home exactly once; a cycle of length
            // k adds k - 1 swaps.
            for (int j = i; !seen[j]; j = tiles[j].mHome) {
                seen[j] = true;
                swaps += j == i ? 0 : 1;
            }
        }
        // This is the blank's Manhattan distance from the bottom-right cell (3,3). Each legal
        // slide is one swap and moves the blank one step, so the two parities change together.
        int distance = 3 - board.mBlankLocation / 4 + 3 - board.mBlankLocation % 4;
        assertEquals(distance % 2, swaps % 2);
    }

    @Test
    public void aReplayOnlyImprovesTheBestTimeAndNeverLowersTheUnlock() {
        // An unlock position already at 5 must not drop when picture 0 is finished.
        PreferenceDataCollector.writeInteger(app, "UNLOCK POSITION", 5, StartUpScreen.ANIMALS);
        finishIn(20_000);
        // A slower 30 second run must keep the 20 second best.
        finishIn(30_000);
        assertEquals("00:20", PreferenceDataCollector.readString(app, "animal_0", "", StartUpScreen.ANIMALS));
        finishIn(10_000);
        assertEquals("00:10", PreferenceDataCollector.readString(app, "animal_0", "", StartUpScreen.ANIMALS));
        // The millisecond best follows the same rule: 10 000 ms reads as 10.
        assertEquals(10, defaults.getLong("animal_farm0", 0) / 1000);
        assertEquals(5, PreferenceDataCollector.readInteger(app, "UNLOCK POSITION", 0, StartUpScreen.ANIMALS));
    }

    @Test
    public void onlineUnpaidSecondFinishGoesThroughTheAd() {
        // Sets the ads counter in the showads preferences to 1 before the finish.
        PreferenceDataCollector.writeInteger(app, "ads", 1, "showads");
        SlidePuzzleActivity puzzle = finishIn(5_000);
        assertEquals(GameOver.class.getName(),
                shadowOf(puzzle).getNextStartedActivity().getComponent().getClassName());
        // The finish is expected to advance the counter from 1 to 2.
        assertEquals(2, PreferenceDataCollector.readInteger(app, "ads", 0, "showads"));
    }

    @Test
    public void aFinishBeforeTheAdLoadsShowsItWhenItArrives() {
        PreferenceDataCollector.writeInteger(app, "ads", 1, "showads");
        // Finishing with no time passed starts nothing at once; GameOver is expected only after a
        // further second of looper time.
        SlidePuzzleActivity puzzle = finishIn(0);
        assertNull(shadowOf(puzzle).getNextStartedActivity());
        idle(1_000);
        assertEquals(GameOver.class.getName(),
                shadowOf(puzzle).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAdThatFailsMidPuzzleLeavesThePuzzleToBeFinished() {
        PreferenceDataCollector.writeInteger(app, "ads", 1, "showads");
        SlidePuzzleActivity puzzle = start();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The active network is removed while the puzzle runs, and a second later the activity
        // must still be open. The network is then put back and the game is finished as usual.
        shadowOf(network).setActiveNetworkInfo(null);
        idle(1_000);
        assertFalse(puzzle.isFinishing());

        shadowOf(network).setActiveNetworkInfo(online);
        oneMoveFromSolved(puzzle);
        tap(puzzle, 8);
        assertEquals(GameOver.class.getName(),
                shadowOf(puzzle).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshRestartsWithANewBoardAndTheTimerAtZero() {
        SlidePuzzleActivity puzzle = start();
        idle(5_000);
        // Refresh finishes this activity and starts another. The started intent is built into a
        // second activity so its timer and board can be checked.
        puzzle.findViewById(R.id.refresh).performClick();
        assertTrue(puzzle.isFinishing());
        SlidePuzzleActivity again = Robolectric.buildActivity(SlidePuzzleActivity.class,
                shadowOf(puzzle).getNextStartedActivity()).setup().get();
        assertEquals("00:00", timerText(again));
        // A fresh board is never solved, because newGame keeps shuffling while checkSolved is
        // true.
        assertFalse(board(again).checkSolved());
    }

    @Test
    public void fullPictureDialogPausesTheTimer() {
        SlidePuzzleActivity puzzle = start();
        idle(3_500);
        puzzle.findViewById(R.id.btnview).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView picture = dialog.findViewById(R.id.iVFullImage);
        // The dialog shows the very Bitmap that the board cuts its tiles from.
        assertSame(board(puzzle).getCurrentImage(), ((BitmapDrawable) picture.getDrawable()).getBitmap());
        idle(5_000);
        // While the dialog is open, the time shown does not pass the 3.5 seconds that ran before
        // it opened.
        assertEquals("00:03", timerText(puzzle));
        dialog.findViewById(R.id.bFullScreenClose).performClick();
        assertFalse(dialog.isShowing());
        idle(2_500);
        // After the dialog closes, the timer resumes from where it stopped rather than adding the
        // time the dialog was open.
        assertEquals("00:05", timerText(puzzle));
    }

    @Test
    public void settingsPanelPausesTheBoardAndClosesByButtonAndBack() {
        SlidePuzzleActivity puzzle = start();
        TileView board = oneMoveFromSolved(puzzle);
        idle(3_500);
        puzzle.findViewById(R.id.btnsettings).performClick();
        // idle(0) runs any main-looper work already due, so the panel can be checked.
        idle(0);
        assertTrue(puzzle.findViewById(R.id.settingnumber).isShown());
        tap(puzzle, 8);
        // With the panel open, the tap on cell 8 must not reach the board.
        assertFalse(board.checkSolved());
        idle(5_000);
        assertEquals("00:03", timerText(puzzle));

        puzzle.findViewById(R.id.btnclose).performClick();
        idle(2_500);
        // The panel's views leave the hierarchy when it closes, so the lookup returns null.
        assertNull(puzzle.findViewById(R.id.settingnumber));
        assertEquals("00:05", timerText(puzzle));

        puzzle.findViewById(R.id.btnsettings).performClick();
        idle(0);
        // Back closes only the panel: the activity stays open and the timer runs on.
        pressBack(puzzle);
        idle(1_500);
        assertNull(puzzle.findViewById(R.id.settingnumber));
        assertFalse(puzzle.isFinishing());
        assertEquals("00:07", timerText(puzzle));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void settingsSwitchNumbersAndSoundAndRestartAtTheChosenSize() {
        SlidePuzzleActivity puzzle = start();
        TileView board = oneMoveFromSolved(puzzle);
        puzzle.findViewById(R.id.btnsettings).performClick();
        idle(0);
        Bitmap numbered = drawn(board);
        puzzle.findViewById(R.id.settingnumber).performClick();
        assertFalse(defaults.getBoolean("pref_key_show_numbers", true));
        // Turning the numbers off must change the pixels drawn.
        assertFalse(numbered.sameAs(drawn(board)));
        puzzle.findViewById(R.id.settingsound).performClick();
        assertFalse(defaults.getBoolean("pref_key_sound_on", true));

        // Choosing 5x5 stores size 5 and starts a new activity whose board has 25 tiles.
        puzzle.findViewById(R.id.setting5into5).performClick();
        assertEquals(5, PreferenceDataCollector.readInteger(app, "PUZZLE SIZE", 0, SlidePuzzleActivity.SETTING));
        SlidePuzzleActivity again = Robolectric.buildActivity(SlidePuzzleActivity.class,
                shadowOf(puzzle).getNextStartedActivity()).setup().get();
        assertEquals(25, board(again).getTiles().length);

        // The first activity is still in use, and its board is reset to one move from solved.
        oneMoveFromSolved(puzzle);
        puzzle.findViewById(R.id.btnclose).performClick();
        idle(0);
        tap(puzzle, 8);
        assertTrue(board.isSolved());
        // With sound switched off, the solving tap creates no player.
        assertNull(puzzle.mp);
    }

    @Test
    public void backOpensTheGrid() {
        SlidePuzzleActivity puzzle = start();
        pressBack(puzzle);
        assertEquals(MainUiGrid.class.getName(),
                shadowOf(puzzle).getNextStartedActivity().getComponent().getClassName());
        assertTrue(puzzle.isFinishing());
    }

    @Test
    public void storedLanguageSetsTheLocale() {
        PreferenceDataCollector.writeInteger(app, "LANGUAGE", 7, SlidePuzzleActivity.SETTING);
        SlidePuzzleActivity puzzle = start();
        // The stored language value 7 is expected to give a locale whose language is de.
        assertEquals("de", puzzle.getResources().getConfiguration().locale.getLanguage());
        Utility utility = new Utility();
        // checklocal is expected to accept these codes as written and reject an upper-case code
        // and an unknown one.
        assertTrue(utility.checklocal("de"));
        assertTrue(utility.checklocal("zh-rTW"));
        assertFalse(utility.checklocal("EN"));
        assertFalse(utility.checklocal("xx"));
    }

    private SlidePuzzleActivity start() {
        // setup takes the activity through create, start and resume.
        return show(Robolectric.buildActivity(SlidePuzzleActivity.class).setup().get());
    }

    /** Robolectric adds the window without telling it the app is visible, as a device does. */
    private static SlidePuzzleActivity show(SlidePuzzleActivity puzzle) {
        puzzle.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        idle(0);
        return puzzle;
    }

    private SlidePuzzleActivity finishIn(long millis) {
        SlidePuzzleActivity puzzle = start();
        oneMoveFromSolved(puzzle);
        idle(millis);
        tap(puzzle, 8);
        return puzzle;
    }

    private static TileView board(SlidePuzzleActivity puzzle) {
        return puzzle.findViewById(R.id.tile_view);
    }

    private static Bitmap drawn(TileView board) {
        Bitmap bitmap = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static String timerText(SlidePuzzleActivity puzzle) {
        return ((Chronometer) puzzle.findViewById(R.id.timer_view)).getText().toString();
    }

    /** A 3x3 board whose last tile sits to the right of the blank: one move from solved. */
    private static TileView oneMoveFromSolved(SlidePuzzleActivity puzzle) {
        // Lays out the board so that the blank's tile, home 8, is at cell 7 and tile home 7 is at
        // cell 8.
        Tile[] tiles = new Tile[9];
        for (int i = 0; i < 9; i++) {
            tiles[i] = new Tile(i);
        }
        tiles[7] = new Tile(8);
        tiles[8] = new Tile(7);
        TileView board = board(puzzle);
        // Reuses the board's current picture and the activity's timer, so newGame restarts that
        // timer from zero.
        board.newGame(tiles, 7, (Chronometer) puzzle.findViewById(R.id.timer_view), board.getCurrentImage());
        return board;
    }

    private static void tap(SlidePuzzleActivity puzzle, int cell) {
        touch(puzzle, cell, MotionEvent.ACTION_DOWN, 0);
        touch(puzzle, cell, MotionEvent.ACTION_UP, 0);
    }

    /** A touch on the given cell of the 3x3 board, moved sideways by a share of a cell. */
    private static void touch(SlidePuzzleActivity puzzle, int cell, int action, float cellsRight) {
        TileView board = board(puzzle);
        int[] location = new int[2];
        board.getLocationInWindow(location);
        // The 3x3 board is assumed; the board's cells are squares whose side is the shorter side
        // of the view divided by 3.
        float size = Math.min(board.getWidth(), board.getHeight()) / 3f;
        // For a 300 px board the side is 100, so cell 8 moved by -0.3 gives x = left + (2 + 0.5 -
        // 0.3) * 100 = left + 220.
        float x = location[0] + (cell % 3 + 0.5f + cellsRight) * size;
        float y = location[1] + (cell / 3 + 0.5f) * size;
        long now = SystemClock.uptimeMillis();
        // The event is sent through the activity, so it reaches the board by normal routing; the
        // last argument is a meta state of 0.
        puzzle.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void pressBack(SlidePuzzleActivity puzzle) {
        puzzle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both the down and the up event are sent, because an Activity acts on back when the up
        // event follows a tracked down.
        puzzle.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task due by then; idle(0) runs
        // only the tasks already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
