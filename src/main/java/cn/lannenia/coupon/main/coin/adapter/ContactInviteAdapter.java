/*
 * Lists contacts with an invite button and a selection dot. setContacts replaces the list, with
 * null becoming empty, and redraws. Each holder keeps its bound contact, so the invite button
 * opens an SMS composer to all of that contact's numbers with its invite text. Tags 1 and 2 mark
 * rows that start a titled section. A row tap reports the dot image and position to the
 * ItemClickListener.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.model.bean.coin.ContactsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表的RecyclerView适配器
 */
public class ContactInviteAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ContactsBean> contacts;
    private ItemClickListener itemClickListener;
    /**
     * Only affects rows with tag 2, where it decides whether the divider above the section shows.
     */
    private boolean showTopDivider;

    public ContactInviteAdapter(Context con, boolean showDivider) {
        context = con;
        contacts = new ArrayList<>();
        showTopDivider = showDivider;
    }

    public ContactInviteAdapter.ViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // The row layout's root must be an ETADLayout, or this cast throws.
        return new ViewHolder((ETADLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_list, parent, false));
    }

    public void bindHolder(ContactInviteAdapter.ViewHolder holder, final int position) {
        holder.bind(contacts.get(position), position);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The given list is kept as is, not copied, so a caller's later changes show up only after
     * another notify.
     */
    public void setContacts(List<ContactsBean> contacts) {
        if (contacts == null)
            contacts = new ArrayList<>();
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ContactInviteAdapter.ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set in bind and read by the invite listener, so the listener made once in the
         * constructor always acts on the contact now bound to this recycled row.
         */
        private ContactsBean contact;
        private TextView nameText;
        private TextView rewardText;
        private TextView inviteText;
        private TextView titleText;
        private ImageView pointImage;
        private RelativeLayout itemLayout;
        private LinearLayout titleLayout;
        private View divider, lineView, topLineView;

        public ViewHolder(ETADLayout itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.view);
            lineView = itemView.findViewById(R.id.view_line);
            topLineView = itemView.findViewById(R.id.view_line_top);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            titleLayout = (LinearLayout) itemView.findViewById(R.id.ll_title);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            rewardText = (TextView) itemView.findViewById(R.id.tv_reward);
            inviteText = (TextView) itemView.findViewById(R.id.tv_invite);
            pointImage = (ImageView) itemView.findViewById(R.id.iv_point);
            inviteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a contact or any phone number, the tap does nothing.
                    if (contact == null)
                        return;
                    if (contact.phones == null || contact.phones.size() == 0)
                        return;
                    // Every number gets a trailing comma. Phones ["111","222"] give
                    // "smsto:111,222,".
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < contact.phones.size(); i++) {
                        builder.append(contact.phones.get(i) + ",");
                    }
                    String phones = "smsto:" + builder.toString();
                    Uri uri = Uri.parse(phones);
                    Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                    it.putExtra("sms_body", contact.invite_text);
                    // A failed start, such as when no app handles SENDTO, is only logged.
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
            // With a null contact the views keep whatever the previous bind left in them.
            if (contact != null) {
                // A nick longer than 4 characters is cut. "Alexander" becomes "Alex...". A null or
                // short nick is shown as is.
                if (!TextUtils.isEmpty(contact.nick) && contact.nick.length() > 4) {
                    nameText.setText(contact.nick.substring(0, 4) + "...");
                } else {
                    nameText.setText(contact.nick);
                }
                // Tag 1 and tag 2 each show the title bar with their own title. Any other tag is a
                // plain row with only the top line.
                if (contact.tag == 1) {
                    divider.setVisibility(View.GONE);
                    titleLayout.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);
                    topLineView.setVisibility(View.GONE);
                    titleText.setText(R.string.is_use_wnl);
                } else if (contact.tag == 2) {
                    if (showTopDivider)
                        divider.setVisibility(View.VISIBLE);
                    else
                        divider.setVisibility(View.GONE);
                    titleLayout.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);
                    topLineView.setVisibility(View.GONE);
                    titleText.setText(R.string.get_high_reward);
                } else {
                    divider.setVisibility(View.GONE);
                    titleLayout.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                    topLineView.setVisibility(View.VISIBLE);
                }
                // isCheck picks the red selected dot or the grey one.
                pointImage.setImageResource(contact.isCheck ? R.drawable.point_red_selected : R.drawable.point_hui);
                // The listener is rebuilt on each bind so it captures this row's current position.
                // It passes the dot image, not the row.
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null)
                            itemClickListener.onItemClick(pointImage, position);
                    }
                });
            }
        }
    }
}
