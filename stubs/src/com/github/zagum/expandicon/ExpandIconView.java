package com.github.zagum.expandicon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the third-party expand icon, which no package registry here serves. It draws a
 * chevron whose arms turn with the fraction: 0 points down (collapsed), 1 points up (expanded).
 * Only the member the app calls is here; the change is drawn at once, with no animation.
 */
public class ExpandIconView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float fraction;

    public ExpandIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFF606060);
    }

    public void setFraction(float fraction, boolean animate) {
        // Out-of-range values are clamped to 0..1 here, while the library's setFraction throws
        // IllegalArgumentException for them.
        this.fraction = Math.max(0f, Math.min(1f, fraction));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // the arms' ends move from below the middle (down arrow) to above it (up arrow)
        float tip = h / 2 + (h / 4) * (1 - 2 * fraction);
        float ends = h / 2 - (h / 4) * (1 - 2 * fraction);
        path.reset();
        path.moveTo(w / 4, ends);
        path.lineTo(w / 2, tip);
        path.lineTo(3 * w / 4, ends);
        canvas.drawPath(path, paint);
    }
}
