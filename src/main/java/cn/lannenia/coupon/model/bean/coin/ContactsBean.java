/*
 * One contact entry. Every field starts non-null, with empty strings and an empty phones list, and
 * isCheck starts false.
 */
package cn.lannenia.coupon.model.bean.coin;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 好友呼单 item 数据
 */
public class ContactsBean implements Serializable {
    public String nick = "";
    public String invite_text = "";
    public String avatar = "";//头像图片地址
    public int tag = 0;
    public ArrayList<String> phones = new ArrayList<>();//手机号
    public boolean isCheck = false;
}
