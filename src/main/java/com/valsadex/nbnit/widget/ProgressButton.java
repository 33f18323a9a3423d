package com.valsadex.nbnit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.valsadex.nbnit.R;

/**
 * Button that shows a busy text and takes no clicks while its request runs.
 */
public class ProgressButton extends Button {

    /**
     * The text to restore when loading stops.
     */
    private CharSequence idleText;

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startProgress() {
        // Saving only while enabled stops a second call during a busy spell from storing the busy
        // text as the label.
        if (isEnabled())
            idleText = getText();
        setEnabled(false);
        setText(R.string.widget_progress_busy);
    }

    public void stopLoading() {
        setEnabled(true);
        setText(idleText);
    }
}
