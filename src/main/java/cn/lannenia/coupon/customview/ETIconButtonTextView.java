/*
 * Image view that picks one of six icon drawables from an integer button type, read from the XML
 * attribute or set later in code.
 */
package cn.lannenia.coupon.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import cn.lannenia.coupon.R;

public class ETIconButtonTextView extends AppCompatImageView {

    private int buttonType;

    public ETIconButtonTextView(Context context) {
        super(context);
        // With this constructor buttonType is still 0, so no image is set.
        applyButtonType();
    }

    public ETIconButtonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
                R.styleable.ETIconButtonTextView);
        // Reads index 0 of the styleable with default 0; the array is recycled right after because
        // only this value is needed.
        buttonType = styledAttributes.getInt(0, 0);
        styledAttributes.recycle();
        applyButtonType();
    }

    private void applyButtonType() {
        setButtonType(buttonType);
    }

    public void setButtonType(int type) {
        int resId = 0;
        // Unlisted types, including 0, leave resId at 0 so the current image is kept unchanged.
        switch (type) {
            case 2:
                resId = R.drawable.back_white;
                break;
            case 3:
                resId = R.drawable.icon_collect_white;
                break;
            case 1:
                resId = R.drawable.icon_search_white;
                break;
            case 4:
                resId = R.drawable.icon_home_xiangxiajiantou;
                break;
            case 12:
                resId = R.drawable.icon_close_white;
                break;
            case 9:
                resId = R.drawable.icon_share;
                break;
        }
        if (resId != 0) {
            setImageResource(resId);
        }
    }
}
