/*
 * Pairs a view callback interface with a presenter that issues the topic requests. Each presenter
 * method builds a parameter map, appends the common parameters, sends a GET through ApiClient and
 * routes the result to the TopicView. subscribeWithCallback comes from LifecycleBinder. Failures
 * of both requests arrive at the same getTopicDataFailed. The loading and exception methods are
 * never called from this presenter.
 */
package cn.lannenia.coupon.main.topic;

import android.content.Context;

import cn.lannenia.base.lifecycle.LifecycleBinder;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.common.net.callback.DefaultApiCallback;
import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.model.bean.product.ProductListBean;
import cn.lannenia.coupon.model.bean.topic.TopicResultBean;
import cn.lannenia.coupon.request.CommonParams;

import com.trello.rxlifecycle.LifecycleProvider;

import java.util.HashMap;

/**
 * The topic page: TopicPageActivity loads the topic (banner, title, classify tabs, first products)
 * and each TopicPageListFragment pages the products of one classify.
 */
public class TopicContract {

    /**
     * Implemented by the screens. getTopicDataFailed serves both requests, so it cannot tell a
     * topic failure from a product-page failure.
     */
    public interface TopicView {
        void showLoading();

        void hideLoading();

        void showException(Throwable t);

        void getTopicDataSuccess(TopicResultBean topic);

        void getTopicDataList(ProductListBean products);

        void getTopicDataFailed(Exception e);
    }

    /**
     * Requests end with the activity or fragment that owns them.
     */
    public static class TopicPresenter extends LifecycleBinder {
        /**
         * Sent as size with every product page request.
         */
        private static final int PAGE_SIZE = 20;
        private final TopicView view;

        public TopicPresenter(Context context, TopicView view) {
            super(context);
            this.view = view;
        }

        /**
         * super(provider) takes no context, so this constructor assigns the inherited context
         * field itself; loadTopic and loadTopicData need it for CommonParams.
         */
        public TopicPresenter(Context context, TopicView view, LifecycleProvider provider) {
            super(provider);
            this.context = context;
            this.view = view;
        }

        public void loadTopic(String topicId) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("topic_id", topicId);
            // The common parameters go into the same map after topic_id, just before the request
            // is built.
            CommonParams.append(context, params);
            subscribeWithCallback(ApiClient.getInstance().get("api/topic", params, TopicResultBean.class),
                    new DefaultApiCallback<TopicResultBean>() {
                        @Override
                        public void onSuccess(TopicResultBean topic) {
                            // A null body is reported as a NETWORK ApiError, so the view gets a
                            // failure instead of a null topic.
                            if (topic == null) {
                                view.getTopicDataFailed(new ApiError("empty topic", ApiError.NETWORK, null));
                            } else {
                                view.getTopicDataSuccess(topic);
                            }
                        }

                        @Override
                        public void onError(ApiError error) {
                            // The default error handling runs first, then the view is told.
                            super.onError(error);
                            view.getTopicDataFailed(error);
                        }
                    });
        }

        /**
         * One page of the products of classify {@code id}; {@code type} is the topic's type.
         */
        public void loadTopicData(String id, int type, int page) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("id", id);
            params.put("type", type);
            // The page number is passed through as given by the caller.
            params.put("page", page);
            params.put("size", PAGE_SIZE);
            CommonParams.append(context, params);
            subscribeWithCallback(ApiClient.getInstance().get("api/topic/products", params, ProductListBean.class),
                    new DefaultApiCallback<ProductListBean>() {
                        @Override
                        public void onSuccess(ProductListBean products) {
                            // Unlike loadTopic there is no null check, so a null body reaches
                            // getTopicDataList as null.
                            view.getTopicDataList(products);
                        }

                        @Override
                        public void onError(ApiError error) {
                            super.onError(error);
                            view.getTopicDataFailed(error);
                        }
                    });
        }
    }
}
