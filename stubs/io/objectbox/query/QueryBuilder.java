/*
 * Stand-in for ObjectBox's QueryBuilder (ObjectBox's native library loads on no Arm Linux build):
 * collects the conditions the app uses (equal on strings and numbers, notIn on numbers); all of them
 * must hold (AND). Conditions test the stored values, so a property without a stored value (a null
 * string) matches none of them. String equal ignores case, as the library's equal(Property, String)
 * does by default.
 */
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QueryBuilder<T> {

    /** A test on one stored row: its id and its values by property id. */
    public interface RowCondition {
        boolean matches(long id, Map<Integer, Object> values);
    }

    private final Box<T> box;
    private final List<RowCondition> conditions = new ArrayList<>();

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    static Object storedValue(Property<?> property, long id, Map<Integer, Object> values) {
        return property.isId ? (Object) id : values.get(property.id);
    }

    public QueryBuilder<T> equal(final Property<T> property, final String value) {
        conditions.add(new RowCondition() {
            @Override
            public boolean matches(long id, Map<Integer, Object> values) {
                Object stored = storedValue(property, id, values);
                return stored instanceof String && value != null && ((String) stored).equalsIgnoreCase(value);
            }
        });
        return this;
    }

    public QueryBuilder<T> equal(final Property<T> property, final long value) {
        conditions.add(new RowCondition() {
            @Override
            public boolean matches(long id, Map<Integer, Object> values) {
                Object stored = storedValue(property, id, values);
                return stored instanceof Number && ((Number) stored).longValue() == value;
            }
        });
        return this;
    }

    public QueryBuilder<T> notIn(final Property<T> property, final long[] values) {
        final long[] excluded = values.clone();
        conditions.add(new RowCondition() {
            @Override
            public boolean matches(long id, Map<Integer, Object> rowValues) {
                Object stored = storedValue(property, id, rowValues);
                if (!(stored instanceof Number)) {
                    return false;
                }
                long number = ((Number) stored).longValue();
                for (long value : excluded) {
                    if (value == number) {
                        return false;
                    }
                }
                return true;
            }
        });
        return this;
    }

    public Query<T> build() {
        final List<RowCondition> all = new ArrayList<>(conditions);
        return new Query<>(box, new RowCondition() {
            @Override
            public boolean matches(long id, Map<Integer, Object> values) {
                for (RowCondition condition : all) {
                    if (!condition.matches(id, values)) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
