/*
 * Checks GameOver's Next button on a list of 12 pictures. After picture 0, Next opens the puzzle
 * and stores index 1. After picture 1 the next picture, 2, is locked, so the grid opens. With the
 * purchase flag set, picture 11 has no next picture, so the grid opens and index 11 is kept.
 */
package com.zenlenor.bikepuzzlegamesforboys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsTheTimeAndGoesOnToTheNextOpenPictureOrTheGrid() {
        GameOver over = finishedPicture(0, "00:42");
        assertEquals("00:42", ((TextView) over.findViewById(R.id.tVTime)).getText().toString());
        assertEquals(SlidePuzzleActivity.class.getName(), next(over));
        // The advanced index is written before the puzzle opens.
        assertEquals(1, PreferenceDataCollector.readInteger(app, "INDEX POSITION", 0, "PUZZLE IMAGE INDEX"));

        assertEquals(MainUiGrid.class.getName(), next(finishedPicture(1, "00:10")));

        PreferenceDataCollector.writeInteger(app, "IAP", 1, StartUpScreen.ANIMALS);
        assertEquals(MainUiGrid.class.getName(), next(finishedPicture(11, "00:10")));
        assertEquals(11, PreferenceDataCollector.readInteger(app, "INDEX POSITION", 0, "PUZZLE IMAGE INDEX"));
    }

    private GameOver finishedPicture(int index, String time) {
        PreferenceDataCollector.writeInteger(app, "INDEX POSITION", index, "PUZZLE IMAGE INDEX");
        Intent intent = new Intent(app, GameOver.class).putExtra("Time", time).putExtra("arraylength", 12);
        // setup takes the activity through create, start and resume, so the views and their
        // listeners exist.
        return Robolectric.buildActivity(GameOver.class, intent).setup().get();
    }

    private static String next(GameOver over) {
        over.findViewById(R.id.bNext).performClick();
        // Robolectric records the started intent instead of launching it, and this reads that
        // intent's target class.
        return shadowOf(over).getNextStartedActivity().getComponent().getClassName();
    }
}
