/*
 * Shows the daily sign-in card as a full-width dialog and lets the user open its link, save the
 * card as an image or share it. onViewCreated fills the card from DailySignManager's cached sign
 * and bitmap, shows today's date when loading failed, or otherwise waits on a listener that
 * onDestroyView clears. Save and share both ask for storage permission first. Then prepareCapture
 * rearranges the layout and draws a QR code, the main-thread handler snapshots the container, and
 * saveImage writes the file on an io thread before posting share and dismiss messages back. show
 * does nothing while ToggleFlag is disabled, and onDismiss re-enables it.
 */
package cn.lannenia.coupon.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.lannenia.common.DateFormatter;
import cn.lannenia.common.StatusBarUtils;
import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.mytask.DailySignManager;
import cn.lannenia.coupon.main.webview.WebViewActivity;
import cn.lannenia.coupon.model.bean.DailySign;
import cn.lannenia.coupon.share.ShareHelper;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.DateUtils;
import cn.lannenia.coupon.util.DeepLinkRouter;
import cn.lannenia.coupon.util.ToggleFlag;
import cn.lannenia.coupon.util.qrcode.QrCodeUtils;
import cn.lannenia.coupon.view.ETNetImageView;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc:每日签到页面弹框
 */
public class DailySignDialog extends DialogFragment{

    Unbinder unbinder;
    @BindView(R.id.tv_save_pic)
    TextView mTvSavePic;
    @BindView(R.id.tv_detail)
    TextView mTvDetail;
    @BindView(R.id.button_share)
    FrameLayout mButtonShare;
    @BindView(R.id.root_view)
    FrameLayout mRootView;
    @BindView(R.id.cs_container)
    ConstraintLayout mCsContainer;
    @BindView(R.id.iv_pic)
    ETNetImageView mIvPic;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.tv_top_content)
    TextView mTvTopContent;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_month)
    TextView mTvMonth;
    @BindView(R.id.tv_day)
    TextView mTvDay;
    @BindView(R.id.tv_share_content)
    TextView mTvShareContent;
    @BindView(R.id.tv_my_code)
    TextView mTvMyCode;
    @BindView(R.id.tv_code)
    TextView mTvCode;
    @BindView(R.id.qr_code)
    ETNetImageView mQrCode;
    @BindView(R.id.top_image_view)
    ImageView mTopImageView;
    @BindView(R.id.view_bottom)
    View mViewBottom;

    /**
     * Target of the picture click and content of the QR code; set from the sign, and replaced by a
     * fixed address in prepareCapture when empty.
     */
    private String link;

    /**
     * Stays 0 until a sign is shown; click reporting is skipped while it is 0.
     */
    private int signId = 0;

    /**
     * Set only when a sign carries a non-empty invite code; prepareCapture shows the code views
     * only then.
     */
    private String inviteCode;

    /**
     * Used when the sign failed to load: shows the bundled default picture and the device's
     * current month and day, and hides the invite-code label. The zero-based Calendar.MONTH value
     * indexes DateFormatter.MONTHS directly.
     */
    private void showToday() {
        mIvPic.setImageResource(R.drawable.daily_default);
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        mTvMonth.setText(DateFormatter.MONTHS[month]);
        mTvDay.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        mTvMyCode.setVisibility(View.GONE);
    }

    private void prepareCapture(final int type){
        // The root view is drawn into the top image view before the container is hidden and
        // rearranged, so a still bitmap of the current screen stays on show during capture.
        captureTopImage();

        mCsContainer.setVisibility(View.INVISIBLE);
        // Square corners, centre crop and a white bottom strip set the look of the saved image.
        mIvPic.setRoundedCorners(false,false,false,false);
        mIvPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mViewBottom.setBackgroundColor(Color.WHITE);
        ConstraintSet set = new ConstraintSet();
        set.clone(mCsContainer);
        set.setAlpha(R.id.iv_pic, 1.0F);
        // The ints are View constants: 4 is INVISIBLE, 0 is VISIBLE and 8 is GONE. This keeps the
        // close, save and share controls out of the picture, removes the detail text, and shows
        // the QR code and share text.
        set.setVisibility(R.id.iv_close, 4);
        set.setVisibility(R.id.tv_save_pic, 4);
        set.setVisibility(R.id.button_share, 4);
        set.setVisibility(R.id.qr_code, 0);
        set.setVisibility(R.id.tv_detail, 8);
        set.setVisibility(R.id.tv_share_content, 0);
        if(!TextUtils.isEmpty(inviteCode)){
            set.setVisibility(R.id.tv_my_code,0);
            set.setVisibility(R.id.tv_code,0);
        }
        set.applyTo(mCsContainer);

        // Posting runs this on a later pass of the main loop rather than inside the permission
        // callback, and the QR bitmap is sized from mQrCode's width at that time. The null check
        // returns early once ButterKnife has unbound the views in onDestroyView.
        mCsContainer.post(new Runnable() {
            @Override
            public void run() {
                if(mQrCode == null){
                    return;
                }
                if(TextUtils.isEmpty(link)){
                    // An empty link falls back to a fixed address, so the QR code always has
                    // content.
                    link = "http://a.app.qq.com/o/simple.jsp?pkgname=cn.lannenia.coupon&ckey=CK1413982871542";
                }
                Bitmap bitmap = QrCodeUtils.createQrCode(link, mQrCode.getWidth());

                mQrCode.setImageBitmap(bitmap);
                // what 1 asks the handler to snapshot the container; arg1 carries the type, 1 for
                // share and 2 for save.
                Message message = Message.obtain();
                message.what = 1;
                message.arg1 = type;
                handler.sendMessage(message);
            }
        });
    }

    // what: 0 分享已保存的图片，1 截图并保存，2 关闭弹框
    private Handler handler = new Handler(Looper.getMainLooper()){
        // Messages 0 and 2 from saveImage arrive in the order they were sent, so sharing starts
        // before the dialog is dismissed.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                String path = (String) msg.obj;
                ShareHelper.shareImage(getContext(),new File(path),"hahahhahhah");
            }else if(msg.what == 1){
                int type = msg.arg1;
                Bitmap bitmap1 = CommonUtils.getViewBitmap(mCsContainer);

                // type 1 selects sharing; any other type, such as 2 from the save button, only
                // saves and media-scans the file.
                saveImage(bitmap1,type == 1);
            }else if(msg.what == 2){
                dismiss();
            }
        }
    };

    private void saveImage(final Bitmap bitmap, final boolean share){
        // A null snapshot or a fragment without a context does nothing, so neither save nor
        // dismiss happens.
        if(bitmap != null){
            if(getContext() == null){
                return;
            }

            Observable.create(new Observable.OnSubscribe<Object>() {
               @Override
               public void call(Subscriber<? super Object> subscriber) {
                   // Tries the external DCIM/Camera folder first; if it is missing and cannot be
                   // created, falls back to the Pictures folder and creates it when needed.
                   File file = new File(Environment.getExternalStorageDirectory()+"/"+Environment.DIRECTORY_DCIM+"/Camera");
                   if(!file.exists() && !file.mkdirs()){
                       file = new File(Environment.getExternalStorageDirectory()+"/"+Environment.DIRECTORY_PICTURES);
                       if(!file.exists()){
                           file.mkdirs();
                       }
                   }
                   String filePath = CommonUtils.saveBitmapWithTimeName(file.getPath(), bitmap);
                   if(share){
                       //把待分享图片的路径交给主线程去分享
                       Message message = Message.obtain();
                       message.what = 0;
                       message.obj = filePath;
                       handler.sendMessage(message);
                   }

                   // When only saving, a media-scan broadcast for the new file lets gallery apps
                   // list it; an empty path skips the scan.
                   if(!share && !TextUtils.isEmpty(filePath)){
                       Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                       File f = new File(filePath);
                       Uri uri = Uri.fromFile(f);
                       intent.setData(uri);
                       getContext().sendBroadcast(intent);
                   }
                   // Dismiss is queued whether or not the file was saved, after any share message.
                   handler.sendEmptyMessage(2);
               }
           })
            .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        }
    }

    private void showSign(DailySign sign,Bitmap bitmap){
        signId = sign.getId();
        if(bitmap != null){
            mIvPic.setImageBitmap(bitmap);
        }else {
            mIvPic.setImageResource(R.drawable.daily_default);
        }
        // Each text keeps its layout default when the sign's value is empty.
        if(!TextUtils.isEmpty(sign.getTitle())){
            mTvTopContent.setText(sign.getTitle());
        }
        if(!TextUtils.isEmpty(sign.getImgText())){
            mTvContent.setText(sign.getImgText());
        }
        String date = sign.getDate();
        Calendar calendar = Calendar.getInstance();
        // The sign's date is parsed with the pattern yyyyMMdd; an empty date uses the current
        // time.
        calendar.setTime(TextUtils.isEmpty(date) ? new Date() : DateUtils.parseDate(date,"yyyyMMdd"));

        int month = calendar.get(Calendar.MONTH);
        mTvMonth.setText(DateFormatter.MONTHS[month]);
        mTvDay.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        if(!TextUtils.isEmpty(sign.getShareText())){
            mTvShareContent.setText(sign.getShareText());
        }
        // With no invite code, the label is hidden and inviteCode keeps any earlier value;
        // otherwise the code is stored for prepareCapture and shown.
        if(TextUtils.isEmpty(sign.getInviteCode())){
            mTvMyCode.setVisibility(View.GONE);
        }else {
            inviteCode = sign.getInviteCode();
            mTvCode.setText(sign.getInviteCode());
        }

        link = sign.getLink();
        // The detail text is only ever made visible here, never hidden.
        if(!TextUtils.isEmpty(link)){
            mTvDetail.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME,R.style.no_background_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's own layout params are not applied; the window
        // size is set in onResume instead.
        View rootView = inflater.inflate(R.layout.layout_daily_sign, null);

        unbinder = ButterKnife.bind(this,rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the listener so DailySignManager stops calling into views that are about to be
        // unbound; pending handler messages are dropped for the same reason.
        DailySignManager.getInstance().setListener(null);
        unbinder.unbind();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Re-enables ToggleFlag so a later show call can display a dialog again.
        ToggleFlag.enable();
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        int width;
        int height;
        Window window = dialog.getWindow();
        if(window != null){
            WindowManager.LayoutParams attributes = window.getAttributes();
            // -1 is MATCH_PARENT; height is screen height minus the status bar, e.g. 1920 − 72 =
            // 1848 pixels.
            width = -1;
            height = getResources().getDisplayMetrics().heightPixels - StatusBarUtils.getStatusBarHeight(getContext());
            attributes.width = width;
            attributes.height = height;
            window.setAttributes(attributes);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIvPic.setRoundedCorners(true, true, false, false);
        DailySignManager dailySignManager = DailySignManager.getInstance();
        Bitmap cacheBitmap = dailySignManager.getBitmap();
        DailySign sign = dailySignManager.getSign();
        boolean signFailed = dailySignManager.isLoadFailed();
        // Three cases. If both sign and image are cached, they are shown at once with a view
        // report. If loading failed, today's date is shown. If still loading, the listener fills
        // the card first with the sign text and then again with its image.
        if(cacheBitmap != null && sign != null){
            showSign(sign,cacheBitmap);
            StatisticsReporter.reportView(getContext(), sign.getId(), 80003,"-3.4.1","");
        }else if(signFailed){
            showToday();
        }else {
            dailySignManager.setListener(new DailySignManager.SignListener() {
                @Override
                public void onSignLoaded(DailySign sign) {
                    showSign(sign,null);
                }

                @Override
                public void onSignImageLoaded(DailySign sign, Bitmap bitmap) {
                    showSign(sign,bitmap);
                    StatisticsReporter.reportView(getContext(), sign.getId(), 80003,"-3.4.1","");
                }
            });
        }
        // Sent in every case, in addition to the sign-specific report.
        StatisticsReporter.reportView(getContext(), -107L, 80003);
    }

    private void captureTopImage(){
        mTopImageView.setVisibility(View.VISIBLE);
        Bitmap bitmap = CommonUtils.getViewBitmap(mRootView);
        mTopImageView.setImageBitmap(bitmap);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // While ToggleFlag is disabled the call is ignored; it is disabled only after super.show
        // returns, and exceptions from showing are printed and swallowed.
        if(ToggleFlag.isEnabled()){
            try{
                super.show(manager, tag);
                ToggleFlag.disable();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.iv_close, R.id.tv_save_pic, R.id.iv_pic,R.id.button_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_pic:
                if(signId != 0){
                    StatisticsReporter.reportClick(getContext(), signId, 80003,"-3.4.1","","");
                }
                if(!TextUtils.isEmpty(link)){
                    boolean handle = false;
                    // A link with an android_schema query parameter is first tried as an in-app
                    // deep link. The link opens in WebViewActivity when there is no such parameter
                    // or DeepLinkRouter returns false.
                    if(link.contains("android_schema")){
                        String schema = Uri.parse(link).getQueryParameter("android_schema");
                        if(!TextUtils.isEmpty(schema)){
                            handle = DeepLinkRouter.openUrl(getContext(),schema);
                        }
                    }
                    if(!handle)
                    WebViewActivity.start(getActivity(),link);
                }
                break;
            case R.id.tv_save_pic:
                if(getActivity() == null){
                    return;
                }
                RxPermissions instance = new RxPermissions(getActivity());
                // Capture starts only once storage permission is granted; a refusal does nothing.
                instance.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if(granted){
                                    prepareCapture(2);
                                }
                            }
                        });
                break;
            case R.id.button_share:
                if(getActivity() == null){
                    return;
                }
                RxPermissions share = new RxPermissions(getActivity());
                share.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if(granted){
                                    prepareCapture(1);
                                }
                            }
                        });

                // The share click is reported right away, regardless of the permission result.
                JSONObject json = new JSONObject();
                try {
                    json.put("share_to","weixin_moments");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                StatisticsReporter.reportClick(getContext(),-107L,80003,"",json.toString(),"");
                break;
        }
    }


}
