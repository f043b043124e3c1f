/*
 * Lists recommended contacts; tapping a whole row opens an SMS composer to all of the contact's
 * numbers with its invite text. setContacts replaces the list, with null becoming empty, and picks
 * one reward label for every row. A row without an avatar shows a colored fill with text from the
 * nick.
 */
package cn.lannenia.coupon.main.coin.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.model.bean.coin.ContactsBean;
import cn.lannenia.coupon.view.ETNetImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表的RecyclerView适配器
 */
public class ContactRecommendAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ContactsBean> contacts;
    /**
     * Applies to all rows at once: true shows the coin reward text and false the money reward
     * text.
     */
    private boolean showCoinReward;

    public ContactRecommendAdapter(Context con) {
        context = con;
        contacts = new ArrayList<>();
    }

    public ContactRecommendAdapter.ViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // The row layout's root must be an ETADLayout, or this cast throws.
        return new ViewHolder((ETADLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_recommend, parent, false));
    }

    public void bindHolder(ContactRecommendAdapter.ViewHolder holder, final int position) {
        holder.bind(contacts.get(position), position);
    }

    public void setContacts(List<ContactsBean> contacts, boolean showCoin) {
        if (contacts == null)
            contacts = new ArrayList<>();
        // The list is kept as given, not copied.
        this.contacts = contacts;
        showCoinReward = showCoin;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ContactRecommendAdapter.ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ContactsBean contact;
        private ETNetImageView avatarImage;
        private TextView avatarText;
        private TextView nameText;
        private TextView rewardText;

        public ViewHolder(ETADLayout itemView) {
            super(itemView);
            avatarImage = (ETNetImageView) itemView.findViewById(R.id.iv_avatar);
            avatarText = (TextView) itemView.findViewById(R.id.tv_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            rewardText = (TextView) itemView.findViewById(R.id.tv_reward);
            avatarImage.setDisplayMode(2);
            // Set once per holder. The listener reads the contact field, so it follows whichever
            // contact was last bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a contact or any phone number, the tap does nothing.
                    if (contact == null)
                        return;
                    if (contact.phones == null || contact.phones.size() == 0)
                        return;
                    // Joins the numbers with a trailing comma each. ["111","222"] gives
                    // "smsto:111,222,".
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < contact.phones.size(); i++) {
                        builder.append(contact.phones.get(i) + ",");
                    }
                    String phones = "smsto:" + builder.toString();
                    Uri uri = Uri.parse(phones);
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    it.putExtra("sms_body", contact.invite_text);
                    // A failed start is only logged.
                    try {
                        context.startActivity(it);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        public void bind(ContactsBean contact, final int position) {
            this.contact = contact;
            if (contact != null) {
                // nick must not be null here, since length() is called on it unchecked.
                // "Alexander" shows as "Alex...".
                if (contact.nick.length() > 4)
                    nameText.setText(contact.nick.substring(0, 4) + "...");
                else
                    nameText.setText(contact.nick);
                if (showCoinReward) {
                    rewardText.setText(R.string.contact_reward_coin);
                } else {
                    rewardText.setText(R.string.contact_reward_money);
                }
                if (TextUtils.isEmpty(contact.avatar)) {
                    avatarImage.setImageResource(R.color.color_73aaf6);
                    //没有头像时显示昵称的最后两个字
                    if (contact.nick.length() <= 2)
                        avatarText.setText(contact.nick);
                    else
                        avatarText.setText(contact.nick.substring(contact.nick.length() - 2, contact.nick.length()));
                } else {
                    avatarImage.setImageUrl(contact.avatar);
                    // Clears text a recycled row may still hold, so it does not sit over the
                    // loaded avatar.
                    avatarText.setText("");
                }
            }
        }
    }
}
