package cn.lannenia.coupon.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import rx.Observer;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.ad.AdDialogHelper;
import cn.lannenia.coupon.main.bank.BankFragment;
import cn.lannenia.coupon.main.category.CategoryFragment;
import cn.lannenia.coupon.main.community.CommunityFragment;
import cn.lannenia.coupon.main.fragment.main.MainFragment;
import cn.lannenia.coupon.main.message.request.MessageApi;
import cn.lannenia.coupon.main.mytask.MyFragment;
import cn.lannenia.coupon.model.bean.message.NewUserStepBean;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.util.AppPrefs;
import cn.lannenia.coupon.util.DeepLinkRouter;
import cn.lannenia.coupon.util.LocationChecker;
import cn.lannenia.coupon.util.UserInfoStore;

import com.microquation.linkedme.android.LinkedME;

import java.util.HashMap;
import java.util.List;

/**
 * The tab host: home (MainFragment), category, community, bank and my tab along the bottom. All
 * five fragments are added at once and switched by show and hide. The int extra "main_tab_pos"
 * picks the tab, at creation and when the activity is started again.
 */
public class MainActivity extends BaseActivity {
    private static final int TAB_HOME = 0;
    private static final int TAB_CATEGORY = 1;
    private static final int TAB_COMMUNITY = 2;
    /** The bank tab: coin tasks; the treasure box sends users here while it counts down. */
    private static final int TAB_BANK = 3;
    private static final int TAB_MY = 4;

    /**
     * The new-user tutorial steps ("api/novice/tutorial"), shown as chips in the chat with the
     * master; null until loaded.
     */
    public static List<NewUserStepBean.Step> newUserSteps;

    private static final String[] TAGS = {"home", "category", "community", "bank", "my"};
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_category, R.id.tab_community,
            R.id.tab_bank, R.id.tab_my};

    private final Fragment[] fragments = new Fragment[TAGS.length];
    private final View[] tabs = new View[TAGS.length];
    private View redDot;
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MainApplication.getInstance().setSessionReady(true);
        redDot = findViewById(R.id.v_red_dot);
        addFragments();
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int index = i;
            tabs[i] = findViewById(TAB_IDS[i]);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClicked(index);
                }
            });
        }
        selectTab(getIntent().getIntExtra("main_tab_pos", TAB_HOME));
        refreshTab();
        openStoredLink();
        new AdDialogHelper().showAdDialog(this, "index");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        selectTab(intent.getIntExtra("main_tab_pos", currentTab));
        openStoredLink();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshTab();
        // The splash is over: a LinkedME link goes on to its page now.
        LinkedME.getInstance().setImmediate(true);
        // here rather than in onCreate, so that a login made since the start loads them too
        if (newUserSteps == null) {
            loadNewUserSteps();
        }
    }

    @Override
    protected void onDestroy() {
        MainApplication.getInstance().setSessionReady(false);
        super.onDestroy();
    }

    /**
     * Redraws the bank tab's red dot from the user's flag.
     */
    public void refreshTab() {
        if (redDot != null) {
            redDot.setVisibility(UserInfoStore.getInstance(this).hasRedDot() ? View.VISIBLE : View.GONE);
        }
    }

    private void addFragments() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            // After a re-creation the manager already holds them.
            Fragment fragment = manager.findFragmentByTag(TAGS[i]);
            if (fragment == null) {
                fragment = createFragment(i);
                transaction.add(R.id.fl_main_content, fragment, TAGS[i]);
            }
            transaction.hide(fragment);
            fragments[i] = fragment;
        }
        transaction.commit();
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case TAB_CATEGORY:
                return new CategoryFragment();
            case TAB_COMMUNITY:
                return new CommunityFragment();
            case TAB_BANK:
                return new BankFragment();
            case TAB_MY:
                return new MyFragment();
            default:
                return new MainFragment();
        }
    }

    /**
     * Tapping the home tab while it is on show takes its page back to the first products and
     * reloads them; any other tab is switched to.
     */
    private void onTabClicked(int index) {
        if (index == currentTab) {
            if (index == TAB_HOME) {
                ((MainFragment) fragments[TAB_HOME]).onTabReselected();
            }
            return;
        }
        selectTab(index);
    }

    private void selectTab(int index) {
        if (index < 0 || index >= TAGS.length || index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
        }
        transaction.show(fragments[index]);
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] != null) {
                tabs[i].setSelected(i == index);
            }
        }
        currentTab = index;
    }

    /**
     * A wlsq:// link that came in (UriSchemeProcessActivity keeps it in "secheme_data") is opened
     * once the main screen is up, or when it is brought up again for the link.
     */
    private void openStoredLink() {
        AppPrefs prefs = AppPrefs.getInstance(this);
        String link = prefs.getValue("secheme_data", "");
        if (!TextUtils.isEmpty(link)) {
            prefs.putValue("secheme_data", "");
            DeepLinkRouter.openUrl(this, link);
        }
    }

    private void loadNewUserSteps() {
        if (!LocationChecker.isLocationReady(this)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        CommonParams.append(this, params);
        new MessageApi(this).getNewUserStep(params, new Observer<NewUserStepBean>() {
            @Override
            public void onNext(NewUserStepBean bean) {
                if (bean != null && bean.getStatus() == ApiClient.SUCCESS && bean.getData() != null) {
                    newUserSteps = bean.getData();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean isStatusBarPadded() {
        // The tabs draw their own status-bar strip.
        return false;
    }
}
