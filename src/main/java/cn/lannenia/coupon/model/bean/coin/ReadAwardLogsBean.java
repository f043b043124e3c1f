/*
 * Parses a JSON object into reading-reward data: description lines, a warning, an extra-award
 * description, and the logs grouped by day. json2Bean builds one ReadAwardLogBean per log entry
 * and labels its day as today, yesterday or weekday text. It then gathers the entries into one
 * list for each distinct day.
 */
package cn.lannenia.coupon.model.bean.coin;

import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.util.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReadAwardLogsBean {
    public ArrayList<String> view_award_desc_list = new ArrayList<>();//具体描述列表
    public String view_award_warning;
    public String view_additional_award_desc;
    /**
     * Each inner list holds every log of one day, and the lists follow the order in which the days
     * first appear in the input.
     */
    public ArrayList<ArrayList<ReadAwardLogBean>> logsList = new ArrayList<>();

    /**
     * Descriptions are appended to the existing list, not put in its place. logsList is replaced
     * only when logs is present and non-empty; otherwise it keeps its earlier value.
     */
    public void json2Bean(JSONObject jsonObject) {
        if (jsonObject == null) return;
        JSONArray dArray = jsonObject.optJSONArray("view_award_desc");
        if (dArray != null) {
            for (int i = 0; i < dArray.length(); i++) {
                view_award_desc_list.add(dArray.optString(i));
            }
        }
        view_award_warning = jsonObject.optString("view_award_warning");
        view_additional_award_desc = jsonObject.optString("view_additional_award_desc");
        JSONArray logArray = jsonObject.optJSONArray("logs");
        if (logArray != null && logArray.length() > 0) {
            // 今天，昨天
            Calendar calendar = Calendar.getInstance();
            int todayYear = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added before the comparison with the parsed
            // month; April reads as 3 and becomes 4.
            int todayMonth = calendar.get(Calendar.MONTH) + 1;
            int todayDay = calendar.get(Calendar.DATE);
            // Stepping back one day lets Calendar roll over the month and year, so on 1 March the
            // yesterday values fall on the last day of February.
            calendar.add(Calendar.DATE, -1);
            int yesterdayYear = calendar.get(Calendar.YEAR);
            int yesterdayMonth = calendar.get(Calendar.MONTH) + 1;
            int yesterdayDay = calendar.get(Calendar.DATE);
            LinkedHashMap<String, ArrayList<ReadAwardLogBean>> tmpMap = new LinkedHashMap<>();
            for (int j = 0; j < logArray.length(); j++) {
                JSONObject obj2 = logArray.optJSONObject(j);
                ReadAwardLogBean bean = new ReadAwardLogBean();
                bean.json2Bean(obj2);
                try {
                    // day is read as a yyyyMMdd number: 20180425 gives year 2018, month (20180425
                    // - 20180000) / 100 = 4, and day 20180425 - 20180000 - 400 = 25.
                    int year = Integer.parseInt(bean.day) / 10000;
                    int month = (Integer.parseInt(bean.day) - year * 10000) / 100;
                    int day = Integer.parseInt(bean.day) - year * 10000 - month * 100;
                    if (todayDay == day && todayMonth == month && todayYear == year) {
                        bean.dayStr = MainApplication.getInstance().getString(R.string.today);
                        bean.isToday = true;
                    } else {
                        bean.isToday = false;
                        if (yesterdayDay == day && yesterdayMonth == month && yesterdayYear == year) {
                            bean.dayStr = MainApplication.getInstance().getString(R.string.yesterday);
                        } else {
                            bean.dayStr = CommonUtils.getWeekday(bean.day);
                        }
                    }
                } catch (Exception e) {
                    // A null or non-numeric day throws NumberFormatException above. The bean then
                    // keeps a null dayStr and a false isToday, and it is still grouped below under
                    // its raw day.
                    e.printStackTrace();
                }
                // LinkedHashMap keeps the day keys in first-seen order, and it also accepts the
                // null day of a null log entry as a key.
                if (tmpMap.containsKey(bean.day)) {
                    tmpMap.get(bean.day).add(bean);
                } else {
                    ArrayList<ReadAwardLogBean> itemList = new ArrayList<>();
                    itemList.add(bean);
                    tmpMap.put(bean.day, itemList);
                }
            }
            logsList = new ArrayList<>(tmpMap.values());
        }

    }
}
