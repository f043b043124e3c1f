/*
 * Carries one task's name, type, status, button title, key, extra reward, action URL and content
 * model, with getters for all of them and setters for some.
 */
package cn.lannenia.coupon.model.bean.mainpage;

public class TaskBean {

    /**
     * String fields start empty, so getters return an empty string rather than null when nothing
     * sets them; content_model has no default and can be null.
     */
    private String name = "";
    private int type;
    private int status;
    private String button_title = "";
    private String task_key = "";
    private String ext_reward = "";
    private String action_url = "";
    private String content_model;

    public String getActionUrl() {
        return action_url;
    }

    public String getButtonTitle() {
        return button_title;
    }

    public String getContentModel() {
        return content_model;
    }

    public String getExtReward() {
        return ext_reward;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getTaskKey() {
        return task_key;
    }

    public int getType() {
        return type;
    }

    /**
     * Setters keep the snake_case field names while getters use camel case; action_url and
     * content_model have no setter.
     */
    public void setButton_title(String button_title) {
        this.button_title = button_title;
    }

    public void setExt_reward(String ext_reward) {
        this.ext_reward = ext_reward;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTask_key(String task_key) {
        this.task_key = task_key;
    }

    public void setType(int type) {
        this.type = type;
    }
}
