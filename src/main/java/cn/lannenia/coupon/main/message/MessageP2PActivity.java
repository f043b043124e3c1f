/*
 * Runs a one-to-one chat screen. It reads the peer's session id, uid, nickname and avatar from the
 * launching intent, and closes if the session id or uid is missing or the peer is the current
 * user; otherwise it builds one SessionConfig that the input panel and the message list controller
 * share. Messages reach the list by two paths: IM SDK observers, registered in onCreate and
 * removed in onDestroy, and EventBus events delivered on the main thread. When opened to greet the
 * master, it sends one greeting text and stores a welcome reply locally as an incoming message. A
 * proximity sensor feeds near/far state to the shared audio player, and up to three step labels
 * send canned texts when tapped.
 */
package cn.lannenia.coupon.main.message;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.event.MessageHolder;
import cn.lannenia.coupon.event.MessageWrapper;
import cn.lannenia.coupon.event.EmptyBeanR;
import cn.lannenia.coupon.util.UserInfoStore;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.main.activity.MainActivity;
import cn.lannenia.coupon.main.message.history.MessageFactory;
import cn.lannenia.coupon.main.message.audio.ProximityController;
import cn.lannenia.coupon.main.message.input.MessageInputPanel;
import cn.lannenia.coupon.main.message.list.MessageListController;
import cn.lannenia.coupon.main.message.presenter.MessagePresenter;
import cn.lannenia.coupon.main.message.session.SessionConfig;
import cn.lannenia.coupon.main.message.session.SessionListener;
import cn.lannenia.coupon.main.message.view.IMessageFilter;
import cn.lannenia.coupon.model.bean.message.MessageUserInfoBean;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageP2PActivity extends BaseActivity implements SessionListener, IMessageFilter {

    private MessageListController listPresenter;
    private MessageInputPanel inputPanel;

    private String sessionId;
    private String uid;
    private String nickName;
    private String avatar; // 对方头像
    private boolean sayHelloToMaster; //是否给师傅说个你好

    /**
     * Set in readIntentExtras: false when uid equals the stored master uid, true otherwise. It
     * decides whether the step row is shown and whether the greeting is sent.
     */
    private boolean isNotSelf = false; //是否加的是别人，其他人设置成true

    /**
     * Created once in initViews and passed to both the input panel and the list controller;
     * onUserInfoUpdated changes its name and avatar in place, so messages built later carry the
     * new values.
     */
    private SessionConfig sessionInfo;
    @BindView(R.id.messageActivityLayout)
    LinearLayout messageActivityLayout;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.loading)
    LoadingView loading;

    @BindView(R.id.horizontalScrollView)
    HorizontalScrollView horizontalScrollView;
    @BindView(R.id.tv_step_1)
    TextView tv_step_1;
    @BindView(R.id.tv_step_2)
    TextView tv_step_2;
    @BindView(R.id.tv_step_3)
    TextView tv_step_3;

    //传感器相关
    private SensorManager sensorManager;
    /**
     * Its maximum range is the reading that proximityListener treats as far.
     */
    private Sensor proximitySensor;

    private MessagePresenter userInfoPresenter;

    /**
     * Opens a chat without the greeting, exactly as startChat does with false.
     */
    public static void start(Context context, String sessionId, String uid, String nickName, String avatar) {
        startChat(context, sessionId, uid, nickName, avatar, false);
    }

    /**
     * @param sayHelloToMaster 是否给师傅说个你好
     */
    public static void startChat(Context context, String sessionId, String uid, String nickName, String avatar, boolean sayHelloToMaster) {
        Intent intent = new Intent(context, MessageP2PActivity.class);
        // These extra keys must match the ones read in readIntentExtras, or the screen finishes at
        // once for lack of a session id or uid.
        intent.putExtra("contact_id", sessionId);
        intent.putExtra("nick_name", nickName);
        intent.putExtra("uid", uid);
        intent.putExtra("avatar", avatar);
        intent.putExtra("sayHelloToMaster", sayHelloToMaster);
        // NEW_TASK is required by Android when the given context is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 监听收到的消息
     */
    Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            // Each batch the SDK delivers while registered goes whole to the list controller.
            listPresenter.appendMessages(messages);
        }
    };

    /**
     * 消息状态变化观察者
     **/
    private Observer<IMMessage> singleMessageObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            // Status changes for other conversations are ignored; only messages of this session
            // are redrawn.
            if (message.getSessionId().equals(sessionId)) {
                listPresenter.refreshMessage(message);
            }
        }
    };

    /**
     * 注册/注销消息观察者
     **/
    private void observeMessages(boolean register) {
        // One flag adds or removes both observers, so the calls with true in onCreate and false in
        // onDestroy must stay paired.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, register);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(singleMessageObserver, register);
    }

    private void readIntentExtras() {
        sessionId = getIntent().getStringExtra("contact_id");
        nickName = getIntent().getStringExtra("nick_name");
        uid = getIntent().getStringExtra("uid");
        avatar = getIntent().getStringExtra("avatar");

        // The current user's uid is turned into a string with "" + so it can be compared with the
        // extra. finish() only requests the close: onCreate then stops before initViews.
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(uid) || TextUtils.equals("" + UserInfoStore.getInstance(activity).getUid(), uid)//自己不能和自己聊天
                ) {
            finish();
        }

        // For example, a stored master uid of 1024 and a uid extra of "1024" give isNotSelf false;
        // any other uid gives true.
        if (TextUtils.equals("" + UserInfoStore.getInstance(activity).getMasterUid(), uid)) {
            isNotSelf = false;
        } else {
            isNotSelf = true;
        }

        // A missing extra counts as false, so start never greets.
        sayHelloToMaster = getIntent().getBooleanExtra("sayHelloToMaster", false);
    }

    private void initViews() {
        userInfoPresenter = new MessagePresenter(activity, this);
        // The loaded profile comes back through onUserInfoUpdated, which overwrites the title set
        // just below.
        userInfoPresenter.loadUserInfo(uid);

        tv_title.setText(nickName);

        // The step row appears only for a non-master peer when steps exist. The first three steps
        // fill the labels and unused labels are hidden; for example, 5 steps show three labels,
        // and 1 step hides labels two and three. Each label's tag keeps that step's desc for
        // stepClick.
        if (isNotSelf && MainActivity.newUserSteps != null && MainActivity.newUserSteps.size() > 0) {
            int size = MainActivity.newUserSteps.size();
            if (size >= 3) {
                tv_step_1.setText(MainActivity.newUserSteps.get(0).getTitle());
                tv_step_1.setTag(MainActivity.newUserSteps.get(0).getDesc());

                tv_step_2.setText(MainActivity.newUserSteps.get(1).getTitle());
                tv_step_2.setTag(MainActivity.newUserSteps.get(1).getDesc());

                tv_step_3.setText(MainActivity.newUserSteps.get(2).getTitle());
                tv_step_3.setTag(MainActivity.newUserSteps.get(2).getDesc());
            } else if (size == 2) {
                tv_step_1.setText(MainActivity.newUserSteps.get(0).getTitle());
                tv_step_1.setTag(MainActivity.newUserSteps.get(0).getDesc());

                tv_step_2.setText(MainActivity.newUserSteps.get(1).getTitle());
                tv_step_2.setTag(MainActivity.newUserSteps.get(1).getDesc());
                tv_step_3.setVisibility(View.GONE);
            } else if (size == 1) {
                tv_step_1.setText(MainActivity.newUserSteps.get(0).getTitle());
                tv_step_1.setTag(MainActivity.newUserSteps.get(0).getDesc());

                tv_step_2.setVisibility(View.GONE);
                tv_step_3.setVisibility(View.GONE);
            }
            horizontalScrollView.setVisibility(View.VISIBLE);
        } else {
            horizontalScrollView.setVisibility(View.GONE);//隐藏
        }

        // sessionInfo must exist before the panel and the list controller are built, since both
        // take it.
        sessionInfo = new SessionConfig(activity, sessionId, uid, avatar, nickName, isNotSelf, this);
        inputPanel = new MessageInputPanel(sessionInfo, messageActivityLayout);
        listPresenter = new MessageListController(sessionInfo, messageActivityLayout);

        // 注册传感器
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // The listener is removed in onDestroy.
        sensorManager.registerListener(proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        // 发送一个默认信息
        if (sayHelloToMaster && !isNotSelf) {
            sendMessage(MessageFactory.buildTextMessage(sessionInfo.activity, sessionInfo.sessionId, "我已经输入你的邀请码了！请教我如何购物省钱还能分享赚钱吧", sessionInfo.sessionType, sessionInfo.uid, sessionInfo.avatarUrl, sessionInfo.nickName, true));
            sendWelcomeMessage();
        }

        // History loading starts last, after any greeting has been sent and the welcome message
        // saved.
        listPresenter.initLoader();
    }

    /*发送欢迎语*/
    private void sendWelcomeMessage() {
        // Builds a text in this conversation that looks as if it came from the peer, and stores it
        // only on the device.
        String text = "很高兴遇见你，我将用心教你如何玩转小橙省钱！你是想先知道购物省钱的秘密，还是分享赚钱的秘密呢";
        IMMessage textMessage = MessageBuilder.createTextMessage(sessionInfo.sessionId, sessionInfo.sessionType, text);
        Map<String, Object> adminMessageExt = textMessage.getRemoteExtension();
        // Any remote extension the message already has is kept; a new map is used when there is
        // none.
        if (adminMessageExt == null) {
            adminMessageExt = new HashMap<>();
        }

        UserInfoStore userInfo = UserInfoStore.getInstance(sessionInfo.activity);

        JSONObject jo = new JSONObject();
        try {
            // The from_ fields describe the peer and the to_ fields describe the current user,
            // matching a message received from the peer.
            jo.put("from_uid", "" + sessionInfo.uid);
            jo.put("from_avatar", sessionInfo.avatarUrl);
            jo.put("from_nk_name", sessionInfo.nickName);

            jo.put("to_uid", "" + userInfo.getUid());
            jo.put("to_avatar", userInfo.getAvatar());
            jo.put("to_nk_name", userInfo.getNickName());
            jo.put("is_hello_to_master", false);
        } catch (JSONException e) {
            // A JSON error is only printed; the extension is still attached with whatever fields
            // were put before it.
            e.printStackTrace();
        }

        adminMessageExt.put("info", jo);
        textMessage.setRemoteExtension(adminMessageExt);
        // The message is marked incoming and only saved locally; nothing here sends it. The unread
        // count is cleared afterwards so the stored message does not show as unread.
        textMessage.setDirect(MsgDirectionEnum.In);
        NIMClient.getService(MsgService.class).saveMessageToLocal(textMessage, true);
        NIMClient.getService(MsgService.class).clearUnreadCount(sessionInfo.sessionId, sessionInfo.sessionType);
    }

    @Override
    public void onUserInfoUpdated(MessageUserInfoBean userInfo) {
        // Both the activity fields and the shared sessionInfo are updated, so later outgoing
        // messages use the fresh name and avatar.
        nickName = userInfo.nick_name;
        avatar = userInfo.avatar;
        sessionInfo.nickName = userInfo.nick_name;
        sessionInfo.avatarUrl = userInfo.avatar;

        tv_title.setText(nickName);
    }

    /**
     * Every outgoing message built on this screen goes through sendMessage with false. Its result
     * is returned unchanged.
     */
    @Override
    public boolean sendMessage(IMMessage message) {
        return MessageFactory.sendMessage(message, false);
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        // Fixed values, the same on every call.
        properties.put("module", "80001");
        properties.put("content_id", "-303");
        return properties;
    }

    @Override
    public void onInputPanelExpand() {
        listPresenter.scrollToBottomDelayed();
    }

    @Override
    public void onListScrolled() {
        // Scrolling the list closes the quick reply with false, whereas the back key passes true.
        inputPanel.dismissQuickReply(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result goes to the input panel after the base class has handled it.
        inputPanel.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.btn_back)
    public void onBtnBackClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_fragment);
        ButterKnife.bind(this);

        readIntentExtras();
        // readIntentExtras may have called finish(); returning here skips every later step, so
        // fields such as inputPanel and listPresenter stay null.
        if (isFinishing()) {
            return;
        }
        initViews();

        // Observers are registered only after initViews, because messageObserver calls
        // listPresenter, which would still be null before.
        observeMessages(true);

        // 注册接收消息事件
        EventBus.getDefault()
                .register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted while this activity is still registered on EventBus, just before it unregisters.
        EmptyBeanR eb = new EmptyBeanR();
        EventBus.getDefault()
                .post(eb);

        observeMessages(false);

        EventBus.getDefault()
                .unregister(this);

        // inputPanel is null when onCreate returned early after finish().
        if (inputPanel != null) {
            inputPanel.onDestroy();
        }
        // The player is shared, so playback started from this screen is stopped here.
        ProximityController pc = ProximityController.getInstance(activity);
        if (null != pc) {
            if (pc.isPlaying()) {
                pc.stop();
            }
            // The audio rows of this screen listened to the shared player; they go with it.
            pc.clearListeners();
        }

        // If the application reports its session as not ready, MainActivity is opened as this
        // screen closes.
        if (!MainApplication.getInstance().isSessionReady()) {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
        }

        if (sensorManager != null) {
            sensorManager.unregisterListener(proximityListener);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed when it only closes an open quick reply; otherwise it closes the
            // screen as usual.
            if (inputPanel.dismissQuickReply(true)) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 将事件中的消息加入列表
     *
     * @param messageEvent 消息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageHolder messageEvent) {
        if (messageEvent != null && messageEvent.message != null) {
            // MessageHolder events add with false, while MessageWrapper events below add with
            // true; both skip null events and null messages.
            listPresenter.addMessage(messageEvent.message, false);
        }
    }

    /**
     * 接收到消息事件
     *
     * @param messageEvent 消息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageWrapper messageEvent) {
        if (messageEvent != null && messageEvent.message != null) {
            listPresenter.addMessage(messageEvent.message, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared while paused and set again in onResume, so the SDK counts this conversation as
        // open only while the screen is in the foreground.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        if (inputPanel != null) {
            inputPanel.cancelRecording();
        }
        // The soft keyboard is hidden whenever the screen leaves the foreground.
        CommonUtils.hideSoftInput(activity, getWindow());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Skipped when there is no session id, which readIntentExtras also treats as a reason to
        // finish.
        if (!TextUtils.isEmpty(sessionId)) {
            NIMClient.getService(MsgService.class).setChattingAccount(sessionId, SessionTypeEnum.P2P);
        }
    }

    /**
     * **************************** 感应器处理 ***************************
     */

    private SensorEventListener proximityListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            ProximityController pc = ProximityController.getInstance(activity);

            if (null == pc) return;

            // 读数等于最大量程视为远离
            if (event.values[0] == proximitySensor.getMaximumRange()) {
                pc.setNear(false);
            } else {
                pc.setNear(true);
            }
        }
    };

    @OnClick({R.id.tv_step_1, R.id.tv_step_2, R.id.tv_step_3})
    void stepClick(View view) {
        try {
            // The tag is the desc list that initViews stored. Each entry is sent as its own text
            // message in list order, and any failure, such as a cast error, is only printed.
            List<String> desc = (List<String>) view.getTag();
            if (desc != null && desc.size() > 0) {
                for (int i = 0; i < desc.size(); i++) {
                    sendMessage(MessageFactory.buildTextMessage(sessionInfo.activity, sessionInfo.sessionId, desc.get(i), sessionInfo.sessionType, sessionInfo.uid, sessionInfo.avatarUrl, sessionInfo.nickName));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
