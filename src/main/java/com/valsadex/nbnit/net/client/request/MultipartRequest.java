/*
 * Builds a POST body from string params and optional files, and wraps it to report upload progress
 * when a callback is given. With no files, the params go out as a URL-encoded form. With files,
 * each param becomes a form-data part and each file becomes a part whose content type is guessed
 * from its file name. prepareRequest in RequestBuilder calls createBody, then wrapBody, then
 * buildRequest.
 */
package com.valsadex.nbnit.net.client.request;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import com.valsadex.nbnit.net.client.callback.Callback;
import com.valsadex.nbnit.net.client.form.FormField;

import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class MultipartRequest extends RequestBuilder {

    private List<FormField.FormFieldItem> files;

    public MultipartRequest(String url,
                            Object tag,
                            Map<String, String> params,
                            Map<String, String> headers,
                            List<FormField.FormFieldItem> files) {
        super(url, tag, params, headers);
        this.files = files;
    }

    @Override
    protected RequestBody createBody() {
        RequestBody body;
        // A null or empty file list selects the plain form body, so callers without files may pass
        // null.
        if (files == null || files.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            addFormFields(builder);
            body = builder.build();
        } else {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            addFormFields(builder);
            for (int i=0; i<files.size(); i++) {
                FormField.FormFieldItem item = files.get(i);
                // A name whose extension the platform's file name map does not know falls back to
                // application/octet-stream.
                RequestBody fileBody = RequestBody.create(MediaType.parse(guessContentType(item.filename)), item.file);
                builder.addFormDataPart(item.key, item.filename, fileBody);
            }
            body = builder.build();
        }
        return body;
    }

    @Override
    protected RequestBody wrapBody(RequestBody body, Callback callback) {
        if (callback != null) {
            // Progress reaches the callback through ProgressBridge, which posts each update to the
            // client's handler.
            body = new ProgressRequestBody(body, new ProgressBridge(this, callback));
        }
        return body;
    }

    @Override
    protected Request buildRequest(RequestBody body) {
        // builder already holds the url, tag and headers set by the RequestBuilder constructor.
        return builder.post(body).build();
    }

    private String guessContentType(String filename) {
        String contentType = URLConnection.getFileNameMap().getContentTypeFor(filename);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        return contentType;
    }

    private void addFormFields(MultipartBody.Builder builder) {
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                // Each param is added with its own Content-Disposition header and a body that has
                // no media type.
                builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + key + "\""),
                        RequestBody.create(null, params.get(key)));
            }
        }
    }

    private void addFormFields(FormBody.Builder builder) {
        if (params != null) {
            for (String key : params.keySet()) {
                // addEncoded sends names and values as given, without encoding them again, so the
                // caller must supply them already URL-encoded.
                builder.addEncoded(key, params.get(key));
            }
        }
    }
}
