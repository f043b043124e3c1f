/*
 * Wraps a row view that has a title and a value TextView and fills them in.
 */
package cn.lannenia.coupon.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.lannenia.coupon.R;

public class TitleValueHolder {
    public View rootView;
    public TextView titleView;
    public TextView valueView;


    public TitleValueHolder(View rootView, String title) {
        this(rootView, title, "");
    }

    public TitleValueHolder(View rootView, String title, View.OnClickListener listener) {
        this(rootView, title, "", listener);
    }

    public TitleValueHolder(View rootView, String title, String value) {
        this(rootView, title, value, null);
    }

    /**
     * rootView must contain tv_title and tv_value. An empty title or value leaves the text from
     * the layout, and the click listener is set on the title view only.
     */
    public TitleValueHolder(View rootView, String title, String value, View.OnClickListener listener) {
        this.rootView = rootView;
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        valueView = (TextView) rootView.findViewById(R.id.tv_value);
        if (listener != null) {
            titleView.setOnClickListener(listener);
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(value)) {
            valueView.setText(value);
        }

    }

    /**
     * Unlike the constructor, sets the text even when it is empty.
     */
    public void setValue(CharSequence value) {
        valueView.setText(value);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
