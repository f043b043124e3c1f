/*
 * Binds each quick-reply string to one row, with the text in tv_content. Both tv_content and
 * img_edit are child click targets, so clicks on them go to the owner's item-child listener.
 */
package cn.lannenia.coupon.main.message.input;

import cn.lannenia.coupon.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 快捷回复
 */
public class QuickReplyAdapter extends BaseQuickAdapter {

    public QuickReplyAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindItem(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_content,item);
        helper.addOnClickListener(R.id.tv_content);
        helper.addOnClickListener(R.id.img_edit);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        String content = (String) o;
        bindItem(baseViewHolder,content);
    }
}
