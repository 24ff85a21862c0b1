// Stand-in for the afinal library's FinalDb: a small SQLite ORM mapping a model's fields to columns by name.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

public class FinalDb {
	private final SQLiteDatabase db;
	private final boolean debug;
	private final Set<Class<?>> tables = new HashSet<Class<?>>();

	private FinalDb(SQLiteDatabase db, boolean debug) {
		this.db = db;
		this.debug = debug;
	}

	public static FinalDb create(Context context, String dbName, boolean isDebug) {
		return new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null), isDebug);
	}

	/** Inserts the entity; a numeric key left at 0 is assigned by SQLite and written back. */
	public void save(Object entity) {
		Class<?> c = entity.getClass();
		Field key = keyField(c);
		ContentValues values = values(entity, key);
		Object id = get(key, entity);
		boolean auto = id instanceof Number && ((Number) id).longValue() == 0;
		if (!auto) put(values, column(key), id);
		long row = db.insert(table(c), null, values);
		log("insert " + table(c) + " " + values);
		// afinal's own save does not write the new key back into the entity; its saveBindId does
		// that.
		if (auto && row != -1) set(key, entity, key.getType() == long.class || key.getType() == Long.class ? (Object) row : (Object) (int) row);
	}

	/** Updates the row with the entity's key. */
	public void update(Object entity) {
		Field key = keyField(entity.getClass());
		db.update(table(entity.getClass()), values(entity, key), column(key) + " = ?",
				new String[] { String.valueOf(get(key, entity)) });
	}

	/** Updates every row matching strWhere with the entity's fields (its key left as it is). */
	public void update(Object entity, String strWhere) {
		db.update(table(entity.getClass()), values(entity, keyField(entity.getClass())), emptyNull(strWhere), null);
		log("update " + table(entity.getClass()) + " where " + strWhere);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		return findAllByWhere(clazz, strWhere, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
		log("select " + table(clazz) + " where " + strWhere + " order by " + orderBy);
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.query(table(clazz), null, emptyNull(strWhere), null, null, null, emptyNull(orderBy));
		try {
			while (cursor.moveToNext()) {
				T entity = newInstance(clazz);
				for (Field f : fields(clazz)) {
					int i = cursor.getColumnIndex(column(f));
					if (i < 0 || cursor.isNull(i) && f.getType().isPrimitive()) continue;
					set(f, entity, cursor.isNull(i) ? null : read(cursor, i, f.getType()));
				}
				list.add(entity);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	private synchronized String table(Class<?> c) {
		Table t = c.getAnnotation(Table.class);
		// The stub defaults to the simple class name, whereas afinal defaults to the full class
		// name with dots replaced by underscores.
		String name = t != null && t.name().length() > 0 ? t.name() : c.getSimpleName();
		if (tables.add(c)) {
			Field key = keyField(c);
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
			sql.append(column(key)).append(' ').append(sqlType(key.getType())).append(" PRIMARY KEY")
					.append("INTEGER".equals(sqlType(key.getType())) ? " AUTOINCREMENT" : "");
			for (Field f : fields(c)) {
				if (!f.equals(key)) sql.append(", ").append(column(f)).append(' ').append(sqlType(f.getType()));
			}
			db.execSQL(sql.append(')').toString());
			log(sql.toString());
		}
		return name;
	}

	private static List<Field> fields(Class<?> c) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : c.getDeclaredFields()) {
			int m = f.getModifiers();
			if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) continue;
			f.setAccessible(true);
			list.add(f);
		}
		return list;
	}

	private static Field keyField(Class<?> c) {
		Field byName = null;
		for (Field f : fields(c)) {
			if (f.isAnnotationPresent(Id.class)) return f;
			if (f.getName().equals("id") || f.getName().equals("_id")) byName = f;
		}
		if (byName == null) throw new IllegalArgumentException(c + " has no @Id or id field");
		return byName;
	}

	private static String column(Field f) {
		Id id = f.getAnnotation(Id.class);
		return id != null && id.column().length() > 0 ? id.column() : f.getName();
	}

	private static String sqlType(Class<?> t) {
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == boolean.class
				|| t == Boolean.class || t == Date.class) return "INTEGER";
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
		return t == String.class ? "TEXT" : null;
	}

	private static ContentValues values(Object entity, Field key) {
		ContentValues values = new ContentValues();
		for (Field f : fields(entity.getClass())) {
			if (!f.equals(key)) put(values, column(f), get(f, entity));
		}
		return values;
	}

	private static void put(ContentValues v, String col, Object o) {
		if (o == null) v.putNull(col);
		else if (o instanceof Boolean) v.put(col, (Boolean) o ? 1 : 0);
		else if (o instanceof Date) v.put(col, ((Date) o).getTime());
		else if (o instanceof Long) v.put(col, (Long) o);
		else if (o instanceof Number && !(o instanceof Double || o instanceof Float)) v.put(col, ((Number) o).intValue());
		else if (o instanceof Number) v.put(col, ((Number) o).doubleValue());
		else v.put(col, o.toString());
	}

	private static Object read(Cursor c, int i, Class<?> t) {
		if (t == int.class || t == Integer.class) return c.getInt(i);
		if (t == long.class || t == Long.class) return c.getLong(i);
		if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
		if (t == double.class || t == Double.class) return c.getDouble(i);
		if (t == float.class || t == Float.class) return c.getFloat(i);
		if (t == Date.class) return new Date(c.getLong(i));
		return c.getString(i);
	}

	private static Object get(Field f, Object o) {
		try {
			return f.get(o);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void set(Field f, Object o, Object value) {
		try {
			f.set(o, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static <T> T newInstance(Class<T> c) {
		try {
			java.lang.reflect.Constructor<T> ctor = c.getDeclaredConstructor();
			ctor.setAccessible(true);
			return ctor.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String emptyNull(String s) {
		return s == null || s.trim().length() == 0 ? null : s;
	}

	private void log(String msg) {
		if (debug) Log.d("FinalDb", msg);
	}
}
