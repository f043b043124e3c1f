/*
 * Decides whether a logged-in user must authorize a Taobao account for the current screen and, if
 * so, opens the Taobao authorization web page. The screen type selects which stored Taobao ids are
 * required and which bind and request codes go to the page in a Bundle. The boolean result tells
 * the caller whether the binding flow was started, so the caller can stop its own action.
 */
package cn.lannenia.coupon.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.lannenia.coupon.main.webview.TaoBaoWebViewActivity;

/**
 * 淘宝账号授权辅助类
 */
public class TaobaoBindHelper {
    public static boolean bindIfNeeded(Context mContext, int currentFragmentType, Object sourceObject) {
        UserInfoStore userInfoStore = UserInfoStore.getInstance(mContext);
        // A missing or unparsable stored uid also reads as 0 through getUid, so it counts as not
        // logged in.
        if (userInfoStore.getUid() == 0) {//用户未登录
            return false;
        }
        boolean needBind;  //用于判断是否需要绑定淘宝帐号
        int bindCode; //需要跳转到某个规则节点
        int requestCode;  //绑定完成后，需要返回当前列表的某个节点
        //判断淘宝帐号的绑定情况
        if (currentFragmentType == 0) {  //需要授权为推广者
            needBind = TextUtils.isEmpty(userInfoStore.getTbRelationId());
            bindCode = 1;
            requestCode = 100;
        } else if (currentFragmentType == 2) {  //需要授权为管理员
            needBind = TextUtils.isEmpty(userInfoStore.getTbSpecialId());
            bindCode = 2;
            requestCode = 200;
        } else {  //需要授权为推广者和管理员
            String relationId = userInfoStore.getTbRelationId(), specialId = userInfoStore.getTbSpecialId();
            // A missing id of either kind forces the bind, e.g. a relation id that is set with an
            // empty special id still gives true.
            needBind = TextUtils.isEmpty(relationId) || TextUtils.isEmpty(specialId);
            bindCode = 3;
            requestCode = 300;
        }
        //未绑定时跳转授权页面
        if (needBind) {
            Bundle bundle = new Bundle();
            bundle.putInt("bind_code", bindCode);
            bundle.putInt("request_code", requestCode);
            //跳转淘宝授权
            if (sourceObject instanceof Activity) {
                TaoBaoWebViewActivity.launchWithExtras((Activity) sourceObject,
                        "https://oauth.taobao.com/authorize?response_type=token&client_id=YOUR_CLIENT_ID&state=demoapp&view=wap",
                        bundle);
            } else if (sourceObject instanceof Fragment) {
                TaoBaoWebViewActivity.launchFromFragment((Fragment) sourceObject,
                        "https://oauth.taobao.com/authorize?response_type=token&client_id=YOUR_CLIENT_ID&state=demoapp&view=wap",
                        bundle);
            }
            return true;
        }
        // The user is logged in and already holds the ids this screen needs.
        return false;
    }
}
