/*
 * Offers two share targets in a bottom sheet and hands the caller's argument bundle to the
 * matching share screen. showShareDialog attaches the bundle and shows the sheet. onResume styles
 * the window, expands the sheet and reports a view event for each target. onViewClicked reports a
 * click, starts ShareDetailWechatActivity or ShareDetailActivity with the same bundle, and
 * dismisses, while buildProductJson supplies the statistics payload from the productId argument.
 */
package cn.lannenia.coupon.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.detail.share.ShareDetailActivity;
import cn.lannenia.coupon.main.detail.share.ShareDetailWechatActivity;

import org.json.JSONException;
import org.json.JSONObject;

/** 分享选择Dialog */
public class ShareSelectDialog extends BottomSheetDialogFragment {
    private Unbinder unbinder;

    /**
     * 显示选择弹框
     *
     * @param manager FragmentManager
     */
    public static void showShareDialog(FragmentManager manager, Bundle bundle) {
        ShareSelectDialog shareDialog = new ShareSelectDialog();
        // With a null bundle no arguments are set, so clicks later only report and dismiss without
        // opening a screen.
        if (bundle != null) {
            shareDialog.setArguments(bundle);
        }
        shareDialog.show(manager, ShareSelectDialog.class.getName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.no_background_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_share_select, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.windowAnimations = R.style.dialogWindowAnim;
            attributes.dimAmount = 0.5f;
            // The ids belong to the design library's bottom sheet container; when the coordinator
            // is missing the sheet keeps its default state, but the animation and dim still apply.
            CoordinatorLayout cl = (CoordinatorLayout) window.getDecorView().findViewById(R.id.coordinator);
            if (cl != null) {
                FrameLayout fl = (FrameLayout) cl.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior b = BottomSheetBehavior.from(fl);
                b.setState(BottomSheetBehavior.STATE_EXPANDED);
                b.setHideable(true);
            }
            window.setAttributes(attributes);
        }
        // Both view events are sent on every resume, so returning to the app with the sheet open
        // reports them again.
        String productInfo = buildProductJson();
        StatisticsReporter.reportView(getContext(), -401L, 80005, "", productInfo);
        StatisticsReporter.reportView(getContext(), -402L, 80005, "", productInfo);
    }

    /**
     * 格式: {"goods_id":商品id}
     *
     * @return String
     */
    private String buildProductJson() {
        JSONObject product = new JSONObject();
        Bundle args = getArguments();
        // A missing bundle or a productId of 0, which includes an absent key, leaves the object
        // empty and gives {}; e.g. productId 42 gives {"goods_id":42}.
        if (args != null && args.getLong("productId") != 0) {
            try {
                product.put("goods_id", args.getLong("productId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return product.toString();
    }

    @OnClick({R.id.share_wechat, R.id.share_friends})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.share_wechat:
                // The click id matches the view id reported in onResume for the same target: -402
                // here, -401 for the other button.
                StatisticsReporter.reportClick(getContext(), -402L, 80005, "", buildProductJson(), "");
                // The whole argument bundle, not only productId, is passed on; without arguments
                // nothing opens but the sheet still closes.
                Bundle bundle2 = getArguments();
                if (bundle2 != null) {
                    ShareDetailWechatActivity.start(getContext(), bundle2);
                }
                break;
            case R.id.share_friends:
                StatisticsReporter.reportClick(getContext(), -401L, 80005, "", buildProductJson(), "");
                Bundle bundle = getArguments();
                if (bundle != null) {
                    ShareDetailActivity.start(getContext(), bundle);
                }
                break;
            default:
                break;
        }
        dismiss();
    }
}
