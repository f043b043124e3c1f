/*
 * Holds one evaluation row (title, score and level text) that can travel inside an Android Parcel.
 * It keeps two spellings of the level text, and getLevelText picks one of them.
 */
package cn.lannenia.coupon.model.bean.detail;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class EvaluateDtosBean implements Parcelable {

    /**
     * title : 折扣力度
     * score : 9.9
     * levelText : 比较高
     */

    private String title;
    private double score;
    private  String level_text;
    private  String levelText;

    public EvaluateDtosBean() {

    }

    /**
     * Reads title, score, level_text and levelText in the order writeToParcel writes them. A
     * change to one side needs the same change on the other, or later values are read from the
     * wrong place.
     */
    protected EvaluateDtosBean(Parcel in) {
        title = in.readString();
        score = in.readDouble();
        level_text = in.readString();
        levelText = in.readString();
    }

    public static final Creator<EvaluateDtosBean> CREATOR = new Creator<EvaluateDtosBean>() {
        @Override
        public EvaluateDtosBean createFromParcel(Parcel in) {
            return new EvaluateDtosBean(in);
        }

        @Override
        public EvaluateDtosBean[] newArray(int size) {
            return new EvaluateDtosBean[size];
        }
    };

    /**
     * Returns level_text unless it is null or empty, and otherwise returns levelText. With
     * level_text "" and levelText "high" the result is "high"; when both are null it returns null.
     */
    public String getLevelText() {
        if (!TextUtils.isEmpty(level_text)){
            return level_text;
        }
        return levelText;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeDouble(score);
        dest.writeString(level_text);
        dest.writeString(levelText);
    }
}
