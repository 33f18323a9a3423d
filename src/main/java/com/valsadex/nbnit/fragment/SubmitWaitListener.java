/*
 * Confirm handler that sends the email confirmation request for LibMeFragment, marks its profile
 * stale and shows a wait dialog. ReaderInfoCallback dismisses that dialog when the email reply or
 * an error arrives.
 */
package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.request.RequestApi;
import com.valsadex.nbnit.widget.ConfirmDialog.ConfirmDialogListener;

class SubmitWaitListener  implements ConfirmDialogListener{
    final LibMeFragment outer;

    SubmitWaitListener(LibMeFragment fragment){
        super();
        outer = fragment;
        
    }

    @Override
    public void onConfirm() {
        RequestApi.emailConfirm(outer.getActivity(), outer.readerInfoCallback);
        // The profile is fetched again the next time the page resumes.
        outer.markProfileStale();
        outer.progressDialog.show("请稍候...");
    }
}
