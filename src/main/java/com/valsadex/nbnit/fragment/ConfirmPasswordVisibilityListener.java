/*
 * Switches the new-password field of the owning ChangePasswordFragment between plain and masked
 * text whenever a checkbox changes state.
 */
package com.valsadex.nbnit.fragment;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class ConfirmPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final ChangePasswordFragment owner;

    ConfirmPasswordVisibilityListener(ChangePasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked swaps in the hide-returns transformation so the characters show; unchecked
        // restores the password mask.
        if (isChecked) {
            owner.newPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            owner.newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
