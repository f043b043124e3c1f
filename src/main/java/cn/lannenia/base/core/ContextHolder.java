package cn.lannenia.base.core;

import android.content.Context;

/**
 * Base of the presenters and APIs that need a Context: keeps the one they are built with.
 */
public class ContextHolder {
    protected Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
