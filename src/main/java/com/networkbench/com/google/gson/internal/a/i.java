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
   * a builds instances, b names fields that lack SerializedName, and c decides exclusion.
   */
  private final ConstructorConstructor a;
  private final FieldNamingStrategy b;
  private final Excluder c;

  public i(ConstructorConstructor constructorConstructor, FieldNamingStrategy fieldNamingPolicy,
           Excluder excluder) {
    this.a = constructorConstructor;
    this.b = fieldNamingPolicy;
    this.c = excluder;
  }

  /**
   * A field is bound in a direction only if neither its declared type nor the field itself is
   * excluded for that direction.
   */
  public boolean a(Field f, boolean serialize) {
    return !this.c.excludeClass(f.getType(), serialize) && !this.c.excludeField(f, serialize);
  }

  private String a(Field f) {
    SerializedName serializedName = f.getAnnotation(SerializedName.class);
    return serializedName == null ? this.b.translateName(f) : serializedName.value();
  }

  @Override
  public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {
    Class<? super T> raw = type.getRawType();

    // Returning null lets other factories handle primitive types.
    if (!Object.class.isAssignableFrom(raw)) {
      return null; // it's a primitive!
    }

    ObjectConstructor<T> constructor = this.a.get(type);
    a_2<T> adapter = new a_2<T>(constructor, a(gson, type, raw));
    Gson.Internal.addGeneratedTypeAdapter(gson, adapter);
    return adapter;
  }

  private b_2 a(final Gson context, final Field field, final String name,
                                          final TypeToken<?> fieldType, boolean serialize, boolean deserialize) {
    final boolean isPrimitive = Primitives.isPrimitive(fieldType.getRawType());

    return new b_2(name, serialize, deserialize) {
      final TypeAdapter<?> adapter = i.this.a(context, field, fieldType);
      @SuppressWarnings({"unchecked", "rawtypes"}) // the type adapter and field type always agree
      @Override
      void a(JsonWriter writer, Object value)
              throws IOException, IllegalAccessException {
        Object fieldValue = field.get(value);
        TypeAdapter t = new l(context, adapter, fieldType.getType());
        t.write(writer, fieldValue);
      }
      @Override
      void a(JsonReader reader, Object value)
              throws IOException, IllegalAccessException {
        Object fieldValue = adapter.read(reader);
        // A JSON null is not stored into a primitive field, which keeps its constructed value;
        // Field.set with null on a primitive would throw.
        if (fieldValue != null || !isPrimitive) {
          field.set(value, fieldValue);
        }
      }
    };
  }

  /**
   * Only a field with Adapt whose looked-up adapter is a generated one gets a replacement adapter
   * built from the annotation.
   */
  private TypeAdapter<?> a(Gson context, Field field, TypeToken<?> type) {
    TypeAdapter<?> typeAdapter = context.getAdapter(type);
    if (Gson.Internal.isGeneratedTypeAdapter(context, typeAdapter)
            && field.isAnnotationPresent(Adapt.class)) {
      Adapt annotation = field.getAnnotation(Adapt.class);
      typeAdapter = com.networkbench.com.google.gson.internal.a.a_2.a(
              context, this.a, annotation);
    }
    return typeAdapter;
  }

  /**
   * Walks from the type up to Object; interfaces yield an empty map. The LinkedHashMap keeps
   * subclass fields before superclass ones, and write emits them in that order.
   */
  private Map<String, b_2> a(Gson context, TypeToken<?> type, Class<?> raw) {
    Map<String, b_2> result = new LinkedHashMap<String, b_2>();
    if (raw.isInterface()) {
      return result;
    }

    Type declaredType = type.getType();
    while (raw != Object.class) {
      Field[] fields = raw.getDeclaredFields();
      for (Field field : fields) {
        boolean serialize = a(field, true);
        boolean deserialize = a(field, false);
        if (!serialize && !deserialize) {
          continue;
        }
        field.setAccessible(true);
        // Resolves type variables against the current type: a field T in Box<T>, seen through
        // Box<String>, becomes String.
        Type fieldType = $Gson$Types.resolve(type.getType(), raw, field.getGenericType());
        b_2 boundField = this.a(
                context, field, a(field), TypeToken.get(fieldType), serialize, deserialize);
        b_2 previous = result.put(boundField.g, boundField);
        // Two fields with the same JSON name are rejected, even when one is in a subclass and the
        // other in its superclass, e.g. "B declares multiple JSON fields named id".
        if (previous != null) {
          throw new IllegalArgumentException(declaredType
                  + " declares multiple JSON fields named " + previous.g);
        }
      }
      type = TypeToken.get($Gson$Types.resolve(type.getType(), raw, raw.getGenericSuperclass()));
      raw = type.getRawType();
    }
    return result;
  }

  abstract static class b_2 {
    final String g;
    final boolean h;
    final boolean i_2;

    protected b_2(String name, boolean serialized, boolean deserialized) {
      this.g = name;
      this.h = serialized;
      this.i_2 = deserialized;
    }

    abstract void a(JsonWriter writer, Object value) throws IOException, IllegalAccessException;

    abstract void a(JsonReader reader, Object value) throws IOException, IllegalAccessException;
  }

  public static final class a_2<T> extends TypeAdapter<T> {
    private final ObjectConstructor<T> a;
    private final Map<String, b_2> b;

    private a_2(ObjectConstructor<T> constructor, Map<String, b_2> boundFields) {
      this.a = constructor;
      this.b = boundFields;
    }

    @Override
    public T read(JsonReader reader) throws IOException {
      if (reader.peek() == JsonToken.NULL) {
        reader.nextNull();
        return null;
      }

      T instance = a.construct();

      try {
        reader.beginObject();
        while (reader.hasNext()) {
          String name = reader.nextName();
          b_2 field = b.get(name);
          // Unknown names and fields excluded from reading are skipped. When a key repeats, the
          // last value wins.
          if (field == null || !field.i_2) {
            reader.skipValue();
          } else {
            field.a(reader, instance);
          }
        }
      } catch (IllegalStateException e) {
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
        for (b_2 boundField : b.values()) {
          if (boundField.h) {
            writer.name(boundField.g);
            boundField.a(writer, value);
          }
        }
      } catch (IllegalAccessException e) {
        throw new AssertionError();
      }
      writer.endObject();
    }
  }
}
