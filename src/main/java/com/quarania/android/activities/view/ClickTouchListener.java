package com.quarania.android.activities.view;

import android.view.MotionEvent;
import android.view.View;

import com.quarania.android.util.AceLog;

/**
 * Touch listener that reports a released touch as a click and consumes all touch events.
 */
public abstract class ClickTouchListener implements View.OnTouchListener {
    private static final String TAG = ClickTouchListener.class.getSimpleName();

    abstract public void onClick();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        AceLog.debug(TAG, " - onTouch - action = " + event.getAction());
        // Any ACTION_UP counts as a click, even when the finger has moved off the view.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            break;
        case MotionEvent.ACTION_UP:
            onClick();
            break;
        }
        // Consuming every event, DOWN included, keeps the rest of the gesture coming here and
        // stops the view's own touch handling.
        return true;
    }
}
