/*
 * Shows share pages in a ViewPager above a three-column grid of share channels. Tapping a channel
 * requests storage permission, captures the current page as a bitmap, and then either saves it to
 * the photo album or writes it to screenshotPath and shares it. Captures are cached by page
 * position in bitmapCache and recycled in onDestroy. onCreate sets the layout, pager margins from
 * the screen ratio, the adapter and a zoom transformer, then builds the channel list and prepares
 * the ShareDialog that shareBitmap reuses. Pages are inflated from layoutIds, with the user's
 * share code filled in where the layout has a code view.
 */
package cn.lannenia.coupon.main.mytask;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.config.StoragePaths;
import cn.lannenia.coupon.model.bean.ShareChannelItem;
import cn.lannenia.coupon.share.ShareDialog;
import cn.lannenia.coupon.share.ShareHelper;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.UserInfoStore;
import cn.lannenia.coupon.view.ETNetImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class ShareGalleryActivity extends BaseActivity {

    /**
     * A single fixed file that shareBitmap overwrites for each share; the share dialog is pointed
     * at it.
     */
    private final String screenshotPath = StoragePaths.tempDir + "shot.jpg";
    @BindView(R.id.share_gallery_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.viewpager_parent)
    ConstraintLayout mCsLayout;
    /**
     * Layouts shown as pager pages; the array length is the page count.
     */
    private int[] layoutIds = new int[]{};
    private SharePagerAdapter pagerAdapter;
    /**
     * Captures keyed by pager position. An entry is reused until it is missing or recycled.
     */
    private WeakHashMap<Integer, Bitmap> bitmapCache = new WeakHashMap<>();
    private ShareDialog shareDialog = null;
    /**
     * Text passed to the share dialog along with the screenshot path.
     */
    private String shareContent = " ";

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @OnClick({R.id.btn_back})
    public void click(View view) {
        finish();
    }

    /**
     * Returns the cached capture for the position and captures again when the entry is absent or
     * recycled. A failed capture stores null, and the null check retries it on the next call.
     */
    private Bitmap getPageBitmap(int position) {
        Bitmap bitmap;
        bitmap = bitmapCache.get(position);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = capturePage(position);
            bitmapCache.put(position, bitmap);
        }
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        // Cached captures are recycled before super.onDestroy. Any later getPageBitmap call would
        // capture again, because recycled entries are skipped.
        recycleBitmaps();
        super.onDestroy();
    }

    /**
     * Writes the bitmap on the io scheduler and handles the result on the main thread. An empty or
     * null path from saveBitmapToFile becomes an error and shows the failure toast. The
     * subscription ends at DESTROY, so no broadcast or toast follows a destroyed activity.
     */
    private void saveBitmapToAlbum(final Bitmap bitmap) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String compressBitmapPath = saveBitmapToFile(bitmap);
                if (TextUtils.isEmpty(compressBitmapPath)) {
                    subscriber.onError(new Throwable());
                    return;
                }
                subscriber.onNext(compressBitmapPath);
                subscriber.onCompleted();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new rx.functions.Action1<String>() {
                    @Override
                    public void call(String path) {
                        // Let the media scanner pick up the saved image
                        Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        Uri localUri = Uri.fromFile(new File(path));
                        localIntent.setData(localUri);
                        sendBroadcast(localIntent);
                        CommonUtils.showToast(activity, R.string.save_to_photo_success);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        CommonUtils.showToast(activity, R.string.save_to_photo_fail);
                    }
                });
    }

    /**
     * Does nothing for a null bitmap. Otherwise it saves the bitmap asynchronously to
     * screenshotPath. Once saved, it points the prepared dialog at that file and dispatches by
     * channel type; any type not matched by the first two checks goes to
     * ShareDialog.shareManager.startProcessor.
     */
    private void shareBitmap(final Bitmap bitmap, final String channelType) {
        if (bitmap != null) {
            cn.lannenia.coupon.util.BitmapSaver.saveBitmapWebpAsync(bitmap, screenshotPath, new cn.lannenia.coupon.util.BitmapSaver.SaveCallback() {
                @Override
                public void onSaved(File saved) {
                    shareDialog.shareContent("", shareContent, screenshotPath, "");
                    if (channelType == "") {
                        ShareHelper.shareToWeChat(activity, saved, "");
                    } else if (channelType == "") {
                        ShareHelper.shareToQq(activity, saved, "");
                    } else {
                        ShareDialog.shareManager.startProcessor(channelType);
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_share_gallery);
        mTvTitle.setText(R.string.invite);
        // Forward touches on the parent so the side pages can be swiped too
        mCsLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return mViewPager.dispatchTouchEvent(motionEvent);
            }
        });
        // Keeps up to three pages on each side attached, so more pages stay as pager children that
        // capturePage can read.
        mViewPager.setOffscreenPageLimit(3);
        pagerAdapter = new SharePagerAdapter();

        setPagerMargins();
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);
        // The true flag reverses the drawing order; ZoomPageTransformer scales and fades each page
        // by its offset.
        mViewPager.setPageTransformer(true, new ZoomPageTransformer());
        initChannelList();
        // Prepared during creation so the dialog is already set when shareBitmap's save callback
        // runs.
        prepareShareDialog();
    }


    /**
     * Nothing happens if the permission is refused. The download channel is recognised by its name
     * matching R.string.download rather than by channelType; every other channel shares the page
     * currently shown.
     */
    private void onChannelClick(final ShareChannelAdapter adapter, final int position) {
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new rx.functions.Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    ShareChannelItem item = adapter.getData().get(position);
                    int pos = mViewPager.getCurrentItem();
                    boolean isDownload = TextUtils.equals(item.channelName, getString(R.string.download));
                    if (isDownload) {
                        saveBitmapToAlbum(getPageBitmap(pos));
                    } else {
                        shareBitmap(getPageBitmap(pos), item.channelType);
                    }
                }
            }
        });
    }

    /**
     * Copies a pager child's drawing cache into a new bitmap so the copy outlives
     * destroyDrawingCache. Returns null when the pager has no child at that index or no cache
     * could be built.
     */
    private Bitmap capturePage(int position) {
        int count = mViewPager.getChildCount();
        Bitmap bmp = null;
        if (count > position) {
            View imageView = mViewPager.getChildAt(position);
            imageView.setDrawingCacheEnabled(true);
            imageView.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
            if (imageView.getDrawingCache() == null) {
                imageView.buildDrawingCache();
            }
            Bitmap bitmap = imageView.getDrawingCache();
            if (bitmap != null) {
                bmp = Bitmap.createBitmap(bitmap);
            }
            imageView.setDrawingCacheEnabled(false);
            imageView.destroyDrawingCache();
        }
        return bmp;
    }

    /**
     * Returns the saved file's path, trying DCIM/Camera first. Any exception is printed and
     * swallowed, leaving the path empty so that saveBitmapToAlbum reports failure.
     */
    private String saveBitmapToFile(Bitmap bitmap) {
        String path = "";
        try {
            File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
            if (file.exists() || file.mkdirs()) {
            } else {
                // Fall back to Pictures when DCIM/Camera cannot be created
                file = new File(Environment.getExternalStorageDirectory() + "/Pictures");
                if (!file.exists()) {
                    file.mkdirs();
                }

            }
            path = CommonUtils.saveBitmapWithTimeName(file.getAbsolutePath(), bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    // Picks pager margins from the screen aspect ratio
    private void setPagerMargins() {
        int pageMarginDp;
        int pageMargin;
        int verticalMarginDp;
        // The ratio is height over width. 1920x1080 gives about 1.78 and takes the 25dp/25dp
        // branch, while 2160x1080 is exactly 2 and takes 15dp/50dp. Taller screens get smaller
        // gaps between pages and larger top and bottom margins.
        float ratio = MainApplication.screenHeight * 1.0f / MainApplication.screenWidth;
        if (ratio > 2) {
            pageMarginDp = 10;
            verticalMarginDp = 70;
        } else if (ratio == 2) {
            pageMarginDp = 15;
            verticalMarginDp = 50;
        } else if (ratio > 1.7) {
            pageMarginDp = 25;
            verticalMarginDp = 25;
        } else {
            pageMarginDp = 35;
            verticalMarginDp = 10;
        }
        int verticalMargin = CommonUtils.dipToPx(activity, verticalMarginDp);
        pageMargin = CommonUtils.dipToPx(activity, pageMarginDp);

        // Top and bottom margins are set on the pager's ConstraintLayout params; setPageMargin
        // sets the gap between neighbouring pages.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mViewPager.getLayoutParams();
        layoutParams.topMargin = verticalMargin;
        layoutParams.bottomMargin = verticalMargin;
        mViewPager.setLayoutParams(layoutParams);
        mViewPager.setPageMargin(pageMargin);
    }

    /**
     * Builds the dialog with all channels and the other-share option turned off, loads the initial
     * content and calls prepareShare. It then dismisses the dialog, which stays hidden until
     * shareBitmap uses it.
     */
    public void prepareShareDialog() {
        shareDialog = new ShareDialog(this);
        shareDialog.enableAllChannels();
        shareDialog.shareContent("", shareContent, screenshotPath, "");
        shareDialog.setOtherShareEnabled(false);
        shareDialog.prepareShare();
        shareDialog.dismiss();
    }

    private void initChannelList() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        final ShareChannelAdapter channelAdapter = new ShareChannelAdapter();
        channelAdapter.replaceData(buildShareChannels());
        mRecyclerView.setAdapter(channelAdapter);
        channelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                onChannelClick(channelAdapter, i);
            }
        });
    }

    /**
     * Six entries in display order. onChannelClick shares using channelType but recognises the
     * last entry by its name.
     */
    private List<ShareChannelItem> buildShareChannels() {
        List<ShareChannelItem> data = new ArrayList<>();
        data.add(new ShareChannelItem(R.drawable.icon_share_weixin, getString(R.string.wechat_invite), ""));
        data.add(new ShareChannelItem(R.drawable.icon_share_wx_pyq, getString(R.string.pyq_invite), ""));
        data.add(new ShareChannelItem(R.drawable.icon_share_qqspace, getString(R.string.qq_zone), "qq_zone"));
        data.add(new ShareChannelItem(R.drawable.icon_share_qq, getString(R.string.qq), "qq"));
        data.add(new ShareChannelItem(R.drawable.icon_share_weibo, getString(R.string.sina_weibo), "weibo"));
        data.add(new ShareChannelItem(R.drawable.icon_share_download, getString(R.string.download), "weibo"));
        return data;
    }

    private void recycleBitmaps() {
        // Only bitmaps that are present and not yet recycled get recycled; the map entries are
        // left in place.
        for (Integer position : bitmapCache.keySet()) {
            Bitmap bitmap = bitmapCache.get(position);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Grid cell for one channel: the channel name with its icon drawn above the text.
     */
    class ShareChannelAdapter extends BaseQuickAdapter<ShareChannelItem, BaseViewHolder> {

        public ShareChannelAdapter() {
            super(R.layout.item_share);
        }

        protected void bindChannelItem(BaseViewHolder holder, ShareChannelItem channelItem) {
            TextView tvTitle = holder.getView(R.id.tv_share_title);
            tvTitle.setText(channelItem.channelName);
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(null,
                    ActivityCompat.getDrawable(mContext, channelItem.drawableId), null, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShareChannelItem item) {
            bindChannelItem(helper, item);
        }
    }

    public class SharePagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return layoutIds.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager recreate every page on notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup parent, int position) {
            // Inflated without a parent and then added to the pager by hand. The returned view
            // also serves as the page key checked by isViewFromObject.
            View layout = LayoutInflater.from(activity).inflate(layoutIds[position], null);
            TextView tvCode = layout.findViewById(R.id.tv_code);
            // Layouts without these views are left as inflated.
            if (tvCode != null) {
                tvCode.setText(UserInfoStore.getInstance(activity).getUserShareCode());
            }
            ETNetImageView imageView = layout.findViewById(R.id.iv_template);
            if (imageView != null) {
                imageView.setDisplayMode(3);
            }
            parent.addView(layout);
            return layout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    class ZoomPageTransformer implements ViewPager.PageTransformer {

        /**
         * Scale runs from MIN_SCALE away from the centre to MIN_SCALE + MAX_SCALE = 1.0 at the
         * centre; alpha likewise runs from 0.8 up to about 1.0.
         */
        private static final float MAX_SCALE = 0.04000002f;
        private static final float MAX_ALPHA = 0.19999999f;
        private static final float MIN_SCALE = 0.96f;
        private static final float MIN_ALPHA = 0.8f;

        @Override
        public void transformPage(View view, float position) {
            // Pages outside [-1, 1] keep the minimum scale and alpha
            if (position < -1 || !(position <= 1)) {
                com.nineoldandroids.view.ViewHelper.setScaleX(view, MIN_SCALE);
                com.nineoldandroids.view.ViewHelper.setScaleY(view, MIN_SCALE);
                com.nineoldandroids.view.ViewHelper.setAlpha(view, MIN_ALPHA);
            } else {
                // At position 0.5, scale = 0.04 × 0.5 + 0.96 = 0.98 and alpha = 0.8 + 0.2 × 0.5 =
                // 0.9. At position 0 the page is full size and about fully opaque.
                float needOffset = MAX_SCALE * (1 - Math.abs(position));
                float scale = needOffset + MIN_SCALE;
                com.nineoldandroids.view.ViewHelper.setScaleX(view, scale);
                // Pages right of centre shift left by 2 × scale pixels and pages left of centre
                // shift right, pulling neighbours slightly inward; the centred page is not moved.
                if (position > 0) {
                    com.nineoldandroids.view.ViewHelper.setTranslationX(view, -scale * 2);
                } else if (position < 0) {
                    com.nineoldandroids.view.ViewHelper.setTranslationX(view, 2 * scale);
                }
                com.nineoldandroids.view.ViewHelper.setScaleY(view, scale);
                float alpha = MAX_ALPHA * (1 - Math.abs(position));
                com.nineoldandroids.view.ViewHelper.setAlpha(view, MIN_ALPHA + alpha);
            }
        }
    }
}
