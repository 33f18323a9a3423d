// Stand-in for the Gson that the monitoring agent ships under its own package. A served
// com.google.gson.Gson does the work; the factory given here takes the place of its reflective one.
package com.networkbench.com.google.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.networkbench.com.google.gson.reflect.TypeToken;
import com.networkbench.com.google.gson.stream.JsonReader;
import com.networkbench.com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public final class Gson {
    private final com.google.gson.Gson gson;
    /** Adapters a factory generated; see Internal. */
    private final Set<TypeAdapter<?>> generated = new HashSet<>();

    /**
     * Every type the served Gson would bind field by field goes to the factory; all other types
     * (strings, numbers, collections, maps...) keep the served Gson's adapters.
     */
    public Gson(final TypeAdapterFactory factory) {
        gson = new GsonBuilder()
                // The served reflective adapters only mark the types that go to the factory, so
                // they bind no fields.
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return true;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .registerTypeAdapterFactory(new com.google.gson.TypeAdapterFactory() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public <T> com.google.gson.TypeAdapter<T> create(com.google.gson.Gson served,
                            com.google.gson.reflect.TypeToken<T> type) {
                        com.google.gson.TypeAdapter<T> next = served.getDelegateAdapter(this, type);
                        if (!(next instanceof ReflectiveTypeAdapterFactory.Adapter)) {
                            return next;
                        }
                        TypeAdapter<T> adapter = factory.create(Gson.this, (TypeToken<T>) TypeToken.get(type.getType()));
                        return adapter == null ? next : new FactoryAdapter<T>(adapter);
                    }
                })
                .create();
    }

    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> getAdapter(TypeToken<T> type) {
        final com.google.gson.TypeAdapter<T> adapter = gson.getAdapter(
                (com.google.gson.reflect.TypeToken<T>) com.google.gson.reflect.TypeToken.get(type.getType()));
        if (adapter instanceof FactoryAdapter) {
            return ((FactoryAdapter<T>) adapter).adapter;
        }
        // Each call builds a new wrapper, so two calls for one type give different adapters,
        // unlike Gson, which caches one per type.
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                adapter.write(out.out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                return adapter.read(in.in);
            }
        };
    }

    /** Lets the served Gson use an adapter the factory made. */
    private static final class FactoryAdapter<T> extends com.google.gson.TypeAdapter<T> {
        final TypeAdapter<T> adapter;

        FactoryAdapter(TypeAdapter<T> adapter) {
            this.adapter = adapter;
        }

        @Override
        public void write(com.google.gson.stream.JsonWriter out, T value) throws IOException {
            adapter.write(new JsonWriter(out), value);
        }

        @Override
        public T read(com.google.gson.stream.JsonReader in) throws IOException {
            return adapter.read(new JsonReader(in));
        }
    }

    /** Marks the adapters that factories generated, so that callers can tell them from the rest. */
    public static final class Internal {

        public static void addGeneratedTypeAdapter(Gson gson, TypeAdapter<?> adapter) {
            gson.generated.add(adapter);
        }

        public static boolean isGeneratedTypeAdapter(Gson gson, TypeAdapter<?> adapter) {
            return gson.generated.contains(adapter);
        }
    }
}
