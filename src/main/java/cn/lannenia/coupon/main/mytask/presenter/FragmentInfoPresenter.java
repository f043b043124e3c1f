/*
 * Loads the personal-center info for MyFragmentListener. loadFragmentInfo builds the parameters
 * and calls FragmentInfoApi. Results come back through an anonymous Observer: a non-null bean goes
 * to onInfoLoaded, while a null bean or any error calls onRetry.
 */
package cn.lannenia.coupon.main.mytask.presenter;

import android.content.Context;

import rx.Observer;

import cn.lannenia.base.core.ContextHolder;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.main.mytask.data.FragmentInfoApi;
import cn.lannenia.coupon.main.mytask.view.MyFragmentListener;
import cn.lannenia.coupon.model.bean.mytask.MyFragmentInfoBean;

import java.util.HashMap;

/**
 * 我的 Presenter
 */

public class FragmentInfoPresenter extends ContextHolder {

    private MyFragmentListener view;
    private FragmentInfoApi api;

    public FragmentInfoPresenter(Context context, MyFragmentListener listener) {
        super(context);
        view = listener;
        api = new FragmentInfoApi(context);
    }

    /**
     * 加载个人中心信息
     */
    public void loadFragmentInfo() {
        HashMap<String, Object> params = new HashMap<>();
        // The "user" value is the page selector that FragmentInfoApi sends to "api/pages".
        params.put("page", "user");
        // The common parameters are added to the same map after "page", so they are sent together
        // in one query.
        CommonParams.append(context, params);
        api.loadFragmentInfo(params, new Observer<MyFragmentInfoBean>() {
            // This is a helper, not an Observer method; onNext forwards to it so the null check
            // happens in one place.
            public void onInfoLoaded(MyFragmentInfoBean myFragmentInfoData) {
                // A null listener means every result is dropped silently.
                if (view != null) {
                    if (myFragmentInfoData != null) {
                        view.onInfoLoaded(myFragmentInfoData);
                    }else {
                        view.onRetry();
                    }
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (view!=null){
                    view.onRetry();
                }
            }

            @Override
            public void onNext(MyFragmentInfoBean myFragmentInfoBean) {
                onInfoLoaded(myFragmentInfoBean);
            }
        });
    }
}
