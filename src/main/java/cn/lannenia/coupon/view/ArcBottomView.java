/*
 * Draws the image view's drawable through a BitmapShader and a path with a downward-curved bottom
 * edge. initShader turns the current drawable into a bitmap and builds the shader paint. It runs
 * after each layout, after setImageURI, and after setImageDrawable once the view has a measured
 * size. onDraw then fills a layer with that paint and draws the curved path over it with SRC_IN,
 * rebuilding the path from the measured size on every frame.
 */
package cn.lannenia.coupon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class ArcBottomView extends android.support.v7.widget.AppCompatImageView {

    private int viewHeight;
    private int viewWidth;
    private RectF rect;

    Path path;

    Paint paint;
    PorterDuffXfermode xfermode;

    public ArcBottomView(Context context) {
        super(context);
        path = new Path();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        rect = new RectF();
    }

    public ArcBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        path = new Path();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        rect = new RectF();
    }

    public ArcBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        path = new Path();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        rect = new RectF();
    }

    /**
     * Returns the drawable's own bitmap when it is a BitmapDrawable. Otherwise it renders the
     * drawable into a new bitmap of the view's measured size, and returns null if the view is not
     * measured yet or memory runs out.
     */
    private Bitmap createBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (getMeasuredWidth() <= 0 || getMeasuredHeight() <= 0) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private void initShader() {
        Bitmap bitmap = createBitmapFromDrawable(getDrawable());
        if (bitmap == null) {
            return;
        }
        // With CLAMP and no local matrix, the bitmap is drawn at its own pixel size from the
        // top-left corner, and its edge pixels are repeated where the view is larger. A new Paint
        // replaces the previous one on every call.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeWidth(-1);
        paint.setShader(shader);
    }

    private void updatePath() {
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        if (viewWidth > 0 && viewHeight > 0) {
            path.reset();
            path.moveTo(0, 0);

            // The sides stop 50 px above the bottom and the control point sits 50 px below it, so
            // the curve's midpoint lands exactly on the bottom edge. For a 200 px tall view the
            // corners end at y=150 and the centre reaches y=200.
            path.lineTo(0, viewHeight - 50);
            path.quadTo(viewWidth / 2, viewHeight + 50, viewWidth, viewHeight - 50);
            path.lineTo(viewWidth, 0);
            path.close();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        rect.set( 0, 0, getWidth(), getHeight() );
        final int flags = Canvas.ALL_SAVE_FLAG;
        // The layer covers the whole view, so the SRC_IN step composites against this view's own
        // fill rather than the parent's pixels; restoreToCount merges it back.
        final int sc = canvas.saveLayer(rect, paint, flags);
        canvas.drawRect(0,0, getWidth(), getHeight() , paint);
        updatePath();

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setXfermode(xfermode);
        canvas.drawPath(path, paint);

        canvas.restoreToCount(sc);
        // Clearing the xfermode keeps the next frame's drawRect into a fresh layer from also using
        // SRC_IN.
        paint.setXfermode(null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        initShader();
    }

    @Override
    public void setImageURI(@Nullable Uri uri) {
        super.setImageURI(uri);
        initShader();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Before measurement, a non-bitmap drawable would yield no bitmap; onLayout builds the
        // shader later instead.
        if (getMeasuredHeight() == 0 || getMeasuredWidth() == 0) {
            return;
        }
        initShader();
    }
}
