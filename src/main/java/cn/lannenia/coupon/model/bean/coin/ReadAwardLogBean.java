/*
 * Holds one reading-reward record for a single day.
 */
package cn.lannenia.coupon.model.bean.coin;

import org.json.JSONObject;

/**
 * 阅读时间获取到的金币
 */
public class ReadAwardLogBean {
    public String day;
    public String dayStr;
    public int total_time;
    public int total_coins;
    public String task_key;
    public String desc;
    public boolean isToday = false;//是否是今天的记录


    /**
     * Null input leaves every field untouched, and missing keys give "" or 0. dayStr and isToday
     * are not read from JSON; ReadAwardLogsBean sets them.
     */
    public void json2Bean(JSONObject obj) {
        if (obj == null) return;
        day = obj.optString("day");
        total_time = obj.optInt("total_time");
        total_coins = obj.optInt("total_coins");
        task_key = obj.optString("task_key");
        desc = obj.optString("desc");
    }
}
