package com.zenlenor.bikepuzzlegamesforboys;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Chronometer;

import java.util.Random;

/**
 * The puzzle board: the picture cut into size x size tiles with one cell left blank. A tile next
 * to the blank, in its row or column, slides into it when it is tapped or dragged half way.
 */
public class TileView extends View {

    public int mBlankLocation;

    private Tile[] mTiles;
    private int mSize;
    private Bitmap mImage;
    private boolean mSolved;
    private boolean mShowNumbers = true;

    // The grabbed cell, or -1; the touch point it was grabbed at, in window coordinates; how far
    // it has been moved towards the blank, in pixels; and whether the finger has stayed put.
    private int mGrabbed = -1;
    private float mGrabX;
    private float mGrabY;
    private float mOffset;
    private boolean mTapped;

    private final int[] mLocation = new int[2];
    private final Random mRandom = new Random();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Rect mSrc = new Rect();
    private final RectF mDst = new RectF();

    public TileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStrokeWidth(2);
    }

    /**
     * Starts a game on the given picture and restarts the timer from zero. With tiles null a new
     * board of the stored size is shuffled by legal moves, so it can always be solved; given
     * tiles and blankLocation are taken as they are.
     */
    public void newGame(Tile[] tiles, int blankLocation, Chronometer timer, Bitmap image) {
        mImage = image;
        mGrabbed = -1;
        if (tiles == null) {
            mSize = PreferenceDataCollector.readInteger(getContext(), "PUZZLE SIZE", 3,
                    SlidePuzzleActivity.SETTING);
            mTiles = new Tile[mSize * mSize];
            for (int i = 0; i < mTiles.length; i++) {
                mTiles[i] = new Tile(i);
            }
            mBlankLocation = mTiles.length - 1;
            for (int moves = 0; moves < 50 * mTiles.length || checkSolved(); ) {
                int cell = mRandom.nextInt(mTiles.length);
                if (isNextToBlank(cell)) {
                    slide(cell);
                    moves++;
                }
            }
        } else {
            mTiles = tiles;
            mSize = (int) Math.round(Math.sqrt(tiles.length));
            mBlankLocation = blankLocation;
        }
        mSolved = false;
        timer.setBase(SystemClock.elapsedRealtime());
        timer.start();
        invalidate();
    }

    public Tile[] getTiles() {
        return mTiles;
    }

    public Bitmap getCurrentImage() {
        return mImage;
    }

    public boolean isSolved() {
        return mSolved;
    }

    public boolean checkSolved() {
        mSolved = true;
        for (int i = 0; i < mTiles.length; i++) {
            mSolved &= mTiles[i].mHome == i;
        }
        invalidate();
        return mSolved;
    }

    public void updateInstantPrefs() {
        mShowNumbers = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getBoolean("pref_key_show_numbers", true);
        invalidate();
    }

    /** Takes hold of the tile under the window point (x, y) when it is next to the blank. */
    public void grabTile(float x, float y) {
        mGrabbed = -1;
        getLocationInWindow(mLocation);
        int col = (int) Math.floor((x - mLocation[0]) / cellSize());
        int row = (int) Math.floor((y - mLocation[1]) / cellSize());
        if (col >= 0 && col < mSize && row >= 0 && row < mSize
                && isNextToBlank(row * mSize + col)) {
            mGrabbed = row * mSize + col;
            mGrabX = x;
            mGrabY = y;
            mOffset = 0;
            mTapped = true;
        }
    }

    /** Moves the grabbed tile with the finger, along its line and between its cell and the blank. */
    public void dragTile(float x, float y) {
        if (mGrabbed < 0) {
            return;
        }
        float dx = x - mGrabX;
        float dy = y - mGrabY;
        if (Math.abs(dx) + Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            mTapped = false;
        }
        mOffset = Math.max(0, Math.min(cellSize(), dx * directionX() + dy * directionY()));
        invalidate();
    }

    /** Lets go of the grabbed tile; returns whether it slid into the blank. */
    public boolean dropTile(float x, float y) {
        if (mGrabbed < 0) {
            return false;
        }
        dragTile(x, y);
        boolean moved = mTapped || mOffset >= cellSize() / 2;
        if (moved) {
            slide(mGrabbed);
        }
        mGrabbed = -1;
        invalidate();
        return moved;
    }

    private boolean isNextToBlank(int cell) {
        return Math.abs(cell / mSize - mBlankLocation / mSize)
                + Math.abs(cell % mSize - mBlankLocation % mSize) == 1;
    }

    private void slide(int cell) {
        Tile tile = mTiles[cell];
        mTiles[cell] = mTiles[mBlankLocation];
        mTiles[mBlankLocation] = tile;
        mBlankLocation = cell;
    }

    private int directionX() {
        return mBlankLocation % mSize - mGrabbed % mSize;
    }

    private int directionY() {
        return mBlankLocation / mSize - mGrabbed / mSize;
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / (float) mSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTiles == null) {
            return;
        }
        float size = cellSize();
        if (mSolved) {
            mDst.set(0, 0, size * mSize, size * mSize);
            canvas.drawBitmap(mImage, null, mDst, mPaint);
            return;
        }
        int width = mImage.getWidth() / mSize;
        int height = mImage.getHeight() / mSize;
        mPaint.setTextSize(size / 3);
        for (int i = 0; i < mTiles.length; i++) {
            if (i == mBlankLocation) {
                continue;
            }
            int home = mTiles[i].mHome;
            float left = i % mSize * size;
            float top = i / mSize * size;
            if (i == mGrabbed) {
                left += mOffset * directionX();
                top += mOffset * directionY();
            }
            mSrc.set(home % mSize * width, home / mSize * height,
                    (home % mSize + 1) * width, (home / mSize + 1) * height);
            mDst.set(left, top, left + size, top + size);
            canvas.drawBitmap(mImage, mSrc, mDst, mPaint);

            // A dark edge around each tile, and white numbers outlined in dark, show on any picture.
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(mDst, mPaint);
            if (mShowNumbers) {
                String number = String.valueOf(home + 1);
                float baseline = mDst.centerY() - (mPaint.descent() + mPaint.ascent()) / 2;
                canvas.drawText(number, mDst.centerX(), baseline, mPaint);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.WHITE);
                canvas.drawText(number, mDst.centerX(), baseline, mPaint);
            }
        }
    }
}
