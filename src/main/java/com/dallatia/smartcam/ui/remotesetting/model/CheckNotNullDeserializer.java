/*
 * Gson deserializer that parses a value in the normal way and then rejects it with a
 * JsonParseException when a required value is missing. deserialize hands the parsed bean to
 * checkFields, which walks the bean's declared fields by reflection and steps into lists item by
 * item. A null field or an empty string counts as a failure. Fields marked with the nested
 * UnCheckNull annotation are skipped, which lets a bean exempt single fields.
 */
package com.dallatia.smartcam.ui.remotesetting.model;

import android.support.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class CheckNotNullDeserializer<T> implements JsonDeserializer<T> {

    /**
     * Boxed primitive types: a value of one of these has nothing left to check. Primitive fields
     * read through reflection arrive boxed as these types, so an int field can never fail the
     * check.
     */
    private static final Set<Class<?>> wrapperTypes;

    static {
        Set<Class<?>> ret = new HashSet<>();
        ret.add(Boolean.class);
        ret.add(Character.class);
        ret.add(Byte.class);
        ret.add(Short.class);
        ret.add(Integer.class);
        ret.add(Long.class);
        ret.add(Float.class);
        ret.add(Double.class);
        ret.add(Void.class);
        wrapperTypes = ret;
    }

    @Override
    public final T deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
        // A fresh Gson does the parsing instead of the context, so the call does not come back
        // into this deserializer. The element must decode to a non-null value, because getClass()
        // is called on the result directly.
        T bean = new Gson().fromJson(element, type);
        checkFields(bean.getClass().getDeclaredFields(), bean);

        return bean;
    }

    private void checkFields(@NonNull Field[] fields, @NonNull Object obj) {
        // An empty list passes. A null entry fails, and every other entry is checked against its
        // own class's declared fields.
        if (obj instanceof List<?>) {
            for (Object listItem : (List<?>) obj) {
                if (listItem == null)
                    throw new JsonParseException("Check Null!");
                checkFields(listItem.getClass().getDeclaredFields(), listItem);
            }
            return;
        }

        if (isWrapperType(obj.getClass()))
            return;

        if ((obj instanceof String)) {
            if (StringUtils.isEmpty(((String) obj)))
                throw new JsonParseException("String is Empty!");
            return;
        }

        for (Field field : fields) {
            if (field.getAnnotation(UnCheckNull.class) != null)
                continue;
            try {
                field.setAccessible(true);
                Object fieldObj = field.get(obj);
                // Example: when the JSON for an EmailGsonBean lacks "EnReceivePasswd", that field
                // stays null and parsing fails with "EmailGsonBean -> EnReceivePasswd". A missing
                // "SMTP" is skipped because of its annotation.
                if (fieldObj == null)
                    throw new JsonParseException(String.format("%1$s -> %2$s", obj.getClass().getSimpleName(), field.getName()));

                // Only wrapper and List values are descended into; other object fields are checked
                // for null alone. A String field for which StringUtils.isEmpty returns true fails like a null one.
                if (isWrapperType(fieldObj.getClass()) || fieldObj instanceof List)
                    checkFields(fieldObj.getClass().getDeclaredFields(), fieldObj);
                else if ((fieldObj instanceof String) && StringUtils.isEmpty(((String) fieldObj)))
                    throw new JsonParseException(String.format("%1$s -> %2$s", obj.getClass().getSimpleName(), field.getName()));
            } catch (IllegalAccessException | IllegalArgumentException e) {
                // Reflection failures are wrapped again here, so callers only have to handle
                // JsonParseException.
                throw new JsonParseException(e);
            }
        }
    }

    private static boolean isWrapperType(Class<?> clazz) {
        return wrapperTypes.contains(clazz);
    }

    /**
     * Runtime retention is needed because checkFields reads the annotation through getAnnotation
     * while the app runs.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD})
    public @interface UnCheckNull {
    }

}
