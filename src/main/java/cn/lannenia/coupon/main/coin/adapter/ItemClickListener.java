/*
 * Callback for a row tap, given a view from the row and its position.
 */
package cn.lannenia.coupon.main.coin.adapter;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View view, int position);
}
