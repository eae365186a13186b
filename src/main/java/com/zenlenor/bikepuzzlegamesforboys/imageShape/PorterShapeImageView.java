/*
 * Draws the ImageView's picture into an offscreen layer, then clears everything outside a rounded
 * square the size of the view, with a corner radius of one eighth of the shorter side.
 */
package com.zenlenor.bikepuzzlegamesforboys.imageShape;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its picture through a rounded-square mask.
 */
public class PorterShapeImageView extends ImageView {

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mCorners = new Path();
    private final RectF mBounds = new RectF();

    public PorterShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CLEAR makes the pixels under the drawn shape transparent instead of painting a colour.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mBounds.set(0, 0, getWidth(), getHeight());
        // The layer confines the clearing to this view's own pixels, so what lies behind the view
        // is not erased.
        int layer = canvas.saveLayer(mBounds, null);
        super.onDraw(canvas);
        // What lies outside the rounded square is cleared from the layer.
        float radius = Math.min(getWidth(), getHeight()) / 8f;
        mCorners.reset();
        // A 200 by 160 view gives a radius of 160 / 8 = 20 pixels.
        mCorners.addRoundRect(mBounds, radius, radius, Path.Direction.CW);
        // With inverse winding the path fills the area outside the rounded rectangle, and that
        // area is what gets cleared.
        mCorners.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(mCorners, mMaskPaint);
        canvas.restoreToCount(layer);
    }
}
