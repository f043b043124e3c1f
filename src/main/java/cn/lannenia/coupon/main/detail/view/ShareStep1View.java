/*
 * Shows the bound product's pictures in a list with checkboxes, copies the checked ones into a
 * local folder on a background thread, then moves the share flow on to the next step. bindDetail
 * fills pictures and selects every one of them, and checkedListener keeps selectedUrls in step
 * with the boxes. A click on the action view sends message 2, and the handler then disables the
 * button, shows loading and starts downloadPictures with a copy of the selection. The Rx
 * subscriber collects saved paths and sends message 1 when the run ends, whether it completed or
 * failed. onDetachedFromWindow cancels a run in progress and undoes its UI changes.
 */
package cn.lannenia.coupon.main.detail.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import rx.functions.Func1;
import rx.Subscriber;
import rx.Subscription;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.common.FileUtils;
import cn.lannenia.common.image.ImageDownloader;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.config.StoragePaths;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.event.ShareStepEvent;
import cn.lannenia.coupon.model.bean.detail.ProductDetail;
import cn.lannenia.coupon.view.ETNetImageView;
import cn.lannenia.coupon.view.imageviewer.ImageViewer;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * First sharing step. The user picks product pictures, the selected ones are saved under
 * StoragePaths.tempDir, and then ShareStepEvent(1) is posted. Every UI change goes through the
 * main-looper handler, whatever thread sends the message.
 */
public class ShareStep1View extends FrameLayout {
    /**
     * The download run in progress, if any. downloadPictures unsubscribes a still-active run
     * before starting another, and onDetachedFromWindow cancels it.
     */
    private Subscription subscription;

    @BindView(R.id.tv_next)
    TextView mTvAction;
    @BindView(R.id.rv_pics)
    RecyclerView mRvPics;
    @BindView(R.id.load_view)
    LoadingView mLoadingView;

    /**
     * URLs of the checked boxes. bindDetail resets this to every picture, and checkedListener
     * edits it afterwards. Unchecking removes only one equal entry, so a URL listed twice needs
     * both boxes unchecked.
     */
    private List<String> selectedUrls = new ArrayList<>();
    /**
     * Image URLs of the bound product. ImageViewer receives the whole list, so a tapped adapter
     * position indexes straight into it.
     */
    private List<String> pictures = new ArrayList<>();
    /**
     * Local paths added by onNext, one for each picture that was saved. Message 1 checks only
     * whether this list is empty.
     */
    private ArrayList<String> savedPaths = new ArrayList<>();

    // 1: download finished, 2: save clicked, 3/4: show/hide loading, 5: post step event
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 2 passes a copy of the selection, so checkbox changes made during a run do
            // not alter the list being read on the io thread.
            if (msg.what == 2) {
                if (selectedUrls.size() != 0) {
                    mTvAction.setEnabled(false);
                    Message.obtain(handler, 3).sendToTarget();
                    downloadPictures(new ArrayList<>(selectedUrls));
                } else {
                    // With nothing selected, only a toast is shown and the button stays enabled.
                    CommonUtils.showToast(getContext(), "请至少选择一张图");
                }
            } else if (msg.what == 1) {
                // Message 1 arrives from onCompleted or onError. Loading is hidden through message
                // 4, which is queued behind any message already waiting.
                Message.obtain(handler, 4).sendToTarget();
                mTvAction.setEnabled(true);
                if (savedPaths.size() != 0) {
                    CommonUtils.showToast(getContext(), "图片保存成功");
                    // The step event goes out 100 ms later as message 5. If the view leaves the
                    // window first, onDetachedFromWindow removes it and the event is not posted.
                    handler.sendEmptyMessageDelayed(5, 100);
                } else {
                    CommonUtils.showToast(getContext(), "图片保存失败");
                }
            } else if (msg.what == 3) {
                mLoadingView.showLoading();
            } else if (msg.what == 4) {
                mLoadingView.hideLoading();
            } else if (msg.what == 5) {
                EventBus.getDefault().post(new ShareStepEvent(1));
            }
        }
    };

    /**
     * All three constructors run the same setup. They inflate the layout, bind the views and route
     * clicks through message 2, so the selection check and the download start on the main looper.
     */
    public ShareStep1View(Context context) {
        super(context);
        inflate(getContext(), R.layout.layout_share_wechat_step1, this);
        ButterKnife.bind(this);
        mTvAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Message.obtain(handler, 2).sendToTarget();
            }
        });
    }

    public ShareStep1View(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.layout_share_wechat_step1, this);
        ButterKnife.bind(this);
        mTvAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Message.obtain(handler, 2).sendToTarget();
            }
        });
    }

    public ShareStep1View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.layout_share_wechat_step1, this);
        ButterKnife.bind(this);
        mTvAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Message.obtain(handler, 2).sendToTarget();
            }
        });
    }

    /**
     * Reads the URL from the tag that onBindViewHolder puts on the box. It adds the URL on check
     * and removes one matching entry on uncheck.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            String url = (String) buttonView.getTag();
            if (isChecked) {
                selectedUrls.add(url);
            } else {
                selectedUrls.remove(url);
            }
        }
    };

    /**
     * With a null detail or a null image list, only the action view is disabled and the previous
     * pictures stay. An empty image list falls back to the single main picture. Each call selects
     * every picture again and sets a new adapter.
     */
    public void bindDetail(ProductDetail detail) {
        if (detail != null
                && detail.getImages() != null) {

            pictures.clear();
            pictures.addAll(detail.getImages());
            if (pictures.size() == 0) {
                pictures.add(detail.getPicture());
            }
            mRvPics.setNestedScrollingEnabled(false);
            // The decoration and side margins are added only on the first bind, so later binds do
            // not stack extra spacing.
            if (mRvPics.getItemDecorationCount() == 0) {
                // spacing is 4% of the screen width. For 1080 px, 1080 * 0.16 / 4 = 43.2, which
                // casts to 43. Items get 21 px on each side and 43 px on top. With the list's 21
                // px margins, the edge gap (21 + 21) equals the gap between two items.
                final int spacing = (int) (getResources().getDisplayMetrics().widthPixels * 0.16 / 4);
                mRvPics.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        outRect.right = spacing / 2;
                        outRect.left = spacing / 2;
                        outRect.top = spacing;
                    }
                });
                // The cast requires the list's parent to hand out MarginLayoutParams.
                MarginLayoutParams layoutParams = (MarginLayoutParams) mRvPics.getLayoutParams();
                layoutParams.leftMargin = layoutParams.rightMargin = spacing / 2;
            }
            selectedUrls.clear();
            selectedUrls.addAll(pictures);
            mRvPics.setAdapter(new PicAdapter(pictures));
            mTvAction.setEnabled(true);
        } else {
            mTvAction.setEnabled(false);
        }
    }

    /**
     * On the io scheduler, each URL maps to a file in StoragePaths.tempDir named by the MD5 hex of
     * its bytes plus .jpg. The same URL therefore always maps to the same file, and a file that
     * already exists is returned without downloading. No observeOn is set, so the subscriber runs
     * on the io thread and reaches the UI only through handler messages.
     */
    private void downloadPictures(List<String> items) {
        if (subscription != null
                && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = rx.Observable.from(items).subscribeOn(rx.schedulers.Schedulers.io()).map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                try {
                    String name = CommonUtils.md5Hex(s.getBytes()) + ".jpg";
                    String savePlacePath = StoragePaths.tempDir;
                    File saveFile = new File(savePlacePath, name);
                    if (saveFile.exists()) {
                        return saveFile.getPath();
                    }
                    // The downloaded file is copied into tempDir under the hashed name, and the
                    // path of that copy is returned.
                    File current = ImageDownloader.downloadFile(getContext(), s);
                    FileUtils.copyToDirectory(current.getPath(), name, savePlacePath);
                    return saveFile.getPath();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Reached only after a caught exception. The null is emitted like any other item,
                // so one failed picture does not end the run.
                return null;
            }
        }).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
                Message.obtain(handler, 1).sendToTarget();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Message.obtain(handler, 1).sendToTarget();
            }

            @Override
            public void onNext(String o) {
                // Null results from failed items are skipped. Each saved file is sent to the media
                // scanner so the media store indexes it.
                if (!TextUtils.isEmpty(o)) {
                    savedPaths.add(o);
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    File f = new File(o);
                    Uri contentUri = Uri.fromFile(f);
                    mediaScanIntent.setData(contentUri);
                    getContext().sendBroadcast(mediaScanIntent);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // running is computed before cancelling. A pending message 1 or a live subscription means
        // the button may still be disabled and loading may still be shown.
        boolean running = (handler != null && handler.hasMessages(1))
                || (subscription != null && !subscription.isUnsubscribed());
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (handler != null) {
            // Clearing every message also drops a pending message 5, so no step event is posted
            // after detach.
            handler.removeCallbacksAndMessages(null);
        }
        // A cancelled run never sends message 1, so its end state is restored here.
        if (running) {
            mTvAction.setEnabled(true);
            mLoadingView.hideLoading();
        }
    }

    /**
     * Holds the picture, its checkbox and the frame around them, all looked up by id in
     * item_pic_select.
     */
    class PicViewHolder extends RecyclerView.ViewHolder {
        ETNetImageView image;
        CheckBox checkBox;
        FrameLayout container;

        PicViewHolder(View itemView) {
            super(itemView);
            image = (ETNetImageView) itemView.findViewById(R.id.iv_pic);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            container = (FrameLayout) itemView.findViewById(R.id.fl_parent);
        }
    }

    /**
     * Copies the list when it is built, so later changes to pictures do not change an adapter that
     * is already set.
     */
    class PicAdapter extends RecyclerView.Adapter<PicViewHolder> {
        ArrayList<String> items = new ArrayList<>();

        PicAdapter(List<String> list) {
            items.addAll(list);
        }

        @Override
        public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(getContext(), R.layout.item_pic_select, null);
            return new PicViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final PicViewHolder holder, int position) {
            String string = items.get(position);

            holder.image.loadImage(string, R.color.bg_color);
            // Tapping the picture opens the viewer at this position; it does not toggle the box.
            holder.image.setOnClickListener(new ImageClickListener(position));
            // The old listener is removed before the tag and state change, so a recycled holder
            // does not report the new state against its previous URL.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setTag(string);
            holder.container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere on the frame acts like a tap on the box and goes through
                    // checkedListener.
                    holder.checkBox.performClick();
                }
            });
            // Every item starts checked, since bindDetail selects all pictures. The box shows the
            // state recorded in selectedUrls, and the listener is attached afterwards.
            holder.checkBox.setChecked(selectedUrls.contains(string));
            holder.checkBox.setOnCheckedChangeListener(checkedListener);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Opens ImageViewer with every picture, starting at the tapped position. It does nothing when
     * the view's context is not an Activity.
     */
    private class ImageClickListener implements OnClickListener {
        private int position;

        ImageClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Context context = getContext();
            if (context instanceof Activity) {
                final Activity activity = (Activity) context;
                ImageViewer.start(activity, pictures.toArray(new String[0]), position);
            }
        }
    }
}
