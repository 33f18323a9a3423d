/*
 * Switches the old-password field of ChangePasswordFragment between visible and masked text
 * whenever a checkbox changes state.
 */
package com.valsadex.nbnit.fragment;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final ChangePasswordFragment owner;

    PasswordVisibilityListener(ChangePasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked uses the hide-returns transformation so the characters show; unchecked restores
        // the password mask.
        if (isChecked) {
            owner.oldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            owner.oldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
