package cn.lannenia.coupon.model.entity;

/**
 * How many times a product (pid) was viewed for a coin reward, and when (table VIEW_AWARD_DATA,
 * one row per pid).
 */
public class ViewAwardData {

    private Long id;
    private long pid;
    private int count;
    private long time;

    public ViewAwardData(Long id, long pid, int count, long time) {
        this.id = id;
        this.pid = pid;
        this.count = count;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
