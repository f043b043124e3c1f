/*
 * An EditText that cycles through a list of words as its text while it lacks focus, changing every
 * 3 seconds, and stops on the word showing once it gains focus. A Handler runs the cycle: NEW_WORD
 * shows words[nextIndex % size], advances nextIndex and schedules the next one, while REMOVE_WORD
 * steps nextIndex back so the interrupted word returns when rotation resumes. The view's own focus
 * listener starts and stops the cycle and then calls any listener set from outside.
 */
package cn.lannenia.coupon.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * des:首页-轮播editText
 */

public class SearchEditText extends AppCompatEditText {

    private static final int NEW_WORD = 0x01;
    private static final int REMOVE_WORD = 0x02;

    private ArrayList<String> words;
    private int currentIndex;
    private int nextIndex;
    private boolean showing;
    private boolean hasFocus = false;
    /**
     * Receives focus changes forwarded by the internal listener, which stays the one registered
     * with the view.
     */
    private View.OnFocusChangeListener userFocusListener;

    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        words = new ArrayList<>();
        currentIndex = 0;
        nextIndex = 0;
        showing = false;
        initFocusListener();
    }

    private void initFocusListener() {
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                SearchEditText.this.hasFocus = hasFocus;
                if (hasFocus) {
                    stopRotation();
                } else {
                    startRotation();
                }
                if (userFocusListener != null)
                    userFocusListener.onFocusChange(v, hasFocus);
            }
        });
    }

    /**
     * Does nothing with no words; clearing pending messages first keeps just one NEW_WORD chain
     * queued, and the new one is sent without delay.
     */
    private void startRotation() {
        if (words.size() == 0)
            return;
        if (showing)
            rotateHandler.sendEmptyMessage(REMOVE_WORD);
        rotateHandler.removeCallbacksAndMessages(null);
        rotateHandler.sendEmptyMessage(NEW_WORD);
    }

    /**
     * With words a, b, c while b shows, nextIndex is 2; REMOVE_WORD makes it 1, and on losing
     * focus NEW_WORD shows index 1 % 3, b again.
     */
    private void stopRotation() {
        if (showing) {
            rotateHandler.removeCallbacksAndMessages(null);
            rotateHandler.sendEmptyMessage(REMOVE_WORD);
        }
    }

    public String getCurrentItem() {
        // Throws IndexOutOfBoundsException while the word list is empty.
        return words.get(currentIndex);
    }

    public int getCurrentPosition() {
        return currentIndex;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        rotateHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Values above the list size are lowered to the size itself, which NEW_WORD's modulo wraps to
     * 0; with the field focused, the word is shown once and not rescheduled.
     */
    public void setCurrentIndex(int currentIndex) {
        if (words.size() < currentIndex)
            currentIndex = words.size();
        this.currentIndex = currentIndex;
        this.nextIndex = currentIndex;
        startRotation();
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        // The constructor's call finds no listener and registers the internal one; each later call
        // only replaces the forwarded listener.
        if (getOnFocusChangeListener() == null) {
            super.setOnFocusChangeListener(l);
            return;
        }
        this.userFocusListener = l;
    }

    public void setWord(List<String> wordList) {
        if (wordList != null) {
            // Words are appended to those already held, so repeated calls accumulate.
            words.addAll(wordList);
        }
        if (words.size() == 0)
            return;
        if (!hasFocus) {
            startRotation();
            return;
        }
        // With focus, the first word is shown directly with the cursor at its end, and nextIndex
        // is set so rotation later resumes from the second word.
        setText(words.get(0));
        setSelection(words.get(0).length());
        currentIndex = 0;
        nextIndex = 1;
    }

    private Handler rotateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NEW_WORD:
                    showing = true;
                    currentIndex = nextIndex % words.size();
                    setText(words.get(currentIndex));
                    setSelection(words.get(currentIndex).length());
                    nextIndex += 1;
                    if (!hasFocus) {
                        rotateHandler.sendEmptyMessageDelayed(NEW_WORD, 3000);
                    } else {
                        showing = false;
                    }
                    break;
                case REMOVE_WORD:
                    showing = false;
                    nextIndex -= 1;
                    break;
                default:
                    break;
            }
        }
    };
}
