/*
 * Result of finishing a gold task: status and description wrap a data block with the coins earned,
 * the task id, timing fields and a count. The block can also hold an award with its own texts and
 * the next task to run.
 */
package cn.lannenia.coupon.model.bean.mytask;

public class GoldDoneTaskResultBean {

    public int status;
    public String desc;

    public GoldDoneTaskResult data;

    public static class GoldDoneTaskResult {

        public int coins;
        public long task_id;
        public int time_len;
        public long timestamp;
        public int times;

        /**
         * award and next_task are object references that stay null unless filled, so check them
         * before reading their fields.
         */
        public AwardBean award;
        public NextTaskBean next_task;
    }

    public static class AwardBean {
        public int coins;
        public String desc;
        public String next_desc;
    }

    public static class NextTaskBean {
        public long task_id;
        public int time_len;
        public long timestamp;
    }
}
