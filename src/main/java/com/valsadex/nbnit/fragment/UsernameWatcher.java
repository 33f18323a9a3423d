package com.valsadex.nbnit.fragment;

import android.view.View;

import com.valsadex.nbnit.base.SimpleTextWatcher;

/**
 * Shows the clear button only while the first input has text, and keeps the cursor at the end of
 * the text.
 */
class UsernameWatcher extends SimpleTextWatcher {
    final LoginFragment owner;

    UsernameWatcher(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        if (s.toString().isEmpty()) {
            owner.firstClearButton.setVisibility(View.INVISIBLE);
        } else {
            owner.firstClearButton.setVisibility(View.VISIBLE);
            owner.firstInput.setSelection(s.length());
        }
    }
}
