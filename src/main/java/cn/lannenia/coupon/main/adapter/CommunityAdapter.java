/*
 * Binds community posts into a list. Each row shows the publisher, the time, a description with an
 * optional tappable details link, an optional commission line, a copyable remark, a share label
 * and a nested grid of images. Each row creates one ImageAdapter for its inner RecyclerView and
 * sets this outer adapter as that adapter's click listener. Tapping an image therefore reaches
 * onItemClick, which opens ImageViewer over that post's image URLs, starting at the tapped one.
 * The style field switches the statistics prefix and the remark topic id between two sets.
 */
package cn.lannenia.coupon.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.model.bean.CommunityBean;
import cn.lannenia.coupon.util.ClickableLinkSpan;
import cn.lannenia.coupon.util.DateUtils;
import cn.lannenia.coupon.view.ETNetImageView;
import cn.lannenia.coupon.view.imageviewer.ImageViewer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityAdapter extends BaseQuickAdapter implements BaseQuickAdapter.OnItemClickListener {

    // 为 1 时统计前缀为 -7.1.，否则为 -7.2.
    private int style;

    public CommunityAdapter(int layoutResId, List<CommunityBean> data, int style) {
        super(layoutResId, data);
        this.style = style;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindItem(baseViewHolder, (CommunityBean) o);
    }

    protected void bindItem(BaseViewHolder helper, CommunityBean item) {

        // Share and copy-remark taps, and long presses on the description, go to the adapter's
        // child click listeners instead of being handled here.
        helper.addOnClickListener(R.id.tv_share);
        helper.addOnClickListener(R.id.tv_copy_remark);
        helper.addOnLongClickListener(R.id.tv_detail);
        ((ETNetImageView) helper.getView(R.id.iv_head)).loadImage(item.getPublisher_avatar(), R.drawable.icon_community_holder);


        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.rv_list_imgs);
        recyclerView.setNestedScrollingEnabled(false);
        // Exactly one image gives 2 columns; any other count, including a null list, gives 3.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        //只有一张图片时候样式变换
        gridLayoutManager.setSpanCount(item.getImgs() != null && item.getImgs().size() == 1 ? 2 : 3);
        ImageAdapter imageAdapter = (ImageAdapter) recyclerView.getAdapter();
        // A recycled row keeps its inner adapter, so the decoration and the adapter are created
        // only on the first bind; adding the decoration on every bind would stack the spacing.
        if (imageAdapter == null) {
            recyclerView.addItemDecoration(new GridSpacingDecoration(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_5)));
            imageAdapter = new ImageAdapter(R.layout.item_image);
            imageAdapter.setOnItemClickListener(this);
            recyclerView.setAdapter(imageAdapter);
        }
        imageAdapter.replaceData(item.getImgs());

        helper.setText(R.id.tv_name, item.getPublisherNickname());
        helper.setText(R.id.tv_time, DateUtils.formatTime(item.getStartTime()));

        // The JSON always carries ad_id, and carries goods_id only when the product id is nonzero;
        // it feeds both the details link and the statistics layouts below. If put throws, the
        // exception is printed and whatever was added so far is still used.
        JSONObject jsonObject = new JSONObject();
        try {
            if (item.getProductId() != 0L) {
                jsonObject.put("goods_id", item.getProductId());
            }
            jsonObject.put("ad_id", item.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(item.getProductUrl())) {
            ClickableLinkSpan spanClickListener = new ClickableLinkSpan(item.getProductUrl(), jsonObject.toString());
            String desc = item.getDesc() + "   " + mContext.getString(R.string.view_details);
            SpannableString spannableString = new SpannableString(desc);
            // The span covers only the trailing label: with a 10-character description and a
            // 4-character label the text is 17 characters long and the span runs from 13 to 17.
            spannableString.setSpan(spanClickListener, desc.length() - mContext.getString(R.string.view_details).length(), desc.length(), (Spannable.SPAN_INCLUSIVE_EXCLUSIVE));
            helper.setText(R.id.tv_detail, spannableString);
        } else {
            helper.setText(R.id.tv_detail, item.getDesc());
        }

        if (TextUtils.isEmpty(item.getForecastEarnings())) {
            // setGone shows the view when passed true and sets it GONE when passed false, so the
            // commission line appears only when an estimate is present.
            helper.setGone(R.id.tv_earnings, false);
        } else {
            helper.setGone(R.id.tv_earnings, true);
            helper.setText(R.id.tv_earnings, mContext.getString(R.string.commission_holder, item.getForecastEarnings()));
        }
        //响应点击事件
        TextView textView = helper.getView(R.id.tv_detail);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        helper.setText(R.id.tv_remark, item.getComment());
        //背景点击复制
        helper.setTag(R.id.tv_copy_remark, item.getComment());
        // The remark text and its copy button are shown or removed together, depending on whether
        // the comment is empty.
        boolean hasRemark = !TextUtils.isEmpty(item.getComment());
        helper.setGone(R.id.tv_remark, hasRemark);
        helper.setGone(R.id.tv_copy_remark, hasRemark);
        helper.setText(R.id.tv_share, item.getShare());

        ETADLayout etadLinearLayoutContent = helper.getView(R.id.et_layout);
        ETADLayout etadLinearLayoutRemark = helper.getView(R.id.tv_copy_remark);
        String cm = style == 1 ? "-7.1." : "-7.2.";
        // The position label is one-based: the first row with style 1 gives -7.1.1.
        etadLinearLayoutContent.setStatisticsData("", cm + (helper.getAdapterPosition() + 1), jsonObject.toString());
        etadLinearLayoutContent.setAdEventData(item.getId(), 80009, 0);
        etadLinearLayoutContent.setChildEventData(-101);
        etadLinearLayoutRemark.setStatisticsData("", "", jsonObject.toString());
        // The remark layout reports under topic id -103 for style 1 and -202 otherwise.
        long topic_id = style == 1 ? -103L : -202L;

        etadLinearLayoutRemark.setAdEventData(topic_id, 80009, 0);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Context context = view.getContext();
        // Only clicks that come from an inner ImageAdapter inside an Activity open the viewer;
        // position is the tapped image's index in that post's URL list.
        if (context instanceof Activity && adapter instanceof ImageAdapter) {
            List urls = ((ImageAdapter) adapter).getData();
            ImageViewer.start(((Activity) context), (String[]) urls.toArray(new String[0]), position);
        }
    }

    class ImageAdapter extends BaseQuickAdapter {

        ImageAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object o) {
            bindImage(baseViewHolder, (String) o);
        }

        protected void bindImage(BaseViewHolder helper, String url) {
            ETNetImageView eTNetImageView = helper.getView(R.id.image);
            eTNetImageView.loadImage(url, R.drawable.img_default_empty);
        }
    }


    /**
     * Spreads equal gaps between grid cells by splitting the spacing across the columns; with a
     * span count of 1 every offset stays zero.
     */
    class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        private boolean reversed = false;

        public GridSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(0, 0, 0, 0);
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
                if (spanCount == 1) {
                    return;
                }
                int itemPosition = parent.getChildAdapterPosition(view);
                int column = itemPosition % spanCount;
                if (reversed) {
                    outRect.left = spacing - column * spacing / spanCount;
                    outRect.right = (column + 1) * spacing / spanCount;
                    if (itemPosition < spanCount) {
                        outRect.top = spacing;
                    }
                    outRect.bottom = spacing;
                } else {
                    // Worked example with spacing 10 and 3 columns: column 0 gets left 0 and right
                    // 7, column 1 gets left 3 and right 4, and column 2 gets left 6 and right 0,
                    // so each gap between neighbours totals 10 pixels.
                    outRect.left = column * spacing / spanCount;
                    outRect.right = spacing - (column + 1) * spacing / spanCount;
                    // Rows after the first get a top gap equal to the spacing, so the first row
                    // sits flush with the top.
                    if (itemPosition >= spanCount) {
                        outRect.top = spacing;
                    }
                }
            }
        }
    }
}
