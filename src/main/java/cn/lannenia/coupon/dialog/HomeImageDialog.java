/*
 * Pops up a full-screen ad image for one ad bean, reporting a view when shown and a click when the
 * image is tapped. showAd stores the bean, starts loading its icon and shows the dialog. show and
 * dismiss also disable and re-enable the shared ToggleFlag, so the flag stays off while the dialog
 * is up. Tapping the image routes the ad's action URL through DeepLinkRouter and falls back to
 * WebViewActivity; tapping either image dismisses.
 */
package cn.lannenia.coupon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.lannenia.common.DensityUtils;
import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.webview.WebViewActivity;
import cn.lannenia.coupon.model.bean.ad.AdDexBean;
import cn.lannenia.coupon.util.DeepLinkRouter;
import cn.lannenia.coupon.util.ToggleFlag;
import cn.lannenia.coupon.view.ETNetImageView;

public class HomeImageDialog extends Dialog implements View.OnClickListener {

    private ETADLayout adLayout;
    private ETNetImageView homeImage;
    private ImageView closeImage;
    private View rootView;
    private Context context;
    private AdDexBean.ADBean adBean;
    /**
     * Passed to both the view and click reports; it stays empty until setSource is called, which
     * must happen before showAd for the view report to carry it.
     */
    private String source = "";

    public HomeImageDialog(Context context) {
        super(context, R.style.no_background_dialog);
        this.context = context;

        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_home_image, null);

        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        initViews();

        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            window.setDimAmount(0.7f);
        }
        // The window takes the full screen size from DensityUtils; the ad itself is sized in
        // initViews.
        lp.width = DensityUtils.getScreenWidth(context);
        lp.height = DensityUtils.getScreenHeight(context);
        window.setAttributes(lp);

        setCanceledOnTouchOutside(false);

        this.setContentView(rootView);
    }

    private void initViews() {
        adLayout = (ETADLayout) rootView.findViewById(R.id.et_ad);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adLayout.getLayoutParams();
        // Leaves 60dp of margin in total; for example, a 1080px screen at density 3 gives 1080 -
        // 180 = 900px wide and 900 * 4 / 3 = 1200px high. Multiplying before dividing keeps the
        // 4:3 ratio within a pixel.
        int width = DensityUtils.getScreenWidth(context) - DensityUtils.dipToPx(context, 60f);
        layoutParams.width = width;
        layoutParams.height = width * 4 / 3;

        homeImage = (ETNetImageView) rootView.findViewById(R.id.image_home);
        homeImage.setOnClickListener(this);

        closeImage = (ImageView) rootView.findViewById(R.id.image_close);
        closeImage.setOnClickListener(this);
    }

    private void onAdClick() {
        // When DeepLinkRouter does not handle the URL, the same URL is opened in WebViewActivity
        // under the webUrl extra; the click is reported in either case, with a null content model
        // sent as an empty string.
        if (!DeepLinkRouter.openUrl(context, adBean.getAction_url())) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("webUrl", adBean.getAction_url());
            context.startActivity(intent);
        }
        String contentModel = adBean.getContent_model()==null?"":adBean.getContent_model().toString();
        StatisticsReporter.reportClick(context, adBean.getId(), 80006,"", source, contentModel);
    }

    public HomeImageDialog setSource(String source) {
        this.source = source;
        return this;
    }

    public void showAd(AdDexBean.ADBean adBean) {
        if (adBean == null)
            return;
        this.adBean = adBean;
        homeImage.loadImage(this.adBean.getIcon(), 0);
        show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ToggleFlag.enable();
    }

    @Override
    public void onClick(View view) {
        if (view == closeImage) {
            // no ops
        } else if (view == homeImage) {
            onAdClick();
        }
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        ToggleFlag.disable();
        // Reads adBean, so show must only be reached through showAd, which returns early on a null
        // bean.
        StatisticsReporter.reportView(context, adBean.getId(), 80006, "", this.source);
    }
}
