/*
 * A centered, screen-wide dialog with a title, one text field and OK/cancel buttons. OK passes the
 * field's current text to a TextInputListener, and cancel or the close icon notifies a
 * CancelListener and then dismisses. Title, text and button labels are kept in fields and pushed
 * to the views by the fill methods. Those methods skip any view that is still null, so the setters
 * can be called before the dialog is shown. onCreate's refreshViews then applies the stored values
 * once binding is done.
 */
package cn.lannenia.coupon.dialog;

import android.app.Dialog;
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

public class DialogForEditText extends BaseDialog {

    /**
     * Called on OK with the entered text. OK does not dismiss, so the listener decides when the
     * dialog closes.
     */
    private TextInputListener confirmListener;
    private CancelListener cancelListener;

    @BindView(R.id.et_content)
    EditText mEditText;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * An empty cancelText hides the cancel button in fillButtons; an empty okText leaves the
     * layout's own label in place.
     */
    private String cancelText = "取消";
    private String okText = "确认";
    private String titleText;
    private String contentText;
    private String hintText; //hint text
    private boolean numberInput; //input type is phone


    public DialogForEditText(Context context) {
        // With an empty title, fillTitle never overwrites the title that comes from the layout.
        this(context, "", null);
    }

    public DialogForEditText(Context context, String title, TextInputListener inputListener) {
        super(context, R.style.no_background_dialog);

        this.confirmListener = inputListener;
        // Routes through the setTitle(CharSequence) override into setTitleText. mTvTitle is still
        // null at this point, so the title is only stored. title must be non-null, because the
        // override calls toString on it.
        setTitle(title);
    }

    private void refreshViews() {
        fillEditText();
        fillTitle();
        fillButtons();
    }

    private void fillEditText() {
        // This guard lets setContentText run before onCreate has bound the views.
        if (mEditText == null) {
            return;
        }
        mEditText.setHint(hintText);
        mEditText.setText(contentText);
        // Puts the cursor after any prefilled text; for "abc" the selection becomes 3.
        if (!TextUtils.isEmpty(contentText)) {
            mEditText.setSelection(contentText.length());
        }

        // Switches to the phone keypad when numberInput is set, and uses plain text otherwise.
        mEditText.setInputType(numberInput ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
    }

    private void fillButtons() {
        if (mTvOk != null && !TextUtils.isEmpty(okText)) {
            mTvOk.setText(okText);
        }

        if (mTvCancel != null) {
            if (!TextUtils.isEmpty(cancelText)) {
                mTvCancel.setText(cancelText);
                mTvCancel.setVisibility(View.VISIBLE);
            } else {
                mTvCancel.setVisibility(View.GONE);
            }
        }

    }

    private void fillTitle() {
        if (!TextUtils.isEmpty(titleText) && mTvTitle != null) {
            mTvTitle.setText(titleText);
        }
    }

    public DialogForEditText setConfirmListener(TextInputListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public DialogForEditText setTitleText(String text) {
        this.titleText = text;
        fillTitle();
        return this;
    }

    public DialogForEditText setContentText(String text) {
        this.contentText = text;
        fillEditText();
        return this;
    }

    @Override
    public void dismiss() {
        // isShowing means onCreate has run, so mEditText is bound before the keyboard is hidden
        // from it.
        if (this.isShowing()) {
            CommonUtils.hideKeyboard(getContext(), mEditText);
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated without a parent, so its layout params are set explicitly on the
        // next line.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_text, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Window window = this.getWindow();
        // Removing the decor padding lets the window width set below equal the full screen width.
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
        // Binding has to follow setContentView so the views can be found; refreshViews then
        // applies any values stored earlier.
        ButterKnife.bind(this);

        refreshViews();
    }

    /**
     * Takes no ids. The binding class wires tv_cancel, tv_ok and iv_close to this method.
     */
    @OnClick
    public void onclick(View view) {
        int id = view.getId();
        if (id == R.id.tv_ok) {
            String result = mEditText.getText().toString();
            if (null != confirmListener) {
                confirmListener.onConfirm(this, result);
            }
        } else if (id == R.id.tv_cancel || id == R.id.iv_close) {
            if (null != cancelListener) {
                cancelListener.onCancel(this);
            }

            dismiss();
        }

    }

    /**
     * Both title overrides store the title through setTitleText, so it survives until the title
     * view exists.
     */
    @Override
    public void setTitle(int titleId) {
        setTitleText(getContext().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitleText(title.toString());
    }

    public interface TextInputListener {

        void onConfirm(DialogForEditText dialog, String text);
    }

    public interface CancelListener {

        void onCancel(Dialog dialog);
    }
}
