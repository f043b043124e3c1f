/*
 * Draws a circular countdown ring, measured as a square twice the configured radius: a light grey
 * full circle with a progress arc on top that grows from a chosen start angle. A handler tick
 * every 50 ms subtracts the elapsed wall time from remainingTime, recomputes the sweep and
 * redraws; at 200 or below the count ends and OnLoadingFinishListener fires. Callers set the span
 * with setLoadingTime, begin with start, and report activity with markActive. Without keepRunning,
 * ticks stop after 5 seconds of inactivity until resume is called. pause and cancelTimer drop
 * pending ticks.
 */
package cn.lannenia.coupon.main.coin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import cn.lannenia.common.DensityUtils;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.MessageHandlerHolder;

public class ReadCountDownView extends View implements MessageHandlerHolder.MessageListener {

    public ReadCountDownView(Context context) {
        this(context, null);
    }

    /**
     * 读取View时使用的构造方法
     *
     * @param context
     * @param attrs
     */
    public ReadCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 代码动态创建时使用的构造方法
     *
     * @param context  上下文对象
     * @param attrs    xml标签属性
     * @param defStyle 默认样式
     */
    public ReadCountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Styleable values are read by index: 3 is the start direction (default 1), 2 the radius
        // (default 25dp), 1 the stroke width (default 3dp) and 0 the progress colour, which
        // otherwise stays fully transparent.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);

        startDirection = arr.getInt(3, 1);
        radius = (int) arr.getDimension(2, DensityUtils.dipToPx(context, 25.0F));
        strokeWidth = arr.getDimension(1, DensityUtils.dipToPx(context, 3.0F));
        progressColor = arr.getColor(0, progressColor);
        // Starts as DEFAULT_LOADING_TIME; initPaint replaces a negative value with 3.
        loadingTime = DEFAULT_LOADING_TIME;

        arr.recycle();
        initPaint();
    }



    // ////////// 静态属性和常量定义 ///////////
    public static int DEFAULT_LOADING_TIME = -1;

    // ////////// 静态属性和常量定义结束 ///////////

    // ////////// 成员变量声明 ////////////
    private int progressColor = Color.argb(0, 0, 0, 0);
    /**
     * The alpha is 255 * 0.2 truncated to 51; this tint replaces progressColor for the arc once
     * finishLoading has run.
     */
    private int highlightColor = Color.argb((int) (255 * 0.2), 0xFF, 0x35, 0x70);
    private float strokeWidth;
    private float startAngle;
    private int radius;
    private int viewWidth;
    private int viewHeight;
    private Context context;
    /**
     * 转动时的起始方向
     */
    private int startDirection;
    private Paint progressPaint;
    private float baseAngle;
    private float sweepAngle;
    /**
     * 没有设置时长时，使用默认的加载时长
     */

    public int loadingTime;
    private boolean keepRunning = false;
    private boolean completed = false;
    private boolean running = true;
    public int remainingTime;
    private long lastActiveTime;
    private OnLoadingFinishListener loadingFinishListener;
    private long lastTickTime;
    // ############ 成员变量声明结束 ##############



    // ########## 工具对象和变量声明 ############
    private MessageHandlerHolder.WeakHandler timerHandler = new MessageHandlerHolder.WeakHandler(this);
    private final int TICK_WHAT = 100;
    // ########## 工具对象和变量声明结束 ##############


    /**
     * 初始加载
     */
    private void initPaint() {
    	this.setBackgroundResource(R.drawable.trans);
        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        if (loadingTime < 0) {
        	loadingTime = 3;
        }

        // Canvas angles start at 3 o'clock and run clockwise, so 1 starts the arc at 9 o'clock, 2
        // at 12, 3 at 3 and 4 at 6; any other value leaves startAngle at 0.
        if (startDirection == 1) {
        	startAngle = -180;
        } else if (startDirection == 2) {
        	startAngle = -90;
        } else if (startDirection == 3) {
        	startAngle = 0;
        } else if (startDirection == 4) {
        	startAngle = 90;
        }

        baseAngle = 0;
    }

    public void finishLoading() {
    	// Fills the ring and switches to highlightColor without stopping the timer or calling the
    	// finish listener.
    	this.sweepAngle = 360;
    	this.completed = true;
    	this.invalidate();
    }

    //通过Handler接收倒计时
    @Override
    public void onMessage(Message msg) {
        // 如果Context已经被释放，就不执行Message里的操作了
       if (!CommonUtils.isContextAlive(context)) {
            return;
        }

        switch (msg.what) {
            case TICK_WHAT:
            	
            	if (remainingTime > 200) {
                	// Real elapsed milliseconds are subtracted rather than the nominal 50 ms, so
                	// late ticks still advance the ring correctly and remainingTime counts
                	// milliseconds in the sweep ratio below.
                	long time = System.currentTimeMillis() - lastTickTime;
                	remainingTime -= time;
            	    //5秒没有活动，认为处于离开状态
                    if (System.currentTimeMillis() - lastActiveTime > 5000 && !keepRunning) {
                        // Reached after more than 5 seconds without markActive, start or resume
                        // while keepRunning is off; the loop stops without rescheduling, and the
                        // time already subtracted stays subtracted.
                        running = false;
                        return;
                    }
            		// Example: DEFAULT_LOADING_TIME 10000 and remainingTime 7500 give 360 * 2500 /
            		// 10000 = 90 degrees.
            		this.sweepAngle = 360 * (float)(DEFAULT_LOADING_TIME - remainingTime) / (float)DEFAULT_LOADING_TIME;
                	this.invalidate();
                	lastTickTime = System.currentTimeMillis();
                	timerHandler.sendEmptyMessageDelayed(TICK_WHAT, 50);
            	} else {
                    running = false;
            		remainingTime = 0;
            		if (loadingFinishListener != null) {
            			loadingFinishListener.onLoadingFinish();
            		}
            	}
                break;
        }
    }

    /**
     * 开始计时.
     * @param keepRunning 是否使用预加载状态
     */
    public void start(boolean keepRunning) {
        try {
            this.keepRunning = keepRunning;
            // Nothing is scheduled unless the public static DEFAULT_LOADING_TIME has been assigned
            // a positive value; with its initializer of -1, start returns here.
            if (DEFAULT_LOADING_TIME <= 0) {
                return;
            }
            if (loadingTime <= 0) {
                return;
            }
            lastActiveTime = System.currentTimeMillis();
            running = true;
            lastTickTime = System.currentTimeMillis();
            timerHandler.sendEmptyMessage(TICK_WHAT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void markActive() {
        lastActiveTime = System.currentTimeMillis();
    }

    public void setKeepRunning(boolean keepRunning) {
        this.keepRunning = keepRunning;
        if (keepRunning) { // 如果进度圈是停滞状态，启动
            resume();
        }
    }

    public void resume() {
        lastActiveTime = System.currentTimeMillis();
        try {
            // 未完成 && 已停止就需要启动
            if (!running && remainingTime != 0) {
                // 重置倒计时
                lastTickTime = System.currentTimeMillis();
                // A finished countdown has remainingTime 0 and is not restarted. lastTickTime is
                // reset so the stopped period is not charged against the countdown, and pending
                // ticks are removed first so only one loop runs.
                timerHandler.removeMessages(TICK_WHAT);
                timerHandler.sendEmptyMessage(TICK_WHAT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        try {
            timerHandler.removeMessages(TICK_WHAT);
            running = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelTimer() {
    	timerHandler.removeCallbacksAndMessages(null);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke width keeps the stroke inside the view bounds so the ring
        // is not clipped.
        RectF oval = new RectF(strokeWidth / 2 + 0, strokeWidth / 2 + 0, (viewWidth - strokeWidth / 2), (viewHeight - strokeWidth / 2));
        progressPaint.setColor(getResources().getColor(R.color.color_f6f6f6));
        canvas.drawArc(oval, 0, 360, false, progressPaint);

        progressPaint.setColor(completed ? highlightColor : progressColor);
        canvas.drawArc(oval, startAngle, sweepAngle, false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are overridden, and the view always reports a square of radius * 2
        // pixels.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 设置控件的宽高
        setMeasuredDimension(radius * 2, radius * 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
    }

    public void setLoadingTime(int time) {
    	loadingTime = time;
    	// A non-positive time falls back to DEFAULT_LOADING_TIME.
    	if (loadingTime <= 0) {
    		loadingTime = DEFAULT_LOADING_TIME;
    	}
    	remainingTime = loadingTime;
    	// The ring starts pre-filled by the share already elapsed: with DEFAULT_LOADING_TIME
    	// 10000, setLoadingTime(4000) gives 360 * 6000 / 10000 = 216 degrees.
    	baseAngle = 360 * (float)(DEFAULT_LOADING_TIME - loadingTime) / (float)DEFAULT_LOADING_TIME;
    	this.sweepAngle = baseAngle;
    }
    
    public void setOnLoadingFinishListener(OnLoadingFinishListener listener) {
    	this.loadingFinishListener = listener;
    }
    
    public interface OnLoadingFinishListener {
    	public void onLoadingFinish();
    }
}
