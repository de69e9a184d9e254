// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow): a column whose model type V is stored as T through a TypeConverter.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.Operator;

public class TypeConvertedProperty<T, V> extends Property<V> {

    /** Finds the converter at query time, since the table's adapter holds it. */
    public interface TypeConverterGetter {
        TypeConverter getTypeConverter(Class<?> modelClass);
    }

    private final boolean convertToDB;
    private final TypeConverterGetter getter;

    public TypeConvertedProperty(Class<?> table, String columnName, boolean convertToDB,
                                 TypeConverterGetter getter) {
        super(table, columnName);
        this.convertToDB = convertToDB;
        this.getter = getter;
    }

    /** column = value, with the value converted to its stored form when convertToDB is set. */
    @SuppressWarnings("unchecked")
    @Override
    public Operator<V> eq(V value) {
        Object dbValue = convertToDB ? getter.getTypeConverter(getTable()).getDBValue(value) : value;
        return (Operator<V>) Operator.op(getQuery()).eq(dbValue);
    }
}
