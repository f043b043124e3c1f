/*
 * Downloads one URL on its own thread and mirrors its progress into DownloadRegistry under the URL
 * as tag. run opens the connection and handleResponse does the work. handleResponse follows
 * 301/302/303 by opening a new connection and calling itself again. It then picks a file name,
 * streams the body to saveDir and can extract a .zip. State moves 1 (running), then 3
 * (extracting), then 2 (done), or 404 on any exception. Each outcome is reported to the listener.
 */
package cn.lannenia.coupon.update;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

/**
 * 下载线程
 */
public class DownloadThread extends Thread {
    private int state = 0;
    private String saveDir = "";
    private String url = "";
    private boolean unzip = false;
    private String unzipDir = "";
    private DownloadMarketService.TaskListener listener = null;
    /**
     * 构造函数
     */
    public DownloadThread(Context ctx, int state, boolean unzip, String unzipDir, String url, DownloadMarketService.TaskListener listener, String saveDir) {
        this.state = state;
        this.unzip = unzip;
        this.unzipDir = unzipDir;
        this.saveDir = saveDir;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Marks the task as running before any network work, so a failed connect still moves it
        // from 1 to 404.
        DownloadRegistry.setState(this.url, 1);
        try {
            URL urlObj = new URL(this.url);

            HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            // Requests an uncompressed body, so the content length matches the bytes actually read
            // and written.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setInstanceFollowRedirects(true);
            conn.connect();

            handleResponse(conn);

        } catch (Exception e) {
            // retryCount goes up by one only while below 3, so these paths never push it past 3.
            if (DownloadRegistry.retryCount < 3) {
                DownloadRegistry.retryCount++;
            }
            DownloadRegistry.setState(this.url, 404);
            if (this.listener != null) {
                this.listener.onTaskError(this.url); // 错误
            }
            e.printStackTrace();
        }
    }

    /**
     * 处理请求反馈信息
     */
    private void handleResponse(HttpURLConnection conn) {
        try {
            int statusCode = conn.getResponseCode();
            Log.println(Log.ERROR, "Download", "Download code:" + statusCode);
            String newUrl = conn.getURL().toString();
            // Each redirect opens a fresh connection and calls handleResponse again, so a chain of
            // redirects is followed one hop at a time.
            if (statusCode == HttpURLConnection.HTTP_MOVED_TEMP || statusCode == HttpURLConnection.HTTP_MOVED_PERM || statusCode == HttpURLConnection.HTTP_SEE_OTHER) {
                followRedirect(conn);
            } else {
                Log.println(Log.ERROR, "Download", "Download start");
                // getContentLength gives -1 when the server sends no length, and that value is
                // stored unchanged.
                int totalBytes = conn.getContentLength(); // 下载总长度
                // A false result means the task was removed before the body was read. The
                // connection is dropped and the listener hears onTaskStopped instead of an error.
                if (!DownloadRegistry.setTotalBytes(this.url, totalBytes)) {
                    conn.disconnect();
                    if (this.listener != null) {
                        this.listener.onTaskStopped(this.state, this.url); // 停止
                    }
                    return;
                }

                InputStream inputStream = conn.getInputStream();
                PushbackInputStream bis = new PushbackInputStream(new BufferedInputStream(inputStream, 256));

                File tmpDir = new File(this.saveDir); // 创建目录
                if (!tmpDir.exists()) {
                    tmpDir.mkdirs();
                }
                String fileName;
                //使用 Content-Disposition
                String disposition = conn.getHeaderField("Content-Disposition");
                if (TextUtils.isEmpty(disposition) || !disposition.contains("filename=")){
                    if (newUrl.contains("?")) {
                        newUrl = newUrl.substring(0, newUrl.indexOf("?"));
                        fileName = newUrl.substring(newUrl.lastIndexOf("/") + 1);
                    } else {
                        fileName = newUrl.substring(newUrl.lastIndexOf("/") + 1);
                    }
                }else{
                    // Takes the text after filename=, cuts it at the next ';', URL-decodes it and
                    // strips quotes. For example, `attachment; filename="app%20v2.apk"; size=3`
                    // gives app v2.apk.
                    fileName = disposition.substring(disposition.indexOf("filename=") + 9);
                    if (fileName.contains(";")) {
                        fileName = fileName.substring(0, fileName.indexOf(";"));
                    }
                    fileName = URLDecoder.decode(fileName, "UTF-8");
                    fileName = fileName.replaceAll("\"", "");
                    // Keeps only the last path component, so a header name containing directories
                    // still lands directly in saveDir.
                    fileName = new File(fileName).getName();
                }

                String filePath = this.saveDir + "/" + fileName;
                File file = new File(filePath);
                if (!file.exists()) {
                    file.createNewFile();
                }

                // Opening the stream truncates any existing file with the same name, so a repeat
                // download overwrites it.
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file), 256);
                int downloadedBytes = 0; // 已经下载的总字节  
                byte[] data = new byte[128];
                if (listener != null) {
                    listener.onTaskStart(this.url); // 开始
                }

                try {
                    while (true) {
                        int bytes = bis.read(data); // 读数据  
                        if (bytes == -1) {
                            break;
                        }
                        bos.write(data, 0, bytes);
                        downloadedBytes += bytes;

                        // Progress is pushed after every 128-byte chunk. A false return means the
                        // task left the registry, so the streams are closed and the thread stops
                        // with onTaskStopped.
                        if (!DownloadRegistry.setDownloadedBytes(this.url, downloadedBytes)) {
                            bis.close();
                            inputStream.close();
                            conn.disconnect();
                            bos.close();
                            if (DownloadRegistry.retryCount < 3) {
                                DownloadRegistry.retryCount++; // 自增
                            }
                            if (this.listener != null) {
                                this.listener.onTaskStopped(this.state, this.url); // 停止
                            }
                            return;
                        }
                    }
                } catch (Exception e) {
                    // The streams are closed here and the exception is rethrown, so the outer
                    // handler marks the task 404 and reports onTaskError.
                    bos.close();
                    bis.close();
                    throw e;
                }

                bis.close();  
                inputStream.close();  
                conn.disconnect();  
                bos.close();  

                // 进行解压结果
                if (fileName.toLowerCase().endsWith(".zip") && this.unzip && !this.unzipDir.equals("")) {
                    // Extraction runs only when the name ends in .zip, unzip is set and unzipDir
                    // is non-empty. The listener's onTaskRetry call marks the start of extraction.
                    DownloadRegistry.setState(this.url, 3); // 状态 3 表示 解压中
                    if (this.listener != null) {
                        this.listener.onTaskRetry(this.url);
                    }
                    // 开始解压
                    String resPath = ZipExtractor.unzip(file.getAbsolutePath(), this.unzipDir);
                    // resultPath becomes the extraction directory, or "-1" when the downloaded
                    // file is missing.
                    DownloadRegistry.setResultPath(this.url, resPath);// 设置结果
                }

                if (DownloadRegistry.retryCount < 3) {
                    DownloadRegistry.retryCount++; // 自增
                }

                // Done state and onTaskSuccess come last, after the streams are closed and any
                // extraction has finished.
                DownloadRegistry.setState(this.url, 2); // 完成
                if (this.listener != null) {
                    this.listener.onTaskSuccess(file.getAbsolutePath(), this.url); // 成功
                }

            }
        } catch (Exception e) {
            // Any failure in reading, writing or extraction ends here, as does a failure from a
            // nested redirect call.
            conn.disconnect();
            if (DownloadRegistry.retryCount < 3) {
                DownloadRegistry.retryCount++; // 自增
            }
            DownloadRegistry.setState(this.url, 404);
            if (this.listener != null) {
                this.listener.onTaskError(this.url); // 错误
            }
            e.printStackTrace();
        }
    }

    /**
     * 跟随跳转
     */
    private void followRedirect(HttpURLConnection oldConn) throws Exception {
        // The old connection is closed before the Location target is opened with the same timeouts
        // and headers.
        String redirectUrl = oldConn.getHeaderField("Location");
        oldConn.disconnect();
        Log.println(Log.ERROR, "Download", "Download Redirects newUrl:" + redirectUrl);
        //创建新连接
        HttpURLConnection connection = (HttpURLConnection) new URL(redirectUrl).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.setRequestProperty("Accept-Encoding", "identity");
        connection.setInstanceFollowRedirects(true);
        connection.connect();
        handleResponse(connection);
    }

}
