/*
 * Runs a Runnable on the next animation frame on API 17 and above, otherwise after a 16 ms delay.
 */
package cn.lannenia.coupon.view.imageviewer;

import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;

public class PostHelper {

  public static void postOnNextFrame(View view, Runnable run) {
    if (Build.VERSION.SDK_INT >= 17) {
      ViewCompat.postOnAnimation(view, run);
    } else {
      view.postDelayed(run, 16);
    }
  }

}
