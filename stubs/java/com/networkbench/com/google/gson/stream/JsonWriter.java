// Stand-in for the monitoring agent's shaded copy of Gson's JsonWriter; it writes through the
// served Gson's JsonWriter.
package com.networkbench.com.google.gson.stream;

import java.io.IOException;
import java.io.Writer;

public class JsonWriter {
    /** The served Gson's writer that does the writing. */
    public final com.google.gson.stream.JsonWriter out;

    public JsonWriter(Writer out) {
        this(new com.google.gson.stream.JsonWriter(out));
    }

    public JsonWriter(com.google.gson.stream.JsonWriter out) {
        this.out = out;
    }

    public JsonWriter nullValue() throws IOException {
        out.nullValue();
        return this;
    }

    public JsonWriter beginObject() throws IOException {
        out.beginObject();
        return this;
    }

    public JsonWriter name(String name) throws IOException {
        out.name(name);
        return this;
    }

    public JsonWriter endObject() throws IOException {
        out.endObject();
        return this;
    }
}
