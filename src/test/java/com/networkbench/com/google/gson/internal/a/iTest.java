/*
 * Builds one Gson from an i given a ConstructorConstructor, Field::getName as the naming function
 * and an Excluder, then checks what the adapters fetched from that Gson do. The helpers fetch an
 * adapter by class and run it directly over a JsonWriter or JsonReader. The checks cover the field
 * names written, skipping on read, null handling, a generic field bound through its declaring
 * type, and rejecting a class that has two JSON fields of the same name.
 */
package com.networkbench.com.google.gson.internal.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.networkbench.com.google.gson.Gson;
import com.networkbench.com.google.gson.TypeAdapter;
import com.networkbench.com.google.gson.annotations.SerializedName;
import com.networkbench.com.google.gson.internal.ConstructorConstructor;
import com.networkbench.com.google.gson.internal.Excluder;
import com.networkbench.com.google.gson.reflect.TypeToken;
import com.networkbench.com.google.gson.stream.JsonReader;
import com.networkbench.com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;

import org.junit.Test;

/** The agent's reflective adapter reading and writing objects field by field. */
public class iTest {

    static class Trace {
        String name;
        @SerializedName("ms")
        int millis;
        transient String note = "kept";
    }

    /**
     * The type of value is only known from the field that refers to the Box, as in Call.
     */
    static class Box<T> {
        T value;
    }

    static class Call {
        Box<Trace> box;
    }

    /**
     * Its own ms field clashes with the inherited millis, which is also named ms, so fetching its
     * adapter fails.
     */
    static class Span extends Trace {
        String ms;
    }

    private static final Gson GSON = new Gson(new i(new ConstructorConstructor(), Field::getName, new Excluder()));

    @SuppressWarnings("unchecked")
    private static <T> TypeAdapter<T> adapter(Class<T> type) {
        // The unchecked cast is needed because getAdapter is typed from the TypeToken and not from
        // the Class.
        return (TypeAdapter<T>) GSON.getAdapter(TypeToken.get(type));
    }

    private static <T> String write(Class<T> type, T value) throws IOException {
        StringWriter out = new StringWriter();
        adapter(type).write(new JsonWriter(out), value);
        return out.toString();
    }

    private static <T> T read(Class<T> type, String json) throws IOException {
        return adapter(type).read(new JsonReader(new StringReader(json)));
    }

    @Test
    public void writesAndReadsTheBoundFields() throws IOException {
        Trace t = new Trace();
        t.name = "login";
        t.millis = 120;
        t.note = "not written";
        // note is left out and millis is written as ms, after name.
        assertEquals("{\"name\":\"login\",\"ms\":120}", write(Trace.class, t));

        // Unknown names and the transient field are skipped; a null leaves a primitive as built.
        Trace back = read(Trace.class,
                "{\"ms\":null,\"extra\":[1,{\"a\":2}],\"note\":\"x\",\"name\":\"exam\",\"ms\":75}");
        // ms occurs twice, and the later 75 wins over the earlier null.
        assertEquals("exam", back.name);
        assertEquals(75, back.millis);
        assertEquals("kept", back.note);
        // With both values null, name stays null and millis stays 0, as the object was built.
        assertEquals(0, read(Trace.class, "{\"ms\":null,\"name\":null}").millis);
        // A bare JSON null reads back as a null object and not as an empty Trace.
        assertNull(read(Trace.class, "null"));

        // A type variable is bound through the type it is seen as.
        String json = "{\"box\":{\"value\":{\"name\":\"plan\",\"ms\":3}}}";
        Call call = read(Call.class, json);
        assertEquals("plan", call.box.value.name);
        // Writing gives back the same text, so the nested Trace is written under the same rules,
        // with ms.
        assertEquals(json, write(Call.class, call));

        try {
            adapter(Span.class);
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().endsWith("declares multiple JSON fields named ms"));
        }
    }
}
