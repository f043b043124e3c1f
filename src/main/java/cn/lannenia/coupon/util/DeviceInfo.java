/*
 * Reports app and OS version data: the package info is read once in the constructor, and the
 * getters fall back to fixed values when it was not found.
 */
package cn.lannenia.coupon.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

@SuppressWarnings("all") public class DeviceInfo {

  private PackageManager packageManager;
  private PackageInfo packageInfo;

  /**
   * NameNotFoundException leaves packageInfo null, which the getters treat as unknown.
   */
  public DeviceInfo(Context context) {
    packageInfo = null;
    packageManager = context.getPackageManager();
    try {
      packageInfo = packageManager
          .getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }

  public static String getModel() {
    return Build.MODEL;
  }

  /**
   * Returns Integer.MAX_VALUE when package info is missing, so a comparison against any real
   * version code treats it as newer.
   */
  public int getVersionCode() {
    if (null != packageInfo) {
      return packageInfo.versionCode;
    }
    return Integer.MAX_VALUE;
  }

  public String getVersionName() {
    if (null != packageInfo) {
      return packageInfo.versionName;
    }
    return "";
  }

  /**
   * Joins the major number with the first digit of the minor one: "8.1.0" gives 81, "4.4.2" gives
   * 44 and "9" gives 9. The single letters L to P map to 50 through 90, and anything else that
   * does not parse returns 44.
   */
  public int getOsVersionCode() {
    String[] releases = Build.VERSION.RELEASE.split("\\.");
    StringBuilder sb = new StringBuilder();
    if (releases.length >= 1) {
      sb.append(releases[0]);
    }
    if (releases.length >= 2 && !TextUtils.isEmpty(releases[1])) {
      sb.append(releases[1].substring(0, 1));
    }
    String ver = sb.toString();
    switch (ver) {
      case "L":
        return 50;
      case "M":
        return 60;
      case "N":
        return 70;
      case "O":
        return 80;
      case "P":
        return 90;
    }
    try {
      return Integer.parseInt(ver);
    } catch (NumberFormatException e) {
      e.printStackTrace();
      return 44;
    }
  }
}
