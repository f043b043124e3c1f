/*
 * A TextView that shows its text in a bold font loaded from the app's assets; every constructor
 * chains to the three-argument one, so each instance gets the font.
 */
package cn.lannenia.coupon.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * des: 价格专用字体
 */

public class PriceTextView extends AppCompatTextView {

    public PriceTextView(Context context) {
        this(context, null);
    }

    public PriceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypefaceFromAsset();
    }

    private void setTypefaceFromAsset() {
        // Loads the font file again for each instance; Typeface.createFromAsset throws a
        // RuntimeException if the asset is missing.
        Typeface typeface = Typeface.createFromAsset(this.getResources().getAssets(),
                "din_alternate_bold.ttf");
        setTypeface(typeface);
    }
}
