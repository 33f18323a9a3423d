/*
 * Keeps one boolean and a matching image: setToggleOn and setToggleOff each set the flag and the
 * drawable together, and toggle builds on them by flipping and then calling the listener. The view
 * starts off, because the constructor calls setToggleOff.
 */
package com.valsadex.nbnit.widget.togglebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valsadex.nbnit.R;

/**
 * On/off switch drawn as one of two shapes. A click toggles it; setToggleOn/Off do not notify.
 */
public class ToggleButton extends ImageView {

    public interface OnToggleChangedListener {
        void onToggleChanged(boolean on);
    }

    private boolean toggleOn;
    private OnToggleChangedListener listener;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is made clickable so that taps are turned into performClick calls, which is
        // where the toggling happens.
        setClickable(true);
        setToggleOff();
    }

    public void setToggleOn() {
        toggleOn = true;
        setImageResource(R.drawable.widget_toggle_on);
    }

    public void setToggleOff() {
        toggleOn = false;
        setImageResource(R.drawable.widget_toggle_off);
    }

    /**
     * Flips the state and tells the listener.
     */
    public void toggle() {
        if (toggleOn)
            setToggleOff();
        else
            setToggleOn();
        // The flag and image are switched before the listener runs, so a listener reading
        // isToggleOn already sees the new state; with no listener the flip is silent.
        if (listener != null)
            listener.onToggleChanged(toggleOn);
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    public void setOnToggleChanged(OnToggleChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // The toggle runs before super.performClick, so an ordinary OnClickListener on this view
        // also sees the flipped state.
        toggle();
        return super.performClick();
    }
}
