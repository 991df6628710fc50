// Stand-in for LitePal's org.litepal.tablemanager.Connector: opens the app's SQLite database
// (name from assets/litepal.xml <dbname>, default "litepal") and makes a table for each model class
// (those in litepal.xml's <list><mapping class=.../>, and any other on its first use), one column per field.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Opens one database per application context, taking its name and mapped classes from
 * assets/litepal.xml, and creates each table with "create table if not exists". The version in
 * litepal.xml is ignored here. LitePal upgrades its tables when that version rises, but in this
 * stub a table made earlier never gains columns for fields added later.
 */
public class Connector {

    private static SQLiteDatabase sDatabase;
    private static final Set<Class<?>> sTables = new HashSet<Class<?>>();
    /** The application the database was opened for: a new one (a new app start) opens its own. */
    private static Context sContext;

    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        if (sDatabase == null || !sDatabase.isOpen() || context != sContext) {
            sContext = context;
            String name = "litepal";
            List<String> mappings = new ArrayList<String>();
            try {
                InputStream in = context.getAssets().open("litepal.xml");
                try {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(in, "UTF-8");
                    for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                        if (ev != XmlPullParser.START_TAG) continue;
                        if ("dbname".equals(parser.getName())) name = parser.getAttributeValue(null, "value");
                        if ("mapping".equals(parser.getName())) mappings.add(parser.getAttributeValue(null, "class"));
                    }
                } finally {
                    in.close();
                }
            } catch (Exception ignored) {
                // no litepal.xml: default name, tables made on first use
            }
            sDatabase = context.openOrCreateDatabase(name.endsWith(".db") ? name : name + ".db", Context.MODE_PRIVATE, null);
            sTables.clear();
            for (String className : mappings) {
                try {
                    table(Class.forName(className));
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return sDatabase;
    }

    /** The table of a model class (its simple name), made on first use. */
    public static synchronized String table(Class<?> modelClass) {
        String name = modelClass.getSimpleName();
        if (sTables.contains(modelClass)) return name;
        StringBuilder sql = new StringBuilder("create table if not exists ").append(name)
                .append(" (id integer primary key autoincrement");
        for (Field f : fields(modelClass)) {
            if (f.getName().equalsIgnoreCase("id")) continue;
            sql.append(", ").append(f.getName()).append(' ').append(columnType(f.getType()));
        }
        sql.append(')');
        getDatabase().execSQL(sql.toString());
        sTables.add(modelClass);
        return name;
    }

    /** The fields stored as columns: instance fields of a storable type, up to DataSupport. */
    public static List<Field> fields(Class<?> modelClass) {
        List<Field> out = new ArrayList<Field>();
        for (Class<?> c = modelClass; c != null && !c.getName().equals("org.litepal.crud.DataSupport") && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || columnType(f.getType()) == null) continue;
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    static String columnType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class
                || t == java.util.Date.class) return "integer";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "real";
        if (t == String.class || t == char.class || t == Character.class) return "text";
        if (t == byte[].class) return "blob";
        return null;
    }
}
