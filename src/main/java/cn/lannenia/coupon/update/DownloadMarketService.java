/*
 * Runs the downloads queued in DownloadRegistry as a started Android service, spawning one
 * DownloadThread per waiting task and showing each task's progress in a custom notification.
 * Callers add a DownloadInfo to the registry through the static start methods and then start the
 * service, and every start runs scheduleTasks. Worker results reach the service through
 * taskListener, which posts arg1-coded messages to the main-looper handler and calls scheduleTasks
 * again to pick up the next waiting task. DelayHandler drives a polling loop that refreshes
 * notifications while any task is active. The static observer and downloadCallback receive
 * lifecycle events and are shared by every instance of the service.
 */
package cn.lannenia.coupon.update;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import cn.lannenia.common.ApkVerifier;
import cn.lannenia.common.FileUtils;
import cn.lannenia.common.StatusBarUtils;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.config.StoragePaths;
import cn.lannenia.coupon.util.CommonUtils;

import java.io.File;

public class DownloadMarketService extends Service {
    /**
     * Loop cursor of scheduleTasks, kept as a field so its value survives after the loop; it is
     * left equal to the task count once the pass ends.
     */
    public int currentIndex = 0;
    public String currentUrl = "";
    private NotificationReceiver notificationReceiver;
    private final String clickAction = "action_notification_click";
    private final String clearAction = "action_notification_clear";
    /**
     * True while a DelayHandler tick is pending; scheduleTasks reads it to avoid starting a second
     * poll, and poll code 81 clears it when nothing is active.
     */
    private boolean loopRunning = false; // 轮询标识
    private DelayHandler delayHandler; // 延时Handler对象
    /**
     * When true, scheduleTasks posts the stop message after its pass whatever the registry holds.
     */
    private boolean stopWhenDone = false;


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        delayHandler = new DelayHandler();
        // The first poll tick fires one second after creation, so notifications refresh even
        // before any task starts.
        delayHandler.schedule(1000);  // 启动轮询机制
        loopRunning = true;

        notificationReceiver = new NotificationReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_notification_clear");
        intentFilter.addAction("action_notification_click");
        intentFilter.addAction("action_notification_dialog");
        // Registering with this permission means only senders holding it can deliver these
        // actions, including the broadcasts sent by the notification PendingIntents.
        registerReceiver(notificationReceiver, intentFilter, "cn.lannenia.coupon.permission.DOWNLOAD_NOTIFICATION", null);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != notificationReceiver) {
            unregisterReceiver(notificationReceiver);
        }
        if (delayHandler != null) {
            // Dropping pending ticks keeps a delayed poll from posting to the handler after the
            // service is gone.
            delayHandler.removeCallbacksAndMessages(null);
        }
        loopRunning = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Main-looper dispatcher keyed on msg.arg1: 80 stops the service, 81 is a poll tick, 82 a
     * finished download, 83 a stopped task, 84 a failed task, and 90 opens the confirmation
     * dialog.
     */
    Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1){
                case 80:
                    stopSelf();
                    break;
                case 81:
                    boolean needRefresh = false;
                    for (DownloadInfo task: DownloadRegistry.tasks) {
                        // Because && binds tighter than ||, this holds when the registry has
                        // exactly one task and it is still INIT, or when the task is DOWNLOADING
                        // or UNZIPPING in any registry size.
                        if (DownloadRegistry.tasks.size() == 1 && task.state == INIT
                                || (task.state == DOWNLOADING || task.state == UNZIPPING)) {
                            updateNotification(task);
                            needRefresh = true;
                            if (DownloadRegistry.tasks.size() == 1 && task.state == INIT) {
                                // A lone INIT task gets another scheduling pass on every tick, so
                                // it starts once a retry slot opens.
                                scheduleTasks(DownloadMarketService.this);
                            }
                        }
                    }
                    if (needRefresh) {
                        // Any active task keeps the loop going at 500 ms; otherwise loopRunning
                        // turns false so the next scheduleTasks restarts polling.
                        delayHandler.schedule(500);
                    } else {
                        loopRunning = false;
                    }
                    break;
                case 82:
                    Bundle taskBundle=msg.getData();
                    String netUrl2 = taskBundle.getString("netUrl");
                    // The task is looked up before removeTask so its fields stay usable for the
                    // rest of this case.
                    DownloadInfo downloadInfo = DownloadRegistry.findTask(netUrl2);
                    cancelNotification(downloadInfo.maxRetry);
                    DownloadRegistry.removeTask(netUrl2);
                    String localPath = taskBundle.getString("localPath");
                    if (observer != null)
                        observer.onTaskFinished(localPath,netUrl2);
                    if (!TextUtils.isEmpty(localPath) && localPath.toLowerCase().endsWith(".apk")) {
                        // An APK is kept when no versionName was given or ApkVerifier accepts it
                        // for that version; otherwise the file is deleted.
                        if (TextUtils.isEmpty(downloadInfo.versionName) || ApkVerifier.verify(localPath, downloadInfo.versionName)) {
                            // Installation is skipped for canceled tasks and needs either
                            // autoInstall or an empty versionName.
                            if (!downloadInfo.canceled && (downloadInfo.autoInstall || TextUtils.isEmpty(downloadInfo.versionName))) {
                                StatusBarUtils.installApk(getApplicationContext(), localPath);
                            }
                        } else {
                            if (!downloadInfo.canceled) {
                                // The error toast appears only for tasks not marked canceled, but
                                // the file is deleted either way.
                                CommonUtils.showToast(DownloadMarketService.this, getResources().getString(R.string.apk_error));
                            }
                            new File(localPath).delete();
                        }
                    }
                    if (downloadCallback != null) {
                        downloadCallback.onDownloadComplete(downloadInfo.tag, downloadInfo.fileName, downloadInfo.resultPath);
                    }
                    break;
                case 90:
                    String netUrl = (String) msg.obj;
                    DownloadInfo downInfo = DownloadRegistry.findTask(netUrl);
                    Intent intent = new Intent(DownloadMarketService.this, DialogActivity.class);
                    intent.putExtra("message", downInfo.state != DownloadMarketService.DOWNLOAD_FAILED ? "是否停止下载?" : "是否重新下载?");
                    intent.putExtra("isDownloading", downInfo.state);
                    intent.putExtra("netUrl", netUrl);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                    // Service context rather than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
                case 83:
                    Bundle taskBundle11=msg.getData();
                    String netUrl21 = taskBundle11.getString("netUrl");
                    int taskId21 = taskBundle11.getInt("taskId");
                    DownloadInfo info = DownloadRegistry.findTask(netUrl21);
                    DownloadRegistry.removeTask(netUrl21);
                    // Here the notification id comes from the worker's taskId extra, not from the
                    // registry entry.
                    cancelNotification(taskId21);
                    if (downloadCallback != null) {
                        downloadCallback.onDownloadPaused(netUrl21, info.fileName, info.resultPath);
                    }
                    if (observer != null)
                        observer.onTaskRemoved(netUrl21);
                    break;
                case 84:
                    Bundle taskBundle1=msg.getData();
                    String netUrl1 = taskBundle1.getString("netUrl");
                    DownloadInfo downloadInfo1 = DownloadRegistry.findTask(netUrl1);
                    // A failed task stays in the registry; the refreshed notification is how its
                    // failed state reaches the user, and handleTaskClick can later re-queue it.
                    updateNotification(downloadInfo1);
                    if (observer != null)
                        observer.onTaskPaused(netUrl1);
                    break;
            }
        }
    };

    /**
     * Turns notification broadcasts into service actions: a tap opens the dialog through the
     * handler, a dismissal clears failed tasks, and the dialog action goes to handleTaskClick.
     */
    public class NotificationReceiver extends BroadcastReceiver {
        public NotificationReceiver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), clickAction)) {
                String netUrl = intent.getStringExtra("netUrl");
                Message message = new Message();
                message.arg1 = 90;
                message.obj = netUrl;
                handler.sendMessage(message);
            } else if (TextUtils.equals(intent.getAction(), clearAction)) {
                // Walking backwards keeps removals from shifting indices that have not been
                // visited yet.
                for (int i = DownloadRegistry.tasks.size() - 1; i >= 0; i--) {
                    DownloadInfo task = DownloadRegistry.tasks.get(i);

                    if (task.state == DOWNLOAD_FAILED) {
                        DownloadRegistry.removeTask(task.tag);
                        cancelNotification(task.maxRetry);
                    }
                }
                for (int i = 0; i < DownloadRegistry.tasks.size(); i++) {
                    // Surviving tasks are re-notified, so dismissing a notification for an active
                    // download brings it back.
                    updateNotification(DownloadRegistry.tasks.get(i));
                }
                if (downloadCallback != null) {
                    // Empty strings tell the callback that failed tasks were cleared rather than
                    // naming a single download.
                    downloadCallback.onDownloadPaused("", "", "");
                }
            } else if (TextUtils.equals(intent.getAction(), "action_notification_dialog")) {
                String netUrl = intent.getStringExtra("netUrl");
                DownloadMarketService.this.handleTaskClick(netUrl);
            }
        }
    }

    /**
     * Every answer from the dialog removes the task and its notification; only a failed task is
     * then queued again as a new entry with a fresh id from DownloadRegistry.nextId(). Empty urls
     * are ignored.
     */
    public void handleTaskClick(String netUrl) {
        if (!TextUtils.isEmpty(netUrl)){
            DownloadInfo info = DownloadRegistry.findTask(netUrl);
            if (info.state != DownloadMarketService.DOWNLOAD_FAILED){
                DownloadRegistry.removeTask(info.tag);
                cancelNotification(info.maxRetry);
            } else {
                DownloadRegistry.removeTask(info.tag);
                cancelNotification(info.maxRetry);
                startDownloadDefault(this, info.url, info.cancelled, info.filePath, info.tag,info.fileName);
            }
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Each start request, including the one made by the static start methods, triggers a
        // scheduling pass.
        scheduleTasks(this);
        super.onStart(intent, startId);
    }

    /**
     * Starts a DownloadThread for each INIT task that still has bytes to fetch while
     * DownloadRegistry.retryCount is positive, using one unit of that count per started thread. A
     * task with downloadedBytes 0 and totalBytes 0 fails the 0 < 0 check and is not started here.
     * After the pass, the service stops if stopWhenDone is set, or once the count is back at
     * maxRetries with an empty registry.
     */
    public void scheduleTasks(Context context) {
        for (currentIndex = 0; currentIndex < DownloadRegistry.tasks.size(); currentIndex++) {
            DownloadInfo downloadInfo = DownloadRegistry.tasks.get(currentIndex);
            currentUrl = downloadInfo.url;
            // notifyEnabled makes sure a waiting task shows its notification once, on the first
            // pass that sees it.
            if (downloadInfo.state == INIT && !downloadInfo.notifyEnabled) {
                downloadInfo.notifyEnabled = true;
                updateNotification(downloadInfo);
            }
            if (downloadInfo.downloadedBytes < downloadInfo.totalBytes && DownloadRegistry.tasks.get(currentIndex).state == INIT) {
                if (DownloadRegistry.retryCount > 0) {
                    // 启动轮询机制。
                    if (!loopRunning) {
                        delayHandler.schedule(1000);  // 延时1s
                    }
                    String dirPath;

                    File dir;
                    // 1. 检查读写权限
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
                        dir = new File(StoragePaths.apkDir);
                        // The APK directory is wiped only while retryCount is still equal to
                        // maxRetries.
                        if (DownloadRegistry.retryCount == DownloadRegistry.maxRetries) {
                            FileUtils.deleteRecursively(dir);
                        }
                    } else {
                        dir = context.getCacheDir();
                    }
                    // 2. 设置下载路径
                    dirPath = dir.getAbsolutePath();
                    // 3. 开始下载
                    DownloadThread downloadThread = new DownloadThread(context, downloadInfo.maxRetry, downloadInfo.cancelled, downloadInfo.filePath, downloadInfo.tag, taskListener, dirPath);
                    // The count is lowered before the thread starts, so a nested scheduleTasks
                    // call from a fast callback already sees the slot as taken.
                    DownloadRegistry.retryCount--;
                    downloadThread.start();
                    if (downloadCallback!=null)
                        downloadCallback.onDownloadStarted(downloadInfo.tag);
                }
            }
        }
        if (stopWhenDone) {
            Message message1 = new Message();
            message1.arg1 = 80;
            handler.sendMessage(message1);
            return;
        }
        // With the count at maxRetries and no tasks left, nothing is pending, so the service asks
        // itself to stop through code 80.
        if (DownloadRegistry.retryCount == DownloadRegistry.maxRetries && DownloadRegistry.tasks.size() == 0) {
            Message message = new Message();
            message.arg1 = 80;
            handler.sendMessage(message);
            Log.e("DownloadMarketService", ">>>> STOP >>>>>>>>");
        }
    }


    /**
     * notificationId is the task's maxRetry value, which also serves as its notification id in
     * updateNotification. Every cancel also tells the observer onTaskRemoved with a null url.
     */
    private void cancelNotification(int notificationId) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
        if (observer != null)
            observer.onTaskRemoved(null);
    }

    /**
     * The observer hears about every update, but a system notification is shown only for tasks
     * with canceled false and wifiOnly true. The Notification and its RemoteViews are built once
     * and kept on the DownloadInfo, so later calls only change the progress bar and texts and
     * re-post under the same id.
     */
    private void updateNotification(DownloadInfo downloadInfo) {
        if (observer != null)
            observer.onTaskUpdated(downloadInfo);

        if (!downloadInfo.canceled && downloadInfo.wifiOnly) {
            // 1. 通知管理器
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                return;
            }
            // 2. 创建自定义通知布局
            if (downloadInfo.notification == null) {
                NotificationCompat.Builder builder = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On API 26 and later a notification channel must exist before posting, so it
                    // is created here; creating it again with the same id is allowed.
                    NotificationChannel notificationChannel = new NotificationChannel("wlsq_down_apk", "wlcc", NotificationManager.IMPORTANCE_LOW);
                    //锁屏显示通知
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                    //关闭指示灯、关闭震动
                    notificationChannel.enableLights(false);
                    notificationChannel.enableVibration(false);
                    builder = new NotificationCompat.Builder(getApplicationContext(), "wlsq_down_apk");
                    notificationManager.createNotificationChannel(notificationChannel);
                } else {
                    builder = new NotificationCompat.Builder(getApplicationContext(), "wlsq_down_apk");
                }
                builder.setDefaults(8);
                //    设置通知图标
                builder.setSmallIcon(android.R.drawable.stat_sys_download);
                //    设置状态栏提示文字
                builder.setTicker("开始下载");

                // 3. 设置通知点击监听
                downloadInfo.notification = builder.build();
                Intent intent = new Intent(clickAction);
                intent.putExtra("netUrl", downloadInfo.tag);
                // Both PendingIntents share the request code maxRetry but carry different actions,
                // so they stay distinct; FLAG_UPDATE_CURRENT refreshes the netUrl extra on reuse.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, downloadInfo.maxRetry, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                downloadInfo.notification.contentIntent = pendingIntent;
                // 4. 处理通知清除
                PendingIntent clearPendingIntent = PendingIntent.getBroadcast(this, downloadInfo.maxRetry, new Intent(clearAction), PendingIntent.FLAG_UPDATE_CURRENT);
                downloadInfo.notification.deleteIntent = clearPendingIntent;

                downloadInfo.notification.contentView = new RemoteViews(this.getPackageName(), R.layout.market_notification_layout);
            }
            long fileSize = downloadInfo.totalBytes;
            // Float math gives the bar value: 512 of 2048 bytes gives 0.25 * 100 = 25. With
            // totalBytes 0, 0/0 is NaN and casts to 0, while a positive count over 0 casts to
            // Integer.MAX_VALUE.
            int progressPercent = (int)(((float)downloadInfo.downloadedBytes * 1.0f / (float) fileSize) * 100);

            downloadInfo.notification.contentView.setProgressBar(R.id.progressbar_notification, 100, progressPercent, false);
            // PAUESED shares the DOWNLOADING label, and any other state keeps the previous text.
            if (downloadInfo.state == INIT) {
                downloadInfo.notification.contentView.setTextViewText(R.id.tv_notification_appName, downloadInfo.url + "等待下载...");
            } else if (downloadInfo.state == DOWNLOADING || downloadInfo.state == PAUESED) {
                downloadInfo.notification.contentView.setTextViewText(R.id.tv_notification_appName, downloadInfo.url);
            } else if (downloadInfo.state == UNZIPPING) {
                downloadInfo.notification.contentView.setTextViewText(R.id.tv_notification_appName, "正在解压...");
            } else if (downloadInfo.state == DOWNLOAD_FAILED) {
                downloadInfo.notification.contentView.setTextViewText(R.id.tv_notification_appName, downloadInfo.url + "下载失败");
            }

            if (downloadInfo.totalBytes != 0) {
                // Integer math for the label: 512 * 100 / 2048 gives "25%"; the guard skips
                // division by zero and keeps the old text.
                downloadInfo.notification.contentView.setTextViewText(R.id.tv_notification_progressValue, downloadInfo.downloadedBytes * 100 / downloadInfo.totalBytes + "%");
            }
            // Posting with the same id replaces the task's existing notification instead of adding
            // another.
            notificationManager.notify(downloadInfo.maxRetry, downloadInfo.notification);
        }
    }


    /**
     * 启动下载任务.
     *
     * @param context     上下文
     * @param tag         下载url
     */
    public static void startDownload(Context context, String url, String tag, boolean autoInstall, String versionName, boolean canceled, boolean wifiOnly, int taskId, String fileName, int maxRetry) {
        // Parameters land in differently named fields: taskId goes to versionCode, fileName to
        // fileUrl and maxRetry to priority, while info.taskId is always 1 and info.maxRetry
        // receives a fresh DownloadRegistry.nextId().
        DownloadInfo info = new DownloadInfo();
        info.taskId = 1;
        info.maxRetry = DownloadRegistry.nextId();
        info.url = url;
        info.tag = tag;
        info.autoInstall = autoInstall;
        info.versionName = versionName;
        info.canceled = canceled;
        info.wifiOnly = wifiOnly;
        info.versionCode = taskId;
        info.fileUrl = fileName;
        info.priority = maxRetry;
        DownloadRegistry.addTask(info);

        // The task is already in the registry, so if startService throws, the exception is only
        // printed and the task waits for the next service start.
        try{
            Intent serviceIntent = new Intent(context, DownloadMarketService.class);
            context.startService(serviceIntent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void startDownloadDefault(Context context, String url, boolean cancelled, String filePath, String tag,String fileName) {
        // Queues the task with canceled set to false.
        startDownloadTask(context, url, cancelled, filePath, tag, fileName, false);
    }
    /**
     * 启动下载任务.
     *
     * @param context  上下文
     * @param tag      下载url
     */
    public static void startDownloadTask(Context context, String url, boolean cancelled, String filePath, String tag,String fileName, boolean canceled) {
        // Unlike startDownload, this sets cancelled, filePath and fileName and leaves autoInstall,
        // versionName and wifiOnly unset here.
        DownloadInfo info = new DownloadInfo();
        info.taskId = 1;
        info.maxRetry = DownloadRegistry.nextId();
        info.url = url;
        info.tag = tag;
        info.cancelled = cancelled;
        info.filePath = filePath;
        info.fileName = fileName;
        info.canceled = canceled;
        DownloadRegistry.addTask(info);

        Intent serviceIntent = new Intent(context, DownloadMarketService.class);
        try{
            context.startService(serviceIntent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Poll timer created in onCreate, so it runs on the main thread's looper; its ticks are
     * forwarded to handler as code 81.
     */
    class DelayHandler extends Handler {
        /**
         * 延时指定毫秒之后发送msg消息.
         *
         * @param delayMillis 延时时间
         */
        public void schedule(long delayMillis) {
            // Removing pending what-0 messages keeps at most one tick queued, so repeated calls
            // push the tick back instead of stacking ticks.
            removeMessages(0); // 清除消息队列中的消息
            sendMessageDelayed(obtainMessage(0), delayMillis);
        }

        @Override
        public void handleMessage(Message msg) {
            Message message = new Message();
            message.arg1 = 81;
            handler.sendMessage(message);
        }
    }

    /**
     * 观察者
     */
    public interface DownloadObserver {
        void onTaskUpdated(DownloadInfo info);
        void onTaskRemoved(String removedUrl);
        void onTaskPaused(String removedUrl);
        void onTaskFinished(String resultPath, String url);
    }

    /**
     * Static, so the observer outlives any single service instance until it is replaced.
     */
    public static void setObserver(DownloadObserver observer) {
        DownloadMarketService.observer = observer;
    }

    private static DownloadObserver observer;


    /**
     * Receives DownloadThread results and forwards them to handler, so notification and UI work
     * run on the main looper. It then calls scheduleTasks directly on the calling thread to start
     * the next waiting task.
     */
    private TaskListener taskListener = new TaskListener() {
        @Override
        public void onTaskSuccess(String resultPath11, String netUrl) {
            // 下载完成
            Message message = new Message();
            message.arg1 = 82;
            Bundle bundle = new Bundle();
            bundle.putString("netUrl", netUrl);
            bundle.putString("localPath", resultPath11);
            message.setData(bundle);
            handler.sendMessage(message);
            // Success does not give back a retry slot here, so the next pass only starts a task if
            // retryCount is still positive.
            scheduleTasks(DownloadMarketService.this);
        }

        @Override
        public void onTaskError(String netUrl) {
            // 下载错误
            Message message = new Message();
            message.arg1 = 84;
            Bundle bundle = new Bundle();
            bundle.putString("netUrl", netUrl);
            message.setData(bundle);
            handler.sendMessage(message);
            scheduleTasks(DownloadMarketService.this);
        }

        @Override
        public void onTaskStopped(int taskId, String netUrl) {
            Message message = new Message();
            message.arg1 = 83;
            Bundle bundle = new Bundle();
            bundle.putInt("taskId", taskId);
            bundle.putString("netUrl", netUrl);
            message.setData(bundle);
            handler.sendMessage(message);
            scheduleTasks(DownloadMarketService.this);
        }

        @Override
        public void onTaskStart(String url) {

        }

        @Override
        public void onTaskRetry(String url) {

        }

    };

    public interface TaskListener {
        void onTaskStopped(int taskId, String netUrl);

        void onTaskStart(String url);

        void onTaskSuccess(String localPath, String netUrl);

        void onTaskRetry(String url);

        void onTaskError(String netUrl);
    }

    /**
     * State codes kept in DownloadInfo.state; INIT means waiting to start, and DOWNLOAD_FAILED is
     * the only state the dialog and clear paths treat as retryable.
     */
    private static final int DOWNLOADING = 1;
    private static final int PAUESED = 2;
    private static final int UNZIPPING = 3;
    private static final int DOWNLOAD_FAILED = 404;
    private static final int INIT = 0;

    public interface DownloadCallback {
        void onDownloadStarted(String netUrl);

        void onDownloadPaused(String netUrl, String fileName, String resultPath);

        void onDownloadComplete(String netUrl, String fileName, String resultPath);

    }

    /**
     * Static and optional: every use checks it for null first.
     */
    private static DownloadCallback downloadCallback;

}
