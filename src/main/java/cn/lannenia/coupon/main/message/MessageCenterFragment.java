/*
 * Shows the message-center list, pages of which are requested from a MessagePresenter and
 * delivered to showMessages, with an edit mode for bulk selection, deletion and marking as read.
 * Taps on normal items either toggle their selection in edit mode or mark them read and open their
 * link, a web page or a dialog. Read and delete changes are applied to the adapter first and then
 * sent as a JSON array of ids. On success the unread count is refreshed one second later, and on
 * error the list is reloaded from page 1. The presenter exists only after onCreate, so earlier
 * requestData calls do nothing.
 */
package cn.lannenia.coupon.main.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import rx.Observer;

import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.coupon.util.DeepLinkRouter;
import cn.lannenia.coupon.main.ListFragment;
import cn.lannenia.coupon.main.message.adapter.MessageCenterAdapter;
import cn.lannenia.coupon.main.message.view.MessageCenterView;
import cn.lannenia.coupon.main.message.presenter.MessagePresenter;
import cn.lannenia.coupon.main.message.utils.MessageUtils;
import cn.lannenia.coupon.main.webview.WebViewActivity;
import cn.lannenia.coupon.dialog.MessageDialog;
import cn.lannenia.coupon.model.bean.message.DeleteMessageBean;
import cn.lannenia.coupon.model.bean.message.MessageCenterResultBean;
import cn.lannenia.coupon.model.bean.message.ReadMessageBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import org.json.JSONArray;

public class MessageCenterFragment extends ListFragment<MessageCenterResultBean.ContentBean, BaseViewHolder> implements MessageCenterView {
    private MessagePresenter presenter;
    /**
     * Used only to delay the unread-count refresh by 1000 ms after a successful read or delete
     * request.
     */
    private Handler handler = new Handler();
    /**
     * When true, taps on normal items toggle isSelected instead of opening the message; it changes
     * only through setEditMode.
     */
    private boolean editMode;

    @Override
    public BaseQuickAdapter<MessageCenterResultBean.ContentBean, BaseViewHolder> createAdapter() {
        return new MessageCenterAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestData checks this field for null, so a load requested before onCreate is silently
        // skipped.
        presenter = new MessagePresenter(context, this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // Guards against a position that no longer exists in the adapter data, for example after
        // the list was replaced.
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }
        MessageCenterResultBean.ContentBean bean = (MessageCenterResultBean.ContentBean) this.adapter.getData().get(position);
        // Placeholder items of type EMPUTY fall through here and ignore taps.
        if (bean.item_type == MessageCenterResultBean.ContentBean.NORMAL) {
            if (editMode) {//编辑模式
                bean.isSelected = !bean.isSelected;
                this.adapter.notifyDataSetChanged();
                return;
            }
            // The item is marked read locally before the request so the row updates at once; the
            // request carries a one-element JSON array such as [id].
            if (bean.getRead_tag() == 0) {//标记已读
                bean.setRead_tag(1);
                adapter.notifyDataSetChanged();
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(bean.getId());
                markRead(jsonArray.toString());
            }
            if (!TextUtils.isEmpty(bean.getModule_url())) {
                // If DeepLinkRouter cannot handle the URL, it opens in WebViewActivity under the
                // "webUrl" extra.
                if (!DeepLinkRouter.openUrl(context, bean.getModule_url())) {//跳转失败
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("webUrl", bean.getModule_url());
                    context.startActivity(intent);
                }
            } else {
                // Messages without a module URL show their title and content in a dialog instead.
                MessageDialog dialog = new MessageDialog(getActivity());
                dialog.setDialogTitle(bean.getTitle());
                dialog.setContent(bean.getContent());
                dialog.setOkButton("我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                dialog.show();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideEmptyView();
        setEmptyText("您还没有相关消息");
        // Loads page 1 as soon as the view exists; the empty view stays hidden because empty
        // results become a placeholder list item.
        requestData(false, 1, false);
    }

    private void markRead(String arrayId) {
        // The raw Observer receives an Object in onNext, which is cast to ReadMessageBean and
        // handled in onReadSuccess.
        presenter.readMessage(arrayId, new Observer() {
            public void onReadSuccess(ReadMessageBean bean) {
                if (bean != null && bean.getStatus() == ApiClient.SUCCESS) {//标记成功
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the refresh if the fragment is no longer attached when the
                            // delayed task runs.
                            if (getContext() != null) {
                                //更新未读消息数
                                MessageUtils.refreshUnreadCount(context);
                            }
                        }
                    }, 1000);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Reloads page 1 so the locally set read_tag values are replaced by the server's
                // state.
                requestData(false, 1, false);
            }

            @Override
            public void onNext(Object o) {
                onReadSuccess((ReadMessageBean) o);
            }
        });
    }

    public void selectAll() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getData().size(); i++) {
            MessageCenterResultBean.ContentBean bean = (MessageCenterResultBean.ContentBean) adapter.getData().get(i);
            // Only NORMAL items are selected, so the empty placeholder never joins a delete or
            // read request.
            if (bean.item_type == MessageCenterResultBean.ContentBean.NORMAL) {
                bean.isSelected = true;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void deleteSelected() {
        if (adapter == null) {
            return;
        }
        JSONArray jsonArray = new JSONArray();
        // Despite its name, this list collects the unselected items that stay visible. For items A
        // (selected), B and C (selected), the ids of A and C are sent and the list becomes [B].
        ArrayList<MessageCenterResultBean.ContentBean> removeList = new ArrayList<>();
        for (int i = 0; i < adapter.getData().size(); i++) {
            MessageCenterResultBean.ContentBean bean = (MessageCenterResultBean.ContentBean) adapter.getData().get(i);
            if (bean.isSelected) {
                jsonArray.put(bean.getId());
            } else {
                removeList.add(bean);
            }
        }
        if (jsonArray.length() > 0) {
            // If every item was selected, one EMPUTY placeholder takes the list's place so the
            // empty-state row shows.
            if (removeList.size() == 0) {
                MessageCenterResultBean.ContentBean bean = new MessageCenterResultBean.ContentBean();
                bean.item_type = MessageCenterResultBean.ContentBean.EMPUTY;
                removeList.add(bean);
            }
            adapter.replaceData(removeList);
            deleteMessages(jsonArray.toString());
        }
    }

    public void markSelectedRead() {
        if (adapter == null) {
            return;
        }
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < adapter.getData().size(); i++) {
            MessageCenterResultBean.ContentBean bean = (MessageCenterResultBean.ContentBean) adapter.getData().get(i);
            // Only items that are both selected and unread are sent; selections stay as they are
            // afterwards.
            if (bean.isSelected && bean.getRead_tag() == 0) {
                bean.setRead_tag(1);
                jsonArray.put(bean.getId());
            }
        }
        if (jsonArray.length() > 0) {
            adapter.notifyDataSetChanged();
            markRead(jsonArray.toString());
        }
    }

    private void deleteMessages(String arrayId) {
        presenter.deleteMessage(arrayId, new Observer() {
            public void onDeleteSuccess(DeleteMessageBean bean) {
                if (bean != null && bean.getStatus() == ApiClient.SUCCESS) {//删除成功
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getContext() != null) {
                                //更新未读消息数
                                MessageUtils.refreshUnreadCount(context);
                            }
                        }
                    }, 1000);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The toast needs a live context; the reload that follows restores any locally
                // removed rows that the server kept.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "删除失败", Toast.LENGTH_SHORT).show();
                }
                requestData(false, 1, false);
            }

            @Override
            public void onNext(Object o) {
                onDeleteSuccess((DeleteMessageBean) o);
            }
        });
    }

    public void setEditMode(boolean editMode) {
        // With no adapter yet, the call is ignored and the editMode field keeps its old value.
        if (adapter == null) {
            return;
        }
        this.editMode = editMode;
        if (adapter instanceof MessageCenterAdapter) {
            ((MessageCenterAdapter) adapter).setEditMode(editMode);
        }
        // Selections are cleared whenever the mode is switched in either direction.
        for (int i = 0; i < adapter.getData().size(); i++) {
            ((MessageCenterResultBean.ContentBean) adapter.getData().get(i)).isSelected = false;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void requestData(boolean isRefresh, int page, boolean isInLoadMore) {
        // Only page is passed on; isRefresh and isInLoadMore are ignored.
        if (presenter != null) {
            presenter.loadMessages(page);
        }
    }

    @Override
    public void showMessages(MessageCenterResultBean respBody, boolean isFirstLoad) {
        // A null content list is treated as an empty page.
        if (respBody.content == null) {
            respBody.content = new ArrayList<>();
        }
        onDataReceived(respBody.content, !isFirstLoad);

        // If the adapter is still empty after the page has been merged, a single EMPUTY
        // placeholder item is added so the list shows its empty-state row.
        if (adapter.getData().size() == 0) {//显示空数据提示view
            ArrayList<MessageCenterResultBean.ContentBean> emputyList = new ArrayList<>();
            MessageCenterResultBean.ContentBean bean = new MessageCenterResultBean.ContentBean();
            bean.item_type = MessageCenterResultBean.ContentBean.EMPUTY;
            emputyList.add(bean);
            onDataReceived(emputyList, true);
        }
    }

    @Override
    public void onDataLoaded(boolean success) {
        // A successful load that leaves the adapter empty is shown as one EMPUTY placeholder item.
        if (success && adapter.getData().size() == 0) {
            ArrayList<MessageCenterResultBean.ContentBean> emputyList = new ArrayList<>();
            MessageCenterResultBean.ContentBean bean = new MessageCenterResultBean.ContentBean();
            bean.item_type = MessageCenterResultBean.ContentBean.EMPUTY;
            emputyList.add(bean);
            onDataReceived(emputyList, false);
            return;
        }
        onRequestFailed();
    }
}
