/*
 * Shows a centered dialog with a title, a text box and OK/Cancel buttons, built on BaseDialog. The
 * title, hint, initial text and button labels are kept in fields and can be set before the views
 * exist. onCreate binds the views and then calls refreshViews to copy the stored values into them.
 * Each update method checks its view for null, so a setter called before onCreate only stores its
 * value. OK passes the typed text to SubmitListener without closing the dialog. Cancel notifies
 * CancelListener and then dismisses.
 */
package cn.lannenia.coupon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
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

/**
 * 快速回复输入框
 */
public class QuickReplyDialogForEdit extends BaseDialog {

    private SubmitListener submitListener;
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
     * The Cancel and OK labels start with defaults. title stays null until the constructor calls
     * setTitle.
     */
    private String cancelText = "取消", okText = "确认", title;
    private String hint;
    private String inputText;

    /**
     * setTitle runs before onCreate, so the title views are still null here: the title is only
     * stored, and refreshViews shows it later.
     */
    public QuickReplyDialogForEdit(Context context, String title, SubmitListener submitListener) {
        super(context, R.style.no_background_dialog);
        this.submitListener = submitListener;
        setTitle(title);

    }

    /**
     * Called once from onCreate after ButterKnife.bind, when every bound view is present, so all
     * stored values are shown together.
     */
    private void refreshViews() {
        updateEditText();
        updateTitle();
        updateButtons();
    }

    private void updateEditText() {
        if (mEditText == null) {
            return;
        }
        // The caret goes to the end of any preset text. For example, input "hello" gives selection
        // 5, so typing continues after the existing reply.
        mEditText.setHint(hint);
        mEditText.setText(inputText);
        if (!TextUtils.isEmpty(inputText)) {
            mEditText.setSelection(inputText.length());
        }
    }

    /**
     * An empty okText leaves the layout's own OK label in place. An empty cancelText hides the
     * Cancel button completely, which makes the dialog OK-only.
     */
    private void updateButtons() {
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

    private void updateTitle() {
        // An empty title is skipped, so the layout's default title text stays visible.
        if (!TextUtils.isEmpty(title) && mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    /**
     * Both setTitle overloads go through setTitleText, so the title appears in the dialog's own
     * title view rather than the window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        setTitleText(title.toString());
    }


    @Override
    public void setTitle(int titleId) {
        setTitleText(getContext().getString(titleId));
    }


    public QuickReplyDialogForEdit setTitleText(String title) {
        this.title = title;
        updateTitle();
        return this;
    }

    public QuickReplyDialogForEdit setInputText(String inputText) {
        this.inputText = inputText;
        updateEditText();
        return this;
    }

    /**
     * The keyboard is hidden only while the dialog is showing, so dismissing a dialog that was
     * never shown does not touch the input method.
     */
    @Override
    public void dismiss() {
        if (isShowing()) {
            CommonUtils.hideKeyboard(getContext(), mEditText);
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent, so it is given match-parent params explicitly. -1
        // is MATCH_PARENT for both dimensions.
        View root = LayoutInflater.from(context).inflate(R.layout.quick_dialog_edit_text, null);
        root.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        Window w = getWindow();
        // Removing the decor padding and using the full screen width makes the dialog span the
        // screen edge to edge, with its height fitting the content.
        w.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = w.getAttributes();
        w.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= 14)
            w.setDimAmount(0.6f);
        attributes.width = MainApplication.screenWidth;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        w.setAttributes(attributes);
        setContentView(root);
        // Binding must come after setContentView because ButterKnife looks the ids up in the
        // window's view tree.
        ButterKnife.bind(this);
        refreshViews();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onclick(View view) {
        // OK does not dismiss. The submit listener gets the dialog and decides whether to close
        // it, for example after checking that the reply is valid.
        if (view.getId() == R.id.tv_ok) {
            String str = mEditText.getText().toString();
            if (submitListener != null) {
                submitListener.onSubmit(QuickReplyDialogForEdit.this, str);
            }
        } else if (view.getId() == R.id.tv_cancel) {
            if (cancelListener != null) {
                cancelListener.onCancel(QuickReplyDialogForEdit.this);
            }
            dismiss();
        }
    }

    public interface SubmitListener {
        void onSubmit(QuickReplyDialogForEdit dialog, String reply);
    }

    public interface CancelListener {
        void onCancel(Dialog dialog);
    }


}
