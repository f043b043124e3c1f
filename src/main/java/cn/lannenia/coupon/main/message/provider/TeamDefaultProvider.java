/*
 * Fallback provider for view type 0 in the team chat list: it inflates layout_team_default and
 * binds nothing into it.
 */
package cn.lannenia.coupon.main.message.provider;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.message.adapter.MessageP2PAdapter;
import cn.lannenia.coupon.model.bean.message.MessageTeamItemBean;

import com.chad.library.adapter.base.BaseViewHolder;

public class TeamDefaultProvider extends TeamMessageProvider {

	public TeamDefaultProvider(MessageP2PAdapter adapter) {
		super(adapter);
	}

	@Override
	public int viewType() {
		return 0;
	}

	@Override
	public int layout() {
		return R.layout.layout_team_default;
	}

	/**
	 * Leaves the row exactly as inflated. Even bindCommonView is not called, so the time, status
	 * and portrait views are left unset.
	 */
	public void bindItem(BaseViewHolder helper, final MessageTeamItemBean bean, int position) {



	}

	@Override
	public void convert(BaseViewHolder helper, MessageTeamItemBean data, int position) {
		bindItem(helper, data, position);
	}
}
