/*
 * A centered, screen-wide dialog with one plain-text field and an OK button. OK hands the current
 * text to a WxAccountInputListener without dismissing, and the close icon dismisses. The initial
 * text is stored in inputText and applied by fillEditText whenever the field exists. onCreate
 * applies it again after binding, so setInputText works both before and after the dialog is shown.
 */
package cn.lannenia.coupon.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.util.CommonUtils;

public class DialogForWxAccountText extends BaseDialog {

    /**
     * Receives the text on OK. Closing the dialog is left to this listener.
     */
    private WxAccountInputListener listener;

    @BindView(R.id.et_content)
    EditText mEditText;

    @BindView(R.id.tv_ok)
    TextView mTvOk;

    private String inputText;

    public DialogForWxAccountText(Context context) {
        this(context, "", null);
    }

    public DialogForWxAccountText(Context context, String title, WxAccountInputListener inputListener) {
        super(context, R.style.no_background_dialog);

        this.listener = inputListener;
        // The title goes only to setTitle; this class binds no title view of its own.
        setTitle(title);
    }

    private void refreshViews() {
        fillEditText();
    }

    private void fillEditText() {
        // This guard lets setInputText be called before onCreate has bound the field.
        if (mEditText == null) {
            return;
        }

        mEditText.setText(inputText);
        // Places the cursor at the end of the prefilled text; for "wx01" the selection becomes 4.
        if (!TextUtils.isEmpty(inputText)) {
            mEditText.setSelection(inputText.length());
        }

        // The input type is always plain text, unlike the phone option in the other edit dialog.
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    public DialogForWxAccountText setListener(WxAccountInputListener listener) {
        this.listener = listener;
        return this;
    }

    public DialogForWxAccountText setInputText(String text) {
        this.inputText = text;
        fillEditText();
        return this;
    }

    @Override
    public void dismiss() {
        // isShowing implies the field is bound, so the keyboard is hidden from a real view.
        if (this.isShowing()) {
            CommonUtils.hideKeyboard(getContext(), mEditText);
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_input_wx_account, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Window window = this.getWindow();
        // Removing the decor padding lets the screen-width layout below span the whole display.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= 14) {
            window.setDimAmount(0.6f);
        }
        layoutParams.width = MainApplication.screenWidth;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        setContentView(contentView);
        // Binding follows setContentView so the views exist; refreshViews then shows any stored
        // text.
        ButterKnife.bind(this);

        refreshViews();
    }

    @OnClick
    public void onclick(View view) {
        int id = view.getId();
        // mEditText is bound by the time any click arrives, because the clicks come only from
        // bound views.
        if (id == R.id.tv_ok) {
            String result = mEditText.getText().toString();
            if (null != listener) {
                listener.onConfirm(this, result);
            }
        } else if (id == R.id.iv_close) {
            dismiss();
        }

    }

    public interface WxAccountInputListener {

        void onConfirm(DialogForWxAccountText dialog, String text);
    }

}
