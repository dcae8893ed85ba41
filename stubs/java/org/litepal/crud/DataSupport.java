// Stand-in for LitePal 1.x: DataSupport, the base of the stored models. Each model class has a table of
// its own name on LitePal's SQLite database, with the row id in `id` and one column per stored field.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DataSupport {

    /** The stored fields of each class whose table was checked in the database tablesOf. */
    private static final Map<Class<?>, List<Field>> COLUMNS = new ConcurrentHashMap<>();
    private static SQLiteDatabase tablesOf;

    private long baseObjId;

    protected long getBaseObjId() {
        return baseObjId;
    }

    public void clearSavedState() {
        baseObjId = 0;
    }

    /** Inserts the object, or rewrites its row when it was saved or read before. */
    public boolean save() {
        String table = table(getClass());
        ContentValues values = values(this, true);
        if (baseObjId > 0 && LitePal.getDatabase().update(table, values, "id = ?", args(baseObjId)) > 0) {
            return true;
        }
        long id = LitePal.getDatabase().insert(table, "id", values);
        if (id > 0) {
            setId(this, id);
        }
        return id > 0;
    }

    /** As LitePal: writes the fields holding other than their default (null, 0, false) to row id. */
    public int update(long id) {
        String table = table(getClass());
        ContentValues values = values(this, false);
        return values.size() == 0 ? 0 : LitePal.getDatabase().update(table, values, "id = ?", args(id));
    }

    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = LitePal.getDatabase().delete(table(getClass()), "id = ?", args(baseObjId));
        clearSavedState();
        return rows;
    }

    /** conditions: a where clause with ? placeholders, then its values. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePal.getDatabase().delete(table(modelClass), clause(conditions), whereArgs(conditions));
    }

    public static int count(Class<?> modelClass) {
        return (int) DatabaseUtils.queryNumEntries(LitePal.getDatabase(), table(modelClass));
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, null, null, "id", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, "id", null);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    /** A query built by where/order and run by find. */
    public static class ClusterQuery {
        private String[] conditions = new String[0];
        private String orderBy;

        public ClusterQuery where(String... conditions) {
            this.conditions = conditions;
            return this;
        }

        public ClusterQuery order(String column) {
            orderBy = column;
            return this;
        }

        public <T> List<T> find(Class<T> modelClass) {
            return query(modelClass, clause(conditions), whereArgs(conditions), orderBy, null);
        }
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String[] args(long id) {
        return new String[]{String.valueOf(id)};
    }

    private static <T> List<T> query(Class<T> modelClass, String where, String[] whereArgs, String orderBy, String limit) {
        String sql = "SELECT * FROM " + table(modelClass) + (where != null ? " WHERE " + where : "")
                + (orderBy != null ? " ORDER BY " + orderBy : "") + (limit != null ? " LIMIT " + limit : "");
        List<T> list = new ArrayList<>();
        try (Cursor cursor = LitePal.getDatabase().rawQuery(sql, whereArgs)) {
            // A no-argument constructor is required here, else the query throws; LitePal can also
            // build a model through a constructor with parameters, passing default values.
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                for (Field field : COLUMNS.get(modelClass)) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(model, read(cursor, index, field.getType()));
                    }
                }
                setId((DataSupport) model, cursor.getLong(cursor.getColumnIndex("id")));
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) return cursor.getString(index);
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        return cursor.getDouble(index);
    }

    private static ContentValues values(DataSupport model, boolean withDefaults) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : COLUMNS.get(model.getClass())) {
                Object v = field.get(model);
                String key = field.getName();
                if (!withDefaults && (v == null || Boolean.FALSE.equals(v)
                        || (v instanceof Number && ((Number) v).doubleValue() == 0))) {
                    continue;
                }
                if (v == null) values.putNull(key);
                else if (v instanceof String) values.put(key, (String) v);
                else if (v instanceof Boolean) values.put(key, (Boolean) v ? 1 : 0);
                else if (v instanceof Float || v instanceof Double) values.put(key, ((Number) v).doubleValue());
                else values.put(key, ((Number) v).longValue());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /** Sets baseObjId and, as LitePal does, a model's own int or long field named id. */
    private static void setId(DataSupport model, long id) {
        model.baseObjId = id;
        for (Class<?> c = model.getClass(); c != DataSupport.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("id");
                field.setAccessible(true);
                if (field.getType() == int.class || field.getType() == Integer.class) {
                    field.set(model, (int) id);
                } else if (field.getType() == long.class || field.getType() == Long.class) {
                    field.set(model, id);
                }
                return;
            } catch (ReflectiveOperationException ignored) {
            }
        }
    }

    /**
     * Fields of other types are not stored in this stub, while LitePal also maps types such as
     * Date and char to columns and associated models to foreign keys or join tables.
     */
    private static final Set<Class<?>> STORED = new HashSet<Class<?>>(Arrays.asList(String.class,
            int.class, Integer.class, long.class, Long.class, short.class, Short.class, boolean.class,
            Boolean.class, float.class, Float.class, double.class, Double.class));

    /** The table name; the table is created, or given missing columns, on the class's first use. */
    private static synchronized String table(Class<?> modelClass) {
        String table = modelClass.getSimpleName();
        SQLiteDatabase db = LitePal.getDatabase();
        if (db != tablesOf) {
            COLUMNS.clear();
            tablesOf = db;
        }
        if (!COLUMNS.containsKey(modelClass)) {
            List<Field> fields = columns(modelClass);
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> existing = new HashSet<>();
            try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase());
                }
            }
            // Columns are only ever added here; LitePal, when the version in litepal.xml is
            // raised, also drops the columns of fields that were removed.
            for (Field field : fields) {
                if (!existing.contains(field.getName().toLowerCase())) {
                    Class<?> t = field.getType();
                    String type = t == String.class ? "TEXT"
                            : t == float.class || t == Float.class || t == double.class || t == Double.class ? "REAL" : "INTEGER";
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + field.getName() + " " + type);
                }
            }
            COLUMNS.put(modelClass, fields);
        }
        return table;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != DataSupport.class && c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && STORED.contains(field.getType())
                        && !field.getName().equalsIgnoreCase("id")) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
