/*
 * Stand-in for ObjectBox's BoxStoreBuilder (library's native part does not load on Arm Linux):
 * collects the entities and the store's directory, then opens a stand-in BoxStore there.
 * The directory is either given with directory(File), or is <files dir>/objectbox/<name> when an
 * Android context is given ("objectbox" is the name when none is set).
 */
package io.objectbox;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BoxStoreBuilder {
    static final String DEFAULT_NAME = "objectbox";

    final byte[] model;
    final List<EntityInfo<?>> entityInfoList = new ArrayList<>();
    private File directory;
    private String name;
    private Object context;

    public BoxStoreBuilder(byte[] model) {
        if (model == null) {
            throw new IllegalArgumentException("Model may not be null");
        }
        this.model = model;
    }

    public void entity(EntityInfo<?> entityInfo) {
        entityInfoList.add(entityInfo);
    }

    public BoxStoreBuilder name(String name) {
        if (directory != null) {
            throw new IllegalArgumentException("Already has directory, cannot assign name");
        }
        this.name = name;
        return this;
    }

    public BoxStoreBuilder directory(File directory) {
        if (name != null) {
            throw new IllegalArgumentException("Already has name, cannot assign directory");
        }
        this.directory = directory;
        return this;
    }

    public BoxStoreBuilder androidContext(Object context) {
        if (context == null) {
            throw new NullPointerException("Context may not be null");
        }
        this.context = context;
        return this;
    }

    public BoxStore build() {
        if (directory == null) {
            String storeName = name != null ? name : DEFAULT_NAME;
            File baseDirectory = context != null
                    ? new File(((Context) context).getFilesDir(), DEFAULT_NAME) : null;
            directory = new File(baseDirectory, storeName);
        }
        return new BoxStore(this, directory);
    }
}
