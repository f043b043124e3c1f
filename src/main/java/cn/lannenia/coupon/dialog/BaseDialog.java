/*
 * Dialog base whose show and dismiss act only while CommonUtils.isContextAlive accepts the stored
 * context; show first dismisses an instance already showing, and dismiss skips a dialog that is
 * not showing.
 */
package cn.lannenia.coupon.dialog;

import android.app.Dialog;
import android.content.Context;

import cn.lannenia.coupon.util.CommonUtils;

public class BaseDialog extends Dialog {

    protected Context context;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public void dismiss() {
        if (CommonUtils.isContextAlive(context)) {
            if (isShowing()) {
                super.dismiss();
            }
        }
    }

    @Override
    public void show() {
        if (!CommonUtils.isContextAlive(context)) return;
        if (isShowing()) dismiss();
        super.show();
    }

}
