package com.valsadex.nbnit.callback;

import android.view.View;

/**
 * A click on an action inside a list row; view is the row, position its index in the adapter.
 */
public interface ItemClickListener {
    /**
     * Lets an action inside a row report which row it belongs to.
     */
    void onItemActionClick(View view, int position);
}
