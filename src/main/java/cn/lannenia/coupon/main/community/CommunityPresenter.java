/*
 * Connects a community screen to its network requests, and returns every outcome through the
 * CommunityCallback given at construction. Sharing asks for storage permission, downloads each
 * image of a post on an IO thread, copies it into the temp directory and collects the local paths
 * on the main thread. Post pages come from CommunityRepository and product detail comes from
 * ProductDetailApi. Both are built with the lifecycle provider passed in.
 */
package cn.lannenia.coupon.main.community;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;

import cn.lannenia.common.FileUtils;
import cn.lannenia.common.image.ImageDownloader;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.common.net.callback.DefaultApiCallback;
import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.config.StoragePaths;
import cn.lannenia.coupon.main.detail.fragment.ProductDetailApi;
import cn.lannenia.coupon.model.bean.CommunityBean;
import cn.lannenia.coupon.model.bean.CommunityResult;
import cn.lannenia.coupon.model.bean.detail.ProductDetailBean;

import com.ali.auth.third.core.context.KernelContext;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.LifecycleProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import rx.android.schedulers.AndroidSchedulers;

public class CommunityPresenter {

    private CommunityRepository communityRequest;
    private ProductDetailApi productDetailRequest;
    private CommunityCallback callback;

    public CommunityPresenter(CommunityCallback callback, LifecycleProvider provider) {
        this.communityRequest = new CommunityRepository(provider);
        this.productDetailRequest = new ProductDetailApi(provider);
        this.callback = callback;
    }

    /**
     * Does nothing for a null or finishing activity. A post with no saved image ends in
     * onShareFailed(null), and a denied permission ends in onShareFailed with the error.
     */
    public void shareImages(final Activity context, final CommunityBean community) {
        if (context == null || context.isFinishing()) {
            return;
        }
        new RxPermissions(context).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .flatMap(new Func1<Boolean, Observable<String>>() {
                    @Override
                    public Observable<String> call(Boolean granted) {
                        if (granted) {
                            // Each image URL becomes one emission. Downloads run on the IO
                            // scheduler, and results are handed to the main thread so the
                            // subscriber can call back into UI code.
                            return Observable.from(community.getImgs())
                                    .subscribeOn(rx.schedulers.Schedulers.io())
                                    .map(new Func1<String, String>() {
                                        @Override
                                        public String call(String url) {
                                            try {
                                                Looper.getMainLooper();
                                                Looper.myLooper();
                                                File source = ImageDownloader.downloadFile(KernelContext.getApplicationContext(), url);
                                                // generate file name
                                                String file = System.currentTimeMillis() + ".jpg";
                                                String targetDir = StoragePaths.tempDir;
                                                // save to local
                                                FileUtils.copyToDirectory(source.getPath(), file, targetDir);
                                                // The returned path is the temp directory string
                                                // followed directly by the millisecond-based file
                                                // name.
                                                return targetDir + file;
                                            } catch (ExecutionException e) {
                                                e.printStackTrace();
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            // A failed download or copy yields null instead of an
                                            // error, so one bad image does not end the stream;
                                            // addPath drops the null.
                                            return null;
                                        }
                                    }).observeOn(AndroidSchedulers.mainThread());
                        }
                        // A denied permission becomes an error whose message says sharing needs
                        // storage permission, and it reaches onError below.
                        return Observable.error(new Throwable("分享需要存储空间权限"));
                    }
                }).subscribe(new Subscriber<String>() {

            // Created on the first non-empty path, so it stays null when nothing was saved;
            // onCompleted tests for that.
            ArrayList<String> paths;

            void addPath(String path) {
                if (!TextUtils.isEmpty(path)) {
                    if (paths == null) {
                        paths = new ArrayList<>();
                    }
                    paths.add(path);
                }
            }

            @Override
            public void onCompleted() {
                if (paths != null) {
                    callback.onImagesSaved(community, paths);
                } else {
                    callback.onShareFailed(null);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                callback.onShareFailed(throwable);
            }

            @Override
            public void onNext(String path) {
                addPath(path);
            }
        });
    }

    public void loadCommunity(Context context, long productId) {
        // Passes a plain DefaultApiCallback, so the result is handled there and not reported
        // through this presenter's callback.
        communityRequest.loadSharingContent(context, productId, new DefaultApiCallback());
    }

    /**
     * Requests with id, not productId; productId is only echoed back to onProductDetail so the
     * caller can match the reply. The leading 0 and the other arguments are forwarded unchanged.
     */
    public void loadProductDetail(Context context, final long productId, long id, int state, int origin, String item_id, String tkSource) {
        productDetailRequest.fetchTkUrlById(context, 0, id, state, origin, item_id, tkSource, new DefaultApiCallback<ProductDetailBean>() {
            @Override
            public void onError(ApiError error) {
                // In each of these overrides the default handling runs first, before the
                // presenter's callback.
                super.onError(error);
                callback.onProductFailed(null);
            }

            @Override
            public void onSuccess(ProductDetailBean result) {
                super.onSuccess(result);
                // Success needs both the API success status and a non-null data body; anything
                // else is reported as a failure without an exception.
                if (result.getStatus() == ApiClient.SUCCESS && result.data != null) {
                    callback.onProductDetail(productId, result.data);
                } else {
                    callback.onProductFailed(null);
                }
            }
        });
    }

    public void loadCommunityList(Context context, final boolean refresh, int page, int pageSize, int pid) {
        communityRequest.loadPosts(context, page, pageSize, pid, new DefaultApiCallback<CommunityResult>() {
            @Override
            public void onError(ApiError error) {
                super.onError(error);
                callback.onCommunityFailed(error);
            }

            @Override
            public void onSuccess(CommunityResult result) {
                super.onSuccess(result);
                CommunityResult.CommunityBeans data = result.getData();
                // A missing data block or content list counts as a failure with no exception.
                if (data == null || data.getContent() == null) {
                    callback.onCommunityFailed(null);
                } else {
                    // The second argument is !refresh and the third is whether pageIndex is below
                    // totalPage. For example, page 2 of 5 passes true and page 5 of 5 passes
                    // false.
                    callback.onCommunityLoaded(data.getContent(), !refresh, data.getPageIndex() < data.getTotalPage(), data.getTotal());
                }
            }
        });
    }
}
