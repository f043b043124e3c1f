/*
 * Runs a product share screen that formats a share text with prices, an optional commission and a
 * share code, and renders a share card with a QR code. It snapshots the card to a file and lets
 * the user pick that file and product pictures to share. onCreate binds the detail and requests
 * storage permission. On grant renderShareCard fills the card, and once its top image loads,
 * main-looper handler messages capture the snapshot and fill the picture grid. The share button
 * then drives messages that check the selection, download the chosen pictures on an IO thread and
 * open a ShareDialog.
 */
package cn.lannenia.coupon.main.detail.share;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.FileUtils;
import cn.lannenia.common.image.ImageDownloader;
import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.config.StoragePaths;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.model.bean.detail.ProductDetail;
import cn.lannenia.coupon.share.ShareDialog;
import cn.lannenia.coupon.share.ShareManager;
import cn.lannenia.coupon.util.BitmapSaver;
import cn.lannenia.coupon.util.PriceFormatter;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.qrcode.QrCodeUtils;
import cn.lannenia.coupon.view.ETNetImageView;
import cn.lannenia.coupon.view.imageviewer.ImageViewer;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

// 商品图集分享界面，展示商品图片与分享文案

public class ShareDetailActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_product_title)
    TextView mTvProductTitle;
    @BindView(R.id.tv_share_pics)
    TextView mSharePicsButton;
    @BindView(R.id.rc_pics)
    RecyclerView mRcPics;
    @BindView(R.id.share_checkbox)
    CheckBox mCheckBox;
    @BindView(R.id.cb_shot)
    CheckBox mCbShot;
    @BindView(R.id.fl_contain)
    FrameLayout mFlContain;
    @BindView(R.id.tv_commission)
    TextView mTvCommission;
    @BindView(R.id.tv_commission_hint)
    TextView mTvCommissionHint;
    @BindView(R.id.iv_shot)
    ImageView mIvShot;
    @BindView(R.id.fl_parent)
    FrameLayout mFlParent;
    @BindView(R.id.tv_tkl)
    TextView mTvTKL;
    @BindView(R.id.ui_loading_view)
    LoadingView mLoadingView;
    private ShareDialog dialog;
    private ShareContent shareContent;
    private Subscription subscription;

    /**
     * Holds the format template while updateShareText runs and afterwards the final formatted
     * text, which the clipboard copy, the text-mode dialog and the QR fallback all read.
     */
    private StringBuilder shareTextBuilder = new StringBuilder();
    /**
     * One path per Activity instance, fixed at construction; every snapshot save, synchronous or
     * async, overwrites this same file.
     */
    private String fileName = StoragePaths.tempDir + System.currentTimeMillis() + ".jpg";
    private ProductDetail productDetail;
    /**
     * Starts true and becomes false only when storage permission is denied; the share button then
     * opens the link-only dialog instead of the picture flow.
     */
    private boolean hasPermission = true;
    /**
     * Serializes UI steps on the main thread by message code: 1 shows a saved snapshot, 2 fills
     * the picture grid, 3 and 4 start and end loading, 5 checks the selection, 6 starts downloads,
     * 7 opens the text-and-image dialog, 8 captures the card. Background callbacks post here
     * instead of touching views.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mIvShot.setVisibility(View.VISIBLE);
                    String path = (String) msg.obj;
                    // Removing and then inserting at 0 keeps a single copy of the snapshot path at
                    // the front, which viewer index 0 from the snapshot click and position + 1
                    // from the grid rely on.
                    shotPaths.remove(path);
                    shotPaths.add(0, path);
                    // The file path is the same on every save, and ImageView ignores a URI equal
                    // to its current one; clearing to null first forces the new file contents to
                    // be read.
                    mIvShot.setImageURI(null);
                    mIvShot.setImageURI(Uri.fromFile(new File(path)));
                    mFlParent.setVisibility(View.VISIBLE);
                    mCbShot.setTag(path);
                    // Checking fires picCheckListener, which adds the tagged path to
                    // selectedPaths; if the box is already checked no change event fires, so the
                    // path is not added twice.
                    mCbShot.setChecked(true);
                    break;
                case 2:
                    List<String> paths = (List<String>) msg.obj;
                    // The grid appears only for two or more pictures; a null, empty or
                    // single-image list leaves it untouched, so one product image shows just the
                    // snapshot.
                    if (paths != null && paths.size() > 1) {
                        mRcPics.setVisibility(View.VISIBLE);
                        PicAdapter picAdapter = new PicAdapter(paths);
                        mRcPics.setAdapter(picAdapter);
                    }
                    break;
                case 3:
                    mLoadingView.showLoading();
                    mSharePicsButton.setEnabled(false);
                    break;
                case 4:
                    mLoadingView.hideLoading();
                    mSharePicsButton.setEnabled(true);
                    break;
                case 5:
                    if (selectedPaths.size() == 0) {
                        CommonUtils.showToast(getApplicationContext(), "请至少选择一张图");
                    } else {
                        Message.obtain(handler, 6).sendToTarget();
                    }
                    break;
                case 6:
                    // Loading is shown before downloadImages starts; message 7, posted by its
                    // subscriber, hides it again.
                    Message.obtain(handler, 3).sendToTarget();
                    downloadImages(selectedPaths);
                    break;
                case 7:
                    Message.obtain(handler, 4).sendToTarget();
                    showShareDialog(getProductDetail(), true);
                    break;
                case 8:
                    // msg.obj is the detail's image list, possibly null, which onShotSaved passes
                    // on to message 2.
                    List<String> list = (List<String>) msg.obj;
                    onShotSaved(list);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Viewer image list: product images appended by renderShareCard, with the snapshot moved to
     * index 0 by message 1.
     */
    private List<String> shotPaths = new ArrayList<>();
    /**
     * Paths ticked in the snapshot checkbox or the grid, in tick order; this is the input to
     * downloadImages.
     */
    private List<String> selectedPaths = new ArrayList<>();
    /**
     * Local files produced by the latest download pass and handed to the dialog; cleared at the
     * start of each pass.
     */
    private List<String> checkedPaths = new ArrayList<>();
    /**
     * Every downloaded copy across all passes, deleted in onDestroy; nothing here clears it.
     */
    private List<String> cachedPaths = new ArrayList<>();
    private OnCheckedChangeListener picCheckListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The path comes from the view tag, so the tag must be set before the user can toggle;
            // unchecking removes one matching entry.
            String path = (String) buttonView.getTag();
            if (isChecked) {
                selectedPaths.add(path);
            } else {
                selectedPaths.remove(path);
            }
        }
    };

    private OnCheckedChangeListener shotCheckListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Rebuilds the share text with or without the commission line according to the new
            // checkbox state.
            updateShareText(isChecked, getProductDetail());
        }
    };

    public static void start(Context context, Bundle args) {
        // The caller's bundle travels under "args"; onCreate expects a ProductDetail parcelable
        // stored under "args" inside that bundle.
        Intent intent = new Intent();
        intent.setClass(context, ShareDetailActivity.class);
        intent.putExtra("args", args);
        context.startActivity(intent);
    }

    private void setProductDetail(ProductDetail detail) {
        productDetail = detail;
    }

    // 点击分享商品，弹出分享对话框
    private void showShareDialog(ProductDetail detail, boolean isShareText) {
        // Created lazily and reused; a call made while it is already showing does nothing.
        if (dialog == null) {
            dialog = new ShareDialog(this);
        }
        if (dialog.isShowing()) return;
        // Text mode shares the formatted text with the checkedPaths files on all channels; link
        // mode shares only the share URL and attaches statistics ids. detail must be non-null in
        // both.
        if (isShareText) {
            String shareUrl = shareTextBuilder.toString();
            dialog.shareContent(detail.getTitle(), getString(R.string.pro_share_title), "", shareUrl);
            dialog.prepareShare();
            dialog.enableAllChannels();
            dialog.setTipText(getString(R.string.share_copy_tkl));
            dialog.setImagePaths(checkedPaths);
            dialog.setImageMode(isShareText);
        } else {
            String shareUrl = detail.getShareUrl();
            dialog.shareContent(detail.getTitle(), getString(R.string.pro_share_title), "", shareUrl);
            dialog.prepareShare();
            dialog.setStatisticsInfo(getCouponId(), getModule(), buildTrackArgs());
        }
        dialog.show();
    }

    // 删除下载的图片列表
    private void deleteCachedFiles(List<String> files) {
        // Null or empty lists are ignored; the try wraps the whole loop, so an exception from one
        // deletion ends the remaining ones.
        if (files != null && files.size() > 0) {
            try {
                for (String file : files) {
                    FileUtils.deleteByPath(file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 绑定Activity数据
    private void bindDetail(final ProductDetail detail) {
        mTvTitle.setText(R.string.share);
        mTvProductTitle.setText(detail.getTitle());
        mRcPics.setNestedScrollingEnabled(false);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mIvShot.getLayoutParams();
        // Gives the snapshot preview the screen's aspect ratio, e.g. 1080:1920.
        layoutParams.dimensionRatio = metrics.widthPixels + ":" + metrics.heightPixels;
        // Example: a width of 1080 gives 1080 * 0.14 / 4 = 37.8, truncated to 37 px, used as the
        // preview's left margin and the grid's side margins.
        final int margin = (int) (metrics.widthPixels * 0.14 / 4);
        MarginLayoutParams params = (MarginLayoutParams) mIvShot.getLayoutParams();
        params.leftMargin = margin;
        MarginLayoutParams rcParams = (MarginLayoutParams) mRcPics.getLayoutParams();
        rcParams.rightMargin = margin;
        rcParams.leftMargin = margin;
        mRcPics.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Even adapter positions pad right and odd ones pad left by margin / 2, so each
                // neighbouring pair is split by about margin (18 + 18 = 36 for 37), with margin
                // below every item.
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.right = margin / 2;
                } else {
                    outRect.left = margin / 2;
                }
                outRect.bottom = margin;
            }
        });
        // Index 0 is the snapshot once message 1 has moved it to the front of shotPaths.
        mIvShot.setOnClickListener(new PicClickListener(0));
        // Uses the picture listener, so the snapshot counts in selectedPaths like any grid
        // picture.
        mCbShot.setOnCheckedChangeListener(picCheckListener);
        mFlParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // performClick toggles the checkbox and fires its listener, making the whole frame
                // a tap target.
                mCbShot.performClick();
            }
        });
        // Registered here, before requestStoragePermission unchecks this box, so that unchecking
        // can rebuild the share text.
        mCheckBox.setOnCheckedChangeListener(shotCheckListener);
        if (TextUtils.isEmpty(detail.getCommission())) {
            mTvCommission.setVisibility(View.GONE);
            mTvCommissionHint.setVisibility(View.GONE);
        }
    }

    private void onShotSaved(final List<String> list) {
        // The card is drawn to a bitmap on the main thread; only encoding and writing the file run
        // asynchronously.
        Bitmap bitmap = CommonUtils.getViewBitmap(shareContent.mSvShot);
        BitmapSaver.saveBitmapWebpAsync(bitmap, fileName, new BitmapSaver.SaveCallback() {
            @Override
            public void onSaved(File file) {
                // Posted in this order so loading ends first, then the snapshot shows and is
                // selected, then the grid fills; posting keeps view work on the main thread
                // whatever thread runs the callback.
                Message.obtain(handler, 4).sendToTarget();
                Message.obtain(handler, 1, file.getAbsolutePath()).sendToTarget();
                Message.obtain(handler, 2, list).sendToTarget();
            }
        });
    }

    private void requestStoragePermission(final ProductDetail detail) {
        // Unchecking calls updateShareText(false, ...) only if the box was checked before, because
        // the listener fires only on a state change.
        mTvCommission.setText(getString(R.string.price_holder, detail.getCommission()));
        mCheckBox.setChecked(false);
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // A grant leads to the picture flow through renderShareCard; a denial sets
                        // hasPermission false so sharing falls back to the link-only dialog.
                        if (aBoolean) {
                            renderShareCard(detail);
                        } else {
                            hasPermission = false;
                            CommonUtils.showToast(getApplicationContext(), "分享需要存储权限，否则会影响佣金收益");
                        }
                    }
                });
    }

    // 根据选择的照片列表下载照片
    private void downloadImages(List<String> pics) {
        // Each pass starts with an empty result list and cancels any unfinished earlier pass, so
        // only one download sequence feeds checkedPaths at a time.
        checkedPaths.clear();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // The card is drawn here on the main thread; only saving the bitmap runs on the IO thread.
        final Bitmap shotBitmap = shareContent != null ? CommonUtils.getViewBitmap(shareContent.mSvShot) : null;
        subscription = Observable.from(pics)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String path) {
                        // A path that is not a web URL, such as the snapshot path, causes the
                        // current card bitmap to be rewritten synchronously to fileName, so the
                        // shared file reflects any text or QR change since the first save; the
                        // path passes through unchanged.
                        if (!Patterns.WEB_URL.matcher(path).matches()) {
                            BitmapSaver.saveBitmapWebp(shotBitmap, fileName);
                            return path;
                        }
                        try {
                            // Web URLs are downloaded and copied into tempDir under a
                            // millisecond-timestamp name, and that copy's path replaces the URL.
                            File file = ImageDownloader.downloadFile(getApplicationContext(), path);
                            String fileName = System.currentTimeMillis() + ".jpg";
                            String dirPath = StoragePaths.tempDir;
                            FileUtils.copyToDirectory(file.getPath(), fileName, dirPath);
                            String cachedFilePath = dirPath + fileName;
                            return cachedFilePath;
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Any download or copy failure yields null, which onNext drops, so one
                        // failed picture does not end the stream.
                        return null;
                    }
                })
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // Completion and error both post 7, so loading always ends and the dialog
                        // opens with whatever files were collected.
                        Message.obtain(handler, 7).sendToTarget();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Message.obtain(handler, 7).sendToTarget();
                    }

                    @Override
                    public void onNext(String s) {
                        if (!TextUtils.isEmpty(s)) {
                            checkedPaths.add(s);
                            cachedPaths.add(s);
                        }
                    }
                });
    }

    private String getShareText(ProductDetail detail) {
        // A non-empty share URL wins; otherwise the formatted share text is encoded, so the QR
        // content depends on whether updateShareText has run yet.
        String shareUrl = detail.getShareUrl();
        if (!TextUtils.isEmpty(shareUrl)) {
            return shareUrl;
        }
        return shareTextBuilder.toString();
    }

    private void renderShareCard(ProductDetail detail) {
        // Loading ends through message 4, posted either from onFailed or from onShotSaved.
        Message.obtain(handler, 3).sendToTarget();
        if (shareContent == null) {
            shareContent = new ShareContent();
        } else if (shareContent.unbinder != null) {
            shareContent.unbinder.unbind();
        }
        // Inflated into mFlContain and attached there, so the card gets laid out and can later be
        // captured as a bitmap.
        View contain = View.inflate(this, R.layout.layout_share_product_detail, mFlContain);
        shareContent.unbinder = ButterKnife.bind(shareContent, contain);
        shareContent.mTvTitle.setText(PriceFormatter.formatPlatformPrice(this, detail.getTitle(), detail.getType()));
        String zkRate = detail.getZkRate();
        double rate = CommonUtils.parseDoubleSafe(zkRate);
        boolean hasCoupon = CommonUtils.parseDoubleSafe(detail.getCouponAmount()) > 0;
        // A rate counts only strictly between 0 and 10, e.g. "8.5" qualifies while "0" or "10" do
        // not.
        boolean hasRate = rate > 0 && rate < 10;
        shareContent.mTvFinalPrice.setText(PriceFormatter.formatDiscountPrice(this, detail.getZkFinalPrice(), zkRate, detail.getCouponAmount()));
        // The original price is shown only when a coupon or a rate applies; otherwise the view is
        // hidden.
        if (hasCoupon || hasRate) {
            shareContent.mTvOriginal.setText(getString(R.string.price_holder, detail.getReservePrice()));
        } else {
            shareContent.mTvOriginal.setVisibility(View.GONE);
        }

        // A coupon label takes precedence over a rate label; with neither, the label is hidden.
        if (hasCoupon) {
            shareContent.mTvCoupon.setText(getString(R.string.list_coupon_holder, detail.getCouponAmount()));
            shareContent.mTvCoupon.setBackgroundResource(R.drawable.coupon_bg);
        } else if (hasRate) {
            shareContent.mTvCoupon.setText(getString(R.string.list_rate_holder, zkRate));
            shareContent.mTvCoupon.setBackgroundResource(R.drawable.coupon_bg);
        } else {
            shareContent.mTvCoupon.setVisibility(View.GONE);
        }
        Bitmap bitmap = QrCodeUtils.createQrCode(getShareText(detail), CommonUtils.dipToPx(this, 90));
        shareContent.mIvQr.setImageBitmap(bitmap);

        final String picture;
        final List<String> images = detail.getImages();
        // The first product image heads the card, and all images join shotPaths for the viewer;
        // without images the single picture is used and shotPaths gains nothing.
        if (images != null && images.size() > 0) {
            picture = images.get(0);
            shotPaths.addAll(images);
        } else {
            picture = detail.getPicture();
        }
        ImageDownloader.loadDrawable(this, picture, new ImageDownloader.ImageLoadCallback<Drawable>() {
            @Override
            public void onFailed() {
                // On failure only loading ends; no snapshot is taken and the grid is not filled.
                Message.obtain(handler, 4).sendToTarget();
            }

            @Override
            public void onLoaded(Drawable drawable) {
                // Guarded because the drawable may arrive after the holder has been unbound.
                if (shareContent != null && shareContent.mTopImage != null) {
                    shareContent.mTopImage.setImageDrawable(drawable);
                }
                Message message = Message.obtain(handler, 8, images);
                // The 100 ms delay leaves time for the card to lay out with the new drawable
                // before message 8 captures it.
                handler.sendMessageDelayed(message, 100);
            }
        });
    }


    private int getCouponId() {
        // Reads the top-level intent extras "c_id" and "md", defaulting to 0; start() sets neither
        // of them.
        return getIntent().getIntExtra("c_id", 0);
    }

    private int getModule() {
        return getIntent().getIntExtra("md", 0);
    }

    private JSONObject buildTrackArgs() {
        // Only non-zero ids are added; getLong returns 0 for absent keys, so missing values leave
        // the object empty.
        JSONObject trackArgs = new JSONObject();
        Bundle args = getIntent().getBundleExtra("args");
        if (args != null) {
            try {
                if (args.getLong("productId") != 0) {
                    trackArgs.put("goods_id", args.getLong("productId", 0));
                }
                if (args.getLong("ad_id") != 0) {
                    trackArgs.put("ad_id", args.getLong("ad_id", 0));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return trackArgs;
    }

    private ProductDetail getProductDetail() {
        return productDetail;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put("module", getModule());
        properties.put("content_id", getCouponId());
        properties.put("args", buildTrackArgs());
        return properties;
    }

    class PicAdapter extends RecyclerView.Adapter<PicViewHolder> {
        ArrayList<String> paths = new ArrayList<>();

        PicAdapter(List<String> pics) {
            // Copies the given list, so later changes to the caller's list do not alter the grid.
            paths.addAll(pics);
        }

        @Override
        public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = View.inflate(getApplicationContext(), R.layout.item_pic_select, null);
            return new PicViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(final PicViewHolder holder, int position) {
            String path = paths.get(position);
            holder.image.loadImage(path, R.color.bg_color);
            // position + 1 because shotPaths holds the snapshot at index 0, ahead of the product
            // images.
            holder.image.setOnClickListener(new PicClickListener(position + 1));
            holder.checkBox.setOnCheckedChangeListener(picCheckListener);
            // The tag carries the path that picCheckListener adds to or removes from
            // selectedPaths.
            holder.checkBox.setTag(path);
            holder.container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the cell toggles the box through performClick, which fires
                    // picCheckListener.
                    holder.checkBox.performClick();
                }
            });
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }
    }

    class PicViewHolder extends RecyclerView.ViewHolder {
        ETNetImageView image;
        CheckBox checkBox;
        FrameLayout container;

        PicViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_pic);
            checkBox = itemView.findViewById(R.id.checkbox);
            container = itemView.findViewById(R.id.fl_parent);
        }
    }

    /**
     * Holds the share card's views, filled by its view binding on each renderShareCard; unbinder
     * is kept so that a later render can release the old bindings first.
     */
    class ShareContent {
        @BindView(R.id.top_image)
        ImageView mTopImage;
        @BindView(R.id.tv_title)
        public TextView mTvTitle;
        @BindView(R.id.tv_final_price)
        TextView mTvFinalPrice;
        @BindView(R.id.tv_original)
        TextView mTvOriginal;
        @BindView(R.id.tv_coupon)
        TextView mTvCoupon;
        @BindView(R.id.iv_qr)
        ImageView mIvQr;
        @BindView(R.id.sv_shot)
        ScrollView mSvShot;
        Unbinder unbinder;
    }

    private class PicClickListener implements OnClickListener {
        /**
         * Index into shotPaths: 0 is the snapshot, and grid items use their position + 1.
         */
        private int position;

        PicClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Converts shotPaths at click time, so the viewer gets the list as it stands at that
            // moment.
            ImageViewer.start(ShareDetailActivity.this,
                    shotPaths.toArray(new String[]{}),
                    position);
        }
    }

    // 点击复制淘口令或文案，触发分享操作
    @OnClick({R.id.btn_back, R.id.tv_copy_tkl, R.id.tv_share_pics})
    public void onViewClicked(View view) {
        // Copy puts the title, a newline and the formatted share text on the clipboard and reports
        // a click. Share pictures opens the link dialog when permission was denied; otherwise it
        // starts the selection check via message 5 and copies the same text.
        int viewId = view.getId();
        switch (viewId) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_copy_tkl:
                // Nothing is copied until a detail has been set.
                if (getProductDetail() == null) return;
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // 将文本内容放到系统剪贴板里。
                    ClipData clip = ClipData.newPlainText("", getProductDetail().getTitle() + "\n" + shareTextBuilder);
                    clipboard.setPrimaryClip(clip);
                }
                CommonUtils.showToast(getApplicationContext(), "已成功复制淘口令");
                trackShareError(true);
                break;
            case R.id.tv_share_pics:
                if (!hasPermission) {
                    showShareDialog(getProductDetail(), false);
                } else {
                    Message.obtain(handler, 5).sendToTarget();
                    // 同时复制一份淘口令到剪贴板
                    clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                        // 将文本内容放到系统剪贴板里。
                        ClipData clip = ClipData.newPlainText("", getProductDetail().getTitle() + "\n" + shareTextBuilder);
                        clipboard.setPrimaryClip(clip);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Needs a bundle under "args" holding a ProductDetail under "args"; anything else shows a
     * failure toast and finishes. Order matters: the layout comes first, then bindDetail registers
     * the listeners that requestStoragePermission's unchecking relies on, then a view event is
     * reported.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("args");
        if (bundle != null) {
            Parcelable args = bundle.getParcelable("args");
            if (args instanceof ProductDetail) {
                setContentView(R.layout.layout_share_product_detail_pics);
                ProductDetail product = (ProductDetail) args;
                setProductDetail(product);
                bindDetail(product);
                requestStoragePermission(product);
                trackShareError(false);
                return;
            }
        }
        CommonUtils.showToast(this, "分享失败");
        finish();
    }

    /**
     * 按模块上报分享统计事件
     * @param isTkl 是否为复制淘口令触发
     */
    void trackShareError(boolean isTkl) {
        // Only modules 80009 and 80005 map to an event id, and any other module reports nothing;
        // isTkl chooses a click report over a view report.
        int module = getModule();
        JSONObject args = buildTrackArgs();
        long id = 0;
        if (module == 80009) {
            id = -1021L;
        } else if (module == 80005) {
            id = -1012L;
        }
        if (id != 0) {
            if (isTkl) {
                StatisticsReporter.reportClick(this, id, module, "", args.toString(), "");
            } else {
                StatisticsReporter.reportView(this, id, module, "", args.toString());
            }
        }
    }

    // 更新分享的淘口令显示文字
    void updateShareText(boolean isUpdateCommission, ProductDetail detail) {
        // Cleared first because the builder still holds the previous formatted result.
        shareTextBuilder.delete(0, shareTextBuilder.length());
        String price = detail.getReservePrice();
        String finalPrice = detail.getZkFinalPrice();
        // Two price lines are written when reserve and final price differ, and one line otherwise.
        boolean check = !TextUtils.equals(price, finalPrice);
        if (check) {
            shareTextBuilder.append("【在售价】 %s元\n");
            shareTextBuilder.append("【抢购价】 %s元\n");
        } else {
            shareTextBuilder.append("【优惠价】 %s元\n");
        }
        // The commission line is added only when requested and a commission is present.
        isUpdateCommission = isUpdateCommission & !TextUtils.isEmpty(detail.getCommission());
        if (isUpdateCommission) {
            shareTextBuilder.append("【下载乐购助手最高再省】%s元\n");
        }
        shareTextBuilder.append("  -----------------\n");
        String desc = detail.getShareDesc();
        if (TextUtils.isEmpty(desc)) {
            shareTextBuilder.append("  长按复制这条信息%s打开【手机淘宝】即可购买");
        } else {
            // Escapes each lone % other than %s and %%, e.g. "50%off %s" becomes "50%%off %s", so
            // the description can place the share code through %s without other percent signs
            // breaking the formatting.
            shareTextBuilder.append(desc.replaceAll("(?<!%)%(?![%s])", "%%"));
        }
        // Arguments follow the placeholder order built above, with the share code always last.
        // Example: reserve "99", final "79" and commission "5" with the line enabled give {99, 79,
        // 5, tpwd} for four %s. A description without %s leaves the share code unused, and
        // String.format ignores the extra argument.
        Object[] args;
        if (isUpdateCommission) {
            if (check) {
                args = new Object[]{price, finalPrice, detail.getCommission(), detail.getTpwd()};
            } else {
                args = new Object[]{finalPrice, detail.getCommission(), detail.getTpwd()};
            }
        } else {
            if (check) {
                args = new Object[]{price, finalPrice, detail.getTpwd()};
            } else {
                args = new Object[]{finalPrice, detail.getTpwd()};
            }
        }
        String builder = String.format(Locale.getDefault(), shareTextBuilder.toString(), args);
        mTvTKL.setText(builder);
        // The builder now holds the formatted text, which the clipboard, the dialog and the QR
        // fallback read later.
        shareTextBuilder.delete(0, shareTextBuilder.length());
        shareTextBuilder.append(builder);
        try {
            // Once the card exists, the QR is regenerated because its fallback content may have
            // changed, and the preview is refreshed straight from the card bitmap; the saved file
            // is rewritten only on the next download pass.
            if (shareContent != null) {
                Bitmap bitmap = QrCodeUtils.createQrCode(getShareText(detail), CommonUtils.dipToPx(this, 90));
                shareContent.mIvQr.setImageBitmap(bitmap);
                Bitmap shotBitmap = CommonUtils.getViewBitmap(shareContent.mSvShot);
                mIvShot.setImageBitmap(shotBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages, including a delayed capture, so no handler step runs after
        // destroy; any running download is then stopped and the downloaded copies are deleted.
        handler.removeCallbacksAndMessages(null);
        ShareManager.release();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        deleteCachedFiles(cachedPaths);
    }
}
