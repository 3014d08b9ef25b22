/*
 * Drawable that fills its bounds with one anti-aliased colour as a rounded rectangle whose x and y
 * corner radii both equal the constructor's radius; alpha and colour filter changes go to the
 * shared Paint and trigger a redraw.
 */
package com.seltetix.create.app.v2.generic_views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A rectangle of one colour with round corners of the given radius (px).
 */
public class MyRoundCornerDrawable extends Drawable {

    private final Paint paint;
    private final int radius;
    private final RectF rect = new RectF();

    public MyRoundCornerDrawable(int color, int radius) {
        this.radius = radius;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        // Bounds are copied into the reused RectF on each draw, so the shape follows setBounds
        // without allocating.
        rect.set(getBounds());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
