/*
 * Builds a product share screen: it formats share text, renders an offscreen poster with prices, a
 * coupon badge and a QR code of that text, saves the poster as an image, and shares it with chosen
 * product pictures or falls back to the product link. Control runs from onCreate through initViews
 * and requestPermissionAndShare into inflateShareContent. Numbered messages on a main-thread
 * handler then chain the capture, listing, download and dialog steps. shareText holds the final
 * text that the clipboard, QR code and dialog all read, and four path lists track preview order,
 * selection, current files and files to delete.
 */
package cn.lannenia.coupon.main.detail;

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
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import rx.Subscriber;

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
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.PriceFormatter;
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

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 产品分享页面
 */
public class ShareDetailActivity extends BaseActivity {
    @BindView(R.id.fl_contain)
    FrameLayout mFlContain;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.checkbox)
    CheckBox mCheckBox;
    @BindView(R.id.tv_commission)
    TextView mTvCommission;
    @BindView(R.id.tv_tklRule)
    TextView mTvCommissionHint;
    @BindView(R.id.tv_TKL)
    TextView mTvTKL;
    @BindView(R.id.tv_product_title)
    TextView mTvProductTitle;
    @BindView(R.id.iv_shot)
    ImageView mIvShot;
    @BindView(R.id.cb_shot)
    CheckBox mCbShot;
    @BindView(R.id.rc_pics)
    RecyclerView mRcPics;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.tv_share_pics)
    TextView mSharePicsButton;
    /**
     * Holds the %s template while updateShareText builds it, then the formatted text, which the
     * clipboard copy, QR code and share dialog read.
     */
    private StringBuilder shareText = new StringBuilder();
    private ProductDetail product;
    /**
     * Fixed once per activity instance, so every screenshot save, including the re-save in
     * downloadPictures, overwrites the same file.
     */
    private String shotFileName = StoragePaths.tempDir + System.currentTimeMillis() + ".jpg";
    private ShareDialog shareDialog;
    /**
     * Starts true and turns false only when storage permission is denied; the share-pictures
     * button then opens the link-only dialog.
     */
    private boolean storagePermitted = true;
    // 消息: 1 截图已保存, 2 显示图片列表, 3/4 显示/隐藏加载, 5 检查选择, 6 下载图片, 7 打开分享, 8 保存截图
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mIvShot.setVisibility(View.VISIBLE);
                String path = (String) msg.obj;
                // Removing and then inserting at index 0 keeps a single copy of the screenshot
                // path and puts it first, which matches PreviewClickListener(0) on mIvShot and the
                // position + 1 offset in PicAdapter.
                shotPaths.remove(path);
                shotPaths.add(0, path);
                // Clearing first forces a reload, since ImageView ignores setImageURI with an
                // unchanged URI and the screenshot is rewritten at the same path.
                mIvShot.setImageURI(null);
                mIvShot.setImageURI(Uri.fromFile(new File(path)));
                mCbShot.setVisibility(View.VISIBLE);
                // The tag must be set before setChecked(true), because picCheckListener reads it
                // to add the screenshot path to selectedPaths.
                mCbShot.setTag(path);
                mCbShot.setChecked(true);
            } else if (msg.what == 2) {
                List<String> pics = (List<String>) msg.obj;
                // With one picture or none the list stays hidden and only the screenshot is
                // offered.
                if (pics != null && pics.size() > 1) {
                    mRcPics.setVisibility(View.VISIBLE);
                    PicAdapter picAdapter = new PicAdapter(pics);
                    mRcPics.setAdapter(picAdapter);
                }
            } else if (msg.what == 3) {
                mLoadingView.showLoading();
                mSharePicsButton.setEnabled(false);
            } else if (msg.what == 4) {
                mLoadingView.hideLoading();
                mSharePicsButton.setEnabled(true);
            } else if (msg.what == 5) {
                if (selectedPaths.size() == 0) {
                    CommonUtils.showToast(getApplicationContext(), "请至少选择一张图");
                    return;
                }
                Message.obtain(handler, 6).sendToTarget();
            } else if (msg.what == 6) {
                Message.obtain(handler, 3).sendToTarget();
                downloadPictures(selectedPaths);
            } else if (msg.what == 7) {
                Message.obtain(handler, 4).sendToTarget();
                showShareDialog(getProduct(), true);
            } else if (msg.what == 8) {
                saveScreenshot((List<String>) msg.obj);
            }
        }
    };
    /**
     * Paths for the full-screen viewer: the product images added in inflateShareContent, with the
     * screenshot inserted at index 0 once it is saved.
     */
    private List<String> shotPaths = new ArrayList<>();
    /**
     * Paths of the checked boxes in the order they were checked; downloadPictures processes them
     * in this order.
     */
    private List<String> selectedPaths = new ArrayList<>();
    /**
     * Local files for the current share only: cleared at the start of each download run and handed
     * to the dialog.
     */
    private List<String> savedPaths = new ArrayList<>();
    /**
     * Files produced across all runs, including the re-saved screenshot, kept so that onDestroy
     * can delete them.
     */
    private List<String> downloadedPaths = new ArrayList<>();
    /**
     * The running download; a new run cancels the previous one, and onDestroy cancels it too.
     */
    private Subscription subscription;
    private CompoundButton.OnCheckedChangeListener picCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Each box carries its picture path as its tag, so checking adds that path and
            // unchecking removes it.
            String path = (String) compoundButton.getTag();
            if (b) {
                selectedPaths.add(path);
            } else {
                selectedPaths.remove(path);
            }
        }
    };
    private CompoundButton.OnCheckedChangeListener shotCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean selected) {
            // Toggling the commission box rebuilds the share text, the QR code and the preview.
            updateShareText(selected, getProduct());
        }
    };
    private ShareContent shareContent;

    /**
     * Reusing the caller's intent keeps extras such as c_id, md, productId and ad_id, which the
     * tracking methods read later.
     */
    public static void launchWithIntent(Context context, Intent intent, Parcelable product) {
        if (intent != null) {
            intent.setClass(context, ShareDetailActivity.class);
        } else {
            intent = new Intent(context, ShareDetailActivity.class);
        }
        intent.putExtra("args", product);
        context.startActivity(intent);
    }

    public static void launch(Context context, Parcelable product) {
        // A fresh intent carries only the product, so getContentId and getModuleId return 0 and
        // buildTrackJson yields an empty object.
        Intent intent = new Intent(context, ShareDetailActivity.class);
        intent.putExtra("args", product);
        context.startActivity(intent);
    }

    @OnClick({R.id.tv_copy_tkl, R.id.btn_back, R.id.tv_share_pics})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_copy_tkl:
                if (getProduct() == null) {
                    return;
                }
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    // The copied text is the product title, a newline, then the formatted share
                    // text.
                    ClipData clipData = ClipData.newPlainText("", getProduct().getTitle() + "\n" + shareText);
                    cm.setPrimaryClip(clipData);
                }
                CommonUtils.showToast(getApplicationContext(), "已成功复制淘口令");
                reportShareEvent(true);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_share_pics:
                // Without storage permission no poster was built, so only the link dialog is
                // possible.
                if (!storagePermitted) {
                    showShareDialog(getProduct(), false);
                    return;
                }
                // Step 5 is queued and runs later, so the clipboard copy below happens first. The
                // text is copied even when the check then refuses an empty selection.
                Message.obtain(handler, 5).sendToTarget();
                ClipboardManager cmm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmm != null) {
                    ClipData clipData = ClipData.newPlainText("", getProduct().getTitle() + "\n" + shareText);
                    cmm.setPrimaryClip(clipData);
                }
            default:
        }
    }

    private void setProduct(ProductDetail product) {
        this.product = product;
    }

    /**
     * The dialog is created once and reused, and a call while it is showing does nothing. With
     * pictures it shares the formatted text and savedPaths on all channels; without them it shares
     * the product URL and attaches tracking info.
     */
    private void showShareDialog(ProductDetail product, boolean withPic) {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        if (shareDialog.isShowing()) {
            return;
        }
        if (withPic) {
            String content = shareText.toString();
            shareDialog.shareContent(product.getTitle(), getString(R.string.pro_share_title), "", content);
            shareDialog.prepareShare();
            shareDialog.enableAllChannels();
            shareDialog.setTipText(getString(R.string.share_copy_tkl));
            shareDialog.setImagePaths(savedPaths);
            shareDialog.setImageMode(withPic);
        } else {
            String content = product.getShareUrl();
            shareDialog.shareContent(product.getTitle(), getString(R.string.pro_share_title), "", content);
            shareDialog.prepareShare();
            shareDialog.setStatisticsInfo(getContentId(),
                    getModuleId(), buildTrackJson());
        }
        shareDialog.show();
    }


    /**
     * Renders the poster's scroll view to a bitmap on the calling thread and saves it
     * asynchronously to shotFileName. Messages 4, 1 and 2 are posted in that order, so loading
     * hides before the screenshot and then the picture list appear.
     */
    private void saveScreenshot(final List<String> pics) {
        final Bitmap bitmap = CommonUtils.getViewBitmap(shareContent.mSvShot);
        BitmapSaver.saveBitmapWebpAsync(bitmap, shotFileName, new BitmapSaver.SaveCallback() {
            @Override
            public void onSaved(File file) {
                Message.obtain(handler, 4).sendToTarget();
                Message.obtain(handler, 1, file.getAbsolutePath()).sendToTarget();
                Message.obtain(handler, 2, pics).sendToTarget();
            }
        });
    }

    private void initViews(ProductDetail product) {
        mTvTitle.setText(R.string.share);
        mTvProductTitle.setText(product.getTitle());
        mRcPics.setNestedScrollingEnabled(false);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mIvShot.getLayoutParams();
        // The screenshot preview takes the screen's aspect ratio, for example "1080:1920".
        params.dimensionRatio = displayMetrics.widthPixels + ":" + displayMetrics.heightPixels;
        // For a 1080-pixel-wide screen, 1080 * 0.14 / 4 = 37.8, which is truncated to 37.
        final int margin = (int) (displayMetrics.widthPixels * 0.14 / 4);
        ((ViewGroup.MarginLayoutParams) mIvShot.getLayoutParams()).leftMargin = margin;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRcPics.getLayoutParams();
        layoutParams.rightMargin = margin;
        layoutParams.leftMargin = margin;
        mRcPics.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Even positions pad their right side and odd positions their left by margin / 2
                // (18 when margin is 37), so an even item and the odd item after it are 36 apart;
                // every item also gets margin below.
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.right = margin / 2;
                } else {
                    outRect.left = margin / 2;
                }
                outRect.bottom = margin;
            }
        });
        mIvShot.setOnClickListener(new PreviewClickListener(0));
        // The screenshot box shares picCheckListener so the screenshot is selected like any
        // picture, while mCheckBox drives updateShareText instead.
        mCbShot.setOnCheckedChangeListener(picCheckListener);
        mCheckBox.setOnCheckedChangeListener(shotCheckListener);

        // Without a commission both commission views are hidden; updateShareText also drops the
        // commission line in that case.
        if (TextUtils.isEmpty(product.getCommission())) {
            mTvCommission.setVisibility(View.GONE);
            mTvCommissionHint.setVisibility(View.GONE);
        }
    }

    /**
     * 下载网络图片
     *
     * @param pictures 图片列表
     */
    private void downloadPictures(List<String> pictures) {
        // Clearing first means the dialog receives only the files from this run.
        savedPaths.clear();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // The poster is rendered here on the caller's thread, because the mapping below runs on
        // Schedulers.io() and must not touch views.
        final Bitmap bitmap = shareContent != null ? CommonUtils.getViewBitmap(shareContent.mSvShot) : null;
        // Observable.from emits paths in selection order and map handles them one at a time, so
        // savedPaths keeps that order.
        subscription = Observable.from(pictures)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String path) {
                        String savedFileName = null;
                        if (!Patterns.WEB_URL.matcher(path).matches()) {
                            // A path that is not a web URL is the local screenshot. It was rendered
                            // again above so the file matches the current text and QR, and its
                            // path passes through unchanged.
                            BitmapSaver.saveBitmapWebp(bitmap, shotFileName);
                            return path;
                        }
                        // A web URL is downloaded and then copied into the temp directory under a
                        // millisecond-timestamp name; the returned path is that copy.
                        try {
                            File file = ImageDownloader.downloadFile(getApplicationContext(), path);
                            String filename = System.currentTimeMillis() + ".jpg";
                            String tempDir = StoragePaths.tempDir;
                            FileUtils.copyToDirectory(file.getPath(), filename, tempDir);
                            savedFileName = tempDir + filename;
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Stays null when any step throws, and onNext then skips it, so one failed
                        // picture drops out without stopping the others.
                        return savedFileName;
                    }
                })
                .subscribe(new Subscriber<String>() {
                    // No observeOn is applied, so these callbacks run on the io thread; posting 7
                    // moves the dialog work back to the main thread.
                    @Override
                    public void onNext(String path) {
                        if (!TextUtils.isEmpty(path)) {
                            savedPaths.add(path);
                            downloadedPaths.add(path);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        Message.obtain(handler, 7).sendToTarget();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        // An error ends the stream but still posts 7, so loading hides and the
                        // dialog opens with whatever was saved so far.
                        Message.obtain(handler, 7).sendToTarget();
                    }
                });
    }


    /**
     * setChecked(false) calls shotCheckListener only if the box was checked. A grant builds the
     * poster; a refusal only clears storagePermitted and shows a warning.
     */
    private void requestPermissionAndShare(final ProductDetail product) {
        mTvCommission.setText(getString(R.string.price_holder, product.getCommission()));
        mCheckBox.setChecked(false);
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            inflateShareContent(product);
                        } else {
                            storagePermitted = false;
                            CommonUtils.showToast(getApplicationContext(), "分享需要存储权限，否则会影响佣金收益");
                        }
                    }
                });

    }

    private void inflateShareContent(ProductDetail product) {
        // Loading stays visible until message 4, which comes from onFailed here or later from
        // saveScreenshot.
        Message.obtain(handler, 3).sendToTarget();
        if (shareContent == null) {
            shareContent = new ShareContent();
        } else {
            // An existing holder is unbound before binding again, so its fields point at the newly
            // inflated views.
            if (shareContent.binder != null) {
                shareContent.binder.unbind();
            }
        }
        // With mFlContain as the root, View.inflate attaches the layout and returns mFlContain, so
        // ButterKnife searches from that container.
        View view = View.inflate(this, R.layout.layout_share_product_detail, mFlContain);
        shareContent.binder = ButterKnife.bind(shareContent, view);
        shareContent.mTvTitle.setText(PriceFormatter.formatPlatformPrice(this, product.getTitle(), product.getType()));
        String zkRate = product.getZkRate();
        double shopRate = CommonUtils.parseDoubleSafe(zkRate);
        // For example, coupon "5" gives hasCoupon 1. zkRate "8.5" gives hasRate 1, while "10" or
        // "0" gives 0, because only values strictly between 0 and 10 count.
        int hasCoupon = CommonUtils.parseDoubleSafe(product.getCouponAmount()) > 0 ? 1 : 0;
        int hasRate = shopRate > 0 && shopRate < 10 ? 1 : 0;
        shareContent.mTvFinalPrice.setText(PriceFormatter.formatDiscountPrice(this,
                product.getZkFinalPrice(),
                zkRate,
                product.getCouponAmount()
        ));
        // The original price is shown only when a coupon or a rate lowers it.
        if (hasCoupon != 0 || hasRate != 0) {
            String hint = getString(R.string.price_holder, product.getReservePrice());
            shareContent.mTvOriginal.setText(hint);
        } else {
            shareContent.mTvOriginal.setVisibility(View.GONE);
        }
        // A coupon takes priority over a rate; the badge shows one of them or is hidden.
        if (hasCoupon != 0) {
            shareContent.mTvCoupon.setText(getString(R.string.list_coupon_holder,
                    product.getCouponAmount()));
            shareContent.mTvCoupon.setBackgroundResource(R.drawable.coupon_bg);
        } else if (hasRate != 0) {
            shareContent.mTvCoupon.setText(getString(R.string.list_rate_holder, zkRate));
            shareContent.mTvCoupon.setBackgroundResource(R.drawable.coupon_bg);
        } else {
            shareContent.mTvCoupon.setVisibility(View.GONE);
        }
        // The QR code encodes the current shareText at 90 dp.
        Bitmap bitmap = QrCodeUtils.createQrCode(shareText.toString(), CommonUtils.dipToPx(this, 90f));
        shareContent.mIvQr.setImageBitmap(bitmap);

        final List<String> images = product.getImages();
        String picture;
        // The first image becomes the poster's top image, and all images join shotPaths behind the
        // screenshot that message 1 later puts at index 0. Without images, the single product
        // picture is used.
        if (images != null && images.size() > 0) {
            picture = images.get(0);
            shotPaths.addAll(images);
        } else {
            picture = product.getPicture();
        }
        ImageDownloader.loadDrawable(this, picture, new ImageDownloader.ImageLoadCallback<Drawable>() {
            @Override
            public void onFailed() {
                // On failure loading only hides: no screenshot is captured, so the picture list
                // never appears.
                Message.obtain(handler, 4).sendToTarget();
            }

            @Override
            public void onLoaded(Drawable drawable) {
                // mTopImage is null after an unbind, so this check avoids drawing into a released
                // holder.
                if (shareContent != null && shareContent.mTopImage != null) {
                    shareContent.mTopImage.setImageDrawable(drawable);
                }
                final Message message = Message.obtain(handler, 8, images);
                // The capture is queued 100 ms later rather than run here, so saveScreenshot
                // renders the poster after the drawable has been set; onDestroy drops it if it is
                // still pending.
                handler.sendMessageDelayed(message, 100);
            }
        });
    }

    private int getContentId() {
        return getIntent().getIntExtra("c_id", 0);
    }

    private int getModuleId() {
        return getIntent().getIntExtra("md", 0);
    }

    private JSONObject buildTrackJson() {
        Intent intent = getIntent();
        // Keys are added only for extras that are present, so the object can be empty.
        JSONObject object = new JSONObject();
        try {
            if (intent.hasExtra("productId")) {
                object.put("goods_id",
                        intent.getLongExtra("productId", 0));
            }
            if (intent.hasExtra("ad_id")) {
                object.put("ad_id",
                        intent.getLongExtra("ad_id", 0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private ProductDetail getProduct() {
        return product;
    }


    /**
     * 可勾选的图片列表适配器
     */
    class PicAdapter extends RecyclerView.Adapter<PicViewHolder> {
        ArrayList<String> pathList = new ArrayList<>();

        PicAdapter(List<String> pictures) {
            // The adapter copies the list, so later changes to the caller's list do not affect it.
            pathList.addAll(pictures);
        }

        @Override
        public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(getApplicationContext(), R.layout.item_pic_select, null);
            PicViewHolder holder = new PicViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(PicViewHolder holder, int position) {
            // Each thumbnail is 22% of the screen width, for example 237 pixels on a 1080-pixel
            // screen.
            final int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.22);
            holder.picView.getLayoutParams().width = width;
            String url = pathList.get(position);
            holder.picView.loadImage(url, R.color.bg_color);
            // Adapter position p previews shotPaths index p + 1, because index 0 holds the
            // screenshot.
            holder.picView.setOnClickListener(new PreviewClickListener(position + 1));
            holder.checkBox.setOnCheckedChangeListener(picCheckListener);
            holder.checkBox.setTag(url);
        }

        @Override
        public int getItemCount() {
            return pathList.size();
        }
    }

    /**
     * 图片列表的ViewHolder
     */
    class PicViewHolder extends RecyclerView.ViewHolder {
        ETNetImageView picView;
        CheckBox checkBox;

        PicViewHolder(View itemView) {
            super(itemView);
            picView = (ETNetImageView) itemView.findViewById(R.id.iv_pic);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        }
    }

    /**
     * 大图预览点击监听
     */
    private class PreviewClickListener implements
            View.OnClickListener {
        private int position;

        PreviewClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The viewer receives an array of shotPaths as it stands at click time, opened at this
            // position.
            ImageViewer.start(ShareDetailActivity.this, shotPaths.toArray(new String[0]), position);
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a ProductDetail parcel leads to the share screen; anything else, including a
        // missing extra, shows a failure toast and finishes.
        final Parcelable detail = getIntent().getParcelableExtra("args");
        if (detail instanceof ProductDetail) {
            setContentView(R.layout.layout_share_product_detail_pics);
            ProductDetail product = (ProductDetail) detail;
            setProduct(product);
            initViews(product);
            requestPermissionAndShare(product);
        } else {
            CommonUtils.showToast(this, "分享失败");
            finish();
        }
        // The view event is reported even when the activity is finishing.
        reportShareEvent(false);
    }

    void reportShareEvent(boolean mode) {
        // Only modules 80009 and 80005 map to an event id, so any other module, including the 0
        // default, reports nothing. true sends a click and false a view, both with buildTrackJson
        // as payload.
        int md = getModuleId();
        JSONObject object = buildTrackJson();
        // 只有特定模块才上报分享事件
        long eventId = 0;
        if (md == 80009) {
            eventId = -1021L;
        } else if (md == 80005) {
            eventId = -1012L;
        }
        if (eventId != 0) {
            if (mode) {
                StatisticsReporter.reportClick(this, eventId, md, "", object.toString(), "");
            } else {
                StatisticsReporter.reportView(this, eventId, md, "", object.toString());
            }
        }
    }

    void updateShareText(boolean selected, ProductDetail product) {
        // Builds a template with %s slots, then formats it with arguments whose count depends on
        // the discount and commission cases.
        shareText.delete(0, shareText.length());
        final String originalPrice = product.getReservePrice();
        final String finalPrice = product.getZkFinalPrice();
        // Two price lines appear only when the reserve and final price strings differ.
        boolean isDiscount = !TextUtils.equals(originalPrice, finalPrice);
        if (isDiscount) {
            shareText.append("【在售价】 %s元\n");
            shareText.append("【抢购价】 %s元\n");
        } else {
            shareText.append("【优惠价】 %s元\n");
        }
        // The commission line is included only when the box is checked and a commission exists.
        selected = selected & !TextUtils.isEmpty(product.getCommission());
        if (selected) {
            shareText.append("【下载乐购助手最高再省】%s元\n");
        }
        shareText.append("  -----------------\n");
        shareText.append("  长按复制这条信息%s打开【手机淘宝】即可购买");
        String content;
        // Each branch passes exactly one argument per %s slot; for example, a discount with
        // commission fills four slots: original price, final price, commission and tpwd.
        if (selected) {
            if (isDiscount) {
                content = String.format(Locale.getDefault(), shareText.toString(),
                        originalPrice,
                        finalPrice,
                        product.getCommission(),
                        product.getTpwd());
            } else {
                content = String.format(Locale.getDefault(), shareText.toString(),
                        finalPrice,
                        product.getCommission(),
                        product.getTpwd());
            }
        } else {
            if (isDiscount) {
                content = String.format(Locale.getDefault(), shareText.toString(),
                        originalPrice,
                        finalPrice,
                        product.getTpwd());
            } else {
                content = String.format(Locale.getDefault(), shareText.toString(),
                        finalPrice,
                        product.getTpwd());
            }
        }
        mTvTKL.setText(content);
        // The template is replaced by the formatted text, which the clipboard, QR code and dialog
        // read.
        shareText.delete(0, shareText.length());
        shareText.append(content);
        try {
            // Before the poster exists only the text changes. Afterwards the QR code is
            // regenerated and mIvShot shows a fresh render, while the screenshot file is rewritten
            // only when downloadPictures saves it again.
            if (shareContent != null) {
                Bitmap qr = QrCodeUtils.createQrCode(shareText.toString(), CommonUtils.dipToPx(this, 90f));
                shareContent.mIvQr.setImageBitmap(qr);
                Bitmap button = CommonUtils.getViewBitmap(shareContent.mSvShot);
                mIvShot.setImageBitmap(button);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // Combines the module and content ids with the extras object under "args".
        JSONObject obj = new JSONObject();
        obj.put("module", getModuleId());
        obj.put("content_id", getContentId());
        obj.put("args", buildTrackJson());
        return obj;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages keeps a delayed capture or a chained step from touching views
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        ShareManager.release();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Deletes the downloaded copies and the re-saved screenshot recorded in downloadedPaths.
        deleteDownloadedFiles();
    }

    private void deleteDownloadedFiles() {
        if (downloadedPaths != null && downloadedPaths.size() > 0) {
            try {
                for (String path : downloadedPaths) {
                    FileUtils.deleteByPath(path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the poster's views; binder keeps the binding so that inflateShareContent can release
     * it before binding again.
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
        Unbinder binder;
    }
}
