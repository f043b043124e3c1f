/*
 * Feeds the bank list: each item is a MultiItemEntity whose item type selects one of four
 * registered providers, and BankTaskProvider receives the fragment callback for task rows.
 * pauseAnimations and resumeAnimations forward to the providers under keys 40 and 37.
 */
package cn.lannenia.coupon.main.bank;

import cn.lannenia.coupon.main.provider.BankCoinProvider;
import cn.lannenia.coupon.main.provider.BankCardProvider;
import cn.lannenia.coupon.main.provider.BankStatusProvider;
import cn.lannenia.coupon.main.provider.BankTaskProvider;

import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class BankPageAdapter extends MultipleItemRvAdapter {

  private BankPageCallback callback;

  public BankPageAdapter(BankPageCallback callback) {
    super(null);
    this.callback = callback;
    // callback is assigned before finishInitialize, because that call runs registerItemProvider,
    // which passes callback to BankTaskProvider.
    this.finishInitialize();
  }

  @Override
  protected int getViewType(Object o) {
    return this.getEntityType((MultiItemEntity) o);
  }

  protected int getEntityType(MultiItemEntity entity) {
    return entity.getItemType();
  }

  @Override
  public void registerItemProvider() {
    this.mProviderDelegate.registerProvider(new BankTaskProvider(callback));
    this.mProviderDelegate.registerProvider(new BankStatusProvider());
    this.mProviderDelegate.registerProvider(new BankCardProvider());
    this.mProviderDelegate.registerProvider(new BankCoinProvider());
  }

  public void pauseAnimations() {
    // Providers are looked up by view type key; a key with no provider yields null and is skipped.
    BaseItemProvider provider = (BaseItemProvider) mProviderDelegate.getItemProviders().get(40);
    BaseItemProvider provider1 = (BaseItemProvider) mProviderDelegate.getItemProviders().get(37);
    if (provider != null) {
      ((BankCoinProvider) provider).pause();
    }
    if (provider1 != null) {
      ((BankTaskProvider) provider1).pause();
    }
  }

  public void resumeAnimations() {
    BaseItemProvider provider = (BaseItemProvider) mProviderDelegate.getItemProviders().get(40);
    BaseItemProvider provider1 = (BaseItemProvider) mProviderDelegate.getItemProviders().get(37);
    if (provider != null) {
      ((BankCoinProvider) provider).resume();
    }
    if (provider1 != null) {
      ((BankTaskProvider) provider1).resume();
    }
  }

}
