/*
 * Deep-copies a list by writing it to an in-memory object stream and reading it back. The list and
 * every element must be Serializable, or writeObject throws NotSerializableException. Objects
 * shared between elements remain shared within the copy.
 */
package com.dallatia.smartcam.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public final class SerializationUtils {

    public static <T> List<T> deepCopy(List<T> c) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(c);

        ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
        ObjectInputStream ois = new ObjectInputStream(bis);
        return (List<T>) ois.readObject();
    }

}
