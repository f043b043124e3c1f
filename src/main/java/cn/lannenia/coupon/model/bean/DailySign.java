/*
 * Daily sign-in card with an image, texts, share and invite data, and a finish flag. Getters use
 * camelCase names over snake_case fields, while the matching setters keep the field names.
 */
package cn.lannenia.coupon.model.bean;

public class DailySign {

    /**
     * id, link and finish have no setters here, so they change only when something writes the
     * fields directly.
     */
    private int id;
    private String img;
    private String title;
    private String img_text;
    private String date;
    private String share_text;
    private String invite_code;
    private String link;
    private boolean finish; //  签到状态

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getImgText() {
        return img_text;
    }

    public String getInviteCode() {
        return invite_code;
    }

    public String getLink() {
        return link;
    }

    public String getShareText() {
        return share_text;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the sign-in state; a fresh bean returns false.
     */
    public boolean isFinish() {
        return finish;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImg_text(String img_text) {
        this.img_text = img_text;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setShare_text(String share_text) {
        this.share_text = share_text;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
