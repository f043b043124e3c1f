/*
 * Draws its text with a linear gradient from a start color to an end color instead of a flat
 * color. The shorter constructors chain to the three-argument one, which reads both colors from
 * XML attributes with resource defaults. onDraw builds the gradient once the view has a size and
 * sets it as the paint's shader before the normal text drawing.
 */
package cn.lannenia.coupon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

import cn.lannenia.coupon.R;

public class GradientTextView extends AppCompatTextView {

	public GradientTextView(Context context) {
		this(context, null);
	}
	
	public GradientTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/*
		渐变填充 起始色
	 */
	private int startColor;
	/*
		渐变填充 终点色
	 */
	private int endColor;
	/*
		渐变样式
	 */
	private LinearGradient gradient;

	public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Until a shader is set, e.g. on a draw before the view has a size, the text shows in this
		// white.
		this.setTextColor(Color.WHITE);
		initColors(context,attrs);
	}

	private void initColors(Context context, AttributeSet attrs) {
		int defaultStartColor = ContextCompat.getColor(context,R.color.color_ff473a);
		int defaultEndColor = ContextCompat.getColor(context,R.color.color_ff3ad2);
		if(null != attrs){
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
			// Index 1 of the styleable array gives the start color and index 0 the end color; a
			// missing attribute falls back to the resource default.
			startColor = a.getColor(1,defaultStartColor);
			endColor = a.getColor(0,defaultEndColor);
			a.recycle();
		}
		// A value of 0, transparent or left unset when attrs is null, is replaced by the default,
		// so a fully transparent color cannot be chosen.
		if (startColor == 0) {
			startColor = defaultStartColor;
		}
		if (endColor == 0) {
			endColor = defaultEndColor;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint paint = getPaint();
		// A paint that already has a shader is left as it is, so the gradient is built from the
		// first non-zero size only.
		if(null != paint && null == paint.getShader()){
			if(null == gradient){
				int width = getMeasuredWidth();
				int height = getMeasuredHeight();
				// The gradient runs diagonally from the top-left corner to the bottom-right, e.g.
				// (0,0) to (200,50) for a 200 by 50 view, and CLAMP repeats the edge colors beyond
				// that line.
				if (height != 0 && width != 0) {
					//尺寸可用后只生成一次渐变样式
					gradient = new LinearGradient(0, 0, width, height, new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);
				}
			}
			if (gradient != null) {
				//填充渐变效果
				paint.setShader(gradient);
			}
		}
		super.onDraw(canvas);
	}
}
