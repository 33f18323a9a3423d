/*
 * Builds a reflection-driven JSON adapter for a class. create collects each field the excluder
 * allows in at least one direction, from the class and its superclasses, into a name-keyed map of
 * BoundField entries, each holding the adapter for that field's resolved type. The nested Adapter
 * uses that map to write an object's fields as JSON members and to fill a newly constructed
 * instance from a JSON object. Primitive types get no adapter, and interfaces get an adapter with
 * no fields.
 */
package com.networkbench.com.google.gson.internal.a;

import com.networkbench.com.google.gson.FieldNamingStrategy;
import com.networkbench.com.google.gson.Gson;
import com.networkbench.com.google.gson.JsonSyntaxException;
import com.networkbench.com.google.gson.TypeAdapter;
import com.networkbench.com.google.gson.TypeAdapterFactory;
import com.networkbench.com.google.gson.annotations.Adapt;
import com.networkbench.com.google.gson.annotations.SerializedName;
import com.networkbench.com.google.gson.internal.$Gson$Types;
import com.networkbench.com.google.gson.internal.ConstructorConstructor;
import com.networkbench.com.google.gson.internal.Excluder;
import com.networkbench.com.google.gson.internal.ObjectConstructor;
import com.networkbench.com.google.gson.internal.Primitives;
import com.networkbench.com.google.gson.reflect.TypeToken;
import com.networkbench.com.google.gson.stream.JsonReader;
import com.networkbench.com.google.gson.stream.JsonToken;
import com.networkbench.com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Type adapter factory that reflects over the fields of a type.
 */
public final class i implements TypeAdapterFactory {
  /**
   * constructorConstructor builds instances, fieldNamingPolicy names fields that lack
   * SerializedName, and excluder decides exclusion.
   */
  private final ConstructorConstructor constructorConstructor;
  private final FieldNamingStrategy fieldNamingPolicy;
  private final Excluder excluder;

  public i(ConstructorConstructor constructorConstructor, FieldNamingStrategy fieldNamingPolicy,
           Excluder excluder) {
    this.constructorConstructor = constructorConstructor;
    this.fieldNamingPolicy = fieldNamingPolicy;
    this.excluder = excluder;
  }

  /**
   * True when the excluder rejects neither the field's declared class nor the field itself;
   * serialize selects whether the write rules or the read rules are asked.
   */
  public boolean a(Field f, boolean serialize) {
    return !excluder.excludeClass(f.getType(), serialize) && !excluder.excludeField(f, serialize);
  }

  /**
   * A SerializedName annotation wins over the naming strategy, and its value is used exactly as
   * given.
   */
  private String getFieldName(Field f) {
    SerializedName serializedName = f.getAnnotation(SerializedName.class);
    return serializedName == null ? fieldNamingPolicy.translateName(f) : serializedName.value();
  }

  @Override
  public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
    Class<? super T> raw = type.getRawType();

    // Primitive Class objects such as int.class are not assignable to Object, so this factory
    // declines them and another factory has to handle them.
    if (!Object.class.isAssignableFrom(raw)) {
      return null; // it's a primitive!
    }

    ObjectConstructor<T> constructor = constructorConstructor.get(type);
    // Fields are bound once here, so later reads and writes only look entries up in the prebuilt
    // map.
    Adapter<T> adapter = new Adapter<T>(constructor, getBoundFields(gson, type, raw));
    // Marks the adapter as generated on this Gson instance; getFieldAdapter relies on that mark
    // before letting an Adapt annotation replace an adapter.
    Gson.Internal.addGeneratedTypeAdapter(gson, adapter);
    return adapter;
  }

  private BoundField createBoundField(final Gson context, final Field field, final String name,
                                          final TypeToken<?> fieldType, boolean serialize, boolean deserialize) {
    // Computed once so the inner read can tell whether a null result may be stored.
    final boolean isPrimitive = Primitives.isPrimitive(fieldType.getRawType());

    return new BoundField(name, serialize, deserialize) {
      // Looked up when the BoundField is created, not on each read or write.
      final TypeAdapter<?> adapter = getFieldAdapter(context, field, fieldType);
      @SuppressWarnings({"unchecked", "rawtypes"}) // the type adapter and field type always agree
      @Override
      void write(JsonWriter writer, Object value)
              throws IOException, IllegalAccessException {
        Object fieldValue = field.get(value);
        // The wrapper is given the declared field type so that a value whose runtime class differs
        // can be written with the adapter for that class.
        TypeAdapter t = new TypeAdapterRuntimeTypeWrapper(context, adapter, fieldType.getType());
        t.write(writer, fieldValue);
      }
      @Override
      void read(JsonReader reader, Object value)
              throws IOException, IllegalAccessException {
        Object fieldValue = adapter.read(reader);
        // Field.set throws when given null for a primitive field, so a JSON null leaves such a
        // field at the value the constructor gave it; reference fields do receive null.
        if (fieldValue != null || !isPrimitive) {
          field.set(value, fieldValue);
        }
      }
    };
  }

  private TypeAdapter<?> getFieldAdapter(Gson context, Field field, TypeToken<?> type) {
    TypeAdapter<?> typeAdapter = context.getAdapter(type);
    // Only an adapter marked as generated is replaced, so an adapter registered for the field's
    // type takes precedence over the field's Adapt annotation.
    if (Gson.Internal.isGeneratedTypeAdapter(context, typeAdapter)
            && field.isAnnotationPresent(Adapt.class)) {
      Adapt annotation = field.getAnnotation(Adapt.class);
      typeAdapter = JsonAdapterAnnotationTypeAdapterFactory.getTypeAdapter(
              context, constructorConstructor, annotation);
    }
    return typeAdapter;
  }

  private Map<String, BoundField> getBoundFields(Gson context, TypeToken<?> type, Class<?> raw) {
    Map<String, BoundField> result = new LinkedHashMap<String, BoundField>();
    // Interfaces have no instance fields to bind, so the adapter gets an empty map.
    if (raw.isInterface()) {
      return result;
    }

    Type declaredType = type.getType();
    // Walks from the requested class up to, but not including, Object, so subclass fields enter
    // the LinkedHashMap first and are written first. Example: B extends A, B declares id and A
    // declares name; the map holds id, then name.
    while (raw != Object.class) {
      Field[] fields = raw.getDeclaredFields();
      for (Field field : fields) {
        boolean serialize = a(field, true);
        boolean deserialize = a(field, false);
        if (!serialize && !deserialize) {
          continue;
        }
        field.setAccessible(true);
        // Type variables are resolved against the current, already resolved type. Example: Sub
        // extends Base<String> and Base declares T value; on the second pass the type is
        // Base<String>, so value binds as String.
        Type fieldType = $Gson$Types.resolve(type.getType(), raw, field.getGenericType());
        BoundField boundField = createBoundField(
                context, field, getFieldName(field), TypeToken.get(fieldType), serialize, deserialize);
        // Two fields that map to one JSON name, such as a subclass field shadowing a superclass
        // field of the same name, are rejected rather than letting one replace the other.
        BoundField previous = result.put(boundField.name, boundField);
        if (previous != null) {
          throw new IllegalArgumentException(declaredType
                  + " declares multiple JSON fields named " + previous.name);
        }
      }
      // The superclass is resolved against the current type so its type arguments carry into the
      // next pass.
      type = TypeToken.get($Gson$Types.resolve(type.getType(), raw, raw.getGenericSuperclass()));
      raw = type.getRawType();
    }
    return result;
  }

  /**
   * One JSON member bound to one reflected field; serialized and deserialized record which
   * directions the excluder allows.
   */
  abstract static class BoundField {
    final String name;
    final boolean serialized;
    final boolean deserialized;

    protected BoundField(String name, boolean serialized, boolean deserialized) {
      this.name = name;
      this.serialized = serialized;
      this.deserialized = deserialized;
    }

    abstract void write(JsonWriter writer, Object value) throws IOException, IllegalAccessException;

    abstract void read(JsonReader reader, Object value) throws IOException, IllegalAccessException;
  }

  public static final class Adapter<T> extends TypeAdapter<T> {
    private final ObjectConstructor<T> constructor;
    private final Map<String, BoundField> boundFields;

    private Adapter(ObjectConstructor<T> constructor, Map<String, BoundField> boundFields) {
      this.constructor = constructor;
      this.boundFields = boundFields;
    }

    @Override
    public T read(JsonReader reader) throws IOException {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
        return null;
      }

      // The instance is built before the object is opened, so the constructor runs even for an
      // empty JSON object.
      T instance = constructor.construct();

      try {
        reader.beginObject();
        while (reader.hasNext()) {
          String name = reader.nextName();
          BoundField field = boundFields.get(name);
          // Unknown names and fields excluded from reading are skipped together with their whole
          // value, so extra members are ignored. If a name appears twice, the later value wins.
          if (field == null || !field.deserialized) {
            reader.skipValue();
          } else {
            field.read(reader, instance);
          }
        }
      } catch (IllegalStateException e) {
        // A reader IllegalStateException, such as beginObject meeting an array, is reported as
        // JsonSyntaxException; IllegalAccessException is treated as impossible because every bound
        // field was made accessible.
        throw new JsonSyntaxException(e);
      } catch (IllegalAccessException e) {
        throw new AssertionError(e);
      }
      reader.endObject();
      return instance;
    }

    @Override
    public void write(JsonWriter writer, T value) throws IOException {
      if (value == null) {
        writer.nullValue();
        return;
      }

      writer.beginObject();
      try {
        for (BoundField boundField : boundFields.values()) {
          // Fields excluded only from writing stay in the map for reading and are skipped here.
          if (boundField.serialized) {
            writer.name(boundField.name);
            boundField.write(writer, value);
          }
        }
      } catch (IllegalAccessException e) {
        throw new AssertionError();
      }
      writer.endObject();
    }
  }
}
