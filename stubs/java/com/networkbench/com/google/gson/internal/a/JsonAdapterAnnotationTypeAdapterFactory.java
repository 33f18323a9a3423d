// Stand-in for the monitoring agent's shaded copy of Gson's maker of the adapter that an Adapt
// annotation names.
package com.networkbench.com.google.gson.internal.a;

import com.networkbench.com.google.gson.Gson;
import com.networkbench.com.google.gson.TypeAdapter;
import com.networkbench.com.google.gson.annotations.Adapt;
import com.networkbench.com.google.gson.internal.ConstructorConstructor;
import com.networkbench.com.google.gson.reflect.TypeToken;

public final class JsonAdapterAnnotationTypeAdapterFactory {

    /** Builds an instance of the annotation's adapter class, which counts as a generated adapter. */
    public static TypeAdapter<?> getTypeAdapter(Gson gson, ConstructorConstructor constructorConstructor, Adapt annotation) {
        TypeAdapter<?> adapter = (TypeAdapter<?>) constructorConstructor.get(TypeToken.get(annotation.value())).construct();
        Gson.Internal.addGeneratedTypeAdapter(gson, adapter);
        return adapter;
    }
}
