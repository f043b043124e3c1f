package cn.lannenia.coupon.main.message.utils;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * A link in a chat text, drawn in the link colour without an underline.
 */
public class URLSpanNoUnderline extends URLSpan {

    public URLSpanNoUnderline(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
