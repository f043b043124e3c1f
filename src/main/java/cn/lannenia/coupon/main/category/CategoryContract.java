package cn.lannenia.coupon.main.category;

import cn.lannenia.base.lifecycle.LifecycleBinder;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.common.net.callback.ApiCallback;
import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.model.bean.product.TabCategoryBean;
import cn.lannenia.coupon.request.CommonParams;

import com.trello.rxlifecycle.LifecycleProvider;

import java.util.HashMap;

/**
 * The category tab: its view and the presenter that loads the tab's page.
 */
public interface CategoryContract {

    interface CategoryView {
        void showCategories(TabCategoryBean tabCategoryBean);

        void onLoadError(Throwable e);
    }

    /**
     * Loads the category page ("api/pages", page "category"): the top categories with their
     * children and the search box's dark words. The answer is dropped once the owner is
     * destroyed.
     */
    class CategoryPresenter extends LifecycleBinder {
        private final CategoryView view;

        public CategoryPresenter(LifecycleProvider owner, CategoryView view) {
            super(owner);
            this.view = view;
        }

        public void requestCategories() {
            HashMap<String, Object> params = new HashMap<>();
            params.put("page", "category");
            CommonParams.append(context, params);
            subscribeWithCallback(ApiClient.getInstance().get("api/pages", params, TabCategoryBean.class),
                    new ApiCallback<TabCategoryBean>() {
                        @Override
                        public void onSuccess(TabCategoryBean data) {
                            view.showCategories(data);
                        }

                        @Override
                        public void onError(ApiError error) {
                            view.onLoadError(error);
                        }
                    });
        }
    }
}
