/*
 * Holds a response's status, description and its list of Fans.
 */
package cn.lannenia.coupon.model.bean.fans;

import java.util.List;

public class FansSearchResultBean {
	
	public int status;
	public String desc;
	public List<Fans> data;	//粉丝列表
	
}
