/*
 * Draws queued text items onto a copy of a bitmap. Chained addText calls store each text with its
 * position and paint, and drawTextsOn paints them in insertion order, so later items land on top
 * of earlier ones.
 */
package cn.lannenia.coupon.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class BitmapTextOverlay {
    private final List<TextItem> items = new ArrayList<TextItem>();

    /**
     * Returns null for a null bitmap and the same instance when nothing was queued; otherwise it
     * draws on a mutable ARGB_8888 copy, so the caller's bitmap is left unchanged and the result
     * is a new object. Items with null or empty text are skipped.
     */
    public Bitmap drawTextsOn(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        if (items.isEmpty()) {
            return bitmap;
        }
        Bitmap newBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(newBitmap);
        for (TextItem item : items) {
            if (TextUtils.isEmpty(item.text)) {
                continue;
            }
            canvas.drawText(item.text, 0, item.text.length(), item.x, item.y, item.paint);
        }
        return newBitmap;
    }

    public BitmapTextOverlay addText(CharSequence text, float x, float y, TextPaint paint) {
        this.items.add(new TextItem(text, x, y, paint));
        return this;
    }

    private static class TextItem {
        CharSequence text;
        float x;
        float y;
        TextPaint paint;

        public TextItem(CharSequence text, float x, float y, TextPaint paint) {
            this.text = text;
            this.x = x;
            this.y = y;
            this.paint = paint;
        }
    }
}
