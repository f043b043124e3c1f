/*
 * Multi-type RecyclerView adapter that attaches ad statistics to rows bound through AdItemProvider
 * subclasses. During convert it remembers, per view type, the first data position bound, stores
 * that on the provider, and labels each row's ETADLayout with the provider tag plus a 1-based
 * offset from that position. Replacing or resetting the data clears the remembered positions,
 * recycling clears the iv_pic image, and item clicks are reported to the ETADLayout.
 */
package cn.lannenia.coupon.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import cn.lannenia.common.helper.EventBusHelper;
import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.coupon.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;

import java.util.Collection;
import java.util.List;

public abstract class CustomMultipleAdapter<T, V extends BaseViewHolder> extends MultipleItemRvAdapter {

    // 每种 viewType 第一次出现时的位置
    private SparseIntArray firstPositions = new SparseIntArray();

    public CustomMultipleAdapter(List data) {
        super(data);
    }

    public abstract int getModuleCode();

    public void releaseImage(V holder) {
        super.onViewRecycled(holder);
        View pic = holder.itemView.findViewById(R.id.iv_pic);
        if (pic != null) {
            EventBusHelper.clearImage(pic);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        SparseArray<BaseItemProvider> providers = mProviderDelegate.getItemProviders();
        int viewType = helper.getItemViewType();
        // Header views are subtracted so positions index the data list, not the adapter.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        int firstPosition = firstPositions.get(viewType, -1);
        BaseItemProvider itemProvider = providers.get(viewType);
        // Only the first bind of a view type is recorded; later binds keep that value until
        // clearPositions runs.
        if (firstPosition == -1) {
            firstPositions.put(viewType, position);
            if (itemProvider instanceof AdItemProvider) {
                ((AdItemProvider) itemProvider).setPosition(position);
            }
        }
        // Runs after the provider's position is set, so the base is in place before the row is
        // labelled.
        super.convert(helper, item);
        View itemView = helper.getView(R.id.et_ad);
        if (itemProvider instanceof AdItemProvider && itemView instanceof ETADLayout) {
            AdItemProvider adItemProvider = (AdItemProvider) itemProvider;
            bindAd(adItemProvider, (ETADLayout) itemView, adItemProvider.getSubtitle(),
                    adItemProvider.getAdId(), getModuleCode(), position, adItemProvider.getTitle(),
                    adItemProvider.isIndexed());
        }
    }

    private void bindAd(AdItemProvider adItemProvider, ETADLayout itemView, String subtitle,
            long id, int moduleCode, int position, String title, boolean isIndexed) {
        // Label is the tag plus the offset from the type's first position, e.g. tag "a", first
        // position 3, current position 5 gives "a3"; unindexed providers get an empty label.
        itemView.setStatisticsData(subtitle, isIndexed ?
                adItemProvider.getTag() + (position - adItemProvider.getPosition() + 1) : "", title);
        itemView.setAdEventData(id, moduleCode, 0);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        releaseImage((V) holder);
    }

    @Override
    public void replaceData(Collection data) {
        super.replaceData(data);
        // Recorded first positions refer to the old data, so they are cleared and rebuilt on the
        // next binds.
        clearPositions();
    }

    @Override
    public void setNewData(List data) {
        super.setNewData(data);
        clearPositions();
    }

    @Override
    public void setOnItemClick(View v, int position) {
        super.setOnItemClick(v, position);
        ETADLayout itemView = null;
        if (v instanceof ETADLayout) {
            itemView = (ETADLayout) v;
        } else {
            // When the clicked view is not itself an ETADLayout, its et_ad child is searched for
            // instead.
            v = v.findViewById(R.id.et_ad);
            if (v instanceof ETADLayout) {
                itemView = (ETADLayout) v;
            }
        }
        if (itemView != null) {
            itemView.reportClick();
        }
    }

    private void clearPositions() {
        firstPositions.clear();
    }
}
