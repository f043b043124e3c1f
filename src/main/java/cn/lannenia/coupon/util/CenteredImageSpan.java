/*
 * Image span whose drawable is drawn vertically centred between the ascent and descent of the text
 * line.
 */
package cn.lannenia.coupon.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 带图片的span，主要用于局部的居中对齐
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Midpoint of ascent and descent, minus half the drawable height. This takes bounds.bottom
        // as the height, so the bounds must start at 0. Example: y=100, ascent=-40 and descent=10
        // give 85, so a 20-high drawable is drawn from 75.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
