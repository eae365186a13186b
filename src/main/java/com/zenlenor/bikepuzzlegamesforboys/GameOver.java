/*
 * Shows the time passed in with the finishing intent and leads on from there. Next adds one to the
 * picture index stored in the PUZZLE IMAGE INDEX preferences. If that picture exists and
 * MainUiGrid.isLocked lets it through, Next stores the new index and reopens the puzzle; otherwise
 * it opens the grid. Menu and Back always open the grid, and every exit starts the next screen
 * before finishing this one.
 */
package com.zenlenor.bikepuzzlegamesforboys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Shows the finishing time and goes on to the next open picture or back to the grid.
 */
public class GameOver extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.game_over);

        ((TextView) findViewById(R.id.tVTime)).setText(getIntent().getStringExtra("Time"));
        // A missing extra gives 0, so the bounds test below fails for any index and Next always
        // leads to the grid.
        final int arraylength = getIntent().getIntExtra("arraylength", 0);

        findViewById(R.id.bNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int next = PreferenceDataCollector.readInteger(GameOver.this, "INDEX POSITION", 0,
                        "PUZZLE IMAGE INDEX") + 1;
                // The bounds check comes first, so isLocked never sees an index past the end: with
                // 12 pictures and index 11 stored, next is 12, the grid opens and the stored index
                // stays 11.
                if (next < arraylength && !MainUiGrid.isLocked(GameOver.this, next, arraylength)) {
                    PreferenceDataCollector.writeInteger(GameOver.this, "INDEX POSITION", next,
                            "PUZZLE IMAGE INDEX");
                    open(SlidePuzzleActivity.class);
                } else {
                    open(MainUiGrid.class);
                }
            }
        });
        findViewById(R.id.bMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        open(MainUiGrid.class);
    }

    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
        finish();
    }
}
