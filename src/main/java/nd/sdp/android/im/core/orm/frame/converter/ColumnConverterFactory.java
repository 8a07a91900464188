/*
 * Keeps one static map from each stored field type to its converter, filled once when the class
 * loads. Table asks getColumnConverter for each field's type and skips fields that get null, while
 * WhereBuilder calls toColumnValue on each query value. A boxed type and its primitive share one
 * converter instance, so an int field and an Integer field are read and written the same way. Each
 * cursor read here returns null for a SQL NULL column, and Column decides what a primitive field
 * does with that null.
 */
package nd.sdp.android.im.core.orm.frame.converter;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.core.orm.frame.sqlite.ColumnDbType;

/** The converter of each field type the frame stores; null for a type it doesn't store. */
public final class ColumnConverterFactory {
    /**
     * A plain HashMap: it is written only in the static block below, which completes before any
     * caller can read it.
     */
    private static final Map<Class<?>, ColumnConverter<?>> CONVERTERS = new HashMap<Class<?>, ColumnConverter<?>>();

    static {
        // One instance serves both boolean and Boolean, so both map to the same column form.
        ColumnConverter<Boolean> bool = new BooleanColumnConverter();
        CONVERTERS.put(Boolean.class, bool);
        CONVERTERS.put(boolean.class, bool);
        CONVERTERS.put(java.util.Date.class, new DateColumnConverter());
        // java.sql.Date extends java.util.Date but needs its own entry, because every lookup in
        // this class matches the exact class.
        CONVERTERS.put(java.sql.Date.class, new SqlDateColumnConverter());
        CONVERTERS.put(String.class, new Simple<String>(ColumnDbType.TEXT) {
            @Override
            public String getFieldValue(Cursor cursor, int index) {
                return cursor.isNull(index) ? null : cursor.getString(index);
            }

            @Override
            public String getFieldValue(String value) {
                return value;
            }
        });
        ColumnConverter<Integer> integer = new Simple<Integer>(ColumnDbType.INTEGER) {
            @Override
            public Integer getFieldValue(Cursor cursor, int index) {
                return cursor.isNull(index) ? null : cursor.getInt(index);
            }

            @Override
            public Integer getFieldValue(String value) {
                // A null or empty string gives null instead of a NumberFormatException; other text
                // that is not a number, e.g. "12a", still throws.
                return value == null || value.length() == 0 ? null : Integer.valueOf(value);
            }
        };
        CONVERTERS.put(Integer.class, integer);
        CONVERTERS.put(int.class, integer);
        ColumnConverter<Long> lng = new Simple<Long>(ColumnDbType.INTEGER) {
            @Override
            public Long getFieldValue(Cursor cursor, int index) {
                return cursor.isNull(index) ? null : cursor.getLong(index);
            }

            @Override
            public Long getFieldValue(String value) {
                return value == null || value.length() == 0 ? null : Long.valueOf(value);
            }
        };
        CONVERTERS.put(Long.class, lng);
        CONVERTERS.put(long.class, lng);
        ColumnConverter<Short> shrt = new Simple<Short>(ColumnDbType.INTEGER) {
            @Override
            public Short getFieldValue(Cursor cursor, int index) {
                return cursor.isNull(index) ? null : cursor.getShort(index);
            }

            @Override
            public Short getFieldValue(String value) {
                return value == null || value.length() == 0 ? null : Short.valueOf(value);
            }
        };
        CONVERTERS.put(Short.class, shrt);
        CONVERTERS.put(short.class, shrt);
        ColumnConverter<Float> flt = new Simple<Float>(ColumnDbType.REAL) {
            @Override
            public Float getFieldValue(Cursor cursor, int index) {
                return cursor.isNull(index) ? null : cursor.getFloat(index);
            }

            @Override
            public Float getFieldValue(String value) {
                return value == null || value.length() == 0 ? null : Float.valueOf(value);
            }
        };
        CONVERTERS.put(Float.class, flt);
        CONVERTERS.put(float.class, flt);
        ColumnConverter<Double> dbl = new Simple<Double>(ColumnDbType.REAL) {
            @Override
            public Double getFieldValue(Cursor cursor, int index) {
                return cursor.isNull(index) ? null : cursor.getDouble(index);
            }

            @Override
            public Double getFieldValue(String value) {
                return value == null || value.length() == 0 ? null : Double.valueOf(value);
            }
        };
        CONVERTERS.put(Double.class, dbl);
        CONVERTERS.put(double.class, dbl);
        // Byte arrays are stored as BLOB unchanged.
        CONVERTERS.put(byte[].class, new Simple<byte[]>(ColumnDbType.BLOB) {
            @Override
            public byte[] getFieldValue(Cursor cursor, int index) {
                return cursor.isNull(index) ? null : cursor.getBlob(index);
            }

            @Override
            public byte[] getFieldValue(String value) {
                // Unlike the number converters, an empty string gives an empty array, not null;
                // the text is encoded with the platform's default charset.
                return value == null ? null : value.getBytes();
            }
        });
    }

    private ColumnConverterFactory() {
    }

    /**
     * Exact-class lookup: a subclass of a mapped type, or an enum, gets null, and Table then
     * leaves that field out.
     */
    public static ColumnConverter<?> getColumnConverter(Class<?> type) {
        return CONVERTERS.get(type);
    }

    /** Column value of a field value of any stored type (booleans and dates as numbers). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object toColumnValue(Object fieldValue) {
        if (fieldValue == null) {
            return null;
        }
        // Looked up by runtime class, so a boxed Integer finds the int/Integer converter; a value
        // of a type with no converter, e.g. a Character, is passed through unchanged.
        ColumnConverter converter = CONVERTERS.get(fieldValue.getClass());
        return converter == null ? fieldValue : converter.fieldValue2ColumnValue(fieldValue);
    }

    /**
     * Base for converters whose Java value is already a valid column value: writing returns it
     * unchanged, and only the reading methods differ.
     */
    private abstract static class Simple<T> implements ColumnConverter<T> {
        private final ColumnDbType type;

        Simple(ColumnDbType type) {
            this.type = type;
        }

        @Override
        public Object fieldValue2ColumnValue(T fieldValue) {
            return fieldValue;
        }

        @Override
        public ColumnDbType getColumnDbType() {
            return type;
        }
    }
}
