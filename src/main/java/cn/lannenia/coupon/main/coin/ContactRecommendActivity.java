/*
 * Shows the user's contacts six at a time, first from the result's registered list and then from
 * its un_registered list, and lets the user text an invite to everyone on the current page.
 * Contact data comes from ContactResultDataHolder when the launching intent sets hasData, and from
 * ContactPresenter otherwise; the presenter answers through onContactResult or onRequestFailed.
 * Both paths fill the same lists and paging flags and then call showNextPage. showNextPage keeps
 * startIndex and endIndex on the page being shown, and the SMS button reads that same range. After
 * the last unregistered page, the change button hands resultData to ContactListActivity through
 * the holder and closes this screen.
 */
package cn.lannenia.coupon.main.coin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.ETIconButtonTextView;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.main.coin.adapter.ContactRecommendAdapter;
import cn.lannenia.coupon.main.coin.callback.ContactRecommendView;
import cn.lannenia.coupon.main.coin.presenter.ContactPresenter;
import cn.lannenia.coupon.model.bean.coin.ContactResultBean;
import cn.lannenia.coupon.model.bean.coin.ContactResultDataHolder;
import cn.lannenia.coupon.model.bean.coin.ContactsBean;

import java.util.ArrayList;
import java.util.List;

public class ContactRecommendActivity extends BaseActivity implements View.OnClickListener, ContactRecommendView {
    private Activity activity;
    private TextView titleView;
    private ETIconButtonTextView backButton;
    private LoadingView loadingView;
    private RecyclerView recyclerView;
    private TextView manyView;
    private TextView changeView;
    private TextView readAllView;
    /**
     * Tells which list the current page came from; onClick uses it to pick the list the SMS
     * recipients are read from.
     */
    private boolean showRegistered;
    private ContactPresenter presenter;
    private ContactResultBean.ContactResultDataBean resultData;
    private List<ContactsBean> registeredContacts = new ArrayList<>();
    private List<ContactsBean> unRegisteredContacts = new ArrayList<>();
    private ContactRecommendAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * startIndex and endIndex form the half-open range of the page on screen within the list being
     * paged.
     */
    private int startIndex = 0;
    private int endIndex = 0;
    /**
     * Index of the next page to show in the list being paged; it goes back to 0 when the
     * registered list runs out, so unregistered paging starts at its beginning.
     */
    private int pageIndex = 0;
    /**
     * True while registered pages remain; showNextPage reads it to choose which list to page.
     */
    private boolean registeredPaging;
    /**
     * Set once the final unregistered page is shown; from then on changeView opens the full list
     * instead of paging.
     */
    private boolean unregisteredDone;
    private String inviteText = "";
    private boolean hasData;

    /**
     * Puts no hasData extra on the intent, so a screen started here always fetches through the
     * presenter.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, ContactRecommendActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_recommend);
        activity = this;
        presenter = new ContactPresenter(this, this);
        hasData = getIntent().getBooleanExtra("hasData", false);
        initViews();
        // The holder data is reused only when the flag is set and the holder actually holds data;
        // otherwise the screen loads.
        if (hasData && ContactResultDataHolder.getInstance().getData() != null) {
            resultData = ContactResultDataHolder.getInstance().getData();
            loadingView.showContent();
            registeredContacts = resultData.registered;
            unRegisteredContacts = resultData.un_registered;
            inviteText = resultData.invite_multi_text;
            // A null or empty registered list skips straight to the unregistered pages.
            if (registeredContacts != null && registeredContacts.size() != 0) {
                showRegistered = true;
                registeredPaging = true;
            } else {
                showRegistered = false;
                registeredPaging = false;
            }
            showNextPage();
        } else {
            loadData();
        }
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_top);
        backButton = findViewById(R.id.btn_back);
        loadingView = findViewById(R.id.loadingView);
        recyclerView = findViewById(R.id.rv_recommend);
        manyView = findViewById(R.id.tv_many);
        changeView = findViewById(R.id.tv_change);
        readAllView = findViewById(R.id.tv_read_all);

        backButton.setOnClickListener(this);
        manyView.setOnClickListener(this);
        changeView.setOnClickListener(this);
        readAllView.setOnClickListener(this);
        // The layout manager comes from the layout XML, and the cast requires it to be a
        // GridLayoutManager.
        layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        adapter = new ContactRecommendAdapter(activity);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Width of the first measured item, cached; 0 means no item has been measured yet.
            int itemWidth;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (itemWidth == 0) {
                    view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    itemWidth = view.getMeasuredWidth();
                }
                int spanCount = layoutManager.getSpanCount();
                // Sets the left padding to one gap of the free width split into spanCount+1 parts,
                // using integer division. With a 1080 px screen, 300 px items and 3 spans this
                // gives (1080-900)/4 = 45, and /2*2 rounds it down to the even value 44.
                parent.setPadding((MainApplication.screenWidth - itemWidth * spanCount) / (spanCount + 1) / 2 * 2,0 , 0 ,0);
            }
        });

        loadingView.setOnClickListener(this);
        // Retry from the error state runs the same load path as the first fetch.
        loadingView.setClicklistener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
    }

    private void loadData() {
        loadingView.showLoading();
        presenter.loadContacts();
    }

    @Override
    public void onContactResult(ContactResultBean bean) {
        // A null bean or any status other than SUCCESS shows the error view.
        if (bean != null && bean.getStatus() == ApiClient.SUCCESS) {
            loadingView.showContent();
            resultData = bean.data;
            registeredContacts = resultData.registered;
            unRegisteredContacts = resultData.un_registered;
            inviteText = resultData.invite_multi_text;
            if (registeredContacts != null && registeredContacts.size() != 0) {
                showRegistered = true;
                registeredPaging = true;
            } else {
                showRegistered = false;
                registeredPaging = false;
            }
            showNextPage();
        } else {
            loadingView.showError();
        }
    }

    @Override
    public void onRequestFailed() {
        loadingView.showError();
    }

    /**
     * Each call shows one page and moves the paging state forward. With 14 registered and 8
     * unregistered contacts, successive calls show registered 0–6, 6–12 and 12–14 (which resets
     * pageIndex to 0), then unregistered 0–6 and 6–8 (which sets unregisteredDone). Any exception
     * inside, such as one from a null list, is printed, and the adapter is not updated on that
     * call.
     */
    public void showNextPage() {
        try {

            if (pageIndex == 0) {
                startIndex = 0;
                endIndex = 0;
            }
            startIndex = pageIndex * 6;
            if (registeredPaging) {
                showRegistered = true;
                titleView.setText(R.string.read_contact_recommend);
                // Using >= ends an exact multiple without an empty page: with 12 contacts, page 1
                // gives 6+6 >= 12, so 6–12 is the last page.
                if (startIndex + 6 >= registeredContacts.size()) {
                    endIndex = registeredContacts.size();
                    registeredPaging = false;
                    pageIndex = 0;
                } else {
                    registeredPaging = true;
                    endIndex = startIndex + 6;
                    pageIndex++;
                }
                // The flag passed with the sublist tells the adapter these are registered
                // contacts.
                adapter.setContacts(registeredContacts.subList(startIndex, endIndex), true);
            } else {
                registeredPaging = false;
                showRegistered = false;
                titleView.setText(R.string.read_contact_recommend_new);
                // The last unregistered page does not advance pageIndex, so calling again would
                // show that page again; once unregisteredDone is set, the change button leaves the
                // screen instead.
                if (startIndex + 6 >= unRegisteredContacts.size()) {
                    endIndex = unRegisteredContacts.size();
                    unregisteredDone = true;
                } else {
                    unregisteredDone = false;
                    endIndex = startIndex + 6;
                    pageIndex++;
                }
                adapter.setContacts(unRegisteredContacts.subList(startIndex, endIndex), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View clickView) {
        if (clickView == backButton) {
            finish();
        } else if (clickView == manyView) {
            try {
                // Recipients are every phone of every contact on the current page, each followed
                // by a comma, e.g. "smsto:111,222,".
                StringBuilder stringBuilder = new StringBuilder();
                if (showRegistered) {
                    List<ContactsBean> registeredSubList = registeredContacts.subList(startIndex, endIndex);
                    for (int i = 0; i < registeredSubList.size(); i++) {
                        for (int j = 0; j < registeredSubList.get(i).phones.size(); j++) {
                            stringBuilder.append(registeredSubList.get(i).phones.get(j) + ",");
                        }
                    }
                } else {
                    List<ContactsBean> unRegisteredSubList = unRegisteredContacts.subList(startIndex, endIndex);
                    for (int i = 0; i < unRegisteredSubList.size(); i++) {
                        for (int j = 0; j < unRegisteredSubList.get(i).phones.size(); j++) {
                            stringBuilder.append(unRegisteredSubList.get(i).phones.get(j) + ",");
                        }
                    }
                }
                Uri uri = Uri.parse("smsto:" + stringBuilder.toString());
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                // Pre-fills the message body with the invite text taken from the result.
                intent.putExtra("sms_body", inviteText);
                startActivity(intent);
            } catch (Exception e) {
                // Failures, such as ActivityNotFoundException when no app handles ACTION_SENDTO,
                // are printed, and the screen stays as it is.
                e.printStackTrace();
            }
        } else if (clickView == changeView) {
            // unregisteredDone starts false, so this also pages through the registered list before
            // the unregistered one.
            if (!unregisteredDone) {
                showNextPage();
            } else {
                // The holder carries resultData to ContactListActivity before this screen
                // finishes.
                ContactResultDataHolder.getInstance().setData(resultData);
                startActivity(new Intent(activity, ContactListActivity.class));
                finish();
            }
        } else if (clickView == readAllView) {
            ContactResultDataHolder.getInstance().setData(resultData);
            startActivity(new Intent(activity, ContactListActivity.class));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
