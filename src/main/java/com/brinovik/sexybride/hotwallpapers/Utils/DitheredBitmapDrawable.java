package com.brinovik.sexybride.hotwallpapers.Utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Drawable that draws a bitmap with dithering and bitmap filtering,
 * scaled to its bounds when they are set.
 */
public class DitheredBitmapDrawable  extends Drawable {
    /** The wrapped bitmap */
    protected Bitmap bitmap;

    /** Paint configured for bitmap drawing */
    protected Paint paint;

    /** Width of the wrapped bitmap */
    protected int width;

    /** Height of the wrapped bitmap */
    protected int height;

    /**
     * Constructor
     *
     * @param bitmap  the bitmap wrapped by drawable
     */
    public DitheredBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;

        // Init base size with bitmap size
        if (this.bitmap != null) {
            width = this.bitmap.getWidth();
            height = this.bitmap.getHeight();
        } else {
            width = height = 0;
        }

        paint = new Paint();
        // Dithering and filtering reduce banding and jagged edges when the bitmap is scaled into
        // the bounds.
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // A recycled bitmap cannot be drawn, so it is skipped instead of being passed to the
        // canvas.
        if (bitmap != null && !bitmap.isRecycled()) {
            Rect bounds = getBounds();
            // With bounds set, the whole bitmap is stretched into them. With empty bounds it is
            // drawn at its own size from the top-left corner.
            if (!bounds.isEmpty()) {
                canvas.drawBitmap(bitmap, null, bounds, paint);
            } else {
                canvas.drawBitmap(bitmap, 0, 0, paint);
            }
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getMinimumHeight() {
        return height;
    }

    @Override
    public int getMinimumWidth() {
        return width;
    }

    /**
     * Always reported as translucent, since the bitmap's pixels and the paint alpha may let what
     * is below show through.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }
}
