package com.valsadex.nbnit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsadex.nbnit.R;

/**
 * State view over a content area: 1 network error, 2 loading (the start state), 3 no data,
 * 4 hidden, 6 not logged in. A tap goes to the layout click listener in every state.
 */
public class EmptyLayout extends LinearLayout {

    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;
    public static final int NOT_LOGIN = 6;

    private ProgressBar progressBar;
    private TextView messageText;
    private int errorState;
    /**
     * Text for the no-data state; empty means the default 暂无数据.
     */
    private String noDataContent = "";

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        messageText = new TextView(context);
        messageText.setGravity(Gravity.CENTER);
        addView(progressBar);
        addView(messageText);
        // Runs after both child views are added, since setErrorType uses them; every layout starts
        // in the loading state.
        setErrorType(NETWORK_LOADING);
    }

    public void setErrorType(int type) {
        errorState = type;
        // Only HIDE_LAYOUT hides the view; any other value, including an unlisted one such as 5,
        // leaves it visible.
        setVisibility(type == HIDE_LAYOUT ? GONE : VISIBLE);
        progressBar.setVisibility(type == NETWORK_LOADING ? VISIBLE : GONE);
        // A type with no case here, HIDE_LAYOUT among them, keeps whatever message was set before.
        switch (type) {
            case NETWORK_ERROR:
                messageText.setText(R.string.widget_empty_error);
                break;
            case NETWORK_LOADING:
                messageText.setText(R.string.widget_empty_loading);
                break;
            case NOT_LOGIN:
                messageText.setText(R.string.widget_empty_not_login);
                break;
            case NODATA:
                // noDataContent must never be null: setNoDataContent stores its argument as given,
                // and this call would then throw.
                if (noDataContent.isEmpty())
                    messageText.setText(R.string.widget_empty_no_data);
                else
                    messageText.setText(noDataContent);
                break;
        }
    }

    public int getErrorState() {
        return errorState;
    }

    /**
     * Shown from the next no-data state on, and at once if that state is showing.
     */
    public void setNoDataContent(String content) {
        noDataContent = content;
        if (errorState == NODATA)
            setErrorType(NODATA);
    }

    public void showNoData() {
        setErrorType(NODATA);
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
