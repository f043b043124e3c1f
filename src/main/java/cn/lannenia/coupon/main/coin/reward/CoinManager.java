/*
 * Keeps read-award and view-task flags, counters and timestamps in the "ReadAward" shared
 * preferences file. Each setter writes one key through the instance's editor and commits
 * synchronously before returning, so a getter called right afterwards sees the new value. Getters
 * read the same keys and fall back to fixed defaults when a key was never written. Instances cache
 * no values, so the separate instances that getInstance creates all read and write the same stored
 * data.
 */
package cn.lannenia.coupon.main.coin.reward;

import android.content.Context;
import android.content.SharedPreferences;

import cn.lannenia.coupon.MainApplication;

/**
 * 金币系统管理类
 */
public class CoinManager {
    private Context context;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    private String prefsName = "ReadAward";

    private CoinManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(prefsName, 4);
        editor = prefs.edit();
    }

    /**
     * Returns a new instance on every call, never a cached one. A null context falls back to the
     * application instance; otherwise only the application context is kept, so no Activity is
     * held.
     */
    public static CoinManager getInstance(Context context) {
        if (context == null) {
            return new CoinManager(MainApplication.getInstance());
        } else {
            return new CoinManager(context.getApplicationContext());
        }
    }

    public void setViewAwardProduct(int count) {
        editor.putInt("ViewAwardProduct", count);
        editor.commit();
    }

    public void setLoginTipsDialogTime(long time) {
        editor.putLong("ShowLoginTipsDialogTime", time);
        editor.commit();
    }

    public void setHadReadTaskLoginTips(boolean bool) {
        editor.putBoolean("HadReadTaskLoginTips", bool);
        editor.commit();
    }

    public boolean isHadReadTaskLoginTips() {
        return prefs.getBoolean("HadReadTaskLoginTips", false);
    }

    public void setViewProductNum(int num) {
        editor.putInt("ViewProductNum", num);
        editor.commit();
    }

    public void setCoinCountViewReachMaxTipDate(long time) {
        editor.putLong("CoinCountViewReachMaxTipDate", time);
        editor.commit();
    }

    public void setHadReadCountDownGuideShow(boolean bool) {
        editor.putBoolean("HadReadCountDownGuideShow", bool);
        editor.commit();
    }

    public boolean isHadReadCountDownGuideShow() {
        return prefs.getBoolean("HadReadCountDownGuideShow", false);
    }

    public void setCoinCountViewReachMaxTipNum(int num) {
        editor.putInt("CoinCountViewReachMaxTipNum", num);
        editor.commit();
    }

    public void setIsShowFirstAwardDialog(boolean bool) {
        editor.putBoolean("IsShowFirstAwardDialog", bool);
        editor.commit();
    }

    /**
     * Defaults to true, so the first-award dialog counts as pending until false has been stored.
     */
    public boolean isShowFirstAwardDialog() {
        return prefs.getBoolean("IsShowFirstAwardDialog", true);
    }

    /**
     * Returns 0 when nothing was stored. ViewLimitState.isViewDataExpired compares against this
     * value, so an unset time counts as expired.
     */
    public long getShowLoginTipsDialogTime() {
        return prefs.getLong("ShowLoginTipsDialogTime", 0);
    }

    public void setHadFinishViewTask(boolean finished) {
        editor.putBoolean("HadFinishViewTask", finished);
        editor.commit();
    }

    /**
     * Falls back to 4 when nothing was stored.
     */
    public int getViewAwardProduct() {
        return prefs.getInt("ViewAwardProduct", 4);
    }

    public int getViewProductNum() {
        return prefs.getInt("ViewProductNum", 0);
    }

    public boolean isHadFinishViewTask() {
        return prefs.getBoolean("HadFinishViewTask", false);
    }

    public long getCoinCountViewReachMaxTipDate() {
        return prefs.getLong("CoinCountViewReachMaxTipDate", 0);
    }

    public int getCoinCountViewReachMaxTipNum() {
        return prefs.getInt("CoinCountViewReachMaxTipNum", 0);
    }
}
