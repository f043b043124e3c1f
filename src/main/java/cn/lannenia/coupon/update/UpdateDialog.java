/*
 * Update prompt shown as a DialogFragment. checkAndShow decides whether to show it. The update is
 * forced when the server's lowest allowed version is above the installed versionCode. Otherwise it
 * can be held back for a number of days after the last dismissal. ToggleFlag is disabled while the
 * dialog is showing and enabled again on dismiss, so only one prompt appears at a time. Tapping
 * update starts DownloadMarketService and registers downloadListener. That listener draws progress
 * and then installs the APK, offers a retry or closes the dialog.
 */
package cn.lannenia.coupon.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.lannenia.common.StatusBarUtils;
import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.util.ToggleFlag;
import cn.lannenia.coupon.util.DeviceInfo;
import cn.lannenia.coupon.util.AppPrefs;
import cn.lannenia.coupon.model.bean.UpdateBean;

import java.io.File;
import java.util.Calendar;

public class UpdateDialog extends DialogFragment {
    @BindView(R.id.text_title)
    TextView mTextTitle;
    @BindView(R.id.text_update_tips)
    TextView mTextUpdateTips;
    @BindView(R.id.text_update)
    TextView mTextUpdate;
    @BindView(R.id.progress)
    ProgressBar mProgress;
    @BindView(R.id.tv_progress)
    TextView mTvProgress;
    @BindView(R.id.image_close)
    ImageView mIvClose;
    @BindView(R.id.text_ignore)
    View mViewIgonre;
    @BindView(R.id.cs_progress)
    View mProgressView;
    @BindView(R.id.tv_ver_name)
    TextView mTvVerName;

    private UpdateBean bean;
    /**
     * Set only in bindBean, so it stays false if bindBean was not called or was given a null
     * context or bean.
     */
    private boolean forceUpdate = false;
    /**
     * Written to prefs as update_interval on dismiss: 1 for close and 2 for ignore. Any other
     * dismissal keeps 1.
     */
    private int dismissType = 1;


    /**
     * @param activity     调用所在生命周期
     * @param fm           FragmentManager
     * @param bean         接口返回数据
     * @param updateConfig 控制每天是否显示
     */
    public static void checkAndShow(Context activity, FragmentManager fm, UpdateBean bean, int updateConfig) {
        // A false flag means another prompt is already showing, because show disables the flag
        // until onDismiss.
        if (!ToggleFlag.isEnabled()) {
            return;
        }
        int ver = new DeviceInfo(activity).getVersionCode();
        boolean force = bean.getLowVersion() > ver;

        // Only when updateConfig is 1 and the update is not forced is the interval honoured. A
        // forced update always shows.
        if (!force && updateConfig == 1) {//非强制更新时按间隔天数判断是否显示
            long lastTime = (long) AppPrefs.getInstance(activity).getValue("update_last_time", 0L);
            int updateInterval = (int) AppPrefs.getInstance(activity).getValue("update_interval", 0);
            if (lastTime != 0 && updateInterval != 0) {
                Calendar calendar = Calendar.getInstance();//日历对象
                // Converts the time to a local day number: milliseconds plus zone and daylight
                // offsets, divided by the length of a day.
                int nowDate = (int) ((calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 86400000L);
                calendar.setTimeInMillis(lastTime);
                // Offsets are read at the stored moment, so a daylight change in between does not
                // shift the earlier day number.
                int lastDate = (int) ((lastTime + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 86400000L);
                // Hidden while the day gap is at most the interval. With interval 1 and a
                // dismissal on day N, day N+1 is skipped and day N+2 shows the prompt.
                if (Math.abs(nowDate - lastDate) <= updateInterval) return;
            }
        }
        UpdateDialog dialog = new UpdateDialog();
        dialog.bindBean(activity, bean);
        dialog.show(fm, UpdateDialog.class.getSimpleName());
    }


    /**
     * 初始化信息
     */
    public void bindBean(Context activity, UpdateBean mBean) {
        // Must run before show, because onCreateView fills views from bean and forceUpdate.
        this.bean = mBean;
        if (activity != null && bean != null) {
            int ver = new DeviceInfo(activity).getVersionCode();
            forceUpdate = bean.getLowVersion() > ver;
        }
    }

    /**
     * 填充内容
     */
    void fillContent(UpdateBean bean) {
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getTitle())) {
                mTextTitle.setText(bean.getTitle());
            }
            if (!TextUtils.isEmpty(bean.getVerDesc())) {
                mTextUpdateTips.setText(bean.getVerDesc());
            }
            if (!TextUtils.isEmpty(bean.getBtnTitle())) {
                mTextUpdate.setText(bean.getBtnTitle());
            }
            if (!TextUtils.isEmpty(bean.getVername())) {
                mTvVerName.setText(getString(R.string.ver_name_holder, bean.getVername()));
            }
            // A forced update hides both ways out and blocks cancel, so the dialog can end only
            // through the download flow.
            if (forceUpdate) {
                mIvClose.setVisibility(View.GONE);
                mViewIgonre.setVisibility(View.GONE);
            }
            Dialog dialog = getDialog();
            if (forceUpdate && dialog != null) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Outside taps are disabled for every prompt, not only forced ones.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consuming BACK keeps the back key from closing the dialog.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style is set in onCreate because the dialog is created from this style afterwards.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.no_background_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update_tips, null);
        unbinder = ButterKnife.bind(this, view);
        fillContent(bean);

        Context context = view.getContext();
        if (context != null) {
            // Forced and optional prompts are reported under different ids.
            StatisticsReporter.reportView(
                    context,
                    forceUpdate ? -104L : -103L,
                    80006);

        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the observer registered when update was tapped.
        DownloadMarketService.setObserver(null);
    }

    private Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Lets the next checkAndShow call through again.
        ToggleFlag.enable();
        long currentTime = System.currentTimeMillis();
        AppPrefs.getInstance(getActivity()).putValue("update_last_time", currentTime);
        // The dismissal time and the dismissType interval together drive the day check in
        // checkAndShow.
        AppPrefs.getInstance(getActivity()).putValue("update_interval", dismissType);
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width, content-high
            // window.
            attributes.width = -1;
            attributes.height = -2;
            attributes.dimAmount = 0.4f;
            window.setAttributes(attributes);
        }
    }

    @OnClick({R.id.image_close, R.id.text_ignore, R.id.text_update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image_close:
                dismissType = 1;
                dismiss();
                break;
            case R.id.text_ignore:
                dismissType = 2;
                dismiss();
                break;
            case R.id.text_update:
                if (getActivity() == null) return;
                StatisticsReporter.reportClick(
                        getActivity(),
                        forceUpdate ? -104L : -103L,
                        80006);
                // Once a complete file exists, tapping installs it instead of downloading again.
                if (downloaded) {
                    StatusBarUtils.installApk(getActivity(), apkPath);
                } else if (bean != null) {
                    // Swaps the buttons for the progress view, so ignore is no longer offered
                    // after the download starts.
                    mProgressView.setVisibility(View.VISIBLE);
                    mTextUpdate.setVisibility(View.GONE);
                    mViewIgonre.setVisibility(View.GONE);
                    DownloadMarketService.startDownload(
                            getActivity(),
                            getResources().getString(R.string.app_name),
                            bean.getFileUrl(),
                            true,
                            bean.getMd5(),
                            false,
                            !forceUpdate,
                            bean.getVercode(),
                            bean.getVername(),
                            -1
                    );
                    // The observer is registered after the download call.
                    DownloadMarketService.setObserver(downloadListener);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置下载时状态
     */
    private boolean downloaded; //是否下载完成
    /**
     * Holds the last reported expected size, not a byte count of progress. It is compared with the
     * file size when the download finishes.
     */
    private long downloadedLength;
    private String apkPath;
    private DownloadMarketService.DownloadObserver downloadListener = new DownloadMarketService.DownloadObserver() {
        @Override
        public void onTaskUpdated(DownloadInfo info) {
            if (info != null && mProgress != null) {
                long totalBytes = info.totalBytes;
                downloadedLength = totalBytes;
                // Percentage of the expected size. For example, 5 MB of 20 MB gives 25.
                int progress = (int) (info.downloadedBytes * 1f / totalBytes * 100);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mProgress.setProgress(progress, true);
                } else {
                    mProgress.setProgress(progress);
                }
                // The size text is shown only when the real size is known, not the placeholder of
                // 1, and both numbers are in megabytes.
                if (totalBytes > 1) {
                    mTvProgress.setText(getString(R.string.down_load_holder,
                            info.downloadedBytes * 1f / (1024 * 1024),
                            totalBytes * 1f / (1024 * 1024)));
                }
            }
        }

        @Override
        public void onTaskPaused(String url) {
            dismiss();
        }

        @Override
        public void onTaskFinished(String absolutePath, String url) {
            long apkLength = new File(absolutePath).length();
            // Counts as downloaded only when the file size equals the last reported expected size.
            downloaded = apkLength == downloadedLength;
            apkPath = absolutePath;
            if (!forceUpdate) {
                dismiss();
            } else {
                mProgressView.setVisibility(View.GONE);
                mTextUpdate.setVisibility(View.VISIBLE);
                // A forced update keeps the dialog open, and the button shows install or
                // re-download; its next tap either installs apkPath or starts the download again.
                mTextUpdate.setText(downloaded ? "点击安装" : "重新下载");
            }
        }

        @Override
        public void onTaskRemoved(String url) {
            // Any exception from dismiss is printed and ignored.
            try {
                if (!forceUpdate) {
                    dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
            // Disabled only after a successful show; on failure the error is printed and the flag
            // is left unchanged.
            ToggleFlag.disable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
