/*
 * Copies the raw share resource to StoragePaths.shareIconFile, replacing any earlier copy, but
 * only while external storage is mounted.
 */
package cn.lannenia.coupon.util;

import android.content.Context;
import android.os.Environment;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.config.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 复制分享图标到存储器
 */

public class ShareFileCopier {

  /**
   * 复制分享图标到存储器
   * @throws IOException
   */
  public static void copyShareFile(Context context) throws IOException {
    File file = new File(StoragePaths.shareIconFile);
    // Returns without touching the disk when storage is not mounted. IOException from opening or
    // copying propagates to the caller.
    if(!isExternalStorageMounted()) return;
    if(file.exists()) {
      file.delete();
    }
    InputStream inputStream = context.getResources().openRawResource(R.raw.share);
    try {
      FileOutputStream fileOutputStream = new FileOutputStream(file);
      try {
        byte[] buffer = new byte[8192];
        int count = 0;
        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
        while ((count = inputStream.read(buffer))>0){
          fileOutputStream.write(buffer, 0, count);
        }
      } finally {
        // The nested finally blocks close the output first and the input second, even when a write
        // throws.
        fileOutputStream.close();
      }
    } finally {
      inputStream.close();
    }
  }

  /**
   * 判断 SD 卡是否可用
   */
  public static boolean isExternalStorageMounted(){
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
  }

}
