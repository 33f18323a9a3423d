package com.valsadex.nbnit.fragment;

import android.view.View;

import com.valsadex.nbnit.base.SimpleTextWatcher;

/**
 * Shows the new password's visibility toggle only while that input has text, and keeps the cursor
 * at the end of the text.
 */
class PasswordWatcher extends SimpleTextWatcher {
    final ChangePasswordFragment owner;

    PasswordWatcher(ChangePasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        if (s.toString().isEmpty()) {
            owner.newToggle.setVisibility(View.INVISIBLE);
        } else {
            owner.newToggle.setVisibility(View.VISIBLE);
            owner.newPassword.setSelection(s.length());
        }
    }
}
