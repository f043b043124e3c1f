/*
 * A TextView whose two constructors both load din_alternate_bold.ttf from the app's assets and
 * apply it as the view's typeface.
 */
package cn.lannenia.coupon.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 使用数字字体的TextView。
 */
public class ETNumberTextView extends TextView {

    public ETNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    public ETNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface();
    }

    private void initTypeface() {
        // Runs after super so the TextView is fully set up before its typeface is replaced; the
        // file name must match an asset packaged with the app.
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "din_alternate_bold.ttf");
        setTypeface(typeface);
    }
}
