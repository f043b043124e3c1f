/*
 * Stand-in for BRVAH (BaseRecyclerViewAdapterHelper 2.9.x), which no registry here serves:
 * com.chad.library.adapter.base.entity.MultiItemEntity, written from this app's callers.
 */
package com.chad.library.adapter.base.entity;

/** A list item that names its own view type. */
public interface MultiItemEntity {
    int getItemType();
}
