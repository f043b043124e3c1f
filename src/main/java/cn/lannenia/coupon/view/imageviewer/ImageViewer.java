/*
 * Shows a full-screen, swipeable list of images passed in by path or web URL, with a counter and a
 * button that copies the current image into the device gallery. onCreate turns the intent extras
 * into ImageItem entries, and initViews wires the views and posts message 2 to the main-thread
 * handler, which builds the ImagePagerAdapter. The shared position field is set from the intent,
 * updated by PageChangeListener and read by the handler to jump pages and redraw the "n/total"
 * counter. For a URL, the save button downloads on an io thread and then saves on the main thread;
 * a local file is saved directly. Tapping any page finishes the activity.
 */
package cn.lannenia.coupon.view.imageviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rx.Subscriber;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.image.ImageDownloader;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.util.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

/**
 * 大图展示
 */
public class ImageViewer extends BaseActivity implements View.OnClickListener {

  /**
   * Zero-based index of the shown page.
   */
  int position = 0;
  ArrayList<ImageItem> items = new ArrayList<>();
  HackyViewPager pager;
  TextView downloadButton;
  ImagePagerAdapter adapter;
  TextView countText;

  /**
   * The activity finishes at once if paths is null or empty.
   */
  public static void start(Activity context, String[] paths, int position) {
    Intent intent = new Intent(context, ImageViewer.class);
    intent.putExtra("pic_paths", paths);
    intent.putExtra("position", position);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * Tries DCIM/Camera on external storage and falls back to Pictures only when creating Camera
   * fails. It copies the file under a name made of the current milliseconds plus ".jpg", then
   * broadcasts a media scan so the gallery lists it. A null copy result shows no toast.
   */
  private void saveToGallery(File OriginalFile) {
    File desFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    if (!desFile.exists()) {
      boolean mkdirs = desFile.mkdirs();
      if (!mkdirs) {
        desFile = new File(Environment.getExternalStorageDirectory() + "/Pictures");
        if (!desFile.exists())
          desFile.mkdirs();
      }
    }

    String desFilePath = desFile.getPath();
    try {
      File file = cn.lannenia.common.FileUtils.copyToDirectory(OriginalFile.getPath(), System.currentTimeMillis() + ".jpg", desFilePath);
      if (file != null) {

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        sendBroadcast(intent);

        CommonUtils.showToast(getApplicationContext(), "保存成功");
      }
    } catch (IOException e) {
      // A failed copy is logged and the user is told that saving failed.
      e.printStackTrace();
      CommonUtils.showToast(getApplicationContext(), "保存失败");
    }
  }

  private void initViews() {
    countText = (TextView) findViewById(R.id.textView_count);
    pager = (HackyViewPager) findViewById(R.id.hackyViewPager);
    pager.addOnPageChangeListener(new PageChangeListener());
    downloadButton = (TextView) findViewById(R.id.tv_down_img);

    // The counter is one-based: position 0 of 3 images reads "1/3".
    countText.setText((position + 1) + "/" + items.size());
    // Adapter setup runs as a queued main-looper message, so it happens after the current callback
    // returns rather than inline.
    handler.sendEmptyMessage(2);
    downloadButton.setOnClickListener(this);
  }


  /**
   * Message 2 creates or refreshes the adapter and jumps without animation. Message 3 rewrites the
   * counter. Message 4 refreshes like 2 but always does an animated jump. Messages handled after
   * finishing are ignored, so they never touch views.
   */
  private Handler handler = new Handler(Looper.getMainLooper()) {
    public void handleMessage(Message msg) {
      if (isFinishing())
        return;
      super.handleMessage(msg);
      switch (msg.what) {
        case 2:
          if (adapter == null) {
            adapter = new ImagePagerAdapter();
            pager.setAdapter(adapter);
          } else {
            adapter.notifyDataSetChanged();
          }

          // The pager already starts at page 0, so only a later start position needs a jump.
          if (position > 0) {
            pager.setCurrentItem(position, false);
          }
          break;
        case 3:
          countText.setText((position + 1) + "/" + items.size());
          break;
        case 4:
          if (adapter == null) {
            adapter = new ImagePagerAdapter();
            pager.setAdapter(adapter);
          } else {
            adapter.notifyDataSetChanged();
          }
          pager.setCurrentItem(position);
          break;
      }
    }
  };

  @Override
  protected boolean isSwipeBackEnabled() {
    return false;
  }

  @Override
  public boolean isStatusBarPadded() {
    return false;
  }

  @Override
  public void onClick(View v) {
    int currentItem = pager.getCurrentItem();
    String s = items.get(currentItem).path;
    // Only a string matching Patterns.WEB_URL is downloaded. Anything else is treated as a local
    // path and saved only if that file exists; otherwise nothing happens and no toast is shown.
    boolean matches = Patterns.WEB_URL.matcher(s).matches();
    if (matches) {
      // download on a background thread, then save on the main thread
      rx.Observable.just(s).subscribeOn(rx.schedulers.Schedulers.io()).map(new rx.functions.Func1() {
        @Override
        public Object call(Object s) {
          return downloadImage((String) s);
        }

        // Download exceptions are swallowed and turned into null, so they reach onNext and
        // saveFile's failure toast instead of onError.
        File downloadImage(String url) {
          try {
            return ImageDownloader.downloadFile(ImageViewer.this, url);
          } catch (ExecutionException e) {
            e.printStackTrace();
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          return null;
        }
      }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
          // Catches errors in the chain other than those handled inside downloadImage.
          CommonUtils.showToast(getApplicationContext(), "保存失败");
        }

        @Override
        public void onNext(Object file) {
          saveFile((File) file);
        }

        void saveFile(File file) {
          if (file == null) {
            CommonUtils.showToast(getApplicationContext(), "保存失败");
            return;
          }
          saveToGallery(file);
        }
      });
    } else {
      File s1 = new File(s);
      if (s1.exists()) {
        saveToGallery(s1);
      }
    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.image_viewer_new);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    String[] array = getIntent().getStringArrayExtra("pic_paths");
    // Without paths, the activity finishes before initViews, so no views or handler messages are
    // set up.
    if (array == null || array.length < 1) {
      finish();
      return;
    }
    // The start index is used as passed, with no range check against the number of paths.
    position = getIntent().getIntExtra("position", 0);

    for (int index = 0; index < array.length; index++) {
      ImageItem item = new ImageItem();
      item.path = array[index];
      item.index = index;
      items.add(item);
    }
    initViews();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back finishes on key-down and consumes the event.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      finish();
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  /**
   * One entry per intent path, holding either a web URL or a local file path, plus its index in
   * the array.
   */
  class ImageItem {
    public String path = "";
    public int index = 0;
  }

  class PageChangeListener implements ViewPager.OnPageChangeListener {

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Stores the new page in the shared field first, so message 3 renders the updated count.
     */
    public void onPageSelected(int page) {
      position = page;
      handler.sendEmptyMessage(3);
    }

  }

  class ImagePagerAdapter extends PagerAdapter {
    /**
     * Every call builds a fresh page that fills the container (-1 is MATCH_PARENT), is tagged with
     * its index, and finishes the activity when tapped.
     */
    public View createPage(ViewGroup container, int position) {
      ImagePageView iv = new ImagePageView(container.getContext());
      iv.loadImage(items.get(position).path);
      iv.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          finish();
        }
      });
      iv.setTag(Integer.valueOf(position));
      container.addView(iv, -1, -1);
      return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override
    public int getCount() {
      return items.size();
    }


    /**
     * Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page instead of
     * keeping existing ones.
     */
    @Override
    public int getItemPosition(Object object) {
      return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      return createPage(container, position);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
      return view == obj;
    }
  }

  /**
   * A page that wraps a zoomable PhotoView. Taps on the photo are forwarded to the stored click
   * listener.
   */
  class ImagePageView extends RelativeLayout {
    private View.OnClickListener clickListener;
    private Context context;
    private ProgressBar progressBar;
    private PhotoView photoView;
    private Bitmap bitmap = null;
    private boolean loaded = false;


    ImagePageView(Context context) {
      super(context);
      initView(context);
    }

    private void initView(final Context context) {
      this.context = context;
      progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
      RelativeLayout.LayoutParams proLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
          RelativeLayout.LayoutParams.WRAP_CONTENT);
      proLp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
      RelativeLayout.LayoutParams lp = new LayoutParams(-1, -1);
      photoView = new PhotoView(context);
      photoView.setOnPhotoTapListener(tapListener);
      photoView.setVisibility(View.VISIBLE);
      addView(photoView, lp);

    }

    /**
     * Recycles only a live, unrecycled bitmap and clears the field, so later calls do nothing.
     */
    public void recycleBitmap() {
      if (bitmap != null && !bitmap.isRecycled()) {
        bitmap.recycle();
        bitmap = null;
      }
    }

    public void loadImage(String path) {
      // Glide loads either a URL or a file path into the PhotoView and shows the blank drawable
      // until the image arrives. The request is tied to the PhotoView.
      Glide.with(photoView).load(path).apply(RequestOptions.placeholderOf(R.drawable.blank)).into(photoView);
    }

    @Override
    protected void onDetachedFromWindow() {
      recycleBitmap();
      super.onDetachedFromWindow();
    }

    /**
     * The listener is kept for tapListener and also set on both the PhotoView and this layout, so
     * a tap on the image or a plain click reaches it.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
      this.clickListener = l;
      photoView.setOnClickListener(this.clickListener);
      super.setOnClickListener(l);
    }

    /**
     * PhotoView reports taps through this listener, which passes them on with the page view, not
     * the PhotoView, as the source.
     */
    PhotoViewAttacher.OnPhotoTapListener tapListener = new PhotoViewAttacher.OnPhotoTapListener() {
      @Override
      public void onPhotoTap(View view, float x, float y) {
        if (clickListener != null) {
          clickListener.onClick(ImagePageView.this);
        }
      }
    };
  }

}
