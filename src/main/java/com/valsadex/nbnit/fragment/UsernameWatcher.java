package com.valsadex.nbnit.fragment;

import android.view.View;

import com.valsadex.nbnit.base.SimpleTextWatcher;

/**
 * Shows the old password's visibility toggle only while that input has text, and keeps the cursor
 * at the end of the text.
 */
class UsernameWatcher extends SimpleTextWatcher {
    final ChangePasswordFragment owner;

    UsernameWatcher(ChangePasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        if (s.toString().isEmpty()) {
            owner.oldToggle.setVisibility(View.INVISIBLE);
        } else {
            owner.oldToggle.setVisibility(View.VISIBLE);
            owner.oldPassword.setSelection(s.length());
        }
    }
}
