/*
 * Holds at most one search dialog and one product dialog, shown on top of a given activity, and
 * reads the first clipboard item as text. ToggleFlag is disabled while one of them is open and
 * enabled again on dismiss or when its activity is destroyed. Opening one type first closes the
 * other with its dismiss listener removed.
 */
package cn.lannenia.coupon.main;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import cn.lannenia.coupon.dialog.SearchCouponDialog;
import cn.lannenia.coupon.dialog.TaoKouLingDialog;
import cn.lannenia.coupon.model.bean.product.TaoKouLingProduct;
import cn.lannenia.coupon.util.ToggleFlag;

public class TaoKouLingDialogHelper {
    private SearchCouponDialog searchDialog;
    private TaoKouLingDialog taoKouLingDialog;
    private Context context;
    /**
     * Shared by both dialogs, so closing either one enables ToggleFlag again.
     */
    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            ToggleFlag.enable();
        }
    };
    private ClipboardManager clipboard;


    public TaoKouLingDialogHelper(Context context) {
        this.context = context.getApplicationContext();
        clipboard = (ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Returns the text of the first clip item, or "" when there is no clip, no item, or the item
     * has no text.
     */
    public String getClipboardText() {
        if (!clipboard.hasPrimaryClip()) {
            return "";
        }
        ClipData clipData = clipboard.getPrimaryClip();
        String text = "";
        if (clipData != null && clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
            if (item != null && item.getText() != null) {
                text = item.getText().toString();
            }
        }
        return text;
    }

    /**
     * Called when an activity is destroyed; drops any dialog that was built on it and enables
     * ToggleFlag.
     */
    public void dismissForActivity(Activity activity) {
        if (searchDialog != null && searchDialog.getContext() == activity) {
            searchDialog = null;
            ToggleFlag.enable();
        }
        if (taoKouLingDialog != null && taoKouLingDialog.getContext() == activity) {
            taoKouLingDialog = null;
            ToggleFlag.enable();
        }
    }

    /**
     * The search dialog's dismiss listener is removed before it is closed, so ToggleFlag stays
     * disabled while the product dialog replaces it. A product dialog already open only gets the
     * new product.
     */
    public void showTaoKouLing(Activity activity, TaoKouLingProduct product) {
        if (searchDialog != null && searchDialog.isShowing()) {
            searchDialog.setOnDismissListener(null);
            searchDialog.dismiss();
            searchDialog = null;
        }
        if (taoKouLingDialog != null && taoKouLingDialog.isShowing()) {
            taoKouLingDialog.setProduct(product);
        } else {
            taoKouLingDialog = new TaoKouLingDialog(activity, product);
            taoKouLingDialog.setOnDismissListener(dismissListener);
            taoKouLingDialog.show();
            ToggleFlag.disable();
        }
    }

    /**
     * Mirrors showTaoKouLing: an open product dialog is closed without its listener, and an open
     * search dialog only has its keyword changed when the text differs.
     */
    public void showSearchDialog(String clipText, Context context) {
        if (taoKouLingDialog != null && taoKouLingDialog.isShowing()) {
            taoKouLingDialog.setOnDismissListener(null);
            taoKouLingDialog.dismiss();
            taoKouLingDialog = null;
        }

        if (searchDialog != null && searchDialog.isShowing()) {
            if (!TextUtils.equals(clipText, searchDialog.getKeyword())) {
                searchDialog.setKeyword(clipText);
            }
        } else {
            searchDialog = new SearchCouponDialog(context, null).setKeyword(clipText);
            searchDialog.setOnDismissListener(dismissListener);
            searchDialog.show();
            ToggleFlag.disable();
        }
    }

    /**
     * True if either held dialog is on screen.
     */
    public boolean isDialogShowing() {
        if (searchDialog != null && searchDialog.isShowing()) {
            return true;
        }
        if (taoKouLingDialog != null && taoKouLingDialog.isShowing()) {
            return true;
        }
        return false;
    }

}
