/*
 * Feeds the first make-up exam page into the fragment's fields and into its normal list handling,
 * then builds the term picker from the freshly parsed years. Errors go to the fragment's regular
 * data callback.
 */
package com.valsadex.nbnit.fragment;

import com.valsadex.nbnit.NitApp;
import com.valsadex.nbnit.cache.ObjectFileStore;
import com.valsadex.nbnit.net.client.callback.FormCallback;
import com.valsadex.nbnit.util.HtmlParser;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

/**
 * Handles the first make-up page: stores the view state and years per student id, then parses the same
 * HTML as list data.
 */
class ExamMakeUpCallback extends FormCallback {
    final ExamFragment f;

    ExamMakeUpCallback(ExamFragment f) {
        this.f = f;
    }

    @Override
    public void onResponse(String html, String finalUrl, String requestedUrl, int code) {
        f.viewState = HtmlParser.getViewState(html);
        f.years = HtmlParser.parseTermOptions(html);
        // The full option list, trailing term included, is saved before the term is removed.
        // ExamFragment.initData strips it the same way when loading from cache.
        ObjectFileStore.saveObject(f.years, f.getCachePath(), f.yearsCacheKey);
        NitApp.storage.setString(f.makeUpCacheKey, f.viewState);
        if (f.years.size() > 0) {
            f.selectedYear = f.years.get(0);
            f.selectedTerm = f.years.get(f.years.size() - 1);
            f.years.remove(f.years.size() - 1);
        }
        try {
            // The HTML is encoded as gb2312 because parseData reads the stream back with that
            // charset.
            f.handleStream(new ByteArrayInputStream(html.getBytes("gb2312")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        f.initTermPicker();
    }

    @Override
    public void onError(okhttp3.Call call, Exception e) {
        f.dataCallback.onError(call, e);
    }
}
