/*
 * Lets the user pick one local image (or, when asked, a video under a size limit) from the device
 * media store, or take a new photo, and returns the choice to the caller as intent extras.
 * onCreate sizes the grid and then checks storage and camera permissions. Once they are granted,
 * loadFolders groups images by album on a worker thread and posts to the main-thread handler,
 * which starts loadPictures and attaches the album list. loadPictures reads the chosen album
 * (index 0 is all images, with a camera tile in front), caches image lists per album index, and
 * posts the result back for the grid adapter. Grid taps keep a single selection, which the confirm
 * button or a finished camera capture sends back.
 */
package cn.lannenia.coupon.main.setting;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.config.StoragePaths;
import cn.lannenia.coupon.customview.ETIconButtonTextView;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.image.ImageLoaders;
import cn.lannenia.coupon.picture.PictureLoader;
import cn.lannenia.coupon.picture.TuKuImageView;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.view.ETNetImageView;

import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class SelectLocalPicturesActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Columns requested for each image row. Only DATA, _ID, ORIENTATION and DATE_ADDED are read,
     * and loadPictures finds them with getColumnIndex, so their order here does not matter.
     */
    private static final String[] imageProjection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.LATITUDE, MediaStore.Images.Media.LONGITUDE,
            MediaStore.Images.Media._ID, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATE_ADDED,
    };

    /**
     * Columns requested for each video row. loadVideos reads only DATA, _ID and DATE_ADDED, so a
     * video's Picture keeps orientation 0.
     */
    private static final String[] videoProjection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_ADDED
    };

    private ETIconButtonTextView backButton;
    private ETIconButtonTextView arrowButton;
    private LinearLayout headCategoryLayout;
    private TextView sureButton;
    private PictureLoader pictureLoader;

    private ListView listView;
    private GridView gridView = null;
    private LoadingView loadingView = null;
    /**
     * The list the grid is showing. Message 15 replaces it wholesale, and grid clicks index into
     * it by the same position the adapter draws, so both always read one list.
     */
    private ArrayList<Picture> pictures = new ArrayList<>();
    /**
     * Index 0 is always the all-images entry that loadFolders adds first; the remaining entries
     * follow in the order the grouped query returns them.
     */
    private ArrayList<Folder> folders = new ArrayList<>();
    /**
     * Cache keyed by album index, not by name, holding image rows only. The camera placeholder and
     * the videos are never stored here, because loadPictures adds them to a copy.
     */
    private HashMap<Integer, ArrayList<Picture>> picturesByFolder = new HashMap<Integer, ArrayList<Picture>>();
    /**
     * Filled once, the first time a load needs videos, and then reused for every album.
     */
    private ArrayList<Picture> videos = new ArrayList<>();
    private PictureAdapter pictureAdapter = null;
    private int lastClickedPosition = -1;
    /**
     * The previous selection is kept by object. Cached Picture objects are reused across loads, so
     * a selected flag survives an album switch and can still be cleared here.
     */
    private Picture lastClickedPicture = null;
    /**
     * Paired with selectedOrientations. Both hold at most one entry and are filled by a grid tap
     * or a camera capture; confirm refuses to finish while either is empty.
     */
    private ArrayList<String> selectedPaths = new ArrayList<String>();
    private ArrayList<Integer> selectedOrientations = new ArrayList<Integer>();
    private boolean selectedIsVideo = false;
    /**
     * Computed in onCreate and handed to every grid image view as its bitmap width.
     */
    private int itemWidth = 0;
    /**
     * Used only by the loadFolders worker, which closes it and sets it back to null in its finally
     * block.
     */
    private Cursor cursor;
    /**
     * False only during a fling. getView passes its negation to pictureLoader.
     */
    private boolean scrollIdle = true;
    private FrameLayout folderListLayout;
    private String selectedFolderName = "";
    /**
     * 0 selects the all-images entry and the camera tile; any other value is a position in
     * folders.
     */
    private int selectedFolderIndex = 0;
    private TextView folderNameView;
    private FolderAdapter folderAdapter;
    /**
     * The 480 default is overwritten in onCreate before initGridView reads it to size the album
     * list.
     */
    private int listHeight = 480;
    /**
     * False while the no-permission panel is shown; onResume uses it to retry loading once access
     * is granted.
     */
    private boolean hasPermission = true;
    private LinearLayout noPermissionLayout;
    private LinearLayout setPermissionLayout;
    /**
     * Written by launchCamera and read back in onActivityResult as the captured photo's path.
     */
    private String capturePath = "";
    private final int requestCodeCapture = 100;
    /**
     * Activities are constructed on the main thread, so this no-argument Handler runs on the main
     * looper. Worker threads post message codes to it, and every view change happens in
     * handleMessage.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Starts a picture load for the current album. loadFolders posts this once the
                // album list is built.
                case 6: {
                    loadPictures();
                }
                break;
                // The first message attaches the album adapter; later ones only refresh it.
                case 2: {
                    if (folderAdapter == null) {
                        folderAdapter = new FolderAdapter();
                        listView.setAdapter(folderAdapter);
                    } else {
                        folderAdapter.notifyDataSetChanged();
                    }
                }
                break;
                case 3: {
                    if (folderAdapter != null) {
                        folderAdapter.notifyDataSetChanged();
                    }
                }
                break;
                // Posted by launchCamera when preparing the capture intent throws.
                case 5: {
                    CommonUtils.showToast(SelectLocalPicturesActivity.this, getResources().getString(R.string.not_found_capture));
                }
                break;
                // Posted at the start of both loadFolders and loadPictures.
                case 14: {
                    loadingView.startLoading();
                }
                break;
                // msg.obj is the list loadPictures built. It is stored in pictures before binding,
                // so the click handler and the adapter read the same list. The adapter is created
                // on the first result and only refreshed after that.
                case 15: {
                    loadingView.stopLoading();
                    pictures = (ArrayList<Picture>) msg.obj;
                    if (pictureAdapter == null) {
                        pictureAdapter = new PictureAdapter();
                        pictureAdapter.setItems(pictures);
                        gridView.setAdapter(pictureAdapter);
                    } else {
                        pictureAdapter.setItems(pictures);
                        pictureAdapter.notifyDataSetChanged();
                    }
                }
                break;
                case 22: {
                    setResult(0);
                }
                break;
            }
        }
    };
    private int selectedPosition = -1;
    private boolean showVideo = false;
    LayoutInflater inflater;
    ContentResolver resolver;

    /**
     * One album row. count comes from the grouped query and stays 0 for the all-images entry,
     * which the adapter hides. The cover fields are filled from the album's newest image.
     */
    class Folder {
        String name = "";
        int count;
        String coverPath;
        long coverId;
        int coverOrientation;
    }

    /**
     * Queries the images whose bucket name equals folder.name, newest first by DATE_ADDED, and
     * copies the first row's path, id and orientation into the folder. It runs on the loadFolders
     * worker, one query per album. The name is passed as a selection argument, so quotes in an
     * album name need no escaping.
     */
    private void loadFolderCover(Folder folder) {
        String[] projection = {
                MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.ORIENTATION};
        String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?";
        String[] selectionArgs = {folder.name};
        Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            cursor.moveToFirst();
            String coverPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            long coverId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            int orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
            folder.coverPath = coverPath;
            folder.coverId = coverId;
            folder.coverOrientation = orientation;
            cursor.close();
        }
    }

    /**
     * Wires the header, album list and grid, then either loads at once or shows the no-permission
     * panel and asks for access. It has to run after onCreate computes itemWidth and listHeight,
     * because initGridView reads listHeight.
     */
    private void initViews() {
        backButton = (ETIconButtonTextView) findViewById(R.id.button_back);
        headCategoryLayout = (LinearLayout) findViewById(R.id.layout_head_category);
        headCategoryLayout.setOnClickListener(this);
        arrowButton = (ETIconButtonTextView) findViewById(R.id.iv_arrow);
        sureButton = (TextView) findViewById(R.id.tv_sure);
        listView = (ListView) findViewById(R.id.listView1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name and index are stored before loadPictures runs, because its worker reads
                // both fields when it starts. Index 0 gets a shorter header label instead of the
                // entry's own name.
                selectedFolderName = folders.get(position).name;
                selectedFolderIndex = position;
                if (folderAdapter != null) {
                    folderAdapter.notifyDataSetChanged();
                }
                if (selectedFolderIndex == 0) {
                    folderNameView.setText("全部");
                } else {
                    folderNameView.setText(selectedFolderName);
                }
                loadPictures();
                // The grid was disabled while the panel was open, so closing the panel re-enables
                // it and turns the arrow back.
                folderListLayout.setVisibility(View.GONE);
                gridView.setEnabled(true);
                arrowButton.setRotation(0);
            }
        });
        folderListLayout = (FrameLayout) findViewById(R.id.layout_listview);
        folderNameView = (TextView) findViewById(R.id.textView2);
        backButton.setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.gridView1);
        loadingView = (LoadingView) findViewById(R.id.loadingView1);

        folderListLayout.setVisibility(View.GONE);
        folderListLayout.setFocusable(false);
        folderListLayout.setClickable(false);
        folderListLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        noPermissionLayout = (LinearLayout) findViewById(R.id.ll_no_permission);
        setPermissionLayout = (LinearLayout) findViewById(R.id.ll_set_permission);
        setPermissionLayout.setOnClickListener(this);
        initGridView();
        if (hasStorageAndCameraPermission()) {
            hasPermission = true;
            noPermissionLayout.setVisibility(View.GONE);
            loadFolders();
        } else {
            noPermissionLayout.setVisibility(View.VISIBLE);
            hasPermission = false;
            // RxPermissions emits true only when both permissions are granted. A denial changes
            // nothing here: the panel stays visible, and onResume checks again later.
            RxPermissions permissions = new RxPermissions(activity);
            permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean granted) {
                    if (granted) {
                        hasPermission = true;
                        loadingView.stopLoading();
                        noPermissionLayout.setVisibility(View.GONE);
                        loadFolders();
                    }
                }
            });
        }
    }

    private void initGridView() {
        // Gives the album list a fixed height of listHeight, as computed in onCreate.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight);
        listView.setLayoutParams(params);
        // During a fling, getView passes a true flag to pictureLoader. When scrolling stops,
        // notifyDataSetChanged rebinds the visible cells with the flag cleared. Dragging with a
        // finger counts as idle.
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 空闲状态
                    scrollIdle = true;
                    if (pictureAdapter != null) {
                        pictureAdapter.notifyDataSetChanged();
                    }
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {// 滚动状态
                    scrollIdle = false;

                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {// 手指按住屏幕滚动
                    scrollIdle = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read before the camera check. For album 0, position 0 it is the
                // empty placeholder that loadPictures inserts.
                Picture picture = pictures.get(position);
                // The camera tile exists only at position 0 of album 0, matching the placeholder
                // inserted by loadPictures and the camera drawing in PictureAdapter.
                if (selectedFolderIndex == 0 && position == 0) {
                    openCamera();
                } else {
                    // Selection is single-choice: the previous item is cleared, then the clicked
                    // one is toggled. Clicking the same item twice leaves it selected, because it
                    // is cleared and then flipped back to true. selectedPaths and
                    // selectedOrientations always end up with exactly one entry. The previous
                    // item is tracked by object, so it is cleared even after a folder switch.
                    if (lastClickedPicture != null) {
                        lastClickedPicture.selected = false;
                    }
                    picture.selected = !picture.selected;
                    lastClickedPosition = position;
                    lastClickedPicture = picture;
                    pictureAdapter.notifyDataSetChanged();
                    selectedPaths.clear();
                    selectedPaths.add(picture.path);
                    selectedOrientations.clear();
                    selectedOrientations.add(picture.orientation);
                    // Sent back as isSelectedVideo when the user confirms.
                    selectedIsVideo = picture.isVideo;
                }
            }
        });
    }

    /**
     * One grid item, used for both images and videos. id is passed to pictureLoader with the path.
     * dateAdded is the media store DATE_ADDED value, which dateComparator uses to interleave
     * videos with images.
     */
    class Picture {
        String path = "";
        int orientation = 0;
        boolean selected = false;
        boolean isVideo = false;
        long id;
        long dateAdded;
    }

    /**
     * Clears the list on the calling thread, then rebuilds it on a worker: the all-images entry
     * first, then one entry per bucket from a grouped query, each with its cover. It then posts 6
     * and 2. The exception path posts the same pair, so pictures still load with whatever entries
     * were added before the failure.
     */
    private void loadFolders() {
        folders.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Views may only be touched on the main thread, so the worker posts a message
                // instead of calling loadingView.
                handler.sendEmptyMessage(14);
                ContentResolver cr = getContentResolver();
                Folder allFolder = new Folder();
                allFolder.name = "全部图片";
                folders.add(allFolder);
                try {
                    // 借助 selection 拼接 GROUP BY，按相册分组统计图片数量
                    cursor = cr.query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "COUNT(" + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + ")"}, "0==0) GROUP BY ("
                                    + MediaStore.Images.Media.BUCKET_DISPLAY_NAME, null, null);

                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            Folder folder = new Folder();
                            // Column 0 is the bucket name and column 1 the COUNT, in the order of
                            // the projection above.
                            folder.name = cursor.getString(0);
                            folder.count = cursor.getInt(1);
                            loadFolderCover(folder);
                            folders.add(folder);
                        }
                        // Sent in this order, so pictures start loading before the folder list
                        // adapter is attached or refreshed.
                        handler.sendEmptyMessage(6);
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(6);
                    handler.sendEmptyMessage(2);
                } finally {
                    // Setting the shared field back to null means a later run starts without a
                    // stale cursor.
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                }
            }
        }).start();

    }

    /**
     * Asks for camera permission again when the tile is tapped. A grant goes to launchCamera; a
     * denial only shows a toast.
     */
    private void openCamera() {
        RxPermissions permissions = new RxPermissions(SelectLocalPicturesActivity.this);
        permissions.request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (granted) {
                    launchCamera();
                } else {
                    CommonUtils.showToast(getApplicationContext(), "请开启拍照权限");
                }
            }
        });
    }


    /**
     * Creates the temp directory if needed and names the file with the current milliseconds, so
     * each capture gets a new file. The file is wrapped in a content Uri with FileProvider, whose
     * authority, package name plus ".fileProvider", has to match the provider the app declares.
     * Any exception, including getUriForFile rejecting the path, posts message 5. The result comes
     * back in onActivityResult under requestCodeCapture.
     */
    private void launchCamera() {
        try {
            File dir = new File(StoragePaths.tempDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            capturePath = StoragePaths.tempDir + System.currentTimeMillis() + ".jpg";
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri outputFileUri = FileProvider.getUriForFile(
                    getApplicationContext(), activity.getPackageName() + ".fileProvider", new File(capturePath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);  // 对目标应用临时授权该 Uri 所代表的文件
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            startActivityForResult(intent, requestCodeCapture);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(5);
        }
    }


    /**
     * Every call starts a new thread. Locking on the cache makes overlapping loads run one at a
     * time. The album index and name are read inside the lock, so a load that had to wait uses the
     * latest selection.
     */
    private void loadPictures() {
        new Thread() {
            @Override
            public void run() {
                synchronized (picturesByFolder) {
                final int folderIndex = selectedFolderIndex;
                final String folderName = selectedFolderName;
                handler.sendEmptyMessage(14);
                ArrayList<Picture> pics = null;
                int columnIndexID = 0, columnIndexData = 0, columnIndexOrientation = 0, columnIndexDate = 0;
                Cursor cursor = null;
                // Album 0 always gets a new list: cached images (or all images queried newest
                // first and then cached), videos merged by date when requested, and the camera
                // placeholder at the front. Because the list is new, neither the placeholder nor
                // the videos reach the cache.
                if (folderIndex == 0) {
                    pics = new ArrayList<Picture>();
                    ArrayList<Picture> pics2 = picturesByFolder.get(folderIndex);
                    if (pics2 != null) {
                        pics.addAll(pics2);
                    } else {
                        // Assumes loadFolders already put the all-images entry at index 0; the
                        // first load is triggered by message 6 after that.
                        Folder folder = folders.get(0);
                        cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                        pics2 = new ArrayList<Picture>();
                        int i = 0;
                        if (cursor != null && cursor.moveToFirst()) {
                            columnIndexData = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            columnIndexID = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                            columnIndexOrientation = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
                            columnIndexDate = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);
                            while (true) {
                                Picture picture = new Picture();
                                picture.path = cursor.getString(columnIndexData);
                                picture.id = cursor.getLong(columnIndexID);
                                picture.orientation = cursor.getInt(columnIndexOrientation);
                                picture.dateAdded = cursor.getLong(columnIndexDate);
                                // Rows with a null path are skipped. Rows whose file no longer
                                // exists are not listed, but can still supply the cover. i counts
                                // every cursor row, so the cover comes only from the first row,
                                // and only when loadFolderCover left it empty.
                                if (picture.path != null) {
                                    File file = new File(picture.path);
                                    if (file.exists()) {
                                        pics2.add(picture);
                                    }
                                    if (i == 0 && TextUtils.isEmpty(folder.coverPath)) {
                                        folder.coverPath = picture.path;
                                    }
                                }
                                i++;
                                if (!cursor.moveToNext()) {
                                    break;
                                }
                            }
                        }

                        pics.addAll(pics2);
                        if (cursor != null) {
                            cursor.close();
                        }
                        // The cache keeps pics2, the images alone; pics is a separate list that
                        // gets the extra items below.
                        picturesByFolder.put(folderIndex, pics2);
                    }
                    if (showVideo) {
                        if (videos == null || videos.size() == 0) {
                            videos.addAll(loadVideos());
                        }
                        pics.addAll(videos);
                        // Sorts newest first so videos sit among images by DATE_ADDED. The sort
                        // runs before the placeholder is inserted, which keeps the camera tile at
                        // position 0.
                        Collections.sort(pics, dateComparator);
                    }
                    Picture pic = new Picture();
                    pic.selected = false;
                    // An empty Picture. The adapter and the click handler recognise it by its
                    // position, not by its contents.
                    pics.add(0, pic);
                } else {
                    // Other albums: with videos off, the cached list object itself is sent, so the
                    // grid and the cache share one list.
                    pics = picturesByFolder.get(folderIndex);
                    if (pics == null) {
                        // Matches the bucket name, newest first. Unlike album 0, every row is
                        // added without a null or existence check.
                        cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " LIKE ?", new String[]{folderName}, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
                        pics = new ArrayList<Picture>();
                        if (cursor != null && cursor.moveToFirst()) {
                            int columnIndexData2 = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            int columnIndexID2 = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                            int columnIndexOrientation2 = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
                            int columnIndexDate2 = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);
                            while (true) {
                                Picture picture = new Picture();
                                picture.path = cursor.getString(columnIndexData2);
                                picture.id = cursor.getLong(columnIndexID2);
                                picture.orientation = cursor.getInt(columnIndexOrientation2);
                                picture.dateAdded = cursor.getLong(columnIndexDate2);
                                pics.add(picture);
                                if (!cursor.moveToNext()) {
                                    break;
                                }
                            }
                        }

                        if (cursor != null) {
                            cursor.close();
                        }
                        picturesByFolder.put(folderIndex, pics);
                    }
                    if (showVideo) {
                        // Copies the list before adding videos so the cached list stays images
                        // only.
                        pics = new ArrayList<Picture>(pics);
                        if (videos == null || videos.size() == 0) {
                            videos.addAll(loadVideos());
                        }
                        pics.addAll(videos);
                        Collections.sort(pics, dateComparator);
                    }
                }
                // Posted as message 15; the handler swaps the list in on the main thread.
                Message msg = handler.obtainMessage();
                msg.obj = pics;
                msg.what = 15;
                handler.sendMessage(msg);
                }

            }
        }.start();
    }

    /**
     * Returns 1 when the second item is newer, so sorting puts newer items first. For example,
     * dateAdded values 100 and 200 give 1, so 200 is placed before 100. Equal dates give 0, and
     * Collections.sort is stable, so those items keep their query order.
     */
    private Comparator<Picture> dateComparator = new Comparator() {
        public int compareDates(Picture img1, Picture img2) {
            if (img2.dateAdded > img1.dateAdded) {
                return (1);
            } else if (img2.dateAdded == img1.dateAdded) {
                return (0);
            } else {
                return (-1);
            }
        }

        @Override
        public int compare(Object o, Object o1) {
            return compareDates((Picture) o, (Picture) o1);
        }
    };


    /**
     * Queries videos whose SIZE is at most the fixed byte limit passed as the selection argument,
     * newest first. Each video is marked isVideo, and its orientation stays 0. An exception is
     * printed and the rows collected so far are returned, so callers always get a list back.
     */
    private ArrayList<Picture> loadVideos() {
        ArrayList<Picture> pictures = new ArrayList<Picture>();
        try {
            Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    videoProjection, MediaStore.Video.Media.SIZE + "<= ?",
                    new String[]{"20971520"}, MediaStore.Video.Media.DATE_ADDED + " DESC ");


            if (cursor != null && cursor.moveToFirst()) {
                int columnIndexData = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                int columnIndexID = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                int columnIndexDate = cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);

                while (true) {
                    Picture picture = new Picture();
                    picture.isVideo = true;
                    picture.path = cursor.getString(columnIndexData);
                    picture.id = cursor.getLong(columnIndexID);
                    picture.dateAdded = cursor.getLong(columnIndexDate);
                    pictures.add(picture);
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pictures;
    }

    class FolderViewHolder {
        TextView nameView;
        TextView countView;
        ETNetImageView coverView;
    }

    /**
     * Draws rows straight from folders. The album click handler reads folders by position, not
     * getItem or getItemId.
     */
    private class FolderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FolderViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.folder_select_item, null);
                holder = new FolderViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.countView = (TextView) convertView.findViewById(R.id.tv_count);
                holder.coverView = (ETNetImageView) convertView.findViewById(R.id.imageView1);
                convertView.setTag(holder);
            } else {
                holder = (FolderViewHolder) convertView.getTag();
            }
            Folder folder = folders.get(position);
            holder.nameView.setText(folder.name);
            // The all-images entry has no count from loadFolders, so it is hidden. INVISIBLE keeps
            // the row layout the same width as the others.
            if (position == 0) {
                holder.countView.setVisibility(View.INVISIBLE);
            } else {
                holder.countView.setVisibility(View.VISIBLE);
                holder.countView.setText("(" + folder.count + "张)");
            }
            // For the all-images entry, coverPath is set only by loadPictures, so it can still be
            // null the first time the row is bound.
            holder.coverView.loadImage(folder.coverPath);
            return convertView;
        }

    }

    class PictureViewHolder {
        TuKuImageView imageView;
        LinearLayout selectView;
        LinearLayout rootView;
        LinearLayout videoView;
    }

    /**
     * setItems, called from message 15, replaces items. The holder field is reassigned on every
     * getView call and only used within that call.
     */
    private class PictureAdapter extends BaseAdapter {
        private PictureViewHolder holder = null;
        private ArrayList<Picture> items = new ArrayList<>();

        public PictureAdapter() {
        }

        public void setItems(ArrayList<Picture> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.select_pictures_from_device_activity_item, parent, false);
                holder = new PictureViewHolder();
                holder.imageView = (TuKuImageView) convertView.findViewById(R.id.imageView1);
                // The bitmap width is set once, when the cell is inflated, and reused when the
                // cell is recycled.
                holder.imageView.setCustomBitmapWidth(itemWidth);
                holder.selectView = (LinearLayout) convertView.findViewById(R.id.linearLayout_select);
                holder.rootView = (LinearLayout) convertView.findViewById(R.id.linearLayout_root);
                holder.videoView = (LinearLayout) convertView.findViewById(R.id.linearLayout_video);
                convertView.setTag(holder);
            } else {
                holder = (PictureViewHolder) convertView.getTag();
            }
            // Cells are recycled, so both branches set the scale type, background and overlay
            // visibility. Otherwise a recycled cell would keep the camera tile's blue look, or the
            // reverse.
            if (selectedFolderIndex == 0 && position == 0) {
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.rootView.setBackgroundColor(getResources().getColor(R.color.blue));
                holder.imageView.setImageResource(R.drawable.btn_ic_camera);
                holder.selectView.setVisibility(View.GONE);
                holder.videoView.setVisibility(View.GONE);
            } else {
                Picture picture = items.get(position);
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.rootView.setBackgroundColor(Color.TRANSPARENT);
                holder.selectView.setVisibility(picture.selected ? View.VISIBLE : View.GONE);
                holder.videoView.setVisibility(picture.isVideo ? View.VISIBLE : View.GONE);
                if (picture.isVideo) {
                    // Videos are loaded through ImageLoaders from a file Uri. Images go through
                    // pictureLoader with their media id, a blank placeholder and the fling flag.
                    ImageLoaders.with(activity).load(Uri.fromFile(new File(picture.path))).into(holder.imageView);
                } else {
                    pictureLoader.loadImage(holder.imageView, picture.path, R.drawable.blank, picture.id,
                            !scrollIdle);
                }
            }
            return convertView;
        }
    }

    /**
     * Reads the EXIF orientation tag and returns 90, 180 or 270 for the matching rotate values. It
     * returns 0 for a missing tag (read as -1), an unreadable file and every other value, mirrored
     * ones included. Only camera captures use it; grid picks use the media store ORIENTATION.
     */
    public int getExifRotation(String imgPath) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imgPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (rotation != -1) {
                if (rotation == ExifInterface.ORIENTATION_ROTATE_180) {
                    return 180;
                } else if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
                    return 90;
                } else if (rotation == ExifInterface.ORIENTATION_ROTATE_270) {
                    return 270;
                }
            }
            return 0;
        }
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectlocalpictures);
        // Without the "needShowVideo" extra, only images are listed.
        showVideo = getIntent().getBooleanExtra("needShowVideo", false);
        resolver = getContentResolver();
        inflater = LayoutInflater.from(this);
        //configure view parameters
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Three columns share the width left after the dipToPx margin. If dipToPx returns 72 on a
        // 1080-pixel-wide screen, each item is (1080 - 72) / 3 = 336 pixels.
        itemWidth = (dm.widthPixels - CommonUtils.dipToPx(getApplicationContext(), 8 * 3)) / 3;
        // Two thirds of the height after removing 20 dp. For example, 1920 pixels at density 3
        // gives (1920 - 60) * 2 / 3 = 1240.
        listHeight = (int) (((float) (dm.heightPixels) - dm.density * 20) * 2 / 3);
        // Cancelled and released in onDestroy.
        pictureLoader = PictureLoader.getInstance(getApplicationContext());
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Pending loads are cancelled before the loader is released, and the album cache is
        // cleared.
        pictureLoader.cancelTasks();
        pictureLoader.release();
        if (picturesByFolder != null) {
            picturesByFolder.clear();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Matches the back button: an open album panel closes first, and only otherwise does the
        // screen finish as cancelled.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (folderListLayout.getVisibility() == View.VISIBLE) {
                folderListLayout.setVisibility(View.GONE);
                gridView.setEnabled(true);
                arrowButton.setRotation(0);
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true when the check itself throws, so a failed check is handled as if access were
     * granted and loading goes ahead.
     */
    public boolean hasStorageAndCameraPermission() {
        try {
            return PermissionChecker.checkSelfPermission(SelectLocalPicturesActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED &&
                    PermissionChecker.checkSelfPermission(SelectLocalPicturesActivity.this, Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished capture replaces any grid selection with the photo's path and EXIF rotation,
        // marks it as not a video, and returns at once without the confirm step. A cancelled
        // capture leaves the screen as it was.
        if (resultCode == RESULT_OK && requestCode == requestCodeCapture) {
            Intent intent = new Intent();
            selectedPaths.clear();
            selectedPaths.add(capturePath);
            selectedOrientations.clear();
            selectedOrientations.add(getExifRotation(capturePath));
            intent.putStringArrayListExtra("pictures", selectedPaths);
            intent.putIntegerArrayListExtra("orientation", selectedOrientations);
            intent.putExtra("isSelectedVideo", false);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers returning from the settings screen or a late grant. It reloads only if access was
        // missing before and is present now.
        if (!hasPermission && hasStorageAndCameraPermission()) {
            hasPermission = true;
            noPermissionLayout.setVisibility(View.GONE);
            loadFolders();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            if (folderListLayout.getVisibility() == View.VISIBLE) {
                folderListLayout.setVisibility(View.GONE);
                gridView.setEnabled(true);
                arrowButton.setRotation(0);
                return;
            }
            setResult(RESULT_CANCELED);
            finish();
            return;
        } else if (v == headCategoryLayout || v == folderListLayout) {
            if (folderListLayout.getVisibility() == View.VISIBLE) {
                gridView.setEnabled(true);
                folderListLayout.setVisibility(View.GONE);
                arrowButton.setRotation(0);
            } else {
                folderListLayout.setVisibility(View.VISIBLE);
                gridView.setEnabled(false);
                arrowButton.setRotation(180);
            }
            return;
        } else if (v == setPermissionLayout) {
            //去设置
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Opens this app's details page in settings in a new task. From SDK 9 it uses the
            // package Uri; on older systems it names the settings component directly.
            if (Build.VERSION.SDK_INT >= 9) {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= 8) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings",
                        "com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
            }
            startActivity(intent);
            return;
        } else if (v != sureButton) {
            return;
        }
        // Confirming requires a picked item; a camera capture never reaches here because it
        // finishes in onActivityResult.
        if (selectedPaths.size() <= 0 || selectedOrientations.size() <= 0) {
            CommonUtils.showToast(activity, "请选择一张图");
            return;
        }
        // Uses the same extra keys as the capture result, so the caller reads both results the
        // same way.
        Intent intent = new Intent();
        intent.putStringArrayListExtra("pictures", selectedPaths);
        intent.putIntegerArrayListExtra("orientation", selectedOrientations);
        intent.putExtra("isSelectedVideo", selectedIsVideo);
        setResult(RESULT_OK, intent);
        finish();
    }
}
