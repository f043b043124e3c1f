/*
 * Shows one of four task prompts (check-in, search, copy code, payment) selected by an integer
 * type, and records view and click statistics for it. showTaskDialog packs the type, a web address
 * and a content string into the arguments. onCreate loads four parallel string arrays,
 * onCreateView binds the views, and onViewCreated reads the arguments and calls showTask, which
 * picks texts and image by index and reports a view event. onViewClicked then opens the page,
 * screen or app that matches the type and reports a click before dismissing.
 */
package cn.lannenia.coupon.dialog;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.main.product.ui.SearchProductActivity;
import cn.lannenia.coupon.main.webview.WebViewActivity;

public class NewTaskDialog extends android.support.v4.app.DialogFragment {
    Unbinder unbinder;

    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.tv_hint) TextView mTvHint;
    @BindView(R.id.tv_img_hint) TextView mTvImgHint;
    @BindView(R.id.tv_click) TextView mTvClick;
    @BindView(R.id.iv_img) ImageView mIvImg;

    /**
     * Indexed by task type, so valid types are 0 to 3; any other value passed to showTask throws
     * when the arrays are read.
     */
    private int[] imageResIds = {R.drawable.pop_img_checkin, R.drawable.pop_img_search, R.drawable.pop_img_copy, R.drawable.pop_img_order};

    /**
     * Loaded from resources in onCreate and read by the same index as imageResIds, so each
     * resource array needs an entry for every task type.
     */
    private String[] titles;
    private String[] titleHints;
    private String[] imgHints;
    private String[] clickTexts;

    private int taskType = -1; //0:签到，1：搜索，2：复制淘口令，3：支付
    private String actionUrl = "";  //H5的跳转地址，无则为空
    private String contentModel = "";

    public static void showTaskDialog(FragmentManager fragmentManager, int taskType, String actionUrl, String contentModel) {
        NewTaskDialog dialog = new NewTaskDialog();
        Bundle args = new Bundle();
        args.putInt("task_type", taskType);
        args.putString("action_url", actionUrl);
        args.putString("content_model", contentModel);
        dialog.setArguments(args);
        dialog.show(fragmentManager, NewTaskDialog.class.getSimpleName());
    }

    /**
     * Runs from onViewCreated, after onCreate has loaded the arrays and onCreateView has bound the
     * views, and stores the type for the later click handler.
     */
    private void showTask(int type) {
        taskType = type;
        int adType = 0;
        switch (taskType) {
            case 0:
                //签到
                adType = -5011;
                break;
            case 1:
                //搜索
                adType = -5021;
                break;
            case 2:
                //复制淘口令
                adType = -5031;
                // The copy task sends an extra view event with its own id besides the shared one
                // below, pairing with the click reported for the image in onViewClicked.
                StatisticsReporter.reportView(getContext(), -5033L, 80001, "","", contentModel);
                break;
            case 3:
                //支付
                adType = -5041;
                break;
        }
        if(adType != 0){
            StatisticsReporter.reportView(getContext(), adType, 80001, "", "", contentModel);
        }

        mTvTitle.setText(titles[taskType]);
        mTvHint.setText(titleHints[taskType]);
        String imgHint = imgHints[taskType];
        // Only the hide branch changes visibility, so a non-empty hint keeps whatever visibility
        // the layout gives it.
        if (TextUtils.isEmpty(imgHint)) {
            mTvImgHint.setVisibility(View.GONE);
        } else {
            mTvImgHint.setText(imgHint);
        }
        mIvImg.setImageResource(imageResIds[taskType]);
        mTvClick.setText(clickTexts[taskType]);
    }

    public NewTaskDialog() {
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.no_background_dialog);
        Resources resources = getResources();
        titles = resources.getStringArray(R.array.task_title);
        titleHints = resources.getStringArray(R.array.task_title_hint);
        imgHints = resources.getStringArray(R.array.task_img_hint);
        clickTexts = resources.getStringArray(R.array.task_click);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_task_dialog, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Width is 84% of the screen width, e.g. 1080 px gives 907, and the height follows the
            // content; this is reapplied on every resume.
            params.width = (int) (0.84 * dm.widthPixels);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    /**
     * Close falls through to dismiss and the image returns before it. The action button dismisses
     * whether or not it launched anything, including when the type is -1 or the activity is gone,
     * and any other id returns without dismissing.
     */
    @OnClick({R.id.iv_close, R.id.iv_img, R.id.tv_click}) public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                break;
            case R.id.iv_img:
                // the dialog stays open after the image is clicked
                if(!TextUtils.isEmpty(actionUrl)){
                    WebViewActivity.start(getActivity(), actionUrl);
                }
                StatisticsReporter.reportClick(getActivity(), -5033L, 80001);
                return;
            case R.id.tv_click:
                // taskType stays -1 when onViewCreated found no arguments, so the button then only
                // dismisses.
                if(taskType != -1 && getActivity() != null){
                    int adType = 0;
                    switch (taskType) {
                        case 0:
                            //签到
                            adType = -5011;
                            WebViewActivity.start(getActivity(), "https://h5.app.example/sign.html?is_full=1");
                            break;
                        case 1:
                            //搜索
                            adType = -5021;
                            SearchProductActivity.start(getActivity(), 0L, "");
                            break;
                        case 2:
                            //复制淘口令
                            adType = -5031;
                            PackageManager packageManager = getActivity().getPackageManager();
                            // Uses the launch intent of a fixed package; a null result means the
                            // app is not installed, so only a toast is shown, though the click is
                            // still reported.
                            Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage("com.taobao.taobao");
                            if (launchIntentForPackage != null) {
                                launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // NEW_TASK starts the other app in its own task rather than on top
                                // of this one.
                                startActivity(launchIntentForPackage);
                            } else {
                                CommonUtils.showToast(getActivity(), "未安装淘宝");
                            }
                            break;
                        case 3:
                            //支付
                            adType = -5041;
                            // For the payment task the address comes from the arguments and may be
                            // null or empty, in which case nothing opens.
                            if(!TextUtils.isEmpty(actionUrl)){
                                WebViewActivity.start(getActivity(), actionUrl);
                            }
                            break;
                    }

                    if(adType != 0){
                        StatisticsReporter.reportClick(getActivity(), adType, 80001, "", "", contentModel);
                    }
                }
                break;
            default:
                return;
        }
        dismiss();
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            // A missing task_type key reads as 0, the check-in task, and the string arguments may
            // come back null.
            actionUrl = args.getString("action_url");
            contentModel = args.getString("content_model");
            showTask(args.getInt("task_type"));
        }
    }
}
