/*
 * Shows a panel that reveals a list of string-array messages one at a time on a timer while data
 * loads. The constructor inflates the subclass layout, reads the messages, text size and delay
 * from XML attributes, and then adds one hidden text view per message to _messagesContainer.
 * start() and stop() show and hide the panel, and pause() and resume() cancel and repost the
 * pending tick. The running flag and the index of the next message are saved in a Bundle, so a
 * restored panel comes back visible and with messages showing.
 */
package com.taldero.m.lib.ui.views.interfaces;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.taldero.m.lib.R;
import com.taldero.m.lib.ui.fonts.TalderoFonts;
import com.taldero.m.lib.ui.views.TalderoFontTextView;
import com.taldero.m.lib.ui.views.GifView;
import com.taldero.m.lib.utils.LogUtil;
import com.taldero.m.lib.utils.PixelUtil;
import com.taldero.m.lib.utils.ViewUtil;

/**
 * To reduce code duplication., purpose of all subclasses of this class is to show a collection of messages
 * during the loading of real data. pause(), resume(), start() and stop() functions must be connected to the
 * proper events
 *
 */
public abstract class ILoadingPanelView extends RelativeLayout {

    /**
     * Passed as the enable flag to every LogUtil.l call in this class.
     */
    static final boolean DO_LOG = false;

    static final String TAG = "ILoadingPanelView";

    /**
     * Bundle keys used by onSaveInstanceState and onRestoreInstanceState; the super state is
     * nested under INSTANCE_STATE.
     */
    private static final String INSTANCE_STATE = "instanceState";
    private static final String LAST_MESSAGE = "lastMessage";
    private static final String RUNNING = "running";

    /**
     * Fallback in raw pixels for getDimensionPixelSize, not in dp.
     */
    private static final int DEFAULT_MESSAGES_TEXT_SIZE = 40;
    /**
     * Milliseconds between two messages; the first message waits half of this.
     */
    private static final int DEFAULT_DELAY = 3500;

    protected GifView _gifView;
    protected ViewGroup _messagesContainer;

    /**
     * Index of the next message the ticker will show, which is also how many have been shown; it
     * is saved and restored.
     */
    private int _lastMessage;
    private int _messageCount;
    /**
     * Set by start() and cleared by stop(); pause() and resume() act only while it is true.
     */
    private boolean _running;

    private Runnable _messagesTask;
    private String[] _messages;

    /**
     * With no XML attributes this and _delay keep Java's default of 0.
     */
    private int _messagesTextSize;
    private int _delay;

    public ILoadingPanelView(Context context) {
        this(context, null);
    }

    public ILoadingPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflated before the edit-mode check, so the layout preview still shows the subclass
        // layout.
        inflate(context, getViewResource(), this);

        if (isInEditMode()) {
            return;
        }

        int messagesId = 0;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ILoadingPanelView);

            messagesId = a.getResourceId(R.styleable.ILoadingPanelView_messages, 0);
            _messagesTextSize = a.getDimensionPixelSize(R.styleable.ILoadingPanelView_messages_text_size, DEFAULT_MESSAGES_TEXT_SIZE);
            _delay = a.getInt(R.styleable.ILoadingPanelView_delay, DEFAULT_DELAY);
        }

        // Without a messages attribute the array is null and the count is 0, so no text views are
        // created and the ticker never posts.
        _messages = messagesId != 0 ? context.getResources().getStringArray(messagesId) : null;
        _messageCount = _messages != null ? _messages.length : 0;
        _lastMessage = 0;

        // findViewsById must assign _messagesContainer before createMessageViews adds children to
        // it.
        findViewsById();
        createMessageViews();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();

        bundle.putParcelable(INSTANCE_STATE, super.onSaveInstanceState());
        bundle.putBoolean(RUNNING, _running);
        bundle.putInt(LAST_MESSAGE, _lastMessage);

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;

            _running = bundle.getBoolean(RUNNING, false);
            setVisible(_running);

            _lastMessage = bundle.getInt(LAST_MESSAGE, 0);
            // Makes the first _lastMessage children visible together; for example, a saved value
            // of 2 shows messages 0 and 1.
            setMessagesVisibility(_lastMessage, true);

            // Unwrapped so the RelativeLayout superclass gets back exactly the state it saved.
            state = bundle.getParcelable(INSTANCE_STATE);
        }

        super.onRestoreInstanceState(state);
    }

    /**
     * Called from the base constructor, before any subclass field initialisers have run.
     */
    protected abstract int getViewResource();

    /**
     * Must assign _messagesContainer, which the constructor and the ticker use.
     */
    protected abstract void findViewsById();

    private void setVisible(boolean visible) {
        ViewUtil.setVisible(this, visible);
    }

    private void createMessageViews() {
        final Context context = getContext();
        final int textColor = ContextCompat.getColor(context, R.color.grey_dark);
        final int margin = PixelUtil.dpToPx(context, 15);

        if (_messages != null) {
            for (String message : _messages) {
                TalderoFontTextView textView = new TalderoFontTextView(context);

                LinearLayout.LayoutParams layoutParms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParms.gravity = Gravity.CENTER_HORIZONTAL;
                layoutParms.topMargin = margin;

                textView.setLayoutParams(layoutParms);
                textView.setFont(TalderoFonts.FontFamily.NORMAL, TalderoFonts.FontWeight.BOLD);
                textView.setPreferredTextSize(_messagesTextSize);
                textView.setTextColor(textColor);
                textView.setPadding(margin, 0, margin, 0);
                textView.setGravity(Gravity.CENTER);
                textView.setText(message);

                // Each message starts hidden, and only the ticker makes it visible.
                textView.setVisibility(View.GONE);

                _messagesContainer.addView(textView);
            }
        }
    }

    /**
     * Relies on container child i being message i; it does nothing when numOfElements is larger
     * than the message count.
     */
    private void setMessagesVisibility(int numOfElements, boolean isVisible) {
        if (numOfElements <= _messageCount) {
            for (int i = 0; i < numOfElements; i++) {
                View messageView = _messagesContainer.getChildAt(i);
                ViewUtil.setVisible(messageView, isVisible);
            }
        }
    }

    private void reset() {
        setMessagesVisibility(_messageCount, false);
    }

    private void startShowingMessages() {
        // Each tick hides every message, shows the one at _lastMessage, then advances. With 3
        // messages and a 3500 ms delay, they appear at 1750, 5250 and 8750 ms, and the last one
        // stays visible. A tick still pending from an earlier start is cancelled first.
        stopShowingMessages();
        _messagesTask = new Runnable() {
            @Override
            public void run() {
                reset();

                // Guards against an index with no child view.
                if (_messagesContainer.getChildAt(_lastMessage) != null) {
                    _messagesContainer.getChildAt(_lastMessage).setVisibility(View.VISIBLE);
                }

                _lastMessage++;

                if (_lastMessage < _messageCount) {
                    ILoadingPanelView.this.postDelayed(this, _delay);
                } else {
                    stopShowingMessages();
                }
            }
        };

        // Once every message has been shown (for example on resume after the last one), no tick is
        // posted.
        if (_lastMessage < _messageCount) {
            postDelayed(_messagesTask, _delay / 2);
        }
    }

    private void stopShowingMessages() {
        removeCallbacks(_messagesTask);
    }

    /**
     * Hides all messages and rewinds to the first before scheduling, so a repeated start replays
     * the sequence from the beginning.
     */
    public void start() {
        LogUtil.l(DO_LOG, TAG, "start");

        _running = true;
        reset();
        _lastMessage = 0;
        startShowingMessages();
        setVisible(true);
    }

    /**
     * Leaves _lastMessage and the message visibility as they are; only the panel itself is hidden.
     */
    public void stop() {
        LogUtil.l(DO_LOG, TAG, "stop");

        _running = false;
        stopShowingMessages();
        setVisible(false);
    }

    /**
     * Cancels only the pending tick and keeps _lastMessage, so resume() continues with the next
     * message after half a delay.
     */
    public void pause() {
        LogUtil.l(DO_LOG, TAG, "pause");

        if (_running) {
            stopShowingMessages();
        }
    }

    public void resume() {
        LogUtil.l(DO_LOG, TAG, "resume");

        if (_running) {
            startShowingMessages();
        }
    }
}
