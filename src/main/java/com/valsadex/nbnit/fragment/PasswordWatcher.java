package com.valsadex.nbnit.fragment;

import android.view.View;

import com.valsadex.nbnit.base.SimpleTextWatcher;

/**
 * Shows the clear button only while the second input has text, and keeps the cursor at the end of
 * the text.
 */
class PasswordWatcher extends SimpleTextWatcher {
    final LoginFragment owner;

    PasswordWatcher(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        if (s.toString().isEmpty()) {
            owner.secondClearButton.setVisibility(View.INVISIBLE);
        } else {
            owner.secondClearButton.setVisibility(View.VISIBLE);
            owner.secondInput.setSelection(s.length());
        }
    }
}
