package com.valsadex.nbnit.fragment;

import android.view.View;

import com.valsadex.nbnit.util.Navigator;

/**
 * Any tap on the state layout opens the login screen.
 */
class NoticeLayoutClickListener implements View.OnClickListener {
    final NoticeListFragment fragment;

    NoticeLayoutClickListener(NoticeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Navigator.openLogin(fragment.getActivity());
    }
}
