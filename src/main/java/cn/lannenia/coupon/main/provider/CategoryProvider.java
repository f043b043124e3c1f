/*
 * Binds a row of view type 7 that shows a Category2PageBean's categories in a five-column grid
 * with its own inner adapter. On the first bind of a RecyclerView, bindCategories creates the grid
 * and adapter. After that it only swaps in new data when the page bean asks for a refresh. Tapping
 * an item opens ProductListActivity by a route chosen from whether the category has children, then
 * reports the click through the tapped item's ETADLayout. Every item bind reads the contentModel
 * set on the provider as extra statistics data.
 */
package cn.lannenia.coupon.main.provider;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.product.ui.ProductListActivity;
import cn.lannenia.coupon.model.bean.Category;
import cn.lannenia.coupon.model.bean.Category2PageBean;
import cn.lannenia.coupon.view.ETNetImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class CategoryProvider extends BaseItemProvider {
    // 当前数据来源页面
    private int source;
    /**
     * This is read at item bind time, so it has to be set before the grid binds if it is to reach
     * the statistics data.
     */
    private String contentModel;
    
    public CategoryProvider(int source) {
        this.source = source;
    }
    
    public void bindCategories(BaseViewHolder helper, final Category2PageBean pageBean, int position) {
        RecyclerView recyclerView = helper.getView(R.id.recycler_category);
        // Returning here keeps the existing grid and adapter when nothing changed, so scrolling
        // back to the row does not rebind every category.
        if (recyclerView.getAdapter() != null && !pageBean.isNeedRefresh()) { // 有数据&无需刷新数据
            return;
        }
        // The flag is cleared before binding, so the next bind of the same bean returns early
        // again unless a new refresh is requested.
        pageBean.setNeedRefresh(false); // 重置刷新标志
        if (recyclerView.getAdapter() != null) {
            ((CategoryAdapter) recyclerView.getAdapter()).setNewData(pageBean.getCategoryList());
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
            
            final CategoryAdapter categoryAdapter = new CategoryAdapter();
            recyclerView.setAdapter(categoryAdapter);
            categoryAdapter.setNewData(pageBean.getCategoryList());
            // The listener keeps the pageBean from the bind that created this adapter, because
            // later refreshes replace only the list data.
            categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Category category = (Category) categoryAdapter.getItem(position);
                    // A category with children opens the list through a bundle carrying the parent
                    // id, its name and the category itself. A leaf category launches directly with
                    // its own id.
                    if (category.getChildren() != null && category.getChildren().size() != 0) {
                        Bundle bundle = new Bundle();
                        // Source 13 adds from = 14 to the bundle, the same value the leaf branch
                        // passes as its last argument for that source. Other sources pass -1
                        // there.
                        if (source == 13) {
                            bundle.putInt("from", 14);
                        }
                        bundle.putLong("f_category_id", pageBean.getParentcategoryId());
                        bundle.putString("category_name", category.getName());
                        bundle.putParcelable("category_bean", category);
                        ProductListActivity.launch(mContext, bundle);
                    } else {
                        if (source == 13) {
                            ProductListActivity.launchWithCategory(mContext, category.getName(), pageBean.getParentcategoryId(), category.getId(), 0, 14);
                        } else {
                            ProductListActivity.launchWithCategory(mContext, category.getName(), pageBean.getParentcategoryId(), category.getId(), 0, -1);
                        }
                    }
                    ((ETADLayout) view.findViewById(R.id.item_root)).reportClick();
                }
            });
        }
    }
    
    public void setContentModel(String contentModel) {
        this.contentModel = contentModel;
    }
    
    @Override
    public int viewType() {
        return 7;
    }
    
    @Override
    public int layout() {
        return R.layout.layout_category_product_title;
    }
    
    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindCategories(helper, (Category2PageBean) data, position);
    }
    
    private class CategoryAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {
        
        public CategoryAdapter() {
            super(R.layout.item_category2, null);
        }
        
        @Override
        protected void convert(BaseViewHolder helper, Category item) {
            convertCategory(helper, item);
        }
        
        protected void convertCategory(BaseViewHolder helper, final Category item) {
            ETNetImageView networkImageView = helper.getView(R.id.iv_category_icon);
            networkImageView.setImageUrl(item.getPicture());
            helper.setText(R.id.tv_category_name, item.getName());
            bindCategoryItem(helper, item);
        }
        
        public void bindCategoryItem(BaseViewHolder helper, Category item) {
            ETADLayout itemRoot = helper.getView(R.id.item_root);
            itemRoot.setAdEventData((int) item.getId(), 80001, 0);
            // Adapter positions are zero-based, so the first cell gets the path -1.5.2.1.
            String position = String.format("-1.5.2.%s", helper.getAdapterPosition() + 1);
            itemRoot.setStatisticsData(item.getContent_model(), position, contentModel);
        }
        
    }
    
}
