/*
 * Runs MainUiGrid under Robolectric against the real resources. Without a purchase it expects 12
 * pictures, the stored time only on picture 0 and lock overlays on pictures 2 to 11. A locked tap
 * should give a toast and no navigation, while an open one starts the puzzle. With the purchase
 * flag set, the last picture shows no overlay and opens.
 */
package com.zenlenor.bikepuzzlegamesforboys;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainUiGridTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void gridShowsPicturesWithTimesLocksTheLastTenAndOpensOnlyOpenOnes() throws Exception {
        // Only picture 0 gets a stored time, so every other cell should show the 00:00 default.
        PreferenceDataCollector.writeString(app, "animal_0", "00:42", StartUpScreen.ANIMALS);
        MainUiGrid grid = Robolectric.buildActivity(MainUiGrid.class).setup().get();
        GridView gridView = grid.findViewById(R.id.gridview);
        // 12 pictures minus the ten kept locked leaves positions 0 and 1 open, which matches the
        // overlay check below.
        assertEquals(12, gridView.getAdapter().getCount());
        for (int i = 0; i < 12; i++) {
            // Passing null as the recycled view makes the adapter build a fresh cell for each
            // position.
            View cell = gridView.getAdapter().getView(i, null, gridView);
            assertEquals(i == 0 ? "00:42" : "00:00", ((TextView) cell.findViewById(R.id.time)).getText());
            assertEquals(i >= 2, cell.findViewById(R.id.iVlockedOverlay).getVisibility() == View.VISIBLE);
        }
        ImageView picture = (ImageView) gridView.getAdapter().getView(0, null, gridView)
                .findViewById(R.id.iVimage);
        // The picture's drawable arrives some time after getView returns. The loop therefore runs
        // the main looper for 250 ms and sleeps briefly, up to 100 times, until a drawable is set.
        for (int i = 0; i < 100 && picture.getDrawable() == null; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
        }
        assertNotNull(picture.getDrawable());

        // A null view is enough here, because only the position reaches the grid's item listener,
        // and position 2 is locked.
        gridView.performItemClick(null, 2, 0);
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertEquals(app.getString(R.string.locked), ShadowToast.getTextOfLatestToast());
        // A refused tap must leave the grid open.
        assertFalse(grid.isFinishing());

        gridView.performItemClick(null, 1, 0);
        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals(SlidePuzzleActivity.class.getName(), next.getComponent().getClassName());
        // The chosen position is stored before the puzzle opens.
        assertEquals(1, PreferenceDataCollector.readInteger(app, "INDEX POSITION", 0, "PUZZLE IMAGE INDEX"));
        assertTrue(grid.isFinishing());
    }

    @Test
    public void purchaseShowsNoLock() {
        // The flag is written before the activity is built, because the lock rule reads it on each
        // check.
        PreferenceDataCollector.writeInteger(app, "IAP", 1, StartUpScreen.ANIMALS);
        MainUiGrid grid = Robolectric.buildActivity(MainUiGrid.class).setup().get();
        GridView gridView = grid.findViewById(R.id.gridview);
        View last = gridView.getAdapter().getView(11, null, gridView);
        assertEquals(View.GONE, last.findViewById(R.id.iVlockedOverlay).getVisibility());
        gridView.performItemClick(null, 11, 0);
        assertNotNull(shadowOf(grid).getNextStartedActivity());
    }
}
