/*
 * Stand-in for BRVAH (BaseRecyclerViewAdapterHelper 2.9.x), which no registry here serves:
 * com.chad.library.adapter.base.provider.BaseItemProvider, written from this app's callers.
 */
package com.chad.library.adapter.base.provider;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Binds one view type of a MultipleItemRvAdapter. The adapter fills mContext and mData (its data
 * list) before each create and bind.
 */
public abstract class BaseItemProvider<T, V extends BaseViewHolder> {

    public Context mContext;
    public List<T> mData;

    public abstract int viewType();

    public abstract int layout();

    /** position is the index in the adapter's data (header views not counted). */
    public abstract void convert(V helper, T data, int position);
}
