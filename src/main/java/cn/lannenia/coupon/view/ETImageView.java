/*
 * An ImageView that can draw its image as a circle with an optional border, as a rounded
 * rectangle, or as a rectangle with only chosen corners rounded. The image setters keep a bitmap
 * form of the image and call updateShader. updateShader builds a BitmapShader scaled to cover the
 * view and, depending on the mode, the circle radius and border paint or the clip rectangle.
 * onSizeChanged repeats this because each depends on the view size. onDraw then picks a branch:
 * mode 1 with no corner flags falls back to ImageView drawing, mode 2 draws the circle, and modes
 * 3 to 7 or any set corner flag draw the rounded shapes.
 */
package cn.lannenia.coupon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import cn.lannenia.coupon.R;

/**
 * 支持圆形、圆角和边框显示的 ImageView
 */
public class ETImageView extends android.support.v7.widget.AppCompatImageView {
    /**
     * Bitmap form of the current image, used as the shader source; null when none could be made.
     */
    private Bitmap imageBitmap;
    private Matrix matrix;
    /**
     * 1 is plain and 2 is a circle. 3 rounds all four corners. In 4 to 7, which draw identically,
     * corners are squared except those whose no*Corner flag is true.
     */
    private int displayMode = 1;
    private BitmapShader shader;
    private int bitmapWidth;
    private int bitmapHeight;
    private RectF rect;
    private Paint cornerPaint = new Paint();
    /**
     * DST_ATOP keeps pixels already in the layer and fills only transparent ones from the source.
     * Drawing a corner square with it restores the image in the area a rounded corner cut away,
     * which squares that corner.
     */
    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
    private Paint borderPaint;
    private Paint bitmapPaint;
    private float radius;
    /**
     * 0 after setting a bitmap, drawable or URI. -1 shows a grey background over the blank
     * drawable. -2 is recorded but changes nothing else.
     */
    private int imageResId = 0;
    /**
     * Set by initAttrs; until then updateShader returns without touching the paints, rect and
     * matrix that initAttrs creates.
     */
    private boolean initialized = false;
    private int borderColor = Color.WHITE;
    private int borderWidth = 0;
    private int roundedPixel = 16;
    private boolean noTopLeftCorner;
    private boolean noTopRightCorner;
    private boolean noBottomLeftCorner;
    private boolean noBottomRightCorner;
    /**
     * Height-to-width ratio applied in onMeasure; -1 leaves measurement to ImageView.
     */
    private float aspectRatio = -1;

    public ETImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
    }

    public ETImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public ETImageView(Context context) {
        super(context);
        initAttrs(null);
    }

    private Bitmap createBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Out of memory or a drawable without intrinsic size yields null, and updateShader then
        // returns without a shader.
        try {
            Bitmap bitmap;
            if (drawable instanceof ColorDrawable) {
                // A ColorDrawable becomes a single pixel, which the REPEAT shader tiles over the
                // whole view.
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
        } catch (IllegalArgumentException e) {
        }

        return null;
    }

    /**
     * 更新展示样式（默认，圆形，圆角）
     */
    private void updateShader() {
        // Only the shaped modes and a set corner flag need a shader; plain mode 1 leaves drawing
        // to ImageView.
        if (displayMode != 1 || (noTopLeftCorner | noTopRightCorner | noBottomLeftCorner | noBottomRightCorner)) {
            if (!initialized)
                return;

            if (imageBitmap == null) {
                return;
            }
            try {
                bitmapWidth = imageBitmap.getWidth();
                bitmapHeight = imageBitmap.getHeight();

                // REPEAT tiles the bitmap wherever the scaled image does not reach.
                shader = new BitmapShader(imageBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

                int viewWidth = getWidth();
                int viewHeight = getHeight();

                bitmapPaint.setAntiAlias(true);
                bitmapPaint.setShader(shader);

                if (displayMode == 2) {
                    borderPaint.setStyle(Paint.Style.STROKE);
                    borderPaint.setAntiAlias(true);
                    borderPaint.setColor(borderColor);
                    borderPaint.setStrokeWidth(borderWidth);
                    // Uses integer halves of the size minus the border: a 100×80 view with a 4 px
                    // border gives min(48, 38) = 38.
                    radius = Math.min((viewWidth - borderWidth) / 2, (viewHeight - borderWidth) / 2);
                } else if ((displayMode >= 3 && displayMode <= 7) || noTopLeftCorner || noTopRightCorner || noBottomLeftCorner || noBottomRightCorner) {
                    // rect bounds both the saved layer and the rounded rectangle drawn in onDraw.
                    rect.set(0, 0, viewWidth, viewHeight);
                }

                updateMatrix(viewWidth, viewHeight);
            } catch (Exception e) {
                e.printStackTrace();
            }

            invalidate();
        }
    }

    private void initAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Module_Common_ETImageView);
            setDisplayMode(a.getInt(2, 1));
            setImageRoundedPixel(a.getInt(4, 16));
            setBorder(a.getColor(0, Color.WHITE), (int) a.getDimension(1, 0));
            aspectRatio = a.getFloat(3, -1.0f);
            a.recycle();
        }

        initialized = true;
        rect = new RectF();
        matrix = new Matrix();
        bitmapPaint = new Paint();
        borderPaint = new Paint();
    }

    private boolean isDisplayMode(int mode) {
        return this.displayMode == mode;
    }

    /**
     * 更新Matrix
     *
     * @param viewWidth  视图宽
     * @param viewHeight 视图高
     */
    private void updateMatrix(int viewWidth, int viewHeight) {
        matrix.set(null);
        float scale;
        // Compares aspect ratios by cross-multiplying. A bitmap proportionally wider than the view
        // is scaled to the view height, otherwise to its width, so the image always covers the
        // view. A 200×100 bitmap in a 100×100 view gets scale 1, and its right half falls outside,
        // since no translation anchors cropping anywhere but the top-left.
        if (bitmapWidth * viewHeight > viewWidth * bitmapHeight) {
            scale = (float) viewHeight / (float) bitmapHeight;
        } else {
            scale = (float) viewWidth / (float) bitmapWidth;
        }
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
    }

    /**
     * 设置外部边框
     *
     * @param borderColor 边框颜色
     * @param borderWidth 边框宽度
     */
    public void setBorder(int borderColor, int borderWidth) {
        // Only stores the values; the paint and radius pick them up at the next updateShader.
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
    }

    /**
     * 设置4个角是否显示圆角，为true的角保留圆角
     */
    public void setUnroundedCorners(boolean noTopLeftCorner, boolean noTopRightCorner, boolean noBottomLeftCorner, boolean noBottomRightCorner) {
        // Setting any flag moves even mode 1 onto the shaped drawing path; the shader is rebuilt
        // at once.
        this.noTopLeftCorner = noTopLeftCorner;
        this.noTopRightCorner = noTopRightCorner;
        this.noBottomLeftCorner = noBottomLeftCorner;
        this.noBottomRightCorner = noBottomRightCorner;
        updateShader();
    }

    public void initCornerPaint() {
        // Runs on every shaped draw, so cornerPaint follows the shader most recently built by
        // updateShader.
        cornerPaint.setXfermode(xfermode);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setShader(shader);
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // A recycled bitmap set through setImageBitmap is skipped entirely, since drawing it
            // would throw.
            if (imageResId == 0 && imageBitmap != null && imageBitmap.isRecycled()) {
                return;
            }

            if (imageResId == -1) {
                canvas.drawColor(Color.rgb(238, 238, 238));
            }

            if (isDisplayMode(2)) {
                int centerX = getWidth() / 2;
                int centerY = getHeight() / 2;
                // The border is stroked on the same radius as the filled circle, so half the
                // stroke width falls inside the image.
                canvas.drawCircle(centerX, centerY, radius, bitmapPaint);
                if (borderWidth != 0) {
                    canvas.drawCircle(centerX, centerY, radius, borderPaint);
                }
                return;
            }

            if (!isDisplayMode(3) && !isDisplayMode(7) && !isDisplayMode(6) && !isDisplayMode(5) && !isDisplayMode(4) && !noTopLeftCorner && !noBottomLeftCorner && !noTopRightCorner && !noBottomRightCorner) {
                super.onDraw(canvas);
                return;
            }

            Drawable drawable = getDrawable();
            if (drawable == null) {
                return;
            }
            // Drawables that report no intrinsic size, such as a ColorDrawable, draw nothing in
            // the shaped modes.
            if (drawable.getIntrinsicWidth() <= 0) {
                return;
            }

            if (drawable.getIntrinsicHeight() <= 0) {
                return;
            }

            // The layer confines the DST_ATOP corner fills to this view's own drawing instead of
            // blending with what lies beneath.
            int id = canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(rect, roundedPixel, roundedPixel, bitmapPaint);
            // Mode 3 keeps all four rounded corners.
            if (isDisplayMode(3)) {
                canvas.restoreToCount(id);
                return;
            }
            initCornerPaint();

            // Each corner whose flag is false is filled as a roundedPixel-sized square, squaring
            // it; with all flags false the outline becomes a plain rectangle.
            if (!noTopLeftCorner) {
                canvas.drawRect(0, 0, roundedPixel, roundedPixel, cornerPaint);
            }

            if (!noTopRightCorner) {
                canvas.drawRect(rect.right - roundedPixel, 0, rect.right, roundedPixel, cornerPaint);
            }

            if (!noBottomLeftCorner) {
                canvas.drawRect(0, rect.bottom - roundedPixel, roundedPixel, rect.bottom, cornerPaint);
            }

            if (!noBottomRightCorner) {
                canvas.drawRect(rect.right - roundedPixel, rect.bottom - roundedPixel, rect.right, rect.bottom, cornerPaint);
            }

            canvas.restoreToCount(id);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // A ratio of 0.5 on a 300 px measured width gives a height of 150; the width is kept.
        if (aspectRatio != -1) {
            int height = (int) (width * aspectRatio);
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius, rect and shader scale all depend on the view size.
        updateShader();
    }

    /**
     * 显示的模式
     *
     * @param mode 模式：默认，圆形，圆角
     */
    public void setDisplayMode(int mode) {
        // Does not rebuild the shader; a new mode applies at the next image set or size change,
        // and any mode but 1 forces CENTER_CROP.
        this.displayMode = mode;
        if (!isDisplayMode(1)) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    public void setImageBitmap(Bitmap imageBitmap) {
        this.imageResId = 0;
        this.imageBitmap = imageBitmap;
        if (this.imageBitmap != null && !this.imageBitmap.isRecycled()) {
            super.setImageBitmap(imageBitmap);
            updateShader();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        this.imageResId = 0;
        super.setImageDrawable(drawable);
        // The bitmap is rebuilt after super has stored the drawable, so getDrawable and
        // imageBitmap describe the same image.
        this.imageBitmap = createBitmapFromDrawable(drawable);
        updateShader();
    }

    @Override
    public void setImageResource(int resId) {
        try {
            // Setting the current id again does nothing, and -2 only records the id.
            if (this.imageResId != resId) {
                this.imageResId = resId;
                if (this.imageResId != -2) {
                    this.imageBitmap = null;
                    // For -1 the blank drawable is shown and imageBitmap stays null, so
                    // updateShader returns early and onDraw paints the grey background.
                    if (this.imageResId != -1) {
                        super.setImageResource(resId);
                        imageBitmap = createBitmapFromDrawable(getDrawable());
                    } else {
                        super.setImageResource(R.drawable.blank);
                    }

                    updateShader();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public void setImageRoundedPixel(int pixel) {
        this.roundedPixel = pixel;
    }

    @Override
    public void setImageURI(Uri uri) {
        this.imageResId = 0;
        super.setImageURI(uri);
        // Read back through getDrawable because super loads the URI itself.
        this.imageBitmap = createBitmapFromDrawable(getDrawable());
        updateShader();
    }
}
