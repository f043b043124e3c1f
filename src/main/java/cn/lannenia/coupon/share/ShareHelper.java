/*
 * Builds intents that share local image files and starts them. The WeChat-style methods all end in
 * shareToWx, which names a fixed screen of WX_PACKAGE as an explicit component and passes the
 * files as file Uris. shareToQq hands the Uris to ShareManager instead, and shareImage opens the
 * system chooser. Every launch made here goes through start, which adds the new-task flag when the
 * context is not an Activity and turns a failed launch into a toast.
 */
package cn.lannenia.coupon.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.lannenia.coupon.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shares local images through system intents: to WeChat's own share screens (friends or
 * moments), to QQ, or to any app the user picks.
 */
public class ShareHelper {
    private static final String WX_PACKAGE = "com.tencent.mm";
    private static final String WX_FRIENDS = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String WX_MOMENTS = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    /**
     * Every file in the list goes to the friends screen in one intent. The Activity and Context
     * variants below differ only in whether start has to add the new-task flag.
     */
    public static void shareImagesToWx(Activity activity, List<File> files, String text) {
        shareToWx(activity, WX_FRIENDS, files, text);
    }

    public static void shareImageToWxMoments(Activity activity, File file, String text) {
        shareToWx(activity, WX_MOMENTS, Collections.singletonList(file), text);
    }

    public static void shareToWeChat(Context context, File file, String text) {
        shareToWx(context, WX_FRIENDS, Collections.singletonList(file), text);
    }

    public static void shareToMoments(Context context, File file, String text) {
        shareToWx(context, WX_MOMENTS, Collections.singletonList(file), text);
    }

    public static void shareToQq(Activity activity, File file, String text) {
        ShareManager.shareImagesToQq(activity, toUris(Collections.singletonList(file)), text);
    }

    /** Lets the user pick the app. */
    public static void shareImage(Context context, File file, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(context, Intent.createChooser(intent, null));
    }

    private static void shareToWx(Context context, String screen, List<File> files, String text) {
        // Without this check the explicit component would fail to resolve, and start would show
        // its generic toast instead of this one.
        if (!CommonUtils.isPackageInstalled(context, WX_PACKAGE)) {
            CommonUtils.showToast(context.getApplicationContext(), "微信未安装");
            return;
        }
        // ACTION_SEND_MULTIPLE with a Uri list is used even for one file, so both target screens
        // receive the same kind of extra.
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setComponent(new ComponentName(WX_PACKAGE, screen));
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, toUris(files));
        // WeChat's moments screen reads the caption from "Kdescription"
        intent.putExtra("Kdescription", text);
        // The caption is also put in the standard EXTRA_TEXT, alongside the screen-specific key
        // above.
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(context, intent);
    }

    private static ArrayList<Uri> toUris(List<File> files) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(Uri.fromFile(file));
        }
        return uris;
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.showToast(context.getApplicationContext(), "没有可分享的应用");
        }
    }
}
