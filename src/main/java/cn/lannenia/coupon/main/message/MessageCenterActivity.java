/*
 * Hosts a MessageCenterFragment list under a title bar whose tv_more button toggles an edit mode.
 * Entering edit mode shows the edit bar rl_edit and the divider line and tells the fragment.
 * Select-all, delete and mark-read clicks are passed straight to the fragment. The back button and
 * the hardware back key first leave edit mode, and they finish the activity only when edit mode is
 * already off.
 */
package cn.lannenia.coupon.main.message;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.coupon.R;

public class MessageCenterActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_more)
    TextView tv_more;
    @BindView(R.id.rl_edit)
    RelativeLayout rl_edit;
    @BindView(R.id.line)
    View line;

    /**
     * False at start. The same four steps that turn it off are repeated in moreClick, back and
     * onKeyDown, so any change to leaving edit mode has to be made in all three.
     */
    private boolean editMode;
    private MessageCenterFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_msg_center);
        initViews();
    }

    @OnClick
    void moreClick(){
        if(editMode){
            editMode = false;
            tv_more.setText(R.string.str_edit);
            rl_edit.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            listFragment.setEditMode(editMode);
        }else{
            editMode = true;
            tv_more.setText(R.string.str_complete);
            rl_edit.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            listFragment.setEditMode(editMode);
        }
    }

    @OnClick
    void selectAll(){
        listFragment.selectAll();
    }

    @OnClick
    void delete(){
        listFragment.deleteSelected();
    }

    @OnClick
    void setHasRead(){
        listFragment.markSelectedRead();
    }

    @OnClick
    void back(){
        if(editMode) {
            editMode = false;
            tv_more.setText(R.string.str_edit);
            rl_edit.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            listFragment.setEditMode(editMode);
        }else {
            finish();
        }
    }

    private void initViews() {
        tv_title.setText("系统消息");
        tv_more.setVisibility(View.VISIBLE);
        tv_more.setText(R.string.str_edit);
        // If the fragment manager already holds a fragment in R.id.layout, as after the activity
        // is recreated, that fragment is reused and no second one is added.
        listFragment = (MessageCenterFragment) getSupportFragmentManager().findFragmentById(R.id.layout);
        if (listFragment != null) {
            return;
        }
        listFragment = new MessageCenterFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.layout, listFragment);
        // Allowing state loss avoids an exception when the state has already been saved, but this
        // add may then not be restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && editMode) {
            editMode = false;
            tv_more.setText(R.string.str_edit);
            rl_edit.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            listFragment.setEditMode(editMode);
            // Returning true consumes the back key, so the activity stays open.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
