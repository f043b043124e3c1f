/*
 * Bottom-anchored share dialog that turns taps on channel buttons into calls on a static
 * ShareManager shared by every ShareDialog instance. Each show() rebuilds the channel processors
 * from shareStates and otherShareEnabled, so the state setters must run before showing. Processor
 * callbacks become message codes on a main-looper Handler, which relays them to the optional
 * ShareResultListener or shows toasts. After a tap, the chosen channel is reported to statistics
 * if an event id and type were set. The statistics fields are then cleared and the dialog closes.
 */
package cn.lannenia.coupon.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.common.statistics.StatisticsUtils;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.config.StoragePaths;
import cn.lannenia.coupon.share.channel.ClipboardShareProcessor;
import cn.lannenia.coupon.share.channel.QqArticleShareProcessor;
import cn.lannenia.coupon.share.channel.QqImageShareProcessor;
import cn.lannenia.coupon.share.channel.QqNewsShareProcessor;
import cn.lannenia.coupon.share.channel.ShareListener;
import cn.lannenia.coupon.share.channel.ShareProcessor;
import cn.lannenia.coupon.share.channel.SmsShareProcessor;
import cn.lannenia.coupon.share.channel.TextShareProcessor;
import cn.lannenia.coupon.share.channel.WeiboShare;
import cn.lannenia.coupon.share.channel.WxApiShare;
import cn.lannenia.coupon.share.channel.WxSdkShare;
import cn.lannenia.coupon.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDialog extends Dialog implements View.OnClickListener {
    private Activity activity;

    /**
     * Static, so every dialog works on one manager. Each constructor clears its processors, and
     * prepareShare binds it to the most recently prepared dialog's activity.
     */
    public static ShareManager shareManager;

    private LinearLayout mainLayout;
    public LinearLayout wxFriendLayout;
    public LinearLayout wxMomentsLayout;
    public TextView cancelText;
    public LinearLayout weiboLayout;
    public LinearLayout qqLayout;
    public LinearLayout qZoneLayout;
    public LinearLayout otherLayout;
    public TextView fetchShareText;
    private TextView tipsText;
    private Context context;
    /**
     * Per-channel mode keyed by channel name. In buildChannels, wx accepts 0, 1 or 2, while pyq,
     * qq and qq_zone accept 0 or 1; any other value leaves that channel unregistered. The weibo
     * value is passed straight to WeiboShare.
     */
    private Hashtable<String, Integer> shareStates;
    /**
     * reportShareTo puts share_to into this same object, so a JSONObject handed to
     * setStatisticsInfo is modified in place.
     */
    private JSONObject extraJson;

    private boolean prepared = false;
    private boolean imageMode = false;// 图片分享模式,使用imagePaths中的图片
    private boolean otherShareEnabled = false;
    private boolean clickable = true;
    /**
     * -1 in either eventId or eventType means no statistics; reportShareTo sends nothing unless
     * both differ from -1.
     */
    private long eventId = -1;
    private int eventType = -1;

    public interface ShareResultListener {
        void onShareComplete();

        void hideLoading();

        void onFailure();
    }

    private ShareResultListener listener = null;

    public ShareDialog(Activity activity) {
        super(activity, R.style.no_background_dialog);
        this.context = activity.getApplicationContext();
        this.activity = activity;
        setContentView(R.layout.share_popwindow);
        // The temp directory must exist because getScreenshotFile falls back to a file inside it.
        String tempPath = StoragePaths.tempDir;
        File tempFile = new File(tempPath);
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        }
        shareManager = ShareManager.getInstance(activity);
        // Drops processors an earlier dialog registered on the shared manager; buildChannels
        // registers fresh ones when this dialog is shown.
        shareManager.clearProcessors();
        initViews();
        initStates();
    }

    private void reportShareTo(String shareTo) {
        if (eventId != -1 && eventType != -1) {
            if (extraJson == null) {
                extraJson = new JSONObject();
            }
            try {
                extraJson.put("share_to", shareTo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            StatisticsUtils.onEvent(getContext(), "share", eventId, eventType, 0, "", extraJson.toString());
        }
    }

    private void initStates() {
        // Every channel starts at 0. updateChannelStates only overwrites keys set here, and
        // buildChannels unboxes these values, so the keys must exist before show.
        if (shareStates == null) shareStates = new Hashtable<>();
        shareStates.put("wx", 0);
        shareStates.put("pyq", 0);
        shareStates.put("qq", 0);
        shareStates.put("qq_zone", 0);
        shareStates.put("weibo", 0);
        shareStates.put("life_circle", 0);
        shareStates.put("sms", 0);
        shareStates.put("cpty_2_clip", 0);
    }

    private void initViews() {
        mainLayout = (LinearLayout) findViewById(R.id.layout_main);
        wxFriendLayout = (LinearLayout) findViewById(R.id.ll_wxpy);
        wxMomentsLayout = (LinearLayout) findViewById(R.id.ll_wx_pyq);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        weiboLayout = (LinearLayout) findViewById(R.id.ll_sina);
        qqLayout = (LinearLayout) findViewById(R.id.ll_qq);
        qZoneLayout = (LinearLayout) findViewById(R.id.ll_qzone);
        otherLayout = (LinearLayout) findViewById(R.id.ll_other);

        wxFriendLayout.setOnClickListener(this);
        wxMomentsLayout.setOnClickListener(this);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        weiboLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        mainLayout.setOnClickListener(this);
        qZoneLayout.setOnClickListener(this);
        otherLayout.setOnClickListener(this);
        fetchShareText = (TextView) findViewById(R.id.tv_fetch_share_share);
        tipsText = (TextView) findViewById(R.id.tv_tips);
    }

    /**
     * Uses shareManager.imageUrl only when it lies under StoragePaths.rootDir. A null, empty or
     * any other path falls back to shot.jpg in the temp directory.
     */
    private File getScreenshotFile() {
        File screenshotFile;
        String path = shareManager.imageUrl;
        if (!TextUtils.isEmpty(path) && path.startsWith(StoragePaths.rootDir)) {
            screenshotFile = new File(path);
        } else {
            screenshotFile = new File(StoragePaths.tempDir + "shot.jpg");
        }
        return screenshotFile;
    }

    /**
     * Runs after each tap's report, so later taps are not reported again until setStatisticsInfo
     * supplies new ids.
     */
    private void resetStatistics() {
        extraJson = null;
        eventId = -1;
        eventType = -1;
    }

    /**
     * Sets every channel except sms to 1, so buildChannels picks the SDK processor for WeChat and
     * the image processors for QQ and QZone. sms keeps its earlier value.
     */
    public void enableAllChannels() {
        if (shareStates == null) return;
        shareStates.put("wx", 1);
        shareStates.put("pyq", 1);
        shareStates.put("qq", 1);
        shareStates.put("qq_zone", 1);
        shareStates.put("weibo", 1);
        shareStates.put("life_circle", 1);
        shareStates.put("cpty_2_clip", 1);
    }

    public void setStatisticsInfo(long id, int type, JSONObject json) {
        eventId = id;
        eventType = type;
        extraJson = json;
    }

    public void setListener(ShareResultListener listener) {
        this.listener = listener;
    }

    public void setTipText(String tipText) {
        if (!TextUtils.isEmpty(tipText)) {
            tipsText.setText(tipText);
            tipsText.setVisibility(View.VISIBLE);
        }
    }

    public void shareContent(String title, String body, String shareUrl, String imageUrl) {
        // The shared manager is reset before the new content is set, so each call starts from
        // ShareManager's reset state.
        shareManager.reset();
        shareManager.setContent(title, body, shareUrl, imageUrl);
    }

    /**
     * Copies only the recognised channel keys (cpty_2_clip is not among them) and ignores the
     * rest; a null or empty map changes nothing. Example: {"wx": 2} makes buildChannels use
     * WxApiShare with type 2 for WeChat friends.
     */
    public void updateChannelStates(Hashtable<String, Integer> states) {
        if (states == null || states.size() == 0) return;
        if (states.containsKey("wx")) shareStates.put("wx", states.get("wx"));
        if (states.containsKey("pyq"))
            shareStates.put("pyq", states.get("pyq"));
        if (states.containsKey("qq")) shareStates.put("qq", states.get("qq"));
        if (states.containsKey("qq_zone"))
            shareStates.put("qq_zone", states.get("qq_zone"));
        if (states.containsKey("weibo"))
            shareStates.put("weibo", states.get("weibo"));
        if (states.containsKey("life_circle"))
            shareStates.put("life_circle", states.get("life_circle"));
        if (states.containsKey("sms"))
            shareStates.put("sms", states.get("sms"));
    }

    /**
     * A null or empty list leaves the existing paths in place; otherwise the shared list is
     * replaced. In image mode, onClick shares these paths instead of the screenshot file.
     */
    public void setImagePaths(List<String> imagePaths) {
        if (imagePaths != null && imagePaths.size() > 0 && shareManager != null) {
            shareManager.imagePaths.clear();
            shareManager.imagePaths.addAll(imagePaths);
        }
    }

    /**
     * Read in buildChannels, so set it before show. True adds an SMS processor under
     * other_share_type and leaves life_circle without a processor.
     */
    public void setOtherShareEnabled(boolean enabled) {
        otherShareEnabled = enabled;
    }

    /**
     * Pins the dialog to the bottom at full width and content height, with dialogWindowAnim. show
     * applies this after super.show on every showing.
     */
    public void configureWindow() {
        Window win = getWindow();
        if (win != null) {
            win.setWindowAnimations(R.style.dialogWindowAnim);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            win.setAttributes(lp);
        }
    }

    public void setImageMode(boolean flag) {
        imageMode = flag;
    }

    /**
     * Rebuilds and re-registers all channel processors on every call while the activity is not
     * finishing. The manager is bound to this dialog's activity first.
     */
    public void prepareShare() {
        if (!prepared) {
            prepared = true;
        }
        if (!activity.isFinishing()) {
            shareManager.activity = activity;
            buildChannels();
        }
    }

    public void markDetached() {
        if (prepared) prepared = false;
    }

    @Override
    public void dismiss() {
        markDetached();
        // Skipping super.dismiss when not showing makes repeated dismiss calls only clear
        // prepared.
        if (isShowing()) super.dismiss();
    }

    public void buildChannels() {
        ShareProcessor processor;
        // Callback for the QQ, QZone and Weibo processors. onStart sends 3, which is ignored, and
        // onCancel sends 1, which calls onShareComplete. onError sends 0 (hideLoading) for code 0
        // and 2 (onFailure) otherwise, so onError(-1, "") ends in listener.onFailure().
        ShareListener tmpLsn = new ShareListener() {

            @Override
            public void onStart() {
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                handler.sendEmptyMessage(errorCode == 0 ? 0 : 2);
            }

            @Override
            public void onComplete(String hint) {
                Message msg = handler.obtainMessage(10);
                msg.getData().putString("msg", hint);
                handler.sendMessage(msg);
            }

            @Override
            public void onCancel() {
                handler.sendEmptyMessage(1);
            }
        };
        // 微信渠道的回调,错误信息以提示展示
        ShareListener subListener = new ShareListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // WeChat errors become code 10, so errorMsg is only toasted and listener.onFailure
                // is never reached. Completion is ignored, and cancel sends 1.
                Message msg = handler.obtainMessage(10);
                msg.getData().putString("msg", errorMsg);
                handler.sendMessage(msg);
            }

            @Override
            public void onComplete(String hint) {
            }

            @Override
            public void onCancel() {
                handler.sendEmptyMessage(1);
            }
        };

        // 分享到微信
        final int wxState = shareStates.get("wx");
        // 2 maps to WxApiShare type 2, 1 to WxSdkShare type 0, and 0 to WxApiShare type 0. The raw
        // state is passed as the third argument.
        if (wxState == 2) {
            processor = new WxApiShare(2, shareManager, wxState).setListener(subListener);
        } else if (wxState == 1) {
            processor = new WxSdkShare(0, shareManager, wxState).setListener(subListener);
        } else if (wxState == 0) {
            processor = new WxApiShare(0, shareManager, wxState).setListener(subListener);
        } else {
            processor = null;
        }
        if (processor != null) shareManager.registerProcessor("wx", processor);

        // 分享到朋友圈
        final int pyqState = shareStates.get("pyq");
        // Moments uses type 1 in both classes; unlike wx, a state of 2 registers nothing here.
        if (pyqState == 1) {
            processor = new WxSdkShare(1, shareManager, pyqState).setListener(subListener);
        } else if (pyqState == 0) {
            processor = new WxApiShare(1, shareManager, pyqState).setListener(subListener);
        } else {
            processor = null;
        }
        if (processor != null) shareManager.registerProcessor("pyq", processor);

        // 分享到QQ
        final int qqState = shareStates.get("qq");
        // 1 selects the image processor (type 0 here, type 1 for QZone below); 0 selects the news
        // share for QQ and the article share for QZone.
        if (qqState == 1) {
            processor = new QqImageShareProcessor(0, shareManager, qqState).setListener(tmpLsn);
        } else if (qqState == 0) {
            processor = new QqNewsShareProcessor(shareManager, qqState).setListener(tmpLsn);
        } else {
            processor = null;
        }
        if (processor != null) shareManager.registerProcessor("qq", processor);

        // 分享到QZone
        final int qzoneState = shareStates.get("qq_zone");
        if (qzoneState == 1) {
            processor = new QqImageShareProcessor(1, shareManager, qzoneState).setListener(tmpLsn);
        } else if (qzoneState == 0) {
            processor = new QqArticleShareProcessor(shareManager, qzoneState).setListener(tmpLsn);
        } else {
            processor = null;
        }
        if (processor != null) shareManager.registerProcessor("qq_zone", processor);
        // 分享到生活圈,仅在QZone渠道存在时登记
        final int cicleState = shareStates.get("life_circle");
        ShareProcessor circleProcessor;
        // Only otherShareEnabled decides the result: true yields null whatever cicleState is, and
        // false yields an SMS processor.
        if (cicleState == 1 && otherShareEnabled) {
            circleProcessor = null;
        } else if (!otherShareEnabled) {
            circleProcessor = new SmsShareProcessor(shareManager);
        } else {
            circleProcessor = null;
        }
        // The test reads processor, which still holds the QZone result from the block above; that
        // is what ties this registration to QZone.
        if (processor != null) shareManager.registerProcessor("life_circle", circleProcessor);
        // 分享到微博
        final int sinaState = shareStates.get("weibo");
        // Weibo is always registered with the raw state; onClick still checks that the Weibo app
        // is installed before starting it.
        processor = new WeiboShare(shareManager, sinaState).setListener(tmpLsn);
        shareManager.registerProcessor("weibo", processor);
        // 其他分享
        processor = new TextShareProcessor(shareManager);
        shareManager.registerProcessor("other_share_type", processor);
        if (otherShareEnabled) {
            // With otherShareEnabled, the same key is registered a second time, with an SMS
            // processor after the text one.
            processor = new SmsShareProcessor(shareManager);
            shareManager.registerProcessor("other_share_type", processor);
        }
        // 复制到剪贴板
        processor = new ClipboardShareProcessor(shareManager);
        shareManager.registerProcessor("cpty_2_clip", processor);
    }

    @Override
    public void onClick(View v) {
        // Taps on anything other than the channel buttons, such as mainLayout, start nothing but
        // still report an empty share_to and close the dialog.
        if (!clickable) return;
        String shareTo = "";
        if (v == wxFriendLayout) {
            // Image mode bypasses the registered wx processor and hands files straight to
            // ShareHelper: every image path, or the screenshot file when there are none.
            if (imageMode) {
                List<File> files = new ArrayList<>();
                if (shareManager.imagePaths.size() > 0) {
                    for (String filePath : shareManager.imagePaths) {
                        files.add(new File(filePath));
                    }
                } else {
                    files.add(getScreenshotFile());
                }
                ShareHelper.shareImagesToWx(activity, files, shareManager.body);
            } else {
                shareManager.startProcessor("wx");
            }
            shareTo = "weixin";
        } else if (v == wxMomentsLayout) {
            if (imageMode) {
                List<File> files = new ArrayList<>();
                if (shareManager.imagePaths.size() > 0) {
                    for (String filePath : shareManager.imagePaths) {
                        files.add(new File(filePath));
                    }
                } else {
                    files.add(getScreenshotFile());
                }
                if (files.size() > 0) {
                    // Moments gets only the first file, so with three image paths only the first
                    // is shared.
                    ShareHelper.shareImageToWxMoments(activity, files.get(0), shareManager.body);
                }
            } else {
                shareManager.startProcessor("pyq");
            }
            shareTo = "weixin_moments";
        } else if (v == weiboLayout) {
            // Returns before reporting and dismissing, so the dialog stays open after the toast.
            if (!CommonUtils.isPackageInstalled(activity, "com.sina.weibo")) {
                CommonUtils.showToast(activity, R.string.weibo_not_installed);
                return;
            }
            shareManager.startProcessor("weibo");
            shareTo = "weibo";
        } else if (v == qqLayout) {
            shareManager.startProcessor("qq");
            shareTo = "QQ_friend";
        } else if (v == qZoneLayout) {
            shareManager.startProcessor("qq_zone");
            shareTo = "QQ_zone";
        } else if (v == otherLayout) {
            shareManager.startProcessor("other_share_type");
        }
        // Report first, then clear, so each setStatisticsInfo yields at most one report.
        reportShareTo(shareTo);
        resetStatistics();
        dismiss();
    }

    @Override
    @Deprecated
    public void setTitle(CharSequence title) {
        // Stores the title on the shared manager instead of showing it; a null title becomes the
        // string "null" through concatenation.
        shareManager.title = title + "";
    }

    @Override
    public void show() {
        // prepareShare does its own finishing check, so channels are built only for a live
        // activity.
        prepareShare();
        if (!activity.isFinishing()) {
            super.show();
            configureWindow();
            setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Bound to the main looper, so listener calls and toasts run on the UI thread whichever thread
     * a processor reports from.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            String msgStr;
            switch (msg.what) {
                case 0:
                    if (listener != null) listener.hideLoading();
                    break;
                case 1:
                    if (listener != null) listener.onShareComplete();
                    // Posts code 12, which lands in the no-op cases below.
                    requestDismissMessage();
                    break;
                case 3: // loading
                case 11:
                case 12:// 关闭
                    break;
                case 8:
                    CommonUtils.showToast(context, "找不到APP");
                // Case 8 has no break, so it shows the fixed toast and then runs case 10, toasting
                // any msg string in the message data.
                case 10:
                    msgStr = msg.getData().getString("msg");
                    if (!TextUtils.isEmpty(msgStr)) {
                        CommonUtils.showToast(activity, msgStr);
                    }
                    break;
                case 2:
                    if (listener != null) {
                        listener.onFailure();
                    }
                    break;
                case 6:// 找不到APP
                    CommonUtils.showToast(context, "找不到APP");
                    break;
            }
        }
    };

    private final int defaultCode = 12;

    private void requestDismissMessage() {
        handler.sendEmptyMessage(defaultCode);
    }
}
