/*
 * Guides the user through three share steps shown as pages of a ViewFlipper. start() wraps the
 * caller's Bundle under "args". onCreate first asks for storage permission, then reads a
 * ProductDetail from that bundle and adds three step views bound to it. Each step view posts a
 * ShareStepEvent on EventBus; onEvent reports a click and moves forward a page. System back and
 * the back button move one page backward, and the activity finishes only when no backward flip is
 * allowed. goodsId is shared by every statistics call through buildExtraJson.
 */
package cn.lannenia.coupon.main.detail.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.TextView;
import android.widget.ViewFlipper;

import rx.functions.Action1;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.event.ShareStepEvent;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.main.detail.view.ShareStep1View;
import cn.lannenia.coupon.main.detail.view.ShareStep2View;
import cn.lannenia.coupon.main.detail.view.ShareStep3View;
import cn.lannenia.coupon.model.bean.detail.ProductDetail;

import com.tbruyelle.rxpermissions.RxPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareDetailWechatActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.view_flipper)
    ViewFlipper mViewFlipper;

    /**
     * Stays 0 until permission is granted and a ProductDetail is read. Until then, buildExtraJson
     * sends an empty string.
     */
    private long goodsId;


    /**
     * onCreate reads the intent extra "args" as a Bundle, then that Bundle's own "args" key as the
     * Parcelable. Callers must therefore nest the ProductDetail under "args" inside args.
     */
    public static void start(Context context, Bundle args) {
        Intent intent = new Intent();
        intent.setClass(context, ShareDetailWechatActivity.class);
        if (args != null) {
            intent.putExtra("args", args);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean isImmersionEnabled() {
        return false;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * isNext:true 向前翻动，false 向后翻动
     * <p>
     * 返回是否翻页成功
     */
    private boolean flipPage(boolean isNext) {
        boolean result = false;
        if (mViewFlipper != null) {
            if (isNext) {
                mViewFlipper.setInAnimation(this, R.anim.slide_in_right);
                mViewFlipper.setOutAnimation(this, R.anim.slide_out_left);
                int currentIndex = mViewFlipper.getDisplayedChild();
                // With three pages, indices 0 and 1 advance and return true. At index 2 nothing
                // moves and false is returned.
                if (currentIndex < mViewFlipper.getChildCount() - 1) {
                    mViewFlipper.showNext();
                    result = true;
                } else {
                    result = false;
                }
            } else {

                int currentIndex = mViewFlipper.getDisplayedChild();
                // Backward is refused on the first page and also on the last one. Example: from
                // index 1 it shows index 0 and returns true; from index 2 it returns false, so
                // back leaves the activity. With no pages yet, getChildCount()-1 is -1 and index 0
                // still refuses.
                if (currentIndex == 0 || currentIndex == mViewFlipper.getChildCount() - 1) {
                    result = false;
                } else {
                    mViewFlipper.setInAnimation(this, R.anim.slide_in_left);
                    mViewFlipper.setOutAnimation(this, R.anim.slide_out_right);
                    mViewFlipper.showPrevious();
                    result = true;
                }
            }
            // The index is read after the flip, so it is the page now shown: 0, 1 or 2 map to
            // -4021, -4022 or -4023, and any other index is not reported.
            if (result) {
                // 按当前显示的步骤上报统计
                int currentIndex = mViewFlipper.getDisplayedChild();
                int adCode = 0;
                if (currentIndex == 0) {
                    adCode = -4021;
                } else if (currentIndex == 1) {
                    adCode = -4022;
                } else if (currentIndex == 2) {
                    adCode = -4023;
                }
                if (adCode != 0) {
                    StatisticsReporter.reportView(this, adCode, 80005, "", buildExtraJson());
                }
            }
        }
        return result;
    }

    /**
     * Returns "" when goodsId is 0. Otherwise it returns a JSON object holding only goods_id, e.g.
     * {"goods_id":123}.
     */
    private String buildExtraJson() {
        JSONObject jsonObject = new JSONObject();
        String data = "";
        if (goodsId != 0) {
            try {
                jsonObject.put("goods_id", goodsId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            data = jsonObject.toString();
        }
        return data;
    }


    @Override
    public void onBackPressed() {
        // Back steps to the previous page first and falls through to the normal finish only when
        // flipPage refuses.
        if (!flipPage(false)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_share_wechat);
        // Registered before the step views exist so their ShareStepEvents are received. This is
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request("android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            Bundle bundle = getIntent().getBundleExtra("args");
                            Parcelable superData = bundle.getParcelable("args");
                            // A missing or non-ProductDetail value shows the failure toast and
                            // finishes.
                            if (superData instanceof ProductDetail) {
                                ProductDetail detail = (ProductDetail) superData;
                                goodsId = detail.getProductId();
                                mTvTitle.setText("分享到朋友圈");
                                ShareStep1View step1View = new ShareStep1View(ShareDetailWechatActivity.this);
                                // Adding order fixes the page indices 0, 1, 2 that flipPage maps
                                // to statistics codes.
                                mViewFlipper.addView(step1View);
                                step1View.bindDetail(detail);
                                ShareStep2View step2View = new ShareStep2View(ShareDetailWechatActivity.this);
                                mViewFlipper.addView(step2View);
                                step2View.bindDetail(detail);
                                ShareStep3View step3View = new ShareStep3View(ShareDetailWechatActivity.this);
                                mViewFlipper.addView(step3View);
                                step3View.bindDetail(detail);
                                // Preset to the forward animations so the first flip slides
                                // right-to-left.
                                mViewFlipper.setInAnimation(ShareDetailWechatActivity.this, R.anim.slide_in_right);
                                mViewFlipper.setOutAnimation(ShareDetailWechatActivity.this, R.anim.slide_out_left);

                                // The first page appears without a flip, so flipPage never reports
                                // it and step 1's view is reported here.
                                StatisticsReporter.reportView(ShareDetailWechatActivity.this,
                                        -4021L, 80005, "", buildExtraJson());
                            } else {
                                CommonUtils.showToast(getApplicationContext(), "分享失败");
                                finish();
                            }
                        } else {
                            // Denied permission shows a toast and closes the activity, since the
                            // flow cannot run.
                            CommonUtils.showToast(getApplicationContext(), "分享需要存储权限");
                            finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error from the permission request ends the activity the same way as a
                        // failed share.
                        CommonUtils.showToast(getApplicationContext(), "分享失败");
                        finish();
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareStepEvent event) {
        int code = 0;
        if (event.step == 1) {
            code = -4021;
        } else if (event.step == 2) {
            code = -4022;
        } else if (event.step == 3) {
            code = -4023;
        }
        if (code != 0) {
            StatisticsReporter.reportClick(this, code, 80005, "", buildExtraJson(), "");
        }
        flipPage(true);
    }

    /**
     * Routes the layout's back button through the same page-back logic as the system back key.
     */
    @OnClick({R.id.btn_back})
    public void onViewClicked() {
        onBackPressed();
    }
}
