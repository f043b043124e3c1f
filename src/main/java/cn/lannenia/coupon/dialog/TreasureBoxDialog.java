/*
 * Shows a dimmed, full-screen reward dialog with the coin count and a three-column grid of
 * hot-word products, each opening the product detail screen when tapped. setData stores the
 * result, fills the coin text, limits the content height for long lists and attaches the adapter.
 * The adapter and the exposure tracking both read the stored data. Exposure is reported 100 ms
 * after setData and again whenever the list stops scrolling, using the list's on-screen top, which
 * is cached in listTop and reset on dismiss. show reports a view statistic. show and dismiss both
 * do nothing once the activity is no longer alive.
 */
package cn.lannenia.coupon.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.common.statistics.ExposureTracker;
import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.detail.ProductDetailActivity;
import cn.lannenia.coupon.model.bean.mytask.TreasureBoxResultBean;
import cn.lannenia.coupon.model.bean.product.ProductBean;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.view.ETNetImageView;

public class TreasureBoxDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private RecyclerView hotWordList;
    private LinearLayout contentLayout;
    private TextView coinsView;
    private TreasureBoxResultBean.TreasureBoxData data;
    private ImageView closeButton;

    public TreasureBoxDialog(Activity context) {
        super(context, R.style.no_background_dialog);
        this.activity = context;
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_treasure_box_hotword, null);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.ll_content);
        hotWordList = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        coinsView = (TextView) contentView.findViewById(R.id.tv_coins);
        closeButton = (ImageView) contentView.findViewById(R.id.ic_close);
        closeButton.setOnClickListener(this);
        // The width is the stored screen width and the height is -2 (WRAP_CONTENT), while the
        // window itself is sized to the full screen below.
        contentView.setLayoutParams(new ViewGroup.LayoutParams(MainApplication.screenWidth, -2));
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= 14) {
            window.setDimAmount(0.6f);
        }
        layoutParams.width = MainApplication.screenWidth;
        layoutParams.height = MainApplication.screenHeight;
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);
        setContentView(contentView);
        // Exposure is measured only when scrolling settles to idle, not on every scroll step.
        hotWordList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    trackExposure();
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    /**
     * The adapter is created here and reads the stored data, so the grid stays empty until this
     * method runs. Any exception, such as a null hot_words list, is caught and printed, leaving
     * the dialog partly filled.
     */
    public void setData(TreasureBoxResultBean.TreasureBoxData data) {
        try {
            this.data = data;
            coinsView.setText(activity.getString(R.string.box_coin_num_tips, data.reward_coin));
            // Beyond six items, which is two full rows of three, the content height is fixed at
            // two 80dp rows plus 30dp. For example, 7 items make three grid rows, but the
            // container stays at 190dp worth of pixels.
            if (data.hot_words.size() > 6) {
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                layoutParams1.height = CommonUtils.dipToPx(activity, 80) * 2 + CommonUtils.dipToPx(activity, 30);
                contentLayout.setLayoutParams(layoutParams1);
            }
            hotWordList.setLayoutManager(new GridLayoutManager(activity, 3));
            hotWordList.setAdapter(new HotWordAdapter());
            // The delay gives the list time to lay out its children before the first exposure
            // check reads their positions.
            hotWordList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    trackExposure();
                }
            }, 100L);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class HotWordAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HotWordViewHolder(LayoutInflater.from(activity).inflate(R.layout.view_hot_word_treasure, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                HotWordViewHolder viewHolder = (HotWordViewHolder) holder;
                // Binding errors are caught per item, so one bad product does not stop the rest of
                // the list from binding.
                viewHolder.bind(data.hot_words.get(position), position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // This assumes data and its hot_words list are non-null; the adapter is only attached
            // after setData has assigned them.
            return data.hot_words.size();
        }

        private class HotWordViewHolder extends RecyclerView.ViewHolder {

            ETNetImageView image;

            ETADLayout adLayout;

            TextView priceView;

            public HotWordViewHolder(View itemView) {
                super(itemView);
                adLayout = (ETADLayout) itemView.findViewById(R.id.et_layout);
                image = (ETNetImageView) itemView.findViewById(R.id.image);
                priceView = (TextView) itemView.findViewById(R.id.tv_price);
            }

            public void bind(final ProductBean product, int position) {
                // The same 80006 value is passed to the view report in show, tying item events to
                // this dialog's statistics.
                adLayout.setAdEventData(product.getProductId(), 80006, 0);
                // The position path is 1-based: item 0 gets "-6.1.1".
                adLayout.setStatisticsData("", "-6.1." + (position + 1), "");
                image.loadImage(product.getPic(), R.drawable.img_default_empty);
                String finalPriceStr = activity.getString(R.string.price_holder, product.getFinalPrice());
                double coupon = CommonUtils.parseDoubleSafe(product.getCoupon());
                double zk_rate = CommonUtils.parseDoubleSafe(product.getZkRate());
                boolean hasCoupon = coupon != 0;
                // A discount counts only when the rate is strictly between 0 and 10. A coupon
                // takes precedence for the label: a coupon of 5 with a rate of 8 still picks the
                // couponed label.
                boolean hasDiscount = zk_rate > 0 && zk_rate < 10;
                String typeHolder = hasCoupon ? activity.getString(R.string.couponed) : (hasDiscount ? activity.getString(R.string.discounted) : activity.getString(R.string.preferential_price));
                String finalPrice = typeHolder + " " + finalPriceStr;
                // the size span starts one character after the label and its trailing space
                SpannableString priceSpan;
                // The enlarged part ends at the first '.' so that only the integer part is
                // resized. With a 2-character label, the span starts at index 4 and runs to the
                // dot, or to the end of the string when there is no dot.
                if (TextUtils.indexOf(finalPrice, ".") == -1) {
                    priceSpan = CommonUtils.setTextSizeSpan(finalPrice, typeHolder.length() + 2, finalPrice.length(), 14);
                } else {
                    priceSpan = CommonUtils.setTextSizeSpan(finalPrice, typeHolder.length() + 2, TextUtils.indexOf(finalPrice, "."), 14);
                }
                priceView.setText(priceSpan);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent detail = new Intent(activity, ProductDetailActivity.class);
                        detail.putExtra("productId", product.getProductId());
                        activity.startActivity(detail);
                        // The click is reported after the detail activity is started, with the
                        // product id passed as the "productId" extra.
                        adLayout.reportClick();
                    }
                });
            }
        }
    }

    /**
     * The flag is static and shared by all instances. It is set by show and cleared only when
     * dismiss actually closes the dialog.
     */
    public static boolean showing = false;

    /**
     * This is the cached screen Y of the list. Zero means "not measured yet", so trackExposure
     * measures it again.
     */
    private int listTop = 0;

    @Override
    public void dismiss() {
        // The activity check comes first: for a dead activity, the dialog is not closed, showing
        // stays true and listTop keeps its value.
        if (!CommonUtils.isContextAlive(activity)) return;
        if (!isShowing()) return;
        super.dismiss();
        showing = false;
        // Resetting the cached top makes the next exposure check measure the list position again.
        listTop = 0;
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // Nothing happens for a finished activity, so neither the flag nor the view report
        // changes.
        if (!CommonUtils.isContextAlive(activity)) return;
        super.show();
        showing = true;
        StatisticsReporter.reportView(activity, -102, 80006);
    }

    private void trackExposure() {
        // The list is measured only once per showing. Later calls reuse the value even if the list
        // has moved on screen.
        if (listTop == 0) {
            int[] location = new int[2];
            hotWordList.getLocationOnScreen(location);
            listTop = location[1];
        }
        // Items are counted as visible inside a fixed 272dp band starting at the list's top. For
        // example, with listTop at 600px and 272dp converting to 816px, the band is 600 to 1416px.
        ExposureTracker.trackVisibleItems(hotWordList, listTop, listTop + CommonUtils.dipToPx(activity, 272.0F));
    }
}
