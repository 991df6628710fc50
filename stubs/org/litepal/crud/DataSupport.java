// Stand-in for LitePal's org.litepal.crud.DataSupport: a model's fields are the columns of its table
// (see Connector); save, find, update and delete run on Android's SQLite with the values as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DataSupport {

    long baseObjId;

    /**
     * An IllegalAccessException is rethrown here, while LitePal's save catches any exception and
     * returns false.
     */
    public synchronized boolean save() {
        SQLiteDatabase db = Connector.getDatabase();
        String table = Connector.table(getClass());
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field f : Connector.fields(getClass())) {
                if (f.getName().equalsIgnoreCase("id")) {
                    idField = f;
                    continue;
                }
                put(values, f.getName(), f.get(this));
            }
            if (baseObjId > 0) {
                return db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0;
            }
            long id = db.insert(table, null, values);
            if (id == -1) return false;
            baseObjId = id;
            if (idField != null) {
                if (idField.getType() == int.class || idField.getType() == Integer.class) idField.set(this, (int) id);
                else if (idField.getType() == long.class || idField.getType() == Long.class) idField.set(this, id);
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        String table = Connector.table(modelClass);
        // The conditions go to SQLite as they are, while LitePal first checks that the count of
        // placeholders matches the arguments and throws when it does not.
        return Connector.getDatabase().delete(table, condition(conditions), args(conditions));
    }

    public static synchronized int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        String table = Connector.table(modelClass);
        return Connector.getDatabase().update(table, values, condition(conditions), args(conditions));
    }

    public static synchronized ClusterQuery where(String... conditions) {
        ClusterQuery query = new ClusterQuery();
        query.mConditions = conditions;
        return query;
    }

    public static synchronized Cursor findBySQL(String... sql) {
        if (sql == null || sql.length == 0) return null;
        return Connector.getDatabase().rawQuery(sql[0], args(sql));
    }

    static String condition(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) values.putNull(key);
        else if (v instanceof Boolean) values.put(key, ((Boolean) v) ? 1 : 0);
        else if (v instanceof Date) values.put(key, ((Date) v).getTime());
        else if (v instanceof Character) values.put(key, v.toString());
        else if (v instanceof byte[]) values.put(key, (byte[]) v);
        else if (v instanceof Integer || v instanceof Short || v instanceof Byte) values.put(key, ((Number) v).intValue());
        else if (v instanceof Long) values.put(key, (Long) v);
        else if (v instanceof Float || v instanceof Double) values.put(key, ((Number) v).doubleValue());
        else values.put(key, v.toString());
    }

    /** Rows of the cursor as model objects: each column goes to the field of its name. */
    static <T> List<T> read(Class<T> modelClass, Cursor cursor) {
        List<T> list = new ArrayList<T>();
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<Field> fields = Connector.fields(modelClass);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                int idIndex = cursor.getColumnIndex("id");
                if (model instanceof DataSupport && idIndex >= 0) ((DataSupport) model).baseObjId = cursor.getLong(idIndex);
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i < 0) continue;
                    f.set(model, value(f.getType(), cursor, i));
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static Object value(Class<?> t, Cursor c, int i) {
        if (c.isNull(i)) {
            if (!t.isPrimitive()) return null;
            if (t == boolean.class) return false;
            if (t == char.class) return (char) 0;
            c = null;
        }
        if (t == int.class || t == Integer.class) return c == null ? 0 : c.getInt(i);
        if (t == long.class || t == Long.class) return c == null ? 0L : c.getLong(i);
        if (t == short.class || t == Short.class) return c == null ? (short) 0 : c.getShort(i);
        if (t == byte.class || t == Byte.class) return c == null ? (byte) 0 : (byte) c.getInt(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == float.class || t == Float.class) return c == null ? 0f : c.getFloat(i);
        if (t == double.class || t == Double.class) return c == null ? 0d : c.getDouble(i);
        if (t == Date.class) return new Date(c.getLong(i));
        if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            return s.isEmpty() ? (char) 0 : s.charAt(0);
        }
        if (t == byte[].class) return c.getBlob(i);
        return c.getString(i);
    }
}
