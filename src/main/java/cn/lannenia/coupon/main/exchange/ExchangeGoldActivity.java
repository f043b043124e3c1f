/*
 * Shows the user's gold-coin balance and a grid of withdrawal products, lets one be selected, and
 * either explains how to get more coins or asks the presenter to exchange the selection. onCreate
 * runs setupViews, which creates the presenter and starts loadProducts. The presenter reports back
 * through the ExchangeGoldView callbacks showProducts, showLoadError, showMessage and
 * onExchangeSuccess. The products list and selectedPosition are shared by the adapter,
 * refreshGetButton and clickGet. refreshGetButton sets needReceive, which decides what clickGet
 * does. A successful exchange posts an event and reloads the products, which refreshes the
 * balances and the grid.
 */
package cn.lannenia.coupon.main.exchange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.dialog.CommonDialog;
import cn.lannenia.coupon.event.CoinExchangeEvent;
import cn.lannenia.coupon.main.coin.MyCoinBalanceActivity;
import cn.lannenia.coupon.main.exchange.presenter.ExchangeGoldPresenter;
import cn.lannenia.coupon.main.exchange.view.ExchangeGoldView;
import cn.lannenia.coupon.main.webview.WebViewActivity;
import cn.lannenia.coupon.model.bean.exchange.WithdrawProductsBean;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.view.PriceTextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeGoldActivity extends BaseActivity implements ExchangeGoldView {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_more)
    TextView tv_more;

    @BindView(R.id.tv_gold_balance)
    PriceTextView tv_gold_balance;

    @BindView(R.id.tv_gold_wait)
    PriceTextView tv_gold_wait;

    @BindView(R.id.gridView)
    GridView gridView;

    @BindView(R.id.tv_desc)
    TextView tv_desc;

    @BindView(R.id.tv_get_money)
    TextView tv_get_money;

    @BindView(R.id.loadingView)
    LoadingView loadingView;

    private ProductAdapter adapter;

    /**
     * The adapter reads this same list instance, so showProducts clears and refills it instead of
     * assigning a new list.
     */
    private ArrayList<WithdrawProductsBean.ProductsBean> products = new ArrayList<>();

    //选中的提现产品
    private int selectedPosition;

    private ExchangeGoldPresenter presenter;

    //是否是领取金币
    private boolean needReceive;

    //账户余额
    private int balance;

    //预估金币
    private int freezeBalance;

    /**
     * Only kept so the dialog built in clickGet has an owner; a new one is created on each click.
     */
    private CommonDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews reads the bound view fields, so it has to run after the layout is set.
        setContentView(R.layout.layout_exchange_gold);
        setupViews();
    }

    /**
     * Returns fixed tracking values, the same on every call.
     */
    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content_id", -1023);
        jsonObject.put("module", "80003");
        return jsonObject;
    }

    private void setupViews() {
        presenter = new ExchangeGoldPresenter(mContext, this);
        tv_title.setText("我的金币");
        tv_more.setVisibility(View.VISIBLE);
        tv_more.setText("金币明细");
        // A tap on the cell that is already selected does nothing. Any other tap redraws the grid
        // so the highlight moves, then recomputes the button for the new product.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position != selectedPosition){
                    selectedPosition = position;
                    adapter.notifyDataSetChanged();
                    refreshGetButton();
                }
            }
        });
        // A white backdrop hides the empty grid during the first load. clickGet uses a transparent
        // one so the grid stays visible while an exchange runs.
        loadingView.setBackgroundColor(getResources().getColor(R.color.white));
        loadingView.showLoading();
        presenter.loadProducts();
    }

    //刷新领取按钮
    private void refreshGetButton(){
        if(selectedPosition >= 0 && selectedPosition < products.size()){
            WithdrawProductsBean.ProductsBean item = products.get(selectedPosition);
            if(item.can_click){
                //可以点击
                tv_get_money.setAlpha(1f);
                // The clickable flag is set on every path because the same button switches between
                // the enabled and disabled states as the selection changes.
                tv_get_money.setClickable(true);
                if(item.can_buy){
                    needReceive = false;
                    tv_get_money.setText("申请兑现");
                }else{
                    // The button stays clickable in this state, but clickGet shows the
                    // receive-coins dialog instead of exchanging.
                    needReceive = true;
                    tv_get_money.setText("领金币后可兑现");
                }
            }else{
                //不可点击
                tv_get_money.setAlpha(0.3f);
                tv_get_money.setClickable(false);
                // The disabled text comes from the product itself, so each blocked product can
                // give its own reason.
                tv_get_money.setText(item.can_not_buy_msg);
            }
        }
    }

    @Override
    public void showProducts(WithdrawProductsBean bean) {
        // A null data object, a null product list and an empty product list all lead to the empty
        // view. In that case the balance labels keep whatever they showed before.
        if(bean.data == null || bean.data.products == null || bean.data.products.size() <= 0){
            //没有数据
            loadingView.setBackgroundColor(getResources().getColor(R.color.white));
            loadingView.showEmpty();
            loadingView.setEmptyText(getString(R.string.noData));
        }else{
            //有数据
            balance = bean.data.balance;
            freezeBalance = bean.data.freeze;
            tv_gold_balance.setText(balance + "");
            tv_gold_wait.setText(freezeBalance + "");
            loadingView.hideLoading();
            products.clear();
            products.addAll(bean.data.products);
            // With more than nine products the grid is fixed at three rows: 3 × 60dp + 2 × 12dp
            // gaps = 204dp, so the remaining rows scroll inside it. The cast assumes the grid's
            // parent is a LinearLayout.
            if(products.size() > 9){
                //超过九条，则固定显示9条
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
                params.height = CommonUtils.dipToPx(mContext, 60.0F) * 3 + CommonUtils.dipToPx(mContext, 12.0F) * 2;
                gridView.setLayoutParams(params);
            }
            if(TextUtils.isEmpty(bean.data.content)){
                tv_desc.setText("");
            }else{
                tv_desc.setText(bean.data.content);
            }
            // selectedPosition is kept across reloads, so the button is recomputed against the new
            // list before the grid is drawn.
            refreshGetButton();
            // The adapter is created on the first non-empty result. Later loads only notify it,
            // because it reads the shared list directly.
            if(adapter == null){
                adapter = new ProductAdapter();
                gridView.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Renders every product as a price cell. It has no data of its own and reads the outer
     * products list and selectedPosition on each call.
     */
    private class ProductAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Recycled cells keep their ViewHolder in the view tag, so findViewById only runs when
            // a cell is first inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_exchange_gold_item,
                        null);
                viewHolder.itemLayout = convertView.findViewById(R.id.ll_item);
                viewHolder.aboveText = convertView.findViewById(R.id.tv_above);
                viewHolder.belowText =  convertView.findViewById(R.id.tv_below);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            WithdrawProductsBean.ProductsBean item = products.get(position);
            // face_price is treated as hundredths of a yuan. For example, 1050 shows as "10.50元",
            // 5 as "0.05元", and 1000 falls to the else branch as "10元".
            if (item.face_price % 100 != 0) {
                viewHolder.aboveText.setText(item.face_price / 100 + "." + String.format("%02d", item.face_price % 100) + "元");
            } else {
                viewHolder.aboveText.setText(item.face_price / 100 + "元");
            }
            // The coin cost is passed as a long to formatWanCount, which formats the number before
            // the coin suffix is added.
            viewHolder.belowText.setText(CommonUtils.formatWanCount((Context) mContext, (long) item.actual_price) + "金币");

            // The selected cell gets color_ff3570 for its border colours and both texts. Every
            // other cell uses color_cecece with color_333333 text. Both share a white fill and 5dp
            // corners, and every property is set on both branches so a recycled cell never keeps
            // an old highlight.
            if (selectedPosition == position) {
                CommonUtils.setUniformSelectorBackground(viewHolder.itemLayout, 2, mContext.getResources().getColor(R.color.color_ff3570),
                        mContext.getResources().getColor(R.color.color_ff3570),
                        mContext.getResources().getColor(R.color.white),
                        mContext.getResources().getColor(R.color.white),
                        CommonUtils.dipToPx(mContext, 5.0F));
                viewHolder.aboveText.setTextColor(mContext.getResources().getColor(R.color.color_ff3570));
                viewHolder.belowText.setTextColor(mContext.getResources().getColor(R.color.color_ff3570));
            } else {
                CommonUtils.setUniformSelectorBackground(viewHolder.itemLayout, 2, mContext.getResources().getColor(R.color.color_cecece),
                        mContext.getResources().getColor(R.color.color_cecece),
                        mContext.getResources().getColor(R.color.white),
                        mContext.getResources().getColor(R.color.white),
                        CommonUtils.dipToPx(mContext, 5.0F));
                viewHolder.aboveText.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                viewHolder.belowText.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            }
            return convertView;
        }

        private class ViewHolder {
            public LinearLayout itemLayout;
            public TextView aboveText;
            public TextView belowText;
        }
    }

    @Override
    public void showMessage(String message) {
        // Also ends the transparent loading overlay that clickGet shows when an exchange request
        // fails with a message.
        loadingView.hideLoading();
        CommonUtils.showToast(mContext, message);
    }

    @OnClick
    void clickBack() {
        finish();
    }

    /**
     * Handles taps on the main button according to the state refreshGetButton last set. When
     * needReceive is true, it shows a dialog quoting the pending and available coin totals.
     * Otherwise it covers the screen with the transparent loading overlay and asks the presenter
     * to exchange the selected product's id, widened to long. The overlay stays until a presenter
     * callback hides or replaces it.
     */
    @OnClick
    void clickGet() {
        if(needReceive){
            //弹出领金币表达
            dialog = new CommonDialog(mContext);
            dialog.setTitle("领取金币");
            dialog.setMessage("有待收货生息金币" + freezeBalance + "确认收货后，可兑现金币总额为" + balance);
            dialog.setPositiveButton("去确认收货", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            dialog.setNegativeButton("取消", null);
            dialog.show();
        }else{
            if(selectedPosition >= 0 && selectedPosition < products.size()) {
                loadingView.setBackgroundColor(getResources().getColor(R.color.trans));
                loadingView.showLoading();
                presenter.exchange((long) products.get(selectedPosition).id);
            }
        }
    }

    @OnClick
    void clickHelp(){
        Intent intent = new Intent();
        intent.putExtra("webTitle", "提现帮助");
        // The new-task flag is set on the intent before the web view activity is started with its
        // title and URL extras.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(mContext, WebViewActivity.class);
        intent.putExtra("webUrl", "https://h5.app.example/help/fa_question.html");
        startActivity(intent);
    }

    @OnClick
    void clickMore(){
        startActivity(new Intent(mContext, MyCoinBalanceActivity.class));
    }

    @Override
    public void showLoadError() {
        loadingView.setBackgroundColor(getResources().getColor(R.color.white));
        loadingView.showError();
        loadingView.setErrorText(getString(R.string.server_error));
    }

    /**
     * The event goes to any EventBus subscribers so other screens can refresh their coin totals.
     * The reload then updates this screen's balances and product states, and showProducts removes
     * the loading overlay.
     */
    @Override
    public void onExchangeSuccess() {
        EventBus.getDefault().post(new CoinExchangeEvent());
        CommonUtils.showToast(mContext, "兑换成功");
        presenter.loadProducts();
    }
}
