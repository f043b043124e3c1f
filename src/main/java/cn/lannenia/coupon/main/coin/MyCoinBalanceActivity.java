/*
 * Shows the coin balance screen by placing a CoinDetailsFragment in the framelayout container and
 * fading in the title bar's themed background as the fragment's list scrolls. The bar starts fully
 * transparent. Each scroll adds dy to scrollY, and the alpha rises in a straight line until the
 * list has moved 120 dp, then stays opaque.
 */
package cn.lannenia.coupon.main.coin;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCoinBalanceActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.rl_1)
    RelativeLayout rl_title;
    private CoinDetailsFragment coinDetailsFragment;
    /**
     * Running total of vertical scroll since creation; it moves up and down with the scroll
     * direction.
     */
    private int scrollY=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coin_balance);
        setupTitleBar();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        coinDetailsFragment = (CoinDetailsFragment) CoinDetailsFragment.instantiate(activity, CoinDetailsFragment.class.getName());
        ft.replace(R.id.framelayout, coinDetailsFragment);
        ft.commit();

        // The scroll listener is handed over through setItemDecoration. When heightPx is 360, a
        // scrollY of 180 gives a ratio of 0.5 and an alpha of 127 after the int cast; anything
        // past heightPx is capped at 255.
        coinDetailsFragment.setItemDecoration(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollY+=dy;
                float heightPx = CommonUtils.dipToPx(activity, 120.0F);
                float radio=scrollY/heightPx;
                if (radio>1)
                radio=1;
                if (rl_title.getBackground()!=null)
                rl_title.getBackground().setAlpha((int) (255*radio));
            }
        });
    }


    @Override
    public boolean isStatusBarPadded() {
        return false;
    }

    private void setupTitleBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the bar is padded at the top by the status bar height, so its
            // content starts below the status bar.
            rl_title.setPadding(0, CommonUtils.getStatusBarHeight(activity), 0, 0);
        }
        rl_title.setBackgroundResource(R.drawable.shape_theme);
        // Alpha 0 keeps the bar transparent until the list scrolls; rl_title must already be bound
        // when this runs.
        if (rl_title.getBackground()!=null)
        rl_title.getBackground().setAlpha(0);
    }

    @OnClick
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        }
    }


    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("content_id", -1022);
        object.put("module", 80003);
        return object;
    }
}
