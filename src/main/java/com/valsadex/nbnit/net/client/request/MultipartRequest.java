package com.valsadex.nbnit.net.client.request;

import b.ae;
import b.af;
import b.al;
import b.an;
import b.w;
import b.z;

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
    protected an createBody() {
        an body;
        // Without files, a plain form body is built from params; with at least one file, a
        // multipart body is used.
        if (files == null || files.isEmpty()) {
            w.a_2 builder = new w.a_2();
            addFormFields(builder);
            body = builder.a();
        } else {
            af.a_2 builder = new af.a_2().a(af.e);
            addFormFields(builder);
            for (int i=0; i<files.size(); i++) {
                FormField.FormFieldItem item = files.get(i);
                an fileBody = an.a(ae.a(guessContentType(item.filename)), item.file);
                builder.a(item.key, item.filename, fileBody);
            }
            body = builder.a();
        }
        return body;
    }

    @Override
    protected an wrapBody(an body, Callback callback) {
        // The body is wrapped for progress only when a callback is given; otherwise it is sent
        // unchanged.
        if (callback != null) {
            body = new ProgressRequestBody(body, new ProgressBridge(this, callback));
        }
        return body;
    }

    @Override
    protected al buildRequest(an body) {
        return builder.a(body).b();
    }

    /**
     * The MIME type is looked up from the file name; names with no known type get
     * application/octet-stream.
     */
    private String guessContentType(String filename) {
        String contentType = URLConnection.getFileNameMap().getContentTypeFor(filename);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        return contentType;
    }

    private void addFormFields(af.a_2 builder) {
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                // Each param becomes its own part, with a form-data disposition header naming the
                // field.
                builder.a(z.a("Content-Disposition", "form-data; name=\"" + key + "\""),
                        an.a(null, params.get(key)));
            }
        }
    }

    private void addFormFields(w.a_2 builder) {
        // Unlike the multipart variant, an empty map is iterated too; it just adds no fields.
        if (params != null) {
            for (String key : params.keySet()) {
                builder.a(key, params.get(key));
            }
        }
    }
}
