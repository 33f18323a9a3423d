package com.valsadex.nbnit.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.valsadex.nbnit.model.GlobalState;
import com.valsadex.nbnit.util.ToastUtils;
import com.valsadex.nbnit.widget.ConfirmDialog;
import com.valsadex.nbnit.widget.loading.LoadingController;

/**
 * Base of every fragment: initData runs once from onCreate, and onViewCreated(View) is the
 * view-setup hook that subclasses call themselves once their view exists. Toasts, dialogs and the
 * loading dialog are public so the fragments' helper classes can use them.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * What the list screens are loading: 0 nothing, 1 the first page (its answer replaces the
     * list), 2 the next page. One value shared by all screens.
     */
    public static int loadStage;

    public LoadingController progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs getActivity, which is not yet set when a field initialiser runs, so it is made
        // here.
        progressDialog = new LoadingController(getActivity());
        // Runs before any view exists, so initData must not touch views.
        initData();
    }

    protected void initData() {
    }

    /**
     * Finds and sets up the views of view. Not called by this class.
     */
    public void onViewCreated(View view) {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Empty here; list screens override these.
     */
    public void loadData() {
    }

    public void resetPosition() {
    }

    public void showToast(int resId) {
        ToastUtils.showToastResource(getActivity(), resId);
    }

    public void showToast(CharSequence text) {
        ToastUtils.showToast(getActivity(), text);
    }

    /**
     * A message with one OK button; onConfirm may be null.
     */
    public void showConfirmDialog(String msg, ConfirmDialog.ConfirmDialogListener onConfirm) {
        ConfirmDialog.showAlert(getActivity(), msg, null, onConfirm);
    }

    /**
     * A question with Cancel and OK; either listener may be null.
     */
    public void showConfirmDialog(String msg, ConfirmDialog.ConfirmDialogListener onCancel,
                                  ConfirmDialog.ConfirmDialogListener onConfirm) {
        ConfirmDialog.showConfirm(getActivity(), msg, onCancel, onConfirm);
    }

    /**
     * The directory of the cached lists and term data.
     */
    public String getCachePath() {
        return GlobalState.cacheDirs.first;
    }
}
