/*
 * Fills each row of the item_fans layout from one Fans record: avatar, nickname, fan count, level
 * icon, and a chat icon whose visibility depends on the record and on the logged-in user's id.
 * Taps on the chat icon go to whatever item-child click listener the owning screen registers.
 */
package cn.lannenia.coupon.main.fans.adapter;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.UserInfoStore;
import cn.lannenia.coupon.model.bean.fans.Fans;
import cn.lannenia.coupon.view.ETNetImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class FansSearchListAdapter extends BaseQuickAdapter<Fans, BaseViewHolder> {
    public FansSearchListAdapter() {
        super(R.layout.item_fans);
    }

    @Override
    protected void convert(BaseViewHolder helper, Fans item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, Fans item) {
        ETNetImageView et_icon = helper.getView(R.id.et_icon);
        et_icon.setDisplayMode(2);
        et_icon.loadImage(item.getAvatar(), R.drawable.person_default);
        helper.setText(R.id.tv_name, item.getNick_name());
        // Converted to a String because an int passed to setText would be taken as a string
        // resource id.
        helper.setText(R.id.tv_fans_count, String.valueOf(item.getFans_count()));
        helper.setImageResource(R.id.iv_level, CommonUtils.getFansVipIcon(item.getLevel()));
        // the chat button is only shown for related fans other than the current user
        helper.setGone(R.id.iv_to_chat, item.isRelate() && item.getUid() != UserInfoStore.getInstance(mContext).getUid());
        helper.addOnClickListener(R.id.iv_to_chat);
    }
}
