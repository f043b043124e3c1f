package cn.lannenia.coupon.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.lannenia.coupon.dialog.QrCodeDownloadDialog;
import cn.lannenia.coupon.main.activity.MainActivity;
import cn.lannenia.coupon.main.coin.ContactReadActivity;
import cn.lannenia.coupon.main.coin.ContactRecommendActivity;
import cn.lannenia.coupon.main.coin.MyCoinBalanceActivity;
import cn.lannenia.coupon.main.coin.reward.CoinShareHelper;
import cn.lannenia.coupon.main.detail.ProductDetailActivity;
import cn.lannenia.coupon.main.exchange.ExchangeMoneyActivity;
import cn.lannenia.coupon.main.fans.ui.MyIncomeActivity;
import cn.lannenia.coupon.main.login.InputInviteCodeActivity;
import cn.lannenia.coupon.main.login.LoginActivity;
import cn.lannenia.coupon.main.message.MessageCenterFirstActivity;
import cn.lannenia.coupon.main.module.CouponLiveActivity;
import cn.lannenia.coupon.main.module.ExplodeProductActivity;
import cn.lannenia.coupon.main.module.MustEatActivity;
import cn.lannenia.coupon.main.module.NineProductActivity;
import cn.lannenia.coupon.main.mytask.ShareGalleryActivity;
import cn.lannenia.coupon.main.order.activity.OrderActivity;
import cn.lannenia.coupon.main.product.ui.ProductListActivity;
import cn.lannenia.coupon.main.product.ui.SearchProductActivity;
import cn.lannenia.coupon.main.webview.WebViewActivity;
import cn.lannenia.coupon.share.ShareDialog;
import cn.lannenia.coupon.share.ShareHelper;
import cn.lannenia.coupon.share.ShareManager;

import java.io.File;
import java.util.Hashtable;

/**
 * 跳转路由
 */

public class DeepLinkRouter {

    /**
     * Links that resolveIntent accepts with true but maps to no page, so openUrl starts nothing
     * for them.
     */
    public static final String[] shortcutSchemes = {
            "wlsq://daily_sign",
            "wlsq://share"
    };

    /**
     * 按分享类型进行分享,类型为空或无法识别时分享文本
     */
    private static void handleCoinShare(final Context context, String type, String yue) {
        // The share text is built up front but used only by the fallback at the end. The fallback
        // runs when type is null, empty or not a handled code; each handled branch returns before
        // it. Every branch except f2f casts context to Activity, so callers must pass an Activity
        // for those types.
        final String shareText = CoinShareHelper.buildShareText(context);
        if (!TextUtils.isEmpty(type)) {
            //微信好友
            if (TextUtils.equals(type, "wx")) {
                // The image is produced asynchronously and sharing happens in onSaved; a null or
                // missing file quietly ends the share.
                CoinShareHelper.generateShareImage((Activity) context, new BitmapSaver.SaveCallback() {
                    @Override
                    public void onSaved(File image) {
                        if (null != image && image.exists()) {
                            ShareHelper.shareToWeChat(context, image.getAbsoluteFile(), "");
                        }
                    }
                });
                return;
                //微信朋友圈
            } else if (TextUtils.equals(type, "pyq")) {
                CoinShareHelper.generateShareImage((Activity) context, new BitmapSaver.SaveCallback() {
                    @Override
                    public void onSaved(File image) {
                        if (null != image && image.exists()) {
                            ShareHelper.shareToMoments(context, image, "");
                        }
                    }
                });
                return;
                //QQ
            } else if (TextUtils.equals(type, "qq")) {
                // Builds a share dialog without showing it and passes a channel table holding only
                // the qq code. It then starts that channel's processor directly.
                CoinShareHelper.generateShareImage((Activity) context, new BitmapSaver.SaveCallback() {
                    @Override
                    public void onSaved(File image) {
                        if (null != image && image.exists()) {
                            ShareDialog shareDialog = new ShareDialog((Activity)context);
                            shareDialog.shareContent("优惠小帮手", "", image.getAbsolutePath(), "");
                            Hashtable<String, Integer> hashTable = new Hashtable<>();
                            hashTable.put("qq", 1);
                            shareDialog.enableAllChannels();
                            shareDialog.buildChannels();
                            shareDialog.updateChannelStates(hashTable);
                            shareDialog.shareManager.startProcessor("qq");
                        }
                    }
                });
                return;
                //QQ空间
            } else if (TextUtils.equals(type, "qzone")) {
                // Same as the qq branch but with the qq_zone code; here updateChannelStates runs
                // before buildChannels.
                CoinShareHelper.generateShareImage((Activity) context, new BitmapSaver.SaveCallback() {
                    @Override
                    public void onSaved(File image) {
                        if (null != image && image.exists()) {
                            ShareDialog shareDialog = new ShareDialog((Activity)context);
                            shareDialog.shareContent("优惠小帮手", "", image.getAbsolutePath(), "");
                            Hashtable<String, Integer> hashTable = new Hashtable<>();
                            hashTable.put("qq_zone", 1);
                            shareDialog.enableAllChannels();
                            shareDialog.updateChannelStates(hashTable);
                            shareDialog.buildChannels();
                            shareDialog.shareManager.startProcessor("qq_zone");
                        }
                    }
                });
                return;
                //二维码弹框
            } else if (TextUtils.equals(type, "f2f")) {
                // f2f shows a dialog right away instead of generating an image first.
                QrCodeDownloadDialog dialog = new QrCodeDownloadDialog(context);
                dialog.show();
                return;
                //收益分享
            } else if (TextUtils.equals(type, "income")) {
                // The yue value from the link goes to the image generator. Only a null file is
                // checked here, and the full share dialog is shown in image mode with all channels
                // enabled.
                CoinShareHelper.generateShareImageWithText((Activity)context, yue, new BitmapSaver.SaveCallback() {
                    @Override
                    public void onSaved(File image) {
                        if (null == image) {
                            return;
                        }
                        String path = image.getAbsolutePath();
                        ShareDialog shareDialog = new ShareDialog((Activity)context);
                        shareDialog.setImageMode(true);
                        shareDialog.enableAllChannels();
                        shareDialog.shareContent("", "", path, "");
                        shareDialog.show();
                    }
                });
                return;
            }
        }
        ShareManager.shareText((Activity) context, shareText);
    }

    /**
     * 打开url指向的页面
     *
     * @param context 上下文
     * @param url     外部跳转url
     */
    public static boolean openUrl(Context context, String url) {
        // Passes a null Intent so the three-argument form creates a fresh one.
        return openUrl(context, url, null);
    }

    /**
     * 打开url指向的页面
     *
     * @param context 上下文
     * @param url     跳转路由地址
     * @param intent  指定Intent,如需向界面传递并处理一些自定义参数,这里可以先添加
     */
    public static boolean openUrl(Context context, String url, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        // resolveIntent may act by itself, sharing or composing an SMS, before anything starts
        // here. Its result is returned unchanged even if startActivity then fails.
        boolean result = resolveIntent(context, url, intent);
        try {
            // Only a component with a class name means a page was chosen; side-effect-only links
            // leave none, so nothing is started. A caller-supplied Intent that already names a
            // component is started even when the url is not recognised. NEW_TASK is added because
            // context may be a non-Activity Context, such as one taken from a View. Failures from
            // startActivity are printed and swallowed.
            if (intent.getComponent() != null && !TextUtils.isEmpty(intent.getComponent().getClassName())) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将链接解析出目标Intent
     *
     * @param url    跳转链接
     * @param intent 用于填充目标页面的Intent,一般用于传递多参数的情况
     * @return 是否能够正常处理
     */
    public static boolean resolveIntent(Context context, String url, Intent intent) {
        // Null or empty links are not recognised and leave the Intent untouched.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        ///main?tab=pos
        if (url.startsWith("wlsq://main")) {
            intent.setClass(context, MainActivity.class);
            Uri uri = Uri.parse(url);
            try {
                String page = uri.getQueryParameter("tab");
                if (!TextUtils.isEmpty(page)) {
                    int pos = Integer.parseInt(page);
                    intent.putExtra("main_tab_pos", pos);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return true;
        }
        ///coin/share?type=xx&yue=xxx(type:wx,pyq,qq,qzone,f2f,income)
        else if (url.startsWith("wlsq://coin/share")) {
            // Both stay empty when the link has no query, and become null when a query lacks the
            // key. Either way handleCoinShare falls back to a text share.
            String type = "";
            String yue = "";
            if (url.contains("?") && url.contains("=")) {
                try {
                    Uri uri = Uri.parse(url);
                    type = uri.getQueryParameter("type");
                    yue = uri.getQueryParameter("yue");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The share is triggered here, during resolving. The Intent gets no component, so
            // openUrl itself starts nothing for this link.
            handleCoinShare(context, type, yue);
            return true;
        }
        ///login
        else if (url.startsWith("wlsq://login")) {
            try {
                intent.setClass(context, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        ///module?type=xxx (tm/ms/zb/bc)
        else if (url.startsWith("wlsq://module")) {
            try {
                Uri uri = Uri.parse(url);
                String type = uri.getQueryParameter("type");
                // A missing or unknown type still returns true but sets no component, so nothing
                // opens; only tm, ms, zb and bc map to pages.
                if (!TextUtils.isEmpty(type)) {
                    if ("tm".equals(type)) {
                        intent.setClass(context, NineProductActivity.class);
                    } else if ("ms".equals(type)) {
                        intent.setClass(context, ExplodeProductActivity.class);
                    } else if ("zb".equals(type)) {
                        intent.setClass(context, CouponLiveActivity.class);
                    } else if ("bc".equals(type)) {
                        intent.setClass(context, MustEatActivity.class);
                    } else {
                        return true;
                    }
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        ///contacts?uploaded=xxx( 不传/0:通讯录获取页面 1:通讯录推荐页)
        else if (url.startsWith("wlsq://contacts")) {
            int uploaded = 0; //0:未上传通讯录 1:已经上传通讯录
            if (url.contains("?") && url.contains("=")) {
                try {
                    Uri uri = Uri.parse(url);
                    // A missing uploaded key makes parseInt throw, which is caught and keeps 0.
                    // Only the value 1 selects the recommend page; anything else gives the read
                    // page.
                    uploaded = Integer.parseInt(uri.getQueryParameter("uploaded"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            intent.setClass(context, uploaded == 1 ? ContactRecommendActivity.class :
                    ContactReadActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return true;
        }
        ///send_sms?phone=xxx& msg=xxx
        else if (url.startsWith("wlsq://send_sms")) {
            String phone = "";
            String msg = "";
            if (url.contains("?") && url.contains("=")) {
                try {
                    Uri uri = Uri.parse(url);
                    phone = uri.getQueryParameter("phone");
                    msg = uri.getQueryParameter("msg");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The SMS composer is started directly here, not through the caller's Intent, which
            // stays without a component. A missing phone yields a bare smsto: address, and a
            // missing msg puts a null sms_body.
            Uri smsUri = Uri.parse("smsto:" + (phone == null ? "" : phone));
            Intent intentMessage = new Intent(Intent.ACTION_SENDTO, smsUri);
            intentMessage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentMessage.putExtra("sms_body", msg);
            // If no app handles the SMS intent, the exception is printed and the link is still
            // reported as handled.
            try {
                context.startActivity(intentMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        ///invite/pop
        else if (url.startsWith("wlsq://invite/pop")) {
            intent.setClass(context, ShareGalleryActivity.class);
            return true;
        }
        ///product/detail?pid=xxx
        else if (url.startsWith("wlsq://product/detail")) {
            // pid defaults to 0. A pid that parses to 0, or one that fails to parse, returns early
            // without a target, so no page opens. A link without a query, or with an empty pid,
            // still opens the detail page with productId 0. For example, pid=123 gives productId
            // 123.
            long pid = 0;
            if (url.contains("?") && url.contains("=")) {
                try {
                    Uri uri = Uri.parse(url);
                    String idStr = uri.getQueryParameter("pid");
                    if (!TextUtils.isEmpty(idStr)) {
                        pid = Long.valueOf(idStr.trim());
                        if (pid == 0) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
            }
            intent.setClass(context, ProductDetailActivity.class);
            intent.putExtra("productId", pid);
            return true;
        }
        ///category?cid=xxx
        else if (url.startsWith("wlsq://category")) {
            long categoryId = 0;
            if (url.contains("?") && url.contains("=")) {
                try {
                    Uri uri = Uri.parse(url);
                    // A missing cid makes Long.valueOf throw, which is caught, so the list page
                    // opens with category_id 0.
                    categoryId = Long.valueOf(uri.getQueryParameter("cid"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            intent.setClass(context, ProductListActivity.class);
            intent.putExtra("category_id", categoryId);
            return true;
        }
        ///product/search?text=xxx
        else if (url.startsWith("wlsq://product/search")) {
            String keyword = "";
            if (url.contains("?") && url.contains("=")) {
                try {
                    Uri uri = Uri.parse(url);
                    keyword = uri.getQueryParameter("text");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // keyword is empty when there is no query and null when the query lacks text. Either
            // is passed as the keyword extra with is_auto_search true.
            intent.setClass(context, SearchProductActivity.class);
            intent.putExtra("is_auto_search", true);
            intent.putExtra("keyword", keyword);
            return true;
        }
        ///coin/flows
        else if (url.startsWith("wlsq://coin/flows")) {
            // LocationChecker.isLocationReady decides the target; when it returns false the login
            // page opens instead. The exchange branch below follows the same rule.
            intent.setClass(context, LocationChecker.isLocationReady(context) ? MyCoinBalanceActivity.class : LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return true;
        }
        ///coin/exchange
        else if (url.startsWith("wlsq://coin/exchange")) {
            intent.setClass(context, LocationChecker.isLocationReady(context) ? ExchangeMoneyActivity.class : LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return true;
        } else if (url.startsWith("wlsq://share")) {
            // share and daily_sign, the shortcutSchemes entries, are accepted with no target, so
            // openUrl starts nothing.
            return true;
        } else if (url.startsWith("wlsq://daily_sign")) {
            return true;
        }
        ///help
        else if (url.startsWith("wlsq://help")) {
            intent.setClass(context, WebViewActivity.class);
            // Opens a fixed help page address in the web view.
            intent.putExtra("webUrl", "https://h5.coupon-help.example/faq/fa_question.html");
            return true;
        }
        ///order
        else if (url.startsWith("wlsq://order")) {
            intent.setClass(context, OrderActivity.class);
            return true;
        }
        ///invite_code
        else if (url.startsWith("wlsq://invite_code")) {
            intent.setClass(context, InputInviteCodeActivity.class);
            return true;
        }
        ///gain_record
        else if (url.startsWith("wlsq://gain_record")) {
            intent.setClass(context, MyIncomeActivity.class);
            return true;
        }
        ///message_center
        else if (url.startsWith("wlsq://message_center")) {
            intent.setClass(context, MessageCenterFirstActivity.class);
            return true;
        }
        // Unrecognised links return false and leave the Intent as it was.
        return false;
    }
}
