package com.valsadex.nbnit.net.client.form;

import java.io.File;

/**
 * Has no fields of its own and only holds the nested FormFieldItem.
 */
public class FormField {

    /** A file sent as a multipart part under the form field key. */
    public static class FormFieldItem {
        public String key;
        public String filename;
        public File file;
    }
}
