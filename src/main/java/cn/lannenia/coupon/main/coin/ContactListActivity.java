/*
 * Lists the contacts kept in ContactResultDataHolder, read in onCreate without a null check, so
 * the holder must have data before this activity starts. Registered contacts come first and
 * unregistered ones after, in one list that both the adapter and the click handler index. A tap
 * flips the contact's isCheck. The invite button joins the numbers of the checked contacts into
 * one smsto address and hands the invite text to an SMS app.
 */
package cn.lannenia.coupon.main.coin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.coin.adapter.ContactInviteAdapter;
import cn.lannenia.coupon.main.coin.adapter.ItemClickListener;
import cn.lannenia.coupon.model.bean.coin.ContactResultBean;
import cn.lannenia.coupon.model.bean.coin.ContactResultDataHolder;
import cn.lannenia.coupon.model.bean.coin.ContactsBean;
import cn.lannenia.coupon.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * All contacts of the last contact upload (ContactResultDataHolder): those already using the app,
 * then the others, each group under its title. Tapping a row checks it; the invite button sends
 * one SMS with the invite text to every checked contact.
 */
public class ContactListActivity extends BaseActivity implements View.OnClickListener {
    private View backButton;
    private View inviteButton;
    /**
     * Merged list. Click positions from the adapter are indexes into it, so the adapter is given
     * this same list.
     */
    private final List<ContactsBean> contacts = new ArrayList<>();
    private String inviteText = "";
    private ContactInviteAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        backButton = findViewById(R.id.btn_back);
        inviteButton = findViewById(R.id.tv_invite_checked);
        backButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);

        ContactResultBean.ContactResultDataBean data = ContactResultDataHolder.getInstance().getData();
        inviteText = data.invite_multi_text;
        // The result tells the adapter whether the registered group is present; tag 1 marks that
        // group and tag 2 the other.
        boolean hasRegistered = addGroup(data.registered, 1);
        addGroup(data.un_registered, 2);

        RecyclerView recyclerView = findViewById(R.id.rv_contacts);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContactInviteAdapter(this, hasRegistered);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ContactsBean contact = contacts.get(position);
                contact.isCheck = !contact.isCheck;
                // Only the tapped row is redrawn to show its new check state.
                adapter.notifyItemChanged(position);
            }
        });
        adapter.setContacts(contacts);
        recyclerView.setAdapter(adapter);
    }

    /** Adds a group; its first contact carries the group's title tag. False for an empty group. */
    private boolean addGroup(List<ContactsBean> group, int tag) {
        if (group == null || group.isEmpty()) {
            return false;
        }
        for (int i = 0; i < group.size(); i++) {
            // The beans are changed in place and only the first of each group keeps the tag; three
            // registered contacts get 1, 0, 0.
            group.get(i).tag = i == 0 ? tag : 0;
        }
        contacts.addAll(group);
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == inviteButton) {
            StringBuilder phones = new StringBuilder();
            for (ContactsBean contact : contacts) {
                // Checked contacts without a phone list add nothing.
                if (contact.isCheck && contact.phones != null) {
                    for (String phone : contact.phones) {
                        // Each number is followed by a comma, so two numbers give "a,b," as the
                        // recipient list.
                        phones.append(phone).append(",");
                    }
                }
            }
            // Nothing collected means no checked contact had a number, so a toast is shown and no
            // SMS app opens.
            if (phones.length() == 0) {
                CommonUtils.showToast(activity, "请先选择要邀请的好友");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phones));
            // The "sms_body" extra carries the message text into the SMS app.
            intent.putExtra("sms_body", inviteText);
            try {
                startActivity(intent);
            } catch (Exception e) {
                CommonUtils.showToast(activity, "没有可发送短信的应用");
            }
        }
    }
}
