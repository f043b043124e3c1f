/*
 * Shows a full-width dropdown listing topic categories in a four-column grid, with the selected
 * category drawn in a different text colour. Callers give it data with setData, open it with show,
 * and keep its highlight in step through selectItem. Tapping an item reports the position through
 * ClassifyListener.onSelect, moves the highlight and closes the popup. Every dismissal, whether
 * from an item, the close icon or an outside touch, reports onDismiss.
 */
package cn.lannenia.coupon.main.topic;

import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.model.bean.topic.Classify;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TopicClassifyPop {
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    private Context context;
    private PopupWindow popup;
    private ClassifyListener listener;
    private ClassifyAdapter adapter;

    public TopicClassifyPop(Context context) {
        this.context = context;
        // Builds the popup right away, so show, setData and selectItem can be called at any time
        // after construction.
        initView();
    }

    private void initView() {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_topic_popup, null);
        // Binding fills mRecyclerView and wires iv_close to closePop, so it must run before the
        // list is set up.
        ButterKnife.bind(this, v);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new ClassifyAdapter();
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int p) {
                // The listener is told first so the tab switches. Then the highlight moves, and
                // dismiss also fires onDismiss.
                if (listener != null) {
                    listener.onSelect(p);
                }
                TopicClassifyPop.this.adapter.setSelectedPosition(p);
                TopicClassifyPop.this.adapter.notifyDataSetChanged();
                popup.dismiss();
            }
        });

        // Full width and as tall as its content; the content view is set on the next line.
        popup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setContentView(v);
        popup.setTouchable(true);
        // Focusable plus outside-touchable lets a touch outside the popup, or the back key, close
        // it.
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        // Called on every dismissal path, including the item click and closePop.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    /**
     * Only records the position; the list redraws on the next show or item tap.
     */
    public void selectItem(int pos) {
        adapter.setSelectedPosition(pos);
    }

    public void show(View anchor) {
        popup.showAsDropDown(anchor);
        // Redraws after showing so the highlight reflects any selectItem calls made while the
        // popup was hidden.
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.iv_close)
    public void closePop() {
        popup.dismiss();
    }

    public void setListener(ClassifyListener listener) {
        this.listener = listener;
    }

    public void setData(List<Classify> l) {
        adapter.setNewData(l);
        // New data always starts with the first category highlighted.
        adapter.setSelectedPosition(0);
    }

    public interface ClassifyListener {
        void onSelect(int position);

        void onDismiss();
    }

    private class ClassifyAdapter extends BaseQuickAdapter {
        /**
         * -1 matches no row, so nothing is highlighted until a position is set.
         */
        private int selectedPosition = -1;
        /**
         * The colours start at 0 and are resolved from resources on first bind, when mContext is
         * available, then reused.
         */
        private int bgColor = 0;
        private int selectedTextColor = 0;
        private int textColor = 0;

        public ClassifyAdapter() {
            super(R.layout.item_classify);
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }

        protected void bindItem(BaseViewHolder baseViewHolder, Classify classify) {
            if (this.bgColor == 0)
                this.bgColor = ActivityCompat.getColor(this.mContext, R.color.color_f6f6f6);
            if (this.selectedTextColor == 0)
                this.selectedTextColor = ActivityCompat.getColor(this.mContext, R.color.color_ff3570);
            if (this.textColor == 0)
                this.textColor = ActivityCompat.getColor(this.mContext, R.color.color_333333);
            TextView tv = (TextView) baseViewHolder.getView(R.id.tv_item);
            tv.setText(classify.name);
            // The row whose layout position equals selectedPosition gets the highlight colour;
            // every other row gets the normal text colour.
            tv.setTextColor(baseViewHolder.getLayoutPosition() == selectedPosition ? this.selectedTextColor : this.textColor);
            CommonUtils.setSelectorBackground(tv, 20, this.bgColor, this.bgColor);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object o) {
            // The adapter is untyped, so every item in the data list must be a Classify.
            bindItem(baseViewHolder, (Classify) o);
        }
    }
}
