/*
 * Wraps a BankPage as one list entry. Its view type is 37 unless the two-argument constructor
 * supplies another, and it inherits the refresh flag from RefreshItem.
 */
package cn.lannenia.coupon.model.bean.bank;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BankPageItem extends RefreshItem implements MultiItemEntity {
    private BankPage mBankPage;
    /**
     * Default type 37, distinct from BankTaskItem's fixed 38, so the two kinds render differently.
     */
    private int type = 37;

    public BankPageItem(BankPage bankPage) {
        this.mBankPage = bankPage;
    }

    public BankPageItem(BankPage mBankPage, int type) {
        this.mBankPage = mBankPage;
        this.type = type;
    }

    public BankPage getBankPage() {
        return mBankPage;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public void setBankPage(BankPage bankPage) {
        this.mBankPage = bankPage;
    }
}
