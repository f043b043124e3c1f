/*
 * Callback carrying an item, the view acted on, and its list position.
 */
package cn.lannenia.coupon.main.message.provider;

import android.view.View;

public interface MessageItemListener<T>{

	public void onItemAction(T data, View view, int position);

}
