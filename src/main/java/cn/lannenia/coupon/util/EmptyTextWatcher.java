/*
 * Supplies empty beforeTextChanged and afterTextChanged, leaving subclasses to implement only
 * onTextChanged.
 */
package cn.lannenia.coupon.util;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class EmptyTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
