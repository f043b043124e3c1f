/*
 * Text view whose constructors load the icon font asset icomoon.ttf and set it as the typeface, so
 * characters in its text show as that font's glyphs.
 */
package cn.lannenia.coupon.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class ETIconTextView extends AppCompatTextView {

    public ETIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadIconTypeface();
    }

    public ETIconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadIconTypeface();
    }

    /**
     * 加载icon font的type
     */
    private void loadIconTypeface() {
        // The font file is read from assets on every construction, after super has applied any XML
        // attributes, so it replaces a typeface set in layout.
        Typeface customFont = Typeface.createFromAsset(getResources().getAssets(), "icomoon.ttf");
        setTypeface(customFont);
    }
}
