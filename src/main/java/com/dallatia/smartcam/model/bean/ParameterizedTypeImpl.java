/*
 * Describes a generic type built at runtime, so Gson can parse a bean whose type argument is known
 * only as a Class. equals and hashCode follow the ParameterizedType contract, so it matches other
 * implementations describing the same type.
 */
package com.dallatia.smartcam.model.bean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * A generic type such as Bean&lt;Param&gt;, for handing Gson the type arguments that erasure drops.
 */
public final class ParameterizedTypeImpl implements ParameterizedType {
    private final Class rawType;
    private final Type[] typeArguments;

    public ParameterizedTypeImpl(Class rawType, Type[] typeArguments) {
        this.rawType = rawType;
        this.typeArguments = typeArguments;
    }

    @Override
    public Type[] getActualTypeArguments() {
        // A copy is returned so callers cannot change the stored arguments.
        return typeArguments.clone();
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public Type getOwnerType() {
        // No owner type, so it describes only a top-level generic class.
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ParameterizedType)) {
            return false;
        }
        ParameterizedType other = (ParameterizedType) o;
        // Accepts any ParameterizedType, but only one that also has no owner can be equal.
        return rawType.equals(other.getRawType()) && other.getOwnerType() == null
                && Arrays.equals(typeArguments, other.getActualTypeArguments());
    }

    @Override
    public int hashCode() {
        // Combines the same parts equals compares, so equal types hash alike.
        return Arrays.hashCode(typeArguments) ^ rawType.hashCode();
    }
}
