// A small replacement for the LitePal library (org.litepal), which is not served here: only the
// calls this app makes, stored for real in SQLite.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One database file, litepal.db; one table per model class, named after the class, with the
 * row id in "id" and one column per stored field (String as TEXT, int/long/boolean as INTEGER,
 * booleans 0/1, float/double as REAL; other types and @Column(ignore = true) fields are not
 * stored). A model field named "id" (BBClipBoardModel, BookMarkModel) is not a column of its
 * own: it is the row id, filled in when the model is loaded or saved.
 * Conditions are "column = ?" (any spacing, the column named as its field in any case), the
 * value given as the next argument.
 */
public class LitePal {

    /**
     * The file name is fixed here, whereas the real LitePal reads the database name and version
     * from litepal.xml.
     */
    private static final String DB_NAME = "litepal.db";
    private static final Pattern CONDITION = Pattern.compile("\\s*(\\w+)\\s*=\\s*\\?\\s*");

    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<Class<?>> tables = new HashSet<>();

    /** Starts with the given context; a database opened earlier is closed. */
    public static synchronized void initialize(Context ctx) {
        if (database != null) {
            database.close();
            database = null;
        }
        tables.clear();
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return find(modelClass, null, null);
    }

    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    /** Deletes the rows matching the condition, or every row without one; returns the count. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = table(modelClass);
        if (conditions == null || conditions.length == 0) {
            return db.delete(tableName(modelClass), "1", null);
        }
        return db.delete(tableName(modelClass), whereClause(modelClass, conditions[0]), args(conditions));
    }

    public static class Query {
        private final String[] conditions;

        Query(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            return LitePal.find(modelClass, whereClause(modelClass, conditions[0]), args(conditions));
        }
    }

    /** LitePalSupport.save(): insert, or update the model's row once it has one. */
    public static boolean save(LitePalSupport model) {
        Class<?> modelClass = model.getClass();
        SQLiteDatabase db = table(modelClass);
        ContentValues values = new ContentValues();
        try {
            for (Field field : storedFields(modelClass)) {
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
            long id = (Long) baseObjId().get(model);
            if (id > 0) {
                db.update(tableName(modelClass), values, "id = ?", new String[]{String.valueOf(id)});
            } else {
                id = db.insertOrThrow(tableName(modelClass), null, values);
                baseObjId().set(model, id);
                setIdField(model, id);
            }
            return true;
        } catch (SQLException e) {
            return false;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** LitePalSupport.delete(). */
    public static int delete(LitePalSupport model) {
        try {
            long id = (Long) baseObjId().get(model);
            if (id <= 0) {
                return 0;
            }
            baseObjId().set(model, 0L);
            return table(model.getClass()).delete(tableName(model.getClass()), "id = ?",
                    new String[]{String.valueOf(id)});
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> List<T> find(Class<T> modelClass, String where, String[] args) {
        List<T> list = new ArrayList<>();
        List<Field> fields = storedFields(modelClass);
        Cursor cursor = table(modelClass).query(tableName(modelClass), null, where, args, null, null, "id");
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndexOrThrow(field.getName());
                    Class<?> type = field.getType();
                    if (cursor.isNull(index)) {
                        continue;
                    } else if (type == String.class) {
                        field.set(model, cursor.getString(index));
                    } else if (type == int.class) {
                        field.setInt(model, cursor.getInt(index));
                    } else if (type == long.class) {
                        field.setLong(model, cursor.getLong(index));
                    } else if (type == boolean.class) {
                        field.setBoolean(model, cursor.getInt(index) != 0);
                    } else if (type == float.class) {
                        field.setFloat(model, cursor.getFloat(index));
                    } else {
                        field.setDouble(model, cursor.getDouble(index));
                    }
                }
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                baseObjId().set(model, id);
                setIdField(model, id);
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Opens the database and creates the model's table the first time it is used. */
    private static synchronized SQLiteDatabase table(Class<?> modelClass) {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize was not called");
        }
        if (database == null) {
            database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
        // The table is created on the first use of its class and never altered later; the real
        // LitePal adds new columns when the version in litepal.xml rises. Here a field added after
        // the table exists makes the save fail and returns false, and a find throws at
        // getColumnIndexOrThrow.
        if (tables.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(tableName(modelClass)).append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : storedFields(modelClass)) {
                Class<?> type = field.getType();
                sql.append(", \"").append(field.getName()).append("\" ")
                        .append(type == String.class ? "TEXT"
                                : type == float.class || type == double.class ? "REAL" : "INTEGER");
                Column column = field.getAnnotation(Column.class);
                if (column != null && column.unique()) {
                    sql.append(" UNIQUE");
                }
            }
            database.execSQL(sql.append(")").toString());
        }
        return database;
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.US);
    }

    private static List<Field> storedFields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Class<?> type = field.getType();
                Column column = field.getAnnotation(Column.class);
                // Any type outside these six is silently left unstored, Date included, which the
                // real LitePal does store.
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0
                        || field.isSynthetic() || (column != null && column.ignore())
                        || field.getName().equalsIgnoreCase("id")
                        || !(type == String.class || type == int.class || type == long.class
                        || type == boolean.class || type == float.class || type == double.class)) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** "col = ?" with col matched to a stored field case-insensitively. */
    private static String whereClause(Class<?> modelClass, String condition) {
        Matcher matcher = CONDITION.matcher(condition);
        if (matcher.matches()) {
            String name = matcher.group(1);
            for (Field field : storedFields(modelClass)) {
                if (field.getName().equalsIgnoreCase(name)) {
                    return "\"" + field.getName() + "\" = ?";
                }
            }
        }
        // Only a single "column = ?" condition is accepted. The real LitePal passes conditions[0]
        // to SQLite as the where clause, so "and", "like" or ">" work there but throw here.
        throw new IllegalArgumentException("Unsupported condition: " + condition);
    }

    private static String[] args(String[] conditions) {
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    private static Field baseObjId() {
        try {
            Field field = LitePalSupport.class.getDeclaredField("baseObjId");
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Copies the row id into a model field named "id", if there is one. */
    private static void setIdField(Object model, long id) throws IllegalAccessException {
        for (Class<?> c = model.getClass(); c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equalsIgnoreCase("id") && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    if (field.getType() == long.class) {
                        field.setLong(model, id);
                    } else if (field.getType() == int.class) {
                        field.setInt(model, (int) id);
                    }
                }
            }
        }
    }
}
