/*
 * Lists quick-reply strings in a vertical RecyclerView found under the caller's view. Tapping the
 * text sends it as a text message, and the edit icon opens a dialog that rewrites that entry. bind
 * must run before any edit, because showEditDialog uses the adapter that bind creates. A saved
 * edit replaces the adapter data and writes the whole list back to AppPrefs as a JSON array, the
 * key that MessageInputPanel reads when loading.
 */
package cn.lannenia.coupon.main.message.input;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.dialog.QuickReplyDialogForEdit;
import cn.lannenia.coupon.main.message.history.MessageFactory;
import cn.lannenia.coupon.main.message.session.SessionConfig;
import cn.lannenia.coupon.util.AppPrefs;
import cn.lannenia.coupon.util.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class QuickReplyPanel {

    private SessionConfig config;

    private QuickReplyAdapter adapter;

    private Context context;

    public QuickReplyPanel(Context context, SessionConfig config) {
        this.context = context;
        this.config = config;
    }

    /**
     * Each call builds a new adapter, replacing the one that edits use.
     */
    public void bind(View view, List<String> contents) {
        RecyclerView setContentView = (RecyclerView) view.findViewById(R.id.quick_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        setContentView.setLayoutManager(manager);
        adapter = new QuickReplyAdapter(R.layout.layout_quick_reply_item);
        adapter.bindToRecyclerView(setContentView);
        adapter.setNewData(contents);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // The position indexes the adapter's data at click time, so it reflects earlier
                // edits.
                List list = adapter.getData();
                String msg = (String) list.get(position);

                //点击事件分发
                if (view.getId() == R.id.tv_content) {
                    IMMessage textMessage = MessageFactory.buildTextMessage(config.activity, config.sessionId, msg,
                            config.sessionType, config.uid, config.avatarUrl, config.nickName);
                    config.listener.sendMessage(textMessage);
                } else if (view.getId() == R.id.img_edit) {
                    showEditDialog(position,msg);
                }
            }
        });
    }

    /**
     * The input is trimmed before it is checked, so "  hi  " is stored as "hi". Trimmed text over
     * 100 characters gets a toast and the dialog stays open, and empty text shows the canNotNull
     * toast. Otherwise a copy of the data has the entry at position replaced, is shown, and is
     * stored as a JSON array, and the dialog is closed.
     */
    private void showEditDialog(final int position, String msg) {
        QuickReplyDialogForEdit dialog = new QuickReplyDialogForEdit(context, "", new QuickReplyDialogForEdit.SubmitListener() {
            @Override
            public void onSubmit(QuickReplyDialogForEdit dialog, String content) {
                if(content != null && !TextUtils.isEmpty(content.trim())) {
                    if (content.trim().length() > 100) {
                        CommonUtils.showToast(context, "输入不能超过100个字");
                        return;
                    }
                    List<String> newList = new ArrayList<>();
                    newList.addAll(adapter.getData());
                    newList.set(position,content.trim());
                    adapter.replaceData(newList);
                    JSONArray array = new JSONArray();
                    try {
                        for (int i=0;i<newList.size();i++) {
                            array.put(newList.get(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppPrefs.getInstance(context).setMasterQuickReply(array.toString());
                    dialog.dismiss();
                }else{
                    CommonUtils.showToast(context, R.string.canNotNull);
                }
            }
        });
        dialog.setInputText(msg);
        dialog.show();
    }
}
