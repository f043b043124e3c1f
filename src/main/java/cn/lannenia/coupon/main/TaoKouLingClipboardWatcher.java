/*
 * Single, process-wide watcher that reads the clipboard each time an activity resumes and opens
 * either a product dialog or a search dialog for new text. Text matching the pattern is sent to
 * PasswordSearchApi first; other text that contains special characters goes straight to the search
 * dialog. Clipboard text already handled is remembered in memory and as an MD5 hash in AppPrefs,
 * so the same text is not acted on twice. Started and stopped activities are counted to tell
 * foreground from background, and dialogs open only when ToggleFlag or an open dialog allows it.
 */
package cn.lannenia.coupon.main;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.lannenia.common.net.callback.DefaultApiCallback;
import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.main.activity.LoadingActivity;
import cn.lannenia.coupon.main.detail.ShareDetailActivity;
import cn.lannenia.coupon.model.bean.product.TaoKouLingProduct;
import cn.lannenia.coupon.util.AppPrefs;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.ToggleFlag;
import cn.lannenia.coupon.view.imageviewer.ImageViewer;

public class TaoKouLingClipboardWatcher implements Application.ActivityLifecycleCallbacks {
    /**
     * Matches letters and digits wrapped in a pair of ￥, a pair of $, or a pair of 《. A non-empty
     * pattern stored in AppPrefs replaces it.
     */
    public String regex = "(￥[a-zA-Z0-9]+￥)|(\\$[a-zA-Z0-9]+\\$)|(《[a-zA-Z0-9]+《)";
    private Context context;
    private static TaoKouLingClipboardWatcher instance;
    private Activity currentActivity;
    /**
     * lastClipText starts as "clip_default" to mean no clipboard change has been seen since
     * startup; lastClipHash is the stored MD5 of the last handled text; lastSearchedText holds
     * text whose handling has started and not yet finished.
     */
    private String lastClipText = "clip_default", lastClipHash = "", lastSearchedText;
    private PasswordSearchApi searchApi;
    /**
     * Raised in onActivityStarted and lowered in onActivityStopped; zero means no activity is
     * started.
     */
    private int startedActivityCount;
    private TaoKouLingDialogHelper dialogHelper;

    /**
     * Loads the saved pattern and hash before listening to the clipboard.
     */
    private TaoKouLingClipboardWatcher(Context context) {
        currentActivity = null;
        startedActivityCount = 0;
        this.context = context.getApplicationContext();
        dialogHelper = new TaoKouLingDialogHelper(context);
        searchApi = new PasswordSearchApi();
        loadSavedState();
        registerClipboardListener();
    }

    /**
     * Only the first call's context is used; later calls return the same instance.
     */
    public static TaoKouLingClipboardWatcher getInstance(Context context) {
        if (instance == null) {
            instance = new TaoKouLingClipboardWatcher(context);
        }
        return instance;
    }


    private void showTaoKouLing(TaoKouLingProduct product) {
        if (currentActivity != null && !currentActivity.isFinishing() && dialogHelper != null && canShowDialog()) {
            dialogHelper.showTaoKouLing(currentActivity, product);
        }
    }

    /**
     * clipText is the trimmed text; lastSearchedText, set by the caller, still holds the untrimmed
     * text, and that is what gets saved.
     */
    private void handleClipText(String clipText) {
        if (CommonUtils.containsRegex(clipText, regex)) {
            saveClip(lastSearchedText);
            searchProduct(clipText);
        } else if (CommonUtils.containsSpecialChars(clipText)) {
            saveClip(lastSearchedText);
            showSearchDialog(clipText);

        }
    }

    private void loadSavedState() {
        AppPrefs appPrefs = AppPrefs.getInstance(context);
        String tmpRegex = (String) appPrefs.getValue("tao_kou_ling_regex", regex);
        if (!TextUtils.isEmpty(tmpRegex)) {
            regex = tmpRegex;
        }
        lastClipHash = (String) appPrefs.getValue("last_clip", "");
    }


    /**
     * Either outcome clears lastSearchedText, so the same text can be handled again later.
     */
    private void searchProduct(final String key) {
        searchApi.search(context, key, new DefaultApiCallback<TaoKouLingProduct>() {
            @Override
            public void onSuccess(TaoKouLingProduct product) {
                if (product.isExists()) {
                    showTaoKouLing(product);
                } else if (!TextUtils.isEmpty(product.getTitle())) {
                    showSearchDialog(product.getTitle());
                }
                lastSearchedText = "";
            }

            @Override
            public void onError(ApiError error) {
                lastSearchedText = "";
            }
        });
    }

    private boolean shouldShowDialog(Activity activity) {
        if (isExcludedActivity(activity)) {
            return false;
        }
        return canShowDialog();
    }

    private void showSearchDialog(String clipText) {
        if (currentActivity != null && !currentActivity.isFinishing() && dialogHelper != null && canShowDialog()) {
            dialogHelper.showSearchDialog(clipText, currentActivity);
            lastSearchedText = "";
        }
    }

    /**
     * True when ToggleFlag is enabled, or when a dialog is already showing, in which case the
     * helper updates that dialog.
     */
    private boolean canShowDialog() {
        if (ToggleFlag.isEnabled()) {
            return true;
        }
        if (dialogHelper.isDialogShowing()) {
            return true;
        }
        return false;
    }

    /**
     * A change while in the background sets lastClipText to "", so the next resume treats the
     * clipboard as new. A change in the foreground stores the text, so text copied inside the app
     * is treated as seen.
     */
    private void registerClipboardListener() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.addPrimaryClipChangedListener(new android.content.ClipboardManager.OnPrimaryClipChangedListener() {
                @Override
                public void onPrimaryClipChanged() {
                    if (isInBackground()) {
                        lastClipText = "";
                    } else if (!TextUtils.isEmpty(dialogHelper.getClipboardText())) {
                        lastClipText = dialogHelper.getClipboardText();
                    }
                }
            });
        }

    }

    /**
     * Example: right after startup lastClipText is "clip_default", so the MD5 of the clip is
     * compared with the hash stored by an earlier run. After any clipboard change the raw text is
     * compared instead.
     */
    private boolean isSameAsSaved(String clipText) {
        String path = lastClipText;
        // No clipboard change seen yet: compare against the stored hash instead
        if (TextUtils.equals("clip_default", lastClipText)) {
            clipText = CommonUtils.md5Hex(clipText.getBytes());
            path = lastClipHash;
        }
        return TextUtils.equals(path, clipText);
    }

    /**
     * Empty text is kept in memory but not hashed; the preference is written only when the hash
     * changes.
     */
    private void saveClip(String clipText) {
        lastClipText = clipText;
        if (TextUtils.isEmpty(lastClipText)) {
            return;
        }
        String md5 = CommonUtils.md5Hex(lastClipText.getBytes());
        if (!TextUtils.equals(md5, lastClipHash)) {
            AppPrefs.getInstance(context).putValue("last_clip", md5);
            lastClipHash = md5;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivityCount++;
    }

    /**
     * Records the activity that dialogs will attach to, even when the checks below stop it. Blank
     * text is ignored; text equal to the saved clip is saved again, and text already being handled
     * is skipped.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        if (!shouldShowDialog(activity)) {
            return;
        }
        String clipText = dialogHelper.getClipboardText();
        if (!TextUtils.isEmpty(clipText)) {
            if (TextUtils.isEmpty(clipText.trim())) {
                return;
            }
            if (isSameAsSaved(clipText)) {
                saveClip(clipText);
            } else if (!TextUtils.equals(lastSearchedText, clipText)) {
                lastSearchedText = clipText;
                handleClipText(clipText.trim());
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivityCount--;
    }

    public boolean isInBackground() {
        return startedActivityCount == 0;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        dialogHelper.dismissForActivity(activity);
    }

    public boolean isExcludedActivity(Activity activity) {
        return activity instanceof LoadingActivity ||
                activity instanceof ShareDetailActivity ||
                activity instanceof ImageViewer;
    }
}
