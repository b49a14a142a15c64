// A replacement for xUtils 2.x's DbUtils (com.lidroid.xutils): the members this app calls, over android.database.sqlite.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * One table per entity class, named after its full class name with '.' as '_'. The columns are the
 * class's own non-static, non-transient fields of type String, int, long, float, double or boolean
 * (or their boxes); the field "id" is the INTEGER PRIMARY KEY and is stored as the entity holds it.
 * Values always go in as bind arguments.
 */
public class DbUtils {

	private static final String TAG = "DbUtils";
	private final SQLiteDatabase db;
	private boolean allowTransaction;
	private boolean debug;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	/** The default database "xUtils.db" of the application. */
	public static DbUtils create(Context context) {
		// Opens the database and builds a new DbUtils on every call, where xUtils keeps one
		// instance per database name and returns it again.
		return new DbUtils(context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
	}

	public DbUtils configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
		return this;
	}

	public DbUtils configDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	public <T> List<T> findAll(Selector selector) throws DbException {
		return query(selector.getEntityType(), selector.getClause(), selector.getArgs());
	}

	public <T> T findById(Class<T> entityType, Object id) throws DbException {
		List<T> list = query(entityType, " WHERE id = ?", new String[] { String.valueOf(id) });
		return list.isEmpty() ? null : list.get(0);
	}

	/** Inserts each entity as a new row (in one transaction if allowed). */
	public void saveAll(List<?> entities) throws DbException {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		try {
			createTable(entities.get(0).getClass());
			if (allowTransaction) {
				db.beginTransaction();
			}
			try {
				for (Object entity : entities) {
					List<Field> fields = columns(entity.getClass());
					StringBuilder names = new StringBuilder();
					StringBuilder marks = new StringBuilder();
					for (Field f : fields) {
						names.append(names.length() == 0 ? "" : ",").append(f.getName());
						marks.append(marks.length() == 0 ? "?" : ",?");
					}
					// The id goes in as the entity holds it, so an id already in the table makes
					// the insert throw; xUtils leaves an int or long id out and lets SQLite number
					// the row.
					exec("INSERT INTO " + table(entity.getClass()) + " (" + names + ") VALUES (" + marks + ")", values(entity, fields, null));
				}
				if (allowTransaction) {
					db.setTransactionSuccessful();
				}
			} finally {
				if (allowTransaction) {
					db.endTransaction();
				}
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** Writes every column of the row with the entity's id. */
	public void update(Object entity) throws DbException {
		try {
			createTable(entity.getClass());
			List<Field> fields = columns(entity.getClass());
			StringBuilder set = new StringBuilder();
			for (Field f : fields) {
				set.append(set.length() == 0 ? "" : ",").append(f.getName()).append(" = ?");
			}
			exec("UPDATE " + table(entity.getClass()) + " SET " + set + " WHERE id = ?", values(entity, fields, entity.getClass().getDeclaredField("id")));
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void dropTable(Class<?> entityType) throws DbException {
		try {
			exec("DROP TABLE IF EXISTS " + table(entityType), new Object[0]);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> query(Class<?> type, String clause, String[] args) throws DbException {
		List<T> list = new ArrayList<T>();
		try {
			// A missing table is created here, so findAll then gives an empty list where xUtils
			// gives null.
			createTable(type);
			String sql = "SELECT * FROM " + table(type) + clause;
			if (debug) {
				Log.d(TAG, sql);
			}
			List<Field> fields = columns(type);
			Cursor c = db.rawQuery(sql, args);
			try {
				while (c.moveToNext()) {
					Object entity = type.getDeclaredConstructor().newInstance();
					for (Field f : fields) {
						read(c, c.getColumnIndex(f.getName()), entity, f);
					}
					list.add((T) entity);
				}
			} finally {
				c.close();
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
		return list;
	}

	private void createTable(Class<?> type) {
		StringBuilder cols = new StringBuilder();
		for (Field f : columns(type)) {
			cols.append(cols.length() == 0 ? "" : ", ").append(f.getName()).append(' ').append(sqlType(f.getType()))
					.append(f.getName().equals("id") ? " PRIMARY KEY" : "");
		}
		exec("CREATE TABLE IF NOT EXISTS " + table(type) + " (" + cols + ")", new Object[0]);
	}

	private void exec(String sql, Object[] args) {
		if (debug) {
			Log.d(TAG, sql);
		}
		db.execSQL(sql, args);
	}

	private static String table(Class<?> type) {
		return type.getName().replace('.', '_');
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : type.getDeclaredFields()) {
			int modifiers = f.getModifiers();
			// No annotations are read and other field types are skipped, unlike xUtils, which also
			// maps types such as Date and byte[].
			if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !f.isSynthetic() && sqlType(f.getType()) != null) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class) {
			return "TEXT";
		}
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
			return "REAL";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == boolean.class || t == Boolean.class) {
			return "INTEGER";
		}
		return null;
	}

	/** The fields' values in order, then the value of the extra field if given. */
	private static Object[] values(Object entity, List<Field> fields, Field extra) throws IllegalAccessException {
		Object[] args = new Object[fields.size() + (extra == null ? 0 : 1)];
		for (int i = 0; i < fields.size(); i++) {
			args[i] = fields.get(i).get(entity);
		}
		if (extra != null) {
			extra.setAccessible(true);
			args[fields.size()] = extra.get(entity);
		}
		return args;
	}

	private static void read(Cursor c, int i, Object entity, Field f) throws IllegalAccessException {
		if (i < 0 || c.isNull(i)) {
			return;
		}
		Class<?> t = f.getType();
		if (t == String.class) {
			f.set(entity, c.getString(i));
		} else if (t == int.class || t == Integer.class) {
			f.set(entity, c.getInt(i));
		} else if (t == long.class || t == Long.class) {
			f.set(entity, c.getLong(i));
		} else if (t == double.class || t == Double.class) {
			f.set(entity, c.getDouble(i));
		} else if (t == float.class || t == Float.class) {
			f.set(entity, c.getFloat(i));
		} else {
			f.set(entity, c.getInt(i) != 0);
		}
	}
}
