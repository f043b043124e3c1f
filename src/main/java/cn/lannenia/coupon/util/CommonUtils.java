/*
 * Static helpers for an Android app: unit and date formatting, toasts and soft-keyboard control,
 * state-dependent rounded backgrounds, view snapshots and exposure reporting, MD5 hex digests, and
 * checks on packages, services, storage and contexts. The methods are independent except for
 * shared static state and a few internal call chains. The cached screen density is shared by
 * dipToPx and the dp-based background builders. The single static toast is shared by every toast
 * method, so each new toast cancels the previous one. md5Hex chains md5 into bytesToHex, and
 * isContextAlive relies on isServiceRunning.
 */
package cn.lannenia.coupon.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lannenia.coupon.push.PushManager2;
import cn.lannenia.common.statistics.ExposureTracker;
import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.activity.LoadingActivity;
import cn.lannenia.coupon.main.mytask.toast.ToastApi;
import cn.lannenia.coupon.main.mytask.toast.ToastFactory;
import cn.lannenia.coupon.model.bean.detail.ProductDetail;

import com.netease.nimlib.sdk.auth.LoginInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * Screen density, with -1 meaning not read yet; the first dipToPx call fills it and later
     * calls reuse it.
     */
    private static float density = -1;
    /**
     * The one toast currently shown; each show method cancels it before creating the next, so
     * toasts replace each other instead of queueing.
     */
    private static ToastApi toast;

    /**
     * 获取某个月多少天,1到12月
     */
    public static int daysInMonth(int year, int month) {
        // Any month not listed below, including 2 and any out-of-range value, gets February's
        // leap-year result.
        if (month == 1 || month == 3 || month == 5 || month == 7
                || month == 8 || month == 10 || month == 12) {
            return 31;
        }

        if (month == 4 || month == 6 || month == 9 || month == 11) {
            return 30;
        }

        // Gregorian leap rule: 1900 is divisible by 100 but not 400, so it gives 28; 2000 is
        // divisible by 400, so it gives 29.
        if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
            return 29;
        else
            return 28;
    }

    public static int dipToPx(Context mContext, float dpValue) {
        if (density == -1) {
            density = mContext.getResources().getDisplayMetrics().density;
        }
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 10dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        return (int) (dpValue * density + 0.5f);
    }

    public static long msToSeconds(long ms) {
        // Rounds half up instead of truncating: 1500 ms gives 2 and 1499 ms gives 1.
        int s = new BigDecimal(ms / 1000f).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        return s;
    }

    public static SpannableString setTextSizeSpan(String str, int start, int endIndex, int textSize) {
        if (TextUtils.isEmpty(str))
            return new SpannableString("");

        // Out-of-range bounds are clamped instead of rejected, e.g. "abcdef" with start 2 and end
        // 10 sizes characters 2 to 6.
        if (endIndex > str.length()) {
            endIndex = str.length();
        }
        try {
            // Any other failure from setSpan, such as a negative end, is caught below and the
            // string comes back unstyled.
            start = start > endIndex || start < 0 ? 0 : start;
            //如果未设置起始位置默认为0
            SpannableString spannableString = new SpannableString(str);
            // 根据屏幕密度px处理
            spannableString.setSpan(new AbsoluteSizeSpan(textSize, true), start, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SpannableString(str);
    }

    /**
     * 格式化两位数时，如6,格式化后所得的字符串是06
     *
     * @param num 要格式化的数
     */
    public static String formatTwoDigits(int num) {
        return String.format(Locale.getDefault(), "%02d", num);
    }

    /**
     * 格式化时间
     *
     * @param milliseconds 时间（单位：毫秒）
     * @param pattern      要格式化的时间样式，当pattern为null时，默认样式为 yyyy-MM-dd
     */
    public static String formatDate(long milliseconds, String pattern) {
        String fm = TextUtils.isEmpty(pattern) ? "yyyy-MM-dd" : pattern;

        // A new formatter is built on every call with the default locale.
        SimpleDateFormat sf = new SimpleDateFormat(fm);
        return sf.format(new Date(milliseconds));
    }

    public static String getProcessName(Context cxt) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null)
            return null;
        // Finds the running process whose pid matches this one; null when the manager or a match
        // is missing.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * 大于9999时，格式化为"万"单位
     *
     * @param res        上下文，用于获取string
     * @param totalCount 格式化的行为数量
     */
    public static String formatWanCount(Context res, long totalCount) {
        // The quotient is followed by at most one truncated decimal: 123456 gives "12.3" plus the
        // suffix, 129999 gives "12.9", and 120000 has a zero thousands digit, so it gives just
        // "12". 9999 and below print as plain numbers.
        if (totalCount > 9999) {
            long temp1 = totalCount % 10000;//千位以下数字
            long temp2 = temp1 / 1000;//千位数字

            if (temp2 == 0) {
                return (totalCount / 10000) + res.getString(R.string.str_num_wan);
            } else {
                return (totalCount / 10000) + "." + temp2 + res.getString(R.string.str_num_wan);
            }
        }
        return totalCount + "";
    }

    /**
     * 保存图片到本地目录
     *
     * @param bitmap   图片Bitmap对象
     * @param path     保存的路径
     * @param fileName 保存的文件名
     * @return 图片本地的绝对路径
     */
    public static String saveBitmap(Bitmap bitmap, String path, String fileName) {
        // Writes a full-quality JPEG and replaces any existing file with that name. A null bitmap
        // or a failed write returns null.
        if (bitmap == null)
            return null;
        File file = new File(path, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the maximum for JPEG; the stream is closed here on success and
            // through closeQuietly when anything throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(out);
            return null;
        }
        return file.getAbsolutePath();
    }

    public static String saveBitmapWithTimeName(String path, Bitmap bitmap) {
        if (bitmap == null)
            return null;
        // The name is the current time in milliseconds, so calls in the same millisecond target
        // the same file.
        File file = new File(path, System.currentTimeMillis() + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Close errors are only logged because callers are already on an error path.
     */
    private static void closeQuietly(FileOutputStream out) {
        if (out == null)
            return;
        try {
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String md5Hex(byte[] source) {
        // Gives 32 lowercase hex characters, or null when the MD5 digest cannot be created.
        return bytesToHex(md5(source));
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    public static void showToast(Context cxt, int resId) {
        showToast(cxt, cxt.getResources().getString(resId));
    }

    /**
     * 显示自定义view到Toast
     */
    public static void showCustomToast(Context context, View view, int gravity,
                                       int xOffset, int yOffset) {
        // Drop the previous toast first so only one is visible.
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        // The text is empty because the supplied view provides all content.
        toast = ToastFactory.create(context, "", Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    public static void hideSoftInput(Context context, Window window) {
        if (context == null || window == null)
            return;
        final InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // Uses the decor view's token, so it works whichever view in the window has focus.
            inputManager.hideSoftInputFromWindow(window.getDecorView()
                    .getWindowToken(), 0);
        }
    }

    /**
     * 清空NotificationManager Bar 指定id对应的通知
     *
     * @param id 相关通知显示时，使用的id。
     */
    public static void clearNotification(Context context, int id) {
        try {
            // The id is stored as the badge number before the notification itself is cleared; any
            // exception from either step is only logged.
            AppPrefs.getInstance(context).setIconBadgeNum(id);
            PushManager2.getInstance(MainApplication.getInstance()).clearNotification(id, LoadingActivity.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showKeyboard(final Context ctx, final EditText editText) {
        editText.requestFocus();
        //延时显示
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling first ends the timer's background thread once this one-shot task has
                // run.
                timer.cancel();
                //make sure had attach to window
                if (editText.getParent() != null) {
                    InputMethodManager inputManager =
                            (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                    //强制显示
                    inputManager.toggleSoftInput(2, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }
        }, 200);
    }

    public static void hideKeyboard(Context ctx, EditText editText) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void copyToClipboard(Context ctx, CharSequence content) {
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The clip label is empty; only the text matters.
            ClipData clip = ClipData.newPlainText("", content);
            clipboard.setPrimaryClip(clip);
        }
    }

    public static void showToast(Context context, String content) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
        // Content is set both on the toast and on the inflated layout's tv_content, which is what
        // actually displays it.
        toast = ToastFactory.create(context, content, Toast.LENGTH_SHORT);
        View mView = View.inflate(context, R.layout.layout_toast, null);
        toast.setView(mView);
        //设置Toast显示位置
        toast.setGravity(Gravity.CENTER, 0, 0);
        TextView tv_content = (TextView) mView.findViewById(R.id.tv_content);
        if (tv_content != null) {
            tv_content.setText(content);
        }
        toast.show();
    }

    /**
     * 设置按下、选中时变色的背景
     */
    public static void setSelectorBackground(final View view, final int radius, final int pointColor, final int moveColor) {
        // 正常态
        GradientDrawable gd1 = new GradientDrawable();
        gd1.setColor(pointColor);
        // Radius is in dp and converted through the cached density.
        gd1.setCornerRadius(dipToPx(view.getContext(), radius));
        // 按下、选中态
        GradientDrawable gd2 = new GradientDrawable();
        gd2.setColor(moveColor);
        gd2.setCornerRadius(dipToPx(view.getContext(), radius));
        StateListDrawable bg = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so order matters: the idle entry
        // must exclude focus, selection and press, and a press always shows the second color.
        bg.addState(new int[]{-android.R.attr.state_focused, -android.R.attr.state_selected,
                -android.R.attr.state_pressed}, gd1);
        bg.addState(new int[]{-android.R.attr.state_focused, android.R.attr.state_selected,
                -android.R.attr.state_pressed}, gd2);
        bg.addState(new int[]{android.R.attr.state_focused, -android.R.attr.state_pressed}, gd2);
        bg.addState(new int[]{android.R.attr.state_pressed}, gd2);
        // Versions above 16 use setBackground; older ones use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT > 16) {
            view.setBackground(bg);
        } else {
            view.setBackgroundDrawable(bg);
        }
    }

    public static void setSelectorBackgroundWithStroke(final View view, int strokWidth, int strokNormalColor,
                                                       int strokSelectColor, int normalColor,
                                                       int selectColor, float radius_topLeft,
                                                       float radius_topRight, float radius_bottomRight,
                                                       float radius_bottomLeft) {
        // 正常态
        float[] radiusNormal = new float[]{
                radius_topLeft, radius_topLeft,
                radius_topRight, radius_topRight,
                radius_bottomRight, radius_bottomRight,
                radius_bottomLeft, radius_bottomLeft
        };
        GradientDrawable gd1 = new GradientDrawable();
        gd1.setColor(normalColor);
        gd1.setCornerRadii(radiusNormal);
        // A zero or negative width draws no border at all.
        if (strokWidth > 0) {
            gd1.setStroke(strokWidth, strokNormalColor);
        }

        // 按下、选中态
        GradientDrawable gd2 = new GradientDrawable();
        gd2.setColor(selectColor);
        gd2.setCornerRadii(radiusNormal);
        if (strokWidth > 0) {
            gd2.setStroke(strokWidth, strokSelectColor);
        }
        StateListDrawable bg = new StateListDrawable();
        // Same state order as setSelectorBackground: idle uses the normal fill and stroke, while
        // selected, focused or pressed use the selected pair.
        bg.addState(new int[]{-android.R.attr.state_focused, -android.R.attr.state_selected,
                -android.R.attr.state_pressed}, gd1);
        bg.addState(new int[]{-android.R.attr.state_focused, android.R.attr.state_selected,
                -android.R.attr.state_pressed}, gd2);
        bg.addState(new int[]{android.R.attr.state_focused, -android.R.attr.state_pressed}, gd2);
        bg.addState(new int[]{android.R.attr.state_pressed}, gd2);
        if (Build.VERSION.SDK_INT > 16) {
            view.setBackground(bg);
        } else {
            view.setBackgroundDrawable(bg);
        }
    }

    public static void setUniformSelectorBackground(final View view, int strokWidth, int strokNormalColor,
                                                    int strokSelectColor, int normalColor,
                                                    int selectColor, int radius) {
        // The int radius becomes all four corner radii, in pixels.
        setSelectorBackgroundWithStroke(view, strokWidth, strokNormalColor, strokSelectColor, normalColor,
                selectColor, radius, radius, radius, radius);
    }

    public static void reportViewPosition(ViewGroup item) {
        if (item == null)
            return;

        int[] pos = new int[2];
        item.getLocationInWindow(pos);
        int left = pos[0];
        // Bottom is the top edge in window coordinates plus the measured height, e.g. top 300 and
        // height 120 give 420.
        int bottom = pos[1] + item.getMeasuredHeight();
        ExposureTracker.trackVisibleItems(item, left, bottom);
    }

    public static void reportViewPositionDelayed(final ViewGroup item, boolean delayed) {
        if (!delayed) {
            reportViewPosition(item);
            return;
        }
        if (item != null) {
            // Posting 200 ms later on the view lets layout finish before measuring; a null item
            // with delay does nothing.
            item.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportViewPosition(item);
                }
            }, 200);
        }
    }

    public static void copyProductFields(ProductDetail source, ProductDetail destination) {
        if (destination == null || source == null)
            return;

        destination.setCommission(source.getCommission());
        destination.setReservePrice(source.getReservePrice());
        destination.setZkFinalPrice(source.getZkFinalPrice());
        destination.setCouponAmount(source.getCouponAmount());
        destination.setZkRate(source.getZkRate());
        destination.setShareUrl(source.getShareUrl());
        // Images are replaced only when the destination has none or the source has more, e.g. 5
        // source and 3 destination images replace, while equal counts keep the destination's.
        if (source.getImages() != null && (destination.getImages() == null || (source.getImages().size() > destination.getImages().size()))) {
            destination.setImages(source.getImages());
        }
    }

    public static boolean isPhoneNumber(String s) {
        // Accepts an optional +86 prefix followed by exactly 11 digits starting with 1.
        Pattern pattern = Pattern.compile("^((\\+86){0,1}((1)(\\d{10})))$");
        Matcher matcher = pattern.matcher(s);
        return matcher.matches();
    }

    public static boolean containsRegex(String source, String regex) {
        try {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(source);
            // find() matches anywhere in the source; an invalid regex is caught and yields false.
            return matcher.find();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int getAppIconRes() {
        return R.mipmap.ic_launcher;
    }

    public static int getStatusBarHeight(Context ctx) {
        int result = 0;
        try {
            // Reads the framework's own status bar dimension; 0 is returned when it cannot be
            // found.
            int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = ctx.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取一个 View 的缓存视图
     *
     * @param view 需要缓存的View
     * @return Bitmap
     */
    public static Bitmap getViewBitmap(ViewGroup view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        try {
            view.buildDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap drawingCache = view.getDrawingCache();
        boolean isScrollView = view instanceof ScrollView;
        int dh;
        // A ScrollView's content can be taller than the view, so its height is the sum of its
        // children's heights.
        if (isScrollView) {
            dh = 0;
            for (int i = 0; i < view.getChildCount(); i++) {
                dh += view.getChildAt(i).getHeight();
            }
        } else {
            dh = view.getMeasuredHeight();
        }

        if (drawingCache != null) {
            Bitmap viewSnapshot = Bitmap.createBitmap(view.getMeasuredWidth(), dh, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(viewSnapshot);
            // The ScrollView is drawn in full onto the canvas; other views copy the drawing cache,
            // which only covers the visible area.
            if (isScrollView)
                view.draw(canvas);
            else {
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                canvas.drawBitmap(drawingCache, 0, 0, paint);
            }
            // The cache is released once copied; when no cache could be built, null is returned
            // instead.
            view.destroyDrawingCache();
            return viewSnapshot;
        } else {
            return null;
        }
    }

    /**
     * 获取yyyyMMdd格式日期对应的周几
     */
    public static String getWeekday(String importdate) {
        if (TextUtils.isEmpty(importdate))
            return "";
        try {
            // Splits yyyyMMdd arithmetically: dividing by 10000 gives the year, the remainder
            // divided by 100 gives the month, and what is left is the day. The unpadded "y-M-d"
            // string still parses with the pattern below.
            int iDate = Integer.parseInt(importdate);
            //yyyyMMdd转化为yyyy-mm-dd
            int year = iDate / 10000;//算出“年”
            int rest = iDate - year * 10000;
            int month = rest / 100;//算出“月”
            rest = rest - month * 100;//算出“日”
            String dateFormat = year + "-" + month + "-" + rest;
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(dateFormat);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int weekday = cal.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the default branch only
            // receives 7.
            switch (weekday) {
                case 2:
                    return "周一";
                case 3:
                    return "周二";
                case 4:
                    return "周三";
                case 5:
                    return "周四";
                case 6:
                    return "周五";
                case 1:
                    return "周日";
                default:
                    return "周六";
            }
        } catch (Throwable e) {
            return "";
        }
    }

    private static byte[] md5(byte[] source) {
        MessageDigest messageDigest = null;
        try {
            // Stays null when MD5 is unavailable, so callers receive null instead of a digest.
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] buffer = null;
        if (messageDigest != null) {
            messageDigest.update(source);
            buffer = messageDigest.digest();
        }
        return buffer;
    }

    private static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        final String HEX_DIGITS = "0123456789abcdef";
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int j = 0; j < bytes.length; j++) {
            // Each byte becomes its high nibble then low nibble; the 0x0f mask drops sign
            // extension, so -1 gives "ff" and 10 gives "0a".
            sb.append(HEX_DIGITS.charAt((bytes[j] >> 4) & 0x0f));
            sb.append(HEX_DIGITS.charAt(bytes[j] & 0x0f));
        }
        return sb.toString();
    }

    public static boolean isZero(int i) {
        return i == 0;
    }

    /**
     * 判断一个包名对应的APP是否已经安装
     */
    public static boolean isPackageInstalled(Context context, String pkName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // A missing package throws NameNotFoundException, which is logged and reported as
            // false.
            packageInfo = pm.getPackageInfo(pkName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Empty or unparsable text yields 0, so callers cannot tell "0" from bad input.
     */
    public static double parseDoubleSafe(String str) {
        if (TextUtils.isEmpty(str))
            return 0;

        try {
            return Double.parseDouble(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static boolean isQqInstalled(Context ctx) {
        return CommonUtils.isPackageInstalled(ctx, "com.tencent.mobileqq");
    }

    /**
     * 判断字符串是否含有字母、数字及 & * . # @ () % 空格 : / ? _ 以外的字符
     */
    public static boolean containsSpecialChars(String str) {
        if (TextUtils.isEmpty(str))
            return false;

        //长度不超过6或含 http 链接时返回 false
        if (str.trim().length() <= 6) {
            return false;
        } else if (TextUtils.indexOf(str, "http://") >= 0) {
            return false;
        } else if (TextUtils.indexOf(str, "https://") >= 0) {
            return false;
        } else {
            try {
                String regEx = "[a-zA-Z0-9&*.#@()% :/?_]{1,}";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(str);
                String strReplaced = "";
                // Only the first run of allowed characters is compared with the whole string:
                // "abcdefgh" gives false, "abc def!" gives true, and text with no allowed
                // characters leaves "" here and gives true.
                if (m.find()) {
                    strReplaced = m.group();
                }

                return !TextUtils.equals(strReplaced, str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    public static String nullToEmpty(String str) {
        // The literal text "null" is also treated as empty.
        return TextUtils.isEmpty(str) || TextUtils.equals("null", str) ? "" : str;
    }

    public static Typeface getDinTypeface(Context context) {
        // Loads a new Typeface from assets on each call.
        return Typeface.createFromAsset(context.getResources().getAssets(), "din_alternate_bold.ttf");
    }

    public static void setTwoStateSelectorBackground(final View view, final int radius, final int normalColor, final int selectedColor) {
        // 正常态
        GradientDrawable gd1 = new GradientDrawable();
        gd1.setColor(normalColor);
        gd1.setCornerRadius(dipToPx(view.getContext(), radius));
        // 点中态
        GradientDrawable gd2 = new GradientDrawable();
        gd2.setColor(selectedColor);
        gd2.setCornerRadius(dipToPx(view.getContext(), radius));
        StateListDrawable bg = new StateListDrawable();
        // No pressed entries, so only the selected state switches to the second color.
        bg.addState(new int[]{-android.R.attr.state_focused, -android.R.attr.state_selected}, gd1);
        bg.addState(new int[]{-android.R.attr.state_focused, android.R.attr.state_selected}, gd2);
        bg.addState(new int[]{android.R.attr.state_selected}, gd2);
        if (Build.VERSION.SDK_INT > 16) {
            view.setBackground(bg);
        } else {
            view.setBackgroundDrawable(bg);
        }
    }

    public static boolean isContextAlive(Context context) {
        if (context == null)
            return false;

        // An Activity counts as alive until it is finishing, and an Application always does. A
        // Service must appear among the running services under its class name, and any other
        // Context counts as dead.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                return true;
            }
        } else if (context instanceof Service) {
            if (CommonUtils.isServiceRunning(context, context.getClass().getName())) {
                return true;
            }
        } else if (context instanceof Application) {
            return true;
        }
        return false;
    }

    public static boolean isStorageAvailable(Context cxt) {

        String appSDDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        String separator = "/";
        String appSDDir2 = Environment.getExternalStorageDirectory().getPath() + separator + cxt.getPackageName() + separator;
        // Only when the package path lies under the external storage root is the mounted state
        // consulted; otherwise storage is reported available.
        boolean isAppDirSDDir = appSDDir2.startsWith(appSDDir);
        if (isAppDirSDDir) {
            String state = Environment.getExternalStorageState();
            return state.equals(Environment.MEDIA_MOUNTED);
        }
        return true;
    }

    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = manager
                .getRunningServices(40);
        if (serviceList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(
                    serviceName)) {
                return true;
            }
        }
        return false;
    }

    public static int getFansVipIcon(int vipLevel1) {
        switch (vipLevel1) {
            // Levels 3 and 4 share one icon; any unknown level falls back to the normal icon.
            case 1://普通会员
                return R.drawable.img_fans_vip_normal;
            case 2://超级会员
                return R.drawable.img_fans_vip_super;
            case 3://总监
                return R.drawable.img_fans_vip_director;
            case 4://总监
                return R.drawable.img_fans_vip_director;
            default:
                return R.drawable.img_fans_vip_normal;
        }
    }

    public static LoginInfo getLoginInfo(Context context) {
        String imAccid = UserInfoStore.getInstance(context).getImAccid();
        String imToken = UserInfoStore.getInstance(context).getImToken();
        // Both the IM account and token must be present; otherwise there is no login info.
        return TextUtils.isEmpty(imAccid) || TextUtils.isEmpty(imToken) ? null : new LoginInfo(imAccid, imToken);
    }
}
