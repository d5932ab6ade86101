/*
 * Draws one fixed string in bold, anti-aliased fill, centred in the drawable's bounds; the
 * constructor sets up a single Paint that draw, setAlpha and setColorFilter all share.
 */
package com.elnero.bpbaselib;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class TextDrawable extends Drawable {

    private final String label;
    private final Paint paint;

    public TextDrawable(String label, int textColor, float textSize) {
        this.label = label;
        this.paint = new Paint();
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        // The x value is the midpoint of the bounds because Paint.Align.CENTER centres the text on
        // it. The y value is the vertical midpoint plus half the measured glyph height: bounds
        // 0..100 and a 20-pixel-tall label give a baseline at 60.
        Rect bounds = getBounds();
        Rect textBounds = new Rect();
        paint.getTextBounds(label, 0, label.length(), textBounds);
        int height = textBounds.bottom - textBounds.top;
        canvas.drawText(label, bounds.left + ((bounds.right - bounds.left) / 2.0f),
                bounds.top + ((bounds.bottom - bounds.top) / 2.0f) + (height / 2.0f), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
