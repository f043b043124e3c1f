/*
 * Draws a vertical timeline of AxisData items: each item gets a dot on the left, its title beside
 * the dot and its content wrapped below the title, with a line joining the dots. onMeasure takes
 * the width from the spec or a default. Unless the height is exact, it lays out each content text
 * the way drawing does to total the height. drawAxis repeats that walk down the items, so the two
 * must keep the same widths and spacing. setStudyData swaps in the list and asks for a new layout.
 */
package cn.lannenia.coupon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.model.bean.AxisData;

import java.util.List;

public class StudyAxisView extends View {

    private int measuredWidth;
    private int measuredHeight;
    /**
     * Dimensions are read in field initializers, which run after the View constructor, so
     * getResources() is available.
     */
    private int itemSpacing = getResources().getDimensionPixelSize(
            R.dimen.dimen_24);

    private int circleRadius = getResources().getDimensionPixelOffset(R.dimen.dimen_5);

    private int textOffset = getResources().getDimensionPixelSize(R.dimen.dimen_12);
    private TextPaint textPaint;

    private Paint linePaint;

    private int titleTextSize = getResources().getDimensionPixelSize(R.dimen.dimen_12);
    private int contentTextSize = getResources().getDimensionPixelSize(R.dimen.dimen_14);
    private int defaultWidth = getResources().getDimensionPixelSize(R.dimen.dimen_200);
    private int lineColor;
    private int titleColor;
    private int contentColor;
    /**
     * Held by reference; setStudyData assigns the caller's list without copying it.
     */
    private List<? extends AxisData> axisData;
    private int lineWidth = getResources().getDimensionPixelSize(R.dimen.dimen_1);
    private int lineOffset = getResources().getDimensionPixelSize(R.dimen.dimen_2);
    private int lineSpacing = getResources().getDimensionPixelSize(R.dimen.dimen_3);


    public StudyAxisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineColor = ContextCompat.getColor(getContext(), R.color.color_d5edff);
        titleColor = ContextCompat.getColor(getContext(), R.color.color_91999f);
        contentColor = ContextCompat.getColor(getContext(), R.color.color_494949);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint();
        initPaints();
    }

    public StudyAxisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lineColor = ContextCompat.getColor(getContext(), R.color.color_d5edff);
        titleColor = ContextCompat.getColor(getContext(), R.color.color_91999f);
        contentColor = ContextCompat.getColor(getContext(), R.color.color_494949);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new TextPaint();
        initPaints();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAxis(canvas);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is measured first because measureHeight reads measuredWidth to wrap the content
        // text.
        measuredWidth = measureWidth(widthMeasureSpec);
        measuredHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private int measureWidth(int widthMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int width;
        switch (mode) {
            case MeasureSpec.EXACTLY:
                width = size;
                break;
            case MeasureSpec.AT_MOST:
                // Under AT_MOST the view takes the default width unless the parent offers less.
                width = Math.min(defaultWidth, size);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                width = defaultWidth;
                break;
        }
        return width;
    }

    private int measureHeight(int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int height = 0;

        switch (mode) {
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
            default:
                // Null or empty data measures to zero height.
                if (axisData == null || axisData.size() == 0) {
                    return 0;
                }
                int offset = getPaddingTop();
                textPaint.setTextSize(contentTextSize);
                float contentHeight = 0;
                for (int i = 0; i < axisData.size(); i++) {
                    // Each item after the first starts itemSpacing plus the previous item's height
                    // lower, as in drawAxis.
                    if (i != 0) {
                        offset = (int) (offset + (itemSpacing + contentHeight));
                    }
                    Paint.FontMetrics fontMetricsInt = textPaint.getFontMetrics();
                    // The title's share is taken as one line at the content text size, measured
                    // from the bottom to the top of the font.
                    float lineHeight = fontMetricsInt.bottom - fontMetricsInt.top;
                    CharSequence charSequence = axisData.get(i).getContent();
                    StaticLayout layout;
                    // The same width as drawAxis wraps to: right of the dot and the text offset.
                    int layoutWidth = measuredWidth - getPaddingLeft() - getPaddingRight()
                            - (circleRadius + getPaddingLeft() + textOffset);
                    // API 23 and up build the layout with StaticLayout.Builder; older versions use
                    // the constructor with the same settings: lineSpacing added between lines,
                    // multiplier 1, font padding included.
                    if (Build.VERSION.SDK_INT >= 23) {
                        StaticLayout.Builder builder =
                                StaticLayout.Builder.obtain(charSequence, 0, charSequence.length(), textPaint, layoutWidth);
                        builder.setAlignment(Layout.Alignment.ALIGN_NORMAL);
                        builder.setLineSpacing(lineSpacing, 1.0F);
                        builder.setIncludePad(true);
                        layout = builder.build();
                    } else {
                        layout = new StaticLayout(charSequence, textPaint, layoutWidth,
                                Layout.Alignment.ALIGN_NORMAL, 1.0f, lineSpacing, true);
                    }
                    contentHeight = layout.getHeight() + lineHeight;
                    // Overwritten each pass, so it ends as the last item's top plus its height,
                    // rounded up: item tops 0 and 50 with a last height of 30.4 give 81.
                    measuredHeight = (int) Math.ceil(offset + contentHeight);
                }
                height = measuredHeight;
                break;
        }
        return height;
    }

    private void initPaints() {
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        linePaint.setColor(lineColor);
    }

    private void drawAxis(Canvas canvas) {
        if (axisData == null || axisData.size() == 0) {
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        float contentHeight = 0;
        for (int i = 0; i < axisData.size(); i++) {
            AxisData data = axisData.get(i);
            if (i != 0) {
                top = (int) (top + (itemSpacing + contentHeight));
            }
            // The dot's centre sits circleRadius right of the padding and circleRadius plus
            // lineOffset below the item top.
            canvas.drawCircle(circleRadius + left, circleRadius + top + lineOffset,
                    circleRadius, linePaint);
            int x = circleRadius + left + textOffset;

            textPaint.setColor(titleColor);
            textPaint.setTextSize(titleTextSize);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Ascent is negative, so a baseline at top minus ascent puts the top of the title
            // glyphs at the item top.
            float baseline = fontMetrics.ascent;
            CharSequence title = data.getTitle();
            canvas.drawText(title, 0, title.length(), x, top - baseline, textPaint);
            // This is the title's height; it places the content below the title and then grows by
            // the content's height to give the item's total.
            contentHeight = fontMetrics.descent - fontMetrics.ascent;

            textPaint.setColor(contentColor);
            textPaint.setTextSize(contentTextSize);
            CharSequence charSequence = data.getContent();
            StaticLayout layout;
            // x already includes the left padding; with width 400, padding 10 on each side, radius
            // 5 and offset 12, x is 27 and the text wraps at 353.
            int layoutWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - x;
            if (Build.VERSION.SDK_INT >= 23) {
                StaticLayout.Builder builder =
                        StaticLayout.Builder.obtain(charSequence, 0, charSequence.length(), textPaint, layoutWidth);
                builder.setAlignment(Layout.Alignment.ALIGN_NORMAL);
                builder.setIncludePad(true);
                builder.setLineSpacing(lineSpacing, 1.0F);
                layout = builder.build();
            } else {
                layout = new StaticLayout(charSequence, textPaint, layoutWidth, Layout.Alignment.ALIGN_NORMAL,
                        1.0F, lineSpacing, true);
            }
            // The layout draws from its own origin, so the canvas is moved to the content's corner
            // and restored for the next item.
            canvas.save();
            canvas.translate(x, top + contentHeight);
            layout.draw(canvas);
            canvas.restore();
            contentHeight += layout.getHeight();
        }
        // A single item leaves top at the padding, so no line is drawn; otherwise the line runs
        // from the first dot's upper edge to the last one's, drawn over the dots in the same
        // colour.
        if (top != getPaddingTop()) {
            linePaint.setStrokeWidth(lineWidth);
            canvas.drawLine(circleRadius + left, getPaddingTop() + lineOffset,
                    left + circleRadius, top + lineOffset, linePaint);
        }
    }


    public void setStudyData(List<? extends AxisData> studyData) {
        this.axisData = studyData;
        // A null or empty list is stored but triggers no new layout or redraw.
        if (axisData != null && axisData.size() > 0) {
            requestLayout();
        }
    }
}
