/*
 * Static registry of download tasks kept in one shared list, searched linearly by tag.
 * DownloadThread uses its URL as the tag. Each setter returns whether a task with that tag still
 * exists, and the thread treats false as a request to stop. So removeTask during a transfer ends
 * that download at its next chunk.
 */
package cn.lannenia.coupon.update;

import java.util.ArrayList;
import java.util.Iterator;

public class DownloadRegistry {
  public static ArrayList<DownloadInfo> tasks = new ArrayList<>(); // 下载任务列表
  public static int maxRetries = 3;
  public static int retryCount = 3;

  /**
   * 下一个任务id
   */
  public static int nextId() {
    // Result is one more than the largest maxRetry among the tasks, never below 50. An empty list
    // gives 50, and tasks with 3 and 60 give 61.
    int id = 49;
    for (DownloadInfo task : tasks) {
      if (task.maxRetry > id) {
        id = task.maxRetry;
      }
    }
    return ++id;
  }

  /**
   * 查找下载任务
   */
  public static DownloadInfo findTask(String tag) {
    int sum = tasks.size();
    for (int i = 0; i < sum; i++) {
      if (tasks.get(i).tag.equals(tag)) {
        return tasks.get(i);
      }
    }
    // An unknown tag never yields null; it yields a fresh blank DownloadInfo whose tag is empty.
    return new DownloadInfo();
  }


  /**
   * 添加下载任务
   */
  public static void addTask(DownloadInfo info) {
    boolean exist = false;
    Iterator<DownloadInfo> iterator = tasks.iterator();
    while (iterator.hasNext()) {
      DownloadInfo task = iterator.next();
      // Tags are unique, so an incoming info with a known tag is dropped and the stored entry is
      // kept.
      if (task.tag.equals(info.tag)) {
        exist = true;
        // An entry that failed (state 404) is reset to its initial state with zeroed progress, so
        // it can be downloaded again.
        if (task.state == 404) {
          task.state = 0;
          task.downloadedBytes = 0L;
          task.totalBytes = 1L;
        }
        break;
      }
    }
    if (!exist) {
      tasks.add(info);
    }
  }

  /**
   * 设置下载总字节
   */
  public static boolean setTotalBytes(String tag, int totalBytes) {
    int sum = tasks.size();
    int i;
    for (i = 0; i < sum; i++) {
      if (tasks.get(i).tag.equals(tag)) {
        tasks.get(i).totalBytes = totalBytes;
        break;
      }
    }
    return i < sum;
  }

  /**
   * 设置结果路径
   */
  public static boolean setResultPath(String tag, String resultPath) {
    int sum = tasks.size();
    int i;
    for (i = 0; i < sum; i++) {
      if (tasks.get(i).tag.equals(tag)) {
        tasks.get(i).resultPath = resultPath;
        break;
      }
    }
    return i < sum;
  }

  /**
   * 移除任务
   */
  public static boolean removeTask(String tag) {
    int sum = tasks.size();
    int i;
    for (i = 0; i < sum; i++) {
      if (tasks.get(i).tag.equals(tag)) {
        // Removing the entry makes the running thread's next setDownloadedBytes return false,
        // which stops that transfer.
        tasks.remove(i);
        break;
      }
    }
    return i < sum;
  }

  /**
   * 设置已经下载字节
   */
  public static boolean setDownloadedBytes(String tag, int downloadedBytes) {
    int sum = tasks.size();
    int i;
    for (i = 0; i < sum; i++) {
      if (tasks.get(i).tag.equals(tag)) {
        tasks.get(i).downloadedBytes = downloadedBytes;
        break;
      }
    }
    return i < sum;
  }

  /**
   * 设置状态
   */
  public static boolean setState(String tag, int state) {
    int sum = tasks.size();
    int i;
    for (i = 0; i < sum; i++) {
      if (tasks.get(i).tag.equals(tag)) {
        tasks.get(i).state = state;
        break;
      }
    }
    return i < sum;
  }
}
