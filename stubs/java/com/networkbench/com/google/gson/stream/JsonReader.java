// Stand-in for the monitoring agent's shaded copy of Gson's JsonReader; it reads through the
// served Gson's JsonReader.
package com.networkbench.com.google.gson.stream;

import java.io.IOException;
import java.io.Reader;

public class JsonReader {
    /** The served Gson's reader that does the reading. */
    public final com.google.gson.stream.JsonReader in;

    public JsonReader(Reader in) {
        this(new com.google.gson.stream.JsonReader(in));
    }

    public JsonReader(com.google.gson.stream.JsonReader in) {
        this.in = in;
    }

    public JsonToken peek() throws IOException {
        return JsonToken.valueOf(in.peek().name());
    }

    public void nextNull() throws IOException {
        in.nextNull();
    }

    public void beginObject() throws IOException {
        in.beginObject();
    }

    public boolean hasNext() throws IOException {
        return in.hasNext();
    }

    public String nextName() throws IOException {
        return in.nextName();
    }

    public void skipValue() throws IOException {
        in.skipValue();
    }

    public void endObject() throws IOException {
        in.endObject();
    }
}
