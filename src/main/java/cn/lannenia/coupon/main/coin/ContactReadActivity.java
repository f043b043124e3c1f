/*
 * Uploads the phone's contacts once the user grants READ_CONTACTS. A tap on the read button asks
 * for the permission. uploadContacts then builds the contact JSON on an io thread and passes it to
 * the presenter on the main thread. The presenter answers through onContactResult or
 * onRequestFailed. The loading view shows from the start of the read until one of those two runs.
 * On success the data goes into ContactResultDataHolder before the next screen starts, and this
 * screen finishes.
 */
package cn.lannenia.coupon.main.coin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.main.coin.callback.ContactRecommendView;
import cn.lannenia.coupon.main.coin.presenter.ContactPresenter;
import cn.lannenia.coupon.model.bean.coin.ContactResultBean;
import cn.lannenia.coupon.model.bean.coin.ContactResultDataHolder;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.UserInfoStore;

import com.tbruyelle.rxpermissions.RxPermissions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Asks for the contacts permission, reads the phone's contacts and uploads them (ContactPresenter,
 * encrypted). The server answers with the contacts to invite, which ContactRecommendActivity then
 * shows (extra hasData); the upload is remembered (UserInfoStore uploadContact = 1).
 */
public class ContactReadActivity extends BaseActivity implements View.OnClickListener, ContactRecommendView {
    private View backButton;
    private View readButton;
    private LoadingView loadingView;
    private ContactPresenter presenter;

    /**
     * Plain launcher with no extras.
     */
    public static void start(Activity context) {
        context.startActivity(new Intent(context, ContactReadActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_read);
        presenter = new ContactPresenter(this, this);
        backButton = findViewById(R.id.btn_back);
        readButton = findViewById(R.id.tv_read_contact);
        loadingView = findViewById(R.id.loadingView);
        backButton.setOnClickListener(this);
        readButton.setOnClickListener(this);
        // Hidden at first; shown only while contacts are read and uploaded.
        loadingView.hideLoading();
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == readButton) {
            // RxPermissions emits true once the permission is granted and false if it is refused.
            new RxPermissions(this).request(Manifest.permission.READ_CONTACTS).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean granted) {
                    if (granted) {
                        uploadContacts();
                    } else {
                        CommonUtils.showToast(activity, "请允许读取通讯录后再试");
                    }
                }
            });
        }
    }

    private void uploadContacts() {
        loadingView.showLoading();
        // The contacts query runs on an io thread; its result comes back on the main thread, where
        // the presenter call and views are used.
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return readContacts();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String contacts) {
                presenter.uploadContact(contacts);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failed read, such as a throwing query, is treated like a failed upload:
                // loading is hidden and a toast shown.
                onRequestFailed();
            }
        });
    }

    /**
     * The contacts with a phone number as a JSON array of {"nick": name, "phones": [numbers]}, one
     * entry per name.
     */
    private String readContacts() throws Exception {
        Map<String, JSONArray> phonesByName = new LinkedHashMap<>();
        // The Phone table has one row per number, so a contact with two numbers gives two rows
        // with the same name.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    String number = cursor.getString(1);
                    // Rows with no number are skipped.
                    if (TextUtils.isEmpty(number)) {
                        continue;
                    }
                    // A nameless row uses its number as the name, so it still gets an entry.
                    name = TextUtils.isEmpty(name) ? number : name;
                    // Grouping is by display name, so two contacts with the same name merge into
                    // one entry with all their numbers; LinkedHashMap keeps the order of first
                    // appearance.
                    if (!phonesByName.containsKey(name)) {
                        phonesByName.put(name, new JSONArray());
                    }
                    // Only digits and '+' are kept: "+1 (555) 010-0199" becomes "+15550100199".
                    phonesByName.get(name).put(number.replaceAll("[^0-9+]", ""));
                }
            } finally {
                // In finally, the cursor is closed even if building a JSON value throws.
                cursor.close();
            }
        }
        JSONArray contacts = new JSONArray();
        for (Map.Entry<String, JSONArray> entry : phonesByName.entrySet()) {
            contacts.put(new JSONObject().put("nick", entry.getKey()).put("phones", entry.getValue()));
        }
        // For example [{"nick":"A","phones":["123","456"]}]; with no usable rows the result is
        // "[]".
        return contacts.toString();
    }

    @Override
    public void onContactResult(ContactResultBean bean) {
        loadingView.hideLoading();
        // A non-success status or missing data is a failure; the server's desc is shown when it
        // has one, else a fixed message.
        if (bean.getStatus() != ApiClient.SUCCESS || bean.data == null) {
            CommonUtils.showToast(activity, TextUtils.isEmpty(bean.getDesc()) ? "上传失败，请稍后重试" : bean.getDesc());
            return;
        }
        // Flag and holder are set before the next screen starts; ContactListActivity later reads
        // the holder.
        UserInfoStore.getInstance(activity).setUploadContact(1);
        ContactResultDataHolder.getInstance().setData(bean.data);
        Intent intent = new Intent(activity, ContactRecommendActivity.class);
        intent.putExtra("hasData", true);
        startActivity(intent);
        // Finished so Back does not return to the read screen.
        finish();
    }

    @Override
    public void onRequestFailed() {
        loadingView.hideLoading();
        CommonUtils.showToast(activity, "上传失败，请稍后重试");
    }
}
