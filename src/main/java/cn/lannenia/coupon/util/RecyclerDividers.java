/*
 * Creates vertical DividerItemDecorations for RecyclerViews, using recycler_divider_order_list by
 * default or a given drawable.
 */
package cn.lannenia.coupon.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;

import cn.lannenia.coupon.R;

/**
 * 添加 RecyclerView Items 之间的分割线
 */

public class RecyclerDividers {
  public static DividerItemDecoration createDefaultDivider(Context context) {
    return createDivider(context, R.drawable.recycler_divider_order_list);
  }

  /**
   * If the drawable resource resolves to null, the decoration keeps its built-in default divider.
   */
  public static DividerItemDecoration createDivider(Context context, @DrawableRes int resId) {
    DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
    Drawable drawable = ContextCompat.getDrawable(context, resId);
    if (null != drawable) {
      divider.setDrawable(drawable);
    }
    return divider;
  }

  /**
   * A null view is ignored. Each call adds another decoration, so calling it twice on the same
   * list draws two dividers.
   */
  public static void addDivider(RecyclerView recyclerView) {
    if(recyclerView == null){
      return;
    }
    recyclerView.addItemDecoration(createDefaultDivider(recyclerView.getContext()));
  }
}
