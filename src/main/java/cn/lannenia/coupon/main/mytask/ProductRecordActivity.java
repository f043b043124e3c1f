/*
 * Sets up the back and clear buttons, then puts a new ProductRecordFragment into the content
 * container and keeps it in a field. The clear button starts hidden and stays hidden until
 * setMoreVisible(true) is called. Clicking clear only opens a confirmation dialog; the records are
 * cleared only from the dialog's OK button.
 */
package cn.lannenia.coupon.main.mytask;

import android.os.Bundle;
import android.view.View;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.dialog.MessageDialog;

/**
 * Hosts the browsing history (ProductRecordFragment). The clear button shows while there are
 * records (setMoreVisible) and, once confirmed, clears them all.
 */
public class ProductRecordActivity extends BaseActivity implements View.OnClickListener {
    private View backButton;
    private View clearButton;
    private ProductRecordFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_record);
        backButton = findViewById(R.id.btn_back);
        clearButton = findViewById(R.id.tv_more);
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        // Hidden by default, so an empty history shows no clear button until told otherwise.
        clearButton.setVisibility(View.GONE);
        fragment = new ProductRecordFragment();
        // replace swaps out any fragment already in the container, so the fragment field always
        // points at the one now shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }

    /**
     * clearButton is assigned in onCreate, so this must not be called before onCreate has run.
     */
    public void setMoreVisible(boolean visible) {
        clearButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        } else if (view == clearButton) {
            MessageDialog dialog = new MessageDialog(this)
                    .setOkButton(R.string.btn_ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses the fragment created in onCreate; cancelling the dialog leaves
                            // the records as they are.
                            fragment.clearRecords();
                        }
                    }).setCancelButton(R.string.btn_cancel, null);
            dialog.setContent("确定要清空全部浏览记录吗？");
            dialog.show();
        }
    }
}
