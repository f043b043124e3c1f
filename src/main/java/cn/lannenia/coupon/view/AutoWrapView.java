/*
 * Lays children out left to right in rows, wrapping to a new row when the next child would not fit
 * the width. It puts horizontalSpacing between children and verticalSpacing between rows.
 * onMeasure and onLayout run the same wrapping pass over the measured child sizes: the first
 * computes the total height and the second positions children, so the two loops must stay
 * identical. Spacing comes from two styleable dimensions or setSpacing, and setMaxLines caps the
 * wrapping.
 */
package cn.lannenia.coupon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class AutoWrapView extends ViewGroup {
    /**
     * Counts wraps, not rows: both passes stop at the wrap that brings the count to maxLines. The
     * default 0 therefore stops at the first wrap, and a negative value removes the limit.
     */
    private int maxLines = 0;
    private int horizontalSpacing;
    private int verticalSpacing;

    public AutoWrapView(Context context) {
        this(context, null);
    }

    public AutoWrapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoWrapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public AutoWrapView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, cn.lannenia.coupon.R.styleable.AutoWrapView);
        // Styleable index 0 is the horizontal spacing and index 1 the vertical, each truncated
        // from a pixel dimension to int.
        int horizontal = (int) a.getDimension(0	, 0);
        int vertical = (int) a.getDimension(1, 0);
        setSpacing(horizontal, vertical);
        a.recycle();
    }

    /**
     * Only stores the values; they take effect on the next measure and layout pass.
     */
    public void setSpacing(int horizontal, int vertical){
        this.horizontalSpacing = horizontal;
        this.verticalSpacing = vertical;
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int updateRose = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int lineTop = 0;
        for(int i = 0; i< childCount; i++){
            View view = getChildAt(i);
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            // Spacing is added even when the row is empty, so a child needs its width plus spacing
            // to fit. With width 100, spacing 10 and children 40 wide, the first two land at x=0
            // and x=50, and the third wraps because 90+40+10=140.
            if(lineWidth + width + horizontalSpacing > getMeasuredWidth()){
                updateRose++;
                lineWidth = 0;
                // Children from this one on are not laid out in this pass.
                if(updateRose >= maxLines && maxLines >= 0){
                    break;
                }
                // A wrap on the very first child, which happens when it alone exceeds the width
                // minus spacing, adds no row above it.
                if(i > 0){
                    lineTop += lineHeight + verticalSpacing;
                    lineHeight = 0;
                }
            }
            if(height > lineHeight){
                lineHeight = height;
            }
            if(lineWidth != 0){
                lineWidth += horizontalSpacing;
            }
            view.layout(lineWidth, lineTop, lineWidth + width, lineTop + height);
            lineWidth += width;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        int lineWidth = 0;
        int lineHeight = 0;
        int rowHeight = 0;
        int rows = 0;
        for(int i = 0; i< childCount; i++){
            View view = getChildAt(i);
            int height = view.getMeasuredHeight();
            int measureWidth = view.getMeasuredWidth();
            // Same wrap rule as onLayout, so the measured height matches the rows actually placed.
            if(lineWidth + measureWidth + horizontalSpacing > width){
                rows++;
                lineWidth = 0;
                if(rows >= maxLines && maxLines >= 0){
                    break;
                }
                if(i > 0){
                    // lineHeight is the top of the current row; rowHeight is the tallest child in
                    // it so far.
                    lineHeight += verticalSpacing + rowHeight;
                    rowHeight = 0;
                }
            }
            if(height > rowHeight){
                rowHeight = height;
            }
            if(lineWidth != 0){
                lineWidth += horizontalSpacing;
            }
            lineWidth += measureWidth;
        }
        // Width is always the spec size. Height is the sum of the tallest child of each laid-out
        // row, plus verticalSpacing between rows.
        setMeasuredDimension(width, lineHeight + rowHeight);
    }

    /**
     * Stores only, like setSpacing; see maxLines for how the count is applied.
     */
    public void setMaxLines(int maxLine){
        this.maxLines = maxLine;
    }
}
