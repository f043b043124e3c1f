/*
 * Returns true only when the stored user has a non-zero uid and a non-empty acctk.
 */
package cn.lannenia.coupon.util;

import android.content.Context;
import android.text.TextUtils;

public class LocationChecker {
  /**
   * 判断是否已有用户 uid 和 acctk
   * */
  public static boolean isLocationReady(Context context){
    UserInfoStore store = UserInfoStore.getInstance(context);
    if(store.getUid() == 0 || TextUtils.isEmpty(store.getAcctk())){
      return false;
    }else{
      return true;
    }
  }
}
