/*
 * Text span that measures and draws its range in the bundled DIN Alternate Bold font, which is
 * loaded from assets once and shared by all instances.
 */
package cn.lannenia.coupon.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import cn.lannenia.coupon.MainApplication;

/**
 * 设置 DIN 字体
 */
public class DinTypefaceSpan extends MetricAffectingSpan {

  private static Typeface typeface;

  private static void applyDinTypeface(Paint paint) {
    Typeface old = paint.getTypeface();
    int oldStyle = old == null ? 0 : old.getStyle();
    if(typeface == null){
      typeface = Typeface.createFromAsset(MainApplication.getInstance().getAssets(), "din_alternate_bold.ttf");
    }
    // Style bits the old typeface had but DIN lacks are faked. For example, an old BOLD_ITALIC
    // over a NORMAL DIN gives fake = 3, so both fake bold and a -0.25 skew are applied.
    int fake = oldStyle & ~typeface.getStyle();

    if ((fake & Typeface.BOLD) != 0) {
      paint.setFakeBoldText(true);
    }

    if ((fake & Typeface.ITALIC) != 0) {
      paint.setTextSkewX(-0.25f);
    }
    paint.setTypeface(typeface);
  }

  @Override public void updateDrawState(TextPaint textPaint) {
    applyDinTypeface(textPaint);
  }

  /**
   * Applying the same change when measuring keeps layout widths matched to what is drawn.
   */
  @Override public void updateMeasureState(TextPaint paint) {
    applyDinTypeface(paint);
  }
}
