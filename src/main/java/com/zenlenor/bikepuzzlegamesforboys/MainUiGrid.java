/*
 * Builds the picture grid from the Animals_image resource array and pairs each picture with its
 * best time. The times come from the ANIMALS preferences under animal_ plus the position, and both
 * go to CustomGridAdapter. A tap on a position that isLocked rejects only shows a toast. Any other
 * tap stores that position as the current picture index, opens the puzzle screen and closes the
 * grid. GameOver uses the same isLocked rule to choose where Next goes.
 */
package com.zenlenor.bikepuzzlegamesforboys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.zenlenor.bikepuzzlegamesforboys.customAdapter.CustomGridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture grid: every puzzle picture with its best time; a tap on an open one starts it.
 */
public class MainUiGrid extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main_ui_grid);

        TypedArray images = getResources().obtainTypedArray(R.array.Animals_image);
        final int[] imageId = new int[images.length()];
        List<String> times = new ArrayList<String>();
        for (int i = 0; i < imageId.length; i++) {
            imageId[i] = images.getResourceId(i, 0);
            // A picture with no stored time shows 00:00.
            times.add(PreferenceDataCollector.readString(this, "animal_" + i, "00:00",
                    StartUpScreen.ANIMALS));
        }
        // The TypedArray must be recycled once its resource ids have been copied into imageId.
        images.recycle();

        GridView grid = findViewById(R.id.gridview);
        // The names array is freshly made, so it holds one null per picture.
        grid.setAdapter(new CustomGridAdapter(this, new String[imageId.length], imageId,
                StartUpScreen.ANIMALS, times));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isLocked(MainUiGrid.this, position, imageId.length)) {
                    Toast.makeText(MainUiGrid.this, R.string.locked, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The position goes under the same key that GameOver reads and advances.
                PreferenceDataCollector.writeInteger(MainUiGrid.this, "INDEX POSITION", position,
                        "PUZZLE IMAGE INDEX");
                startActivity(new Intent(MainUiGrid.this, SlidePuzzleActivity.class));
                finish();
            }
        });
    }

    /** The adapter's rule: the last ten pictures stay locked unless the purchase is made. */
    static boolean isLocked(Context context, int position, int count) {
        // Unless the purchase flag is exactly 1, every position from count minus ten up is locked.
        // For 12 pictures that means positions 2 through 11, and with fewer than ten pictures
        // every position is locked.
        return PreferenceDataCollector.readInteger(context, "IAP", 0, StartUpScreen.ANIMALS) != 1
                && position >= count - 10;
    }
}
