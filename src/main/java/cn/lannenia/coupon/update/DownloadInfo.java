/*
 * Mutable record for one download task. It is kept in DownloadRegistry's shared list and found by
 * tag. Registry setters update its state and byte counts, and UpdateDialog reads those counts to
 * draw progress.
 */
package cn.lannenia.coupon.update;

import android.app.Notification;

public class DownloadInfo {
    public int taskId = 0;
    int maxRetry = 3;
    public String url = "";
    public String tag = "";
    public boolean cancelled = false;
    public String filePath = "";
    public long startTime = 0L;
    /**
     * Starts at 1 rather than 0, so a progress ratio computed before the real size arrives divides
     * by 1; the dialog treats values above 1 as a known size.
     */
    public long totalBytes = 1;
    public long downloadedBytes = 0L;
    public int state = 0;      // 下载状态
    public String fileName = "";
    public String resultPath = "";       // 下载结果
    Notification notification = null;
    public boolean notifyEnabled = false;
    public boolean autoInstall = false;
    public String versionName = "";
    public boolean canceled = false;
    public boolean wifiOnly = true;
    public int versionCode = 0;
    public String fileUrl = "";
    public int priority = -1;
}
