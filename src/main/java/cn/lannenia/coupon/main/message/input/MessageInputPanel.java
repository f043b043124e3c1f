/*
 * Runs a chat session's bottom input bar. It switches between typed text and hold-to-record audio,
 * swaps the send button for a quick-reply button, shows the saved quick-reply list, and turns
 * picker results into image or video messages. Construction looks up the child views under
 * rootView, wires the listeners and sets the first button state. Every outgoing message here is
 * built by MessageFactory and passed to config.listener.sendMessage. The keyboard and the
 * quick-reply list share one Handler: showing posts a 200 ms delayed runnable and hiding removes
 * it, so a hide cancels a show that is still pending. The host must forward onActivityResult and
 * call onDestroy.
 */
package cn.lannenia.coupon.main.message.input;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Action1;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.message.history.MessageFactory;
import cn.lannenia.coupon.main.message.session.SessionConfig;
import cn.lannenia.coupon.main.setting.SelectLocalPicturesActivity;
import cn.lannenia.coupon.picture.PictureUtils;
import cn.lannenia.coupon.util.AppPrefs;
import cn.lannenia.coupon.util.StringUtils;

import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The recorder created in createRecorder is given this object, so the IAudioRecordCallback methods
 * below receive that recorder's events.
 */
public class MessageInputPanel implements IAudioRecordCallback {
    /**
     * 文本消息size
     */
    private final int MAX_TEXT_LENGTH = 5000;

    // config
    protected SessionConfig config;

    protected View rootView;

    // child views
    protected LinearLayout bottomLayout;


    protected FrameLayout switchLayout;

    protected View audioMessageButton;

    protected View moreButton;

    protected EditText editText;

    protected Button audioButton;

    protected View textButton;

    protected View sendButton;

    protected View textLayout;

    // audio control
    private Chronometer timer;
    private TextView timerTip;
    private LinearLayout timerTipContainer;
    private ImageView audioIcon;

    protected AudioRecorder audioRecorder;
    /**
     * Set true in onRecordStart and false in finishRecording. It gates setCancelState and the
     * failure toast.
     */
    private boolean recording = false; // 正在录音
    /**
     * True while the finger is outside the record button, so the cancel hint is showing.
     * startRecording resets it.
     */
    private boolean cancelled = false; // 正在取消录音
    /**
     * Set on touch down and cleared on up or cancel. The permission callback and onRecordStart
     * check it so they skip work if the finger was lifted before they ran.
     */
    private boolean pressed = false; // 手指压住状态

    protected View playAudioLayout;

    protected Handler handler;
    /**
     * Built lazily by scheduleHide and then reused, so every scheduled hide posts the same
     * instance.
     */
    private Runnable hideRunnable;

    // status
    private boolean cursorPending = true;


    /**
     * Posted 200 ms late by showQuickReply and removed by hideQuickReply, so a quick hide stops
     * the list from appearing.
     */
    private Runnable showQuickRunnable = new Runnable() {
        @Override
        public void run() {
            quickLayout.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Posted 200 ms late by showTextInput and removed by hideKeyboard, so a pending keyboard show
     * can be called off.
     */
    private Runnable showKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            showKeyboard(editText);
        }
    };
    private View quickLayout;
    private View quickReplyButton;
    /**
     * Reset to false whenever quickLayout is inflated and set true after a bind, so AppPrefs is
     * parsed only once per inflated layout.
     */
    private boolean quickReplyLoaded = false;

    private boolean switchVisible = true;

    /**
     * The switch layout is visible by default.
     */
    public MessageInputPanel(SessionConfig config, View rootView) {
        this(config, rootView, true);
    }

    public MessageInputPanel(SessionConfig config, View rootView, boolean switchVisible) {
        this.config = config;
        this.rootView = rootView;
        this.handler = new Handler();
        this.switchVisible = switchVisible;
        // Field initializers such as clickListener have already run before this line, so
        // bindClicks attaches non-null listeners.
        init();

    }

    /**
     * Matches the clicked view by identity against the fields that findViews filled.
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == textButton) {
                showTextInput(true);
            } else if (v == sendButton) {
                sendText();
            } else if (v == audioMessageButton) {
                switchToAudio();
            } else if (v == moreButton) {
                hideKeyboard();
                hideQuickReply();
                config.listener.onInputPanelExpand();
                Intent intent = new Intent(config.activity, SelectLocalPicturesActivity.class);
                intent.putExtra("needShowVideo", true);
                // The request code 1000 must match the check in onActivityResult, or the chosen
                // media is ignored.
                config.activity.startActivityForResult(intent, 1000);
            } else if (v == quickReplyButton) {
                toggleQuickReply();
            }
        }
    };


    /**
     * Returns null if MediaPlayer.create throws or fails. The caller then treats duration, width
     * and height as 0.
     */
    private MediaPlayer createPlayer(File videoFile) {
        MediaPlayer player = null;
        try {
            player = MediaPlayer.create(config.activity, Uri.fromFile(videoFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return player;
    }

    /**
     * cursorPending is false only after hideKeyboard. So the cursor jumps to the end of the text
     * on the first show after a hide, and the flag is then set true again.
     */
    private void showKeyboard(EditText editTextMessage) {
        editTextMessage.requestFocus();
        if (!cursorPending) {
            editTextMessage.setSelection(editTextMessage.getText().length());
            cursorPending = true;
        }
        InputMethodManager imm = (InputMethodManager) config.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editTextMessage, 0);

        config.listener.onInputPanelExpand();
    }

    /**
     * When enableNotify is on, the send button shows only if the text has something besides
     * whitespace and the field has focus; otherwise the quick-reply button takes its place. For
     * example, "  " with focus becomes empty after removeWhitespace, so quick reply shows. When
     * enableNotify is off, send always shows.
     */
    private void updateSendButton(EditText editTextMessage) {
        if (config.enableNotify
                && (TextUtils.isEmpty(StringUtils.removeWhitespace(editTextMessage.getText().toString())) ||
                !editTextMessage.hasFocus())) {
            sendButton.setVisibility(View.GONE);
            quickReplyButton.setVisibility(View.VISIBLE);
        } else {
            quickReplyButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any open quick-reply list is closed first. The keyboard is delayed 200 ms so a hideKeyboard
     * call in that window can remove it.
     */
    private void showTextInput(boolean autoShowKeyboard) {
        hideQuickReply();
        this.editText.setVisibility(View.VISIBLE);
        this.audioButton.setVisibility(View.GONE);
        this.textButton.setVisibility(View.GONE);
        this.audioMessageButton.setVisibility(View.VISIBLE);
        this.textLayout.setVisibility(View.VISIBLE);
        if (autoShowKeyboard) {
            handler.postDelayed(showKeyboardRunnable, 200);
        } else {
            hideKeyboard();
        }
    }

    /**
     * Uses screen coordinates. A touch counts as outside if it is left or right of the view, or
     * more than 40 px above its top; a touch below the view never counts. For example, with the
     * top at y=1000, rawY 970 is still inside and rawY 950 is outside.
     */
    private static boolean isTouchOutsideView(View view, MotionEvent event) {
        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        return event.getRawX() < viewLocation[0] || event.getRawX() > viewLocation[0] + view.getWidth() ||
                event.getRawY() < viewLocation[1] - 40;
    }

    // 恢复状态
    private void resetInput(boolean clear) {
        // With clear false, only the button state is refreshed.
        if (clear) {
            editText.setText("");
        }

        updateSendButton(editText);
    }

    /**
     * findViews must run first because every later step uses the views it fills in.
     */
    private void init() {
        findViews();
        bindClicks();
        setupEditText();
        setupAudioTouch();
        resetInput(false);
    }

    /**
     * A non-immediate hide waits the double-tap timeout. Each call posts again without removing
     * earlier posts.
     */
    private void scheduleHide(boolean immediately) {
        if (hideRunnable == null) {
            hideRunnable = new Runnable() {
                @Override
                public void run() {
                    hideKeyboard();
                    hideQuickReply();
                }
            };
        }
        long delay = immediately ? 0 : ViewConfiguration.getDoubleTapTimeout();
        handler.postDelayed(hideRunnable, delay);
    }

    // 界面元素相关
    private void findViews() {
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.messageActivityBottomLayout);
        textLayout = rootView.findViewById(R.id.textMessageLayout);
        textButton = rootView.findViewById(R.id.buttonTextMessage);
        audioMessageButton = rootView.findViewById(R.id.buttonAudioMessage);
        moreButton = rootView.findViewById(R.id.buttonMoreFuntionInText);
        quickReplyButton = rootView.findViewById(R.id.buttonQuickReply);
        sendButton = rootView.findViewById(R.id.buttonSendMessage);

        editText = (EditText) rootView.findViewById(R.id.editTextMessage);
        audioButton = (Button) rootView.findViewById(R.id.audioRecord);
        playAudioLayout = rootView.findViewById(R.id.layoutPlayAudio);
        timer = (Chronometer) rootView.findViewById(R.id.timer);
        audioIcon = (ImageView) rootView.findViewById(R.id.iv_audio);
        timerTip = (TextView) rootView.findViewById(R.id.timer_tip);
        timerTipContainer = (LinearLayout) rootView.findViewById(R.id.timer_tip_container);
        // The panel starts in text mode, so the button for switching to audio is the one shown.
        this.textButton.setVisibility(View.GONE);
        this.audioMessageButton.setVisibility(View.VISIBLE);
        this.switchLayout = (FrameLayout) rootView.findViewById(R.id.switchLayout);
        if (switchVisible) {
            switchLayout.setVisibility(View.VISIBLE);
        } else {
            switchLayout.setVisibility(View.GONE);
        }
    }

    // 绑定事件
    private void bindClicks() {
        textButton.setOnClickListener(clickListener);
        audioMessageButton.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
        moreButton.setOnClickListener(clickListener);
        quickReplyButton.setOnClickListener(clickListener);
    }

    /**
     * Does nothing when not recording or when the state has not changed, so the hint resources are
     * only reset on an actual transition.
     */
    private void setCancelState(boolean cancel) {
        if (!recording) {
            return;
        }

        if (cancelled == cancel) {
            return;
        }

        cancelled = cancel;
        updateRecordHint(cancel);
    }

    // 文本框
    private void setupEditText() {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Returns false so the EditText still handles the touch itself, such as cursor placement
        // and focus.
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        showTextInput(true);
                        break;
                }
                return false;
            }
        });

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 隐藏文本输入框的Hint提示语
                editText.setHint("");
                updateSendButton(editText);
            }
        });

        editText.addTextChangedListener(new TextWatcher() {

            private int start;
            private int count;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is refreshed first, before any trimming below.
                updateSendButton(editText);

                int selectedEnd = editText.getSelectionEnd();

                // Detached while it trims, so its own deletions do not call afterTextChanged again
                // recursively.
                editText.removeTextChangedListener(this);
                // Deletes one character before the cursor at a time until the display width is at
                // most MAX_TEXT_LENGTH. The loop stops at cursor 0, so text after the cursor is
                // never removed.
                while (StringUtils.getDisplayWidth(s.toString()) > MAX_TEXT_LENGTH) {
                    if (selectedEnd > 0) {
                        s.delete(selectedEnd - 1, selectedEnd);
                        selectedEnd--;
                    } else {
                        break;
                    }
                }
                // Places the cursor where the deletions stopped.
                editText.setSelection(selectedEnd);
                editText.addTextChangedListener(this);
            }
        });

    }

    // 录音状态改变时更新文案提示
    private void updateRecordHint(boolean cancel) {
        if (cancel) {
            audioIcon.setImageResource(R.drawable.icon_audio_cancel);
            timerTip.setText(R.string.recording_cancel_tip);
            timerTipContainer.setBackgroundResource(R.drawable.cancel_record_red_bg);
        } else {
            audioIcon.setImageResource(R.drawable.icon_audio_record);
            timerTip.setText(R.string.recording_cancel);
            timerTipContainer.setBackgroundResource(0);
        }
    }

    /**
     * Only zero-length text is skipped, so whitespace-only text is still sent. The field is
     * cleared only when sendMessage returns true, so text stays after a failed send.
     */
    private void sendText() {
        String text = editText.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            IMMessage textMessage = MessageFactory.buildTextMessage(config.activity, config.sessionId, text,
                    config.sessionType, config.uid, config.avatarUrl, config.nickName);
            if (config.listener.sendMessage(textMessage)) {
                resetInput(true);
            }
        }
    }

    private void switchToAudio() {
        editText.setVisibility(View.GONE);
        audioButton.setVisibility(View.VISIBLE);
        hideKeyboard();
        hideQuickReply();
        audioMessageButton.setVisibility(View.GONE);
        textButton.setVisibility(View.VISIBLE);
    }

    /**
     * Any visibility other than GONE counts as shown, so the list is hidden.
     */
    private void toggleQuickReply() {
        if (quickLayout != null && quickLayout.getVisibility() != View.GONE) {
            hideQuickReply();
        } else {
            showQuickReply();
        }
    }

    /**
     * Removing the pending show first stops the list from reappearing after this hide.
     */
    private void hideQuickReply() {
        handler.removeCallbacks(showQuickRunnable);
        if (quickLayout != null) {
            quickLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Setting cursorPending false makes the next showKeyboard move the cursor to the end.
     */
    private void hideKeyboard() {
        cursorPending = false;
        handler.removeCallbacks(showKeyboardRunnable);
        InputMethodManager imm = (InputMethodManager) config.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.clearFocus();
    }

    /**
     * The layout is inflated into bottomLayout once. Later calls only reach loadQuickReplies,
     * which returns early once loaded.
     */
    private void ensureQuickLayout() {
        if (quickLayout == null) {
            View.inflate(config.activity, R.layout.message_activity_quick_layout, bottomLayout);
            quickLayout = rootView.findViewById(R.id.quickLayout);
            quickReplyLoaded = false;
        }
        loadQuickReplies();
    }

    private void showQuickReply() {
        ensureQuickLayout();
        hideKeyboard();
        handler.postDelayed(showQuickRunnable, 200);

        config.listener.onInputPanelExpand();
    }

    /**
     * Reads a JSON array of strings from AppPrefs; for example, ["Hi","OK"] gives two rows. If the
     * JSON is malformed the exception is swallowed and the panel is bound with an empty list.
     */
    private void loadQuickReplies() {
        if (quickReplyLoaded) {
            return;
        }
        QuickReplyPanel quickReplyPanel = new QuickReplyPanel(config.activity, config);
        List<String> contents = new ArrayList<>();
        String quickReplyJson = AppPrefs.getInstance(config.activity).getMasterQuickReply();
        if(!TextUtils.isEmpty(quickReplyJson)) {
            try {
                JSONArray array = new JSONArray(quickReplyJson);
                for(int i=0; i<array.length(); i++) {
                    contents.add(array.optString(i));
                }
            } catch (Exception e) {

            }
        }
        quickReplyPanel.bind(rootView, contents);
        quickReplyLoaded = true;
    }

    // 语音相关
    private void setupAudioTouch() {
        audioButton.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(final View view, MotionEvent event) {
                // The permission result comes back asynchronously. Recording starts only if the
                // finger is still down by then, and pressed records that.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    pressed = true;
                    if (permissions == null) {
                        permissions = new RxPermissions(config.activity);
                    }
                    permissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean o) {

                            if (o) {
                                permissionGranted = true;
                                if (pressed) {
                                    createRecorder();
                                    startRecording();
                                }
                            } else {
                                permissionGranted = false;
                            }
                        }
                    });

                    // Returning true keeps the MOVE and UP events for this gesture coming to this
                    // listener.
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Uses the result of the last permission request. Without it, MOVE falls
                    // through to the final return.
                    if (permissionGranted) {
                        pressed = true;
                        boolean cancel = isTouchOutsideView(view, event);
                        setCancelState(cancel);
                        return true;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    pressed = false;

                    if (permissionGranted) {
                        boolean cancel = isTouchOutsideView(view, event);
                        finishRecording(cancel);
                    }
                    return true;
                }
                // Every event is consumed, so the button never gets its normal click handling.
                return true;
            }
        });
    }


    /**
     * Created on the first touch down and reused after that.
     */
    private RxPermissions permissions;
    private boolean permissionGranted = false;

    /**
     * Created once and then reused. onDestroy releases it.
     */
    private void createRecorder() {
        if (audioRecorder == null) {
            audioRecorder = new AudioRecorder(config.activity, RecordType.AAC, 60, this);
        }
    }

    // 开始录音
    private void startRecording() {
        // Keeps the screen on while recording; finishRecording clears the flag.
        config.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        audioRecorder.startRecord();
        cancelled = false;
    }

    @Override
    public void onRecordReady() {
    }


    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
        // Marked as recording even if the finger is already up, but the recording UI is only shown
        // while pressed.
        recording = true;
        if (!pressed) {
            return;
        }
        audioButton.setText(R.string.record_audio_end);
        audioButton.setBackgroundResource(R.drawable.msg_bottom_record_selector);
        updateRecordHint(false);
        showAudioLayout();
    }

    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
        IMMessage audioMessage = MessageFactory.buildAudioMessage(config.activity, config.sessionId, audioFile, config.sessionType,
                audioLength, config.uid, config.avatarUrl, config.nickName);
        config.listener.sendMessage(audioMessage);
    }

    @Override
    public void onRecordFail() {
        // The error toast shows only while the recording flag is set.
        if (recording) {
            Toast.makeText(config.activity, R.string.recording_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRecordCancel() {

    }

    @Override
    public void onRecordReachedMaxTime(int maxTime) {
        // Called by the recorder at its limit. The layout is hidden and the recorder is asked to
        // end with the reached time.
        hideAudioLayout();
        audioRecorder.handleEndRecord(true, maxTime);
    }

    // 结束录音
    private void finishRecording(boolean cancel) {
        // Cleared first so setCancelState and onRecordFail stop acting on this recording.
        recording = false;
        config.activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A cancel value of true discards the audio; false completes it.
        audioRecorder.completeRecord(cancel);
        audioButton.setText(R.string.record_audio);
        audioButton.setBackgroundResource(R.drawable.msg_bottom_record_normal);
        hideAudioLayout();
    }

    // 显示语音动画布局
    private void showAudioLayout() {
        playAudioLayout.setVisibility(View.VISIBLE);
        // Resetting the base to now makes the chronometer count from zero.
        timer.setBase(SystemClock.elapsedRealtime());
        timer.start();
    }

    // 隐藏语音动画布局
    private void hideAudioLayout() {
        playAudioLayout.setVisibility(View.GONE);
        timer.stop();
        timer.setBase(SystemClock.elapsedRealtime());
    }

    // 取消录音
    public void cancelRecording() {
        // Skipped if no recorder was ever created, because finishRecording uses it.
        if (audioRecorder != null) {
            finishRecording(true);
        }
    }

    /**
     * Both the pictures and orientation lists must be non-empty, and only their first entries are
     * used.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            final ArrayList<String> pictures = data.getStringArrayListExtra("pictures");
            final ArrayList<Integer> orientation = data.getIntegerArrayListExtra("orientation");
            boolean isSelectedVideo = data.getBooleanExtra("isSelectedVideo", false);
            if (pictures == null || pictures.size() == 0) {
                return;
            }
            if (orientation == null || orientation.size() == 0) {
                return;
            }
            if (!isSelectedVideo) {
                // Rotation runs on the io scheduler and sending on the main thread. An empty path
                // or a missing file is dropped, and errors are ignored.
                Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        subscriber.onNext(PictureUtils.rotatePicture(pictures.get(0), orientation.get(0)));
                        subscriber.onCompleted();
                    }
                }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                    @Override
                    public void onNext(String strPath) {
                        if (TextUtils.isEmpty(strPath)) {
                            return;
                        }
                        if (!new File(strPath).exists()) {
                            return;
                        }
                        File file = new File(strPath);
                        IMMessage message = MessageFactory.buildImageMessage(config.activity, config.sessionId, file, config.sessionType,
                                config.uid, config.avatarUrl, config.nickName);
                        config.listener.sendMessage(message);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

            } else {
                File videoFile = new File(pictures.get(0));
                if (!videoFile.exists()) {
                    return;
                }
                MediaPlayer mediaPlayer = createPlayer(videoFile);
                // The values fall back to 0 when no player could be made. The player is released
                // before the message is sent.
                long duration = mediaPlayer == null ? 0 : mediaPlayer.getDuration();
                int videoHeight = mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
                int videoWidth = mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                IMMessage message = MessageFactory.buildVideoMessage(config.activity, config.sessionId, videoFile, config.sessionType,
                        duration, videoWidth, videoHeight, "", config.uid, config.avatarUrl, config.nickName);

                config.listener.sendMessage(message);
            }
        }
    }

    /**
     * Reports whether the list was visible when called, while the hide itself runs later. It
     * always schedules a hide, and that hide also hides the keyboard.
     */
    public boolean dismissQuickReply(boolean immediately) {
        boolean shown = quickLayout != null && quickLayout.getVisibility() == View.VISIBLE;
        scheduleHide(immediately);
        return shown;
    }

    public void onDestroy() {
        if (audioRecorder != null) {
            audioRecorder.destroyAudioRecorder();
        }
    }

    /**
     * The switch layout is made visible either way, even if the panel was built with switchVisible
     * false. Later text or focus events rerun updateSendButton, which may change these buttons
     * again.
     */
    public void updateLayout() {
        if (config.enableNotify) {
            switchLayout.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            quickReplyButton.setVisibility(View.VISIBLE);
        } else {
            switchLayout.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.VISIBLE);
            quickReplyButton.setVisibility(View.GONE);
        }
    }



}
