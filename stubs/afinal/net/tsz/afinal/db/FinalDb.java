// Stand-in for the afinal ORM's FinalDb (no registry serves it): the few calls this app makes, on
// the app's own SQLite database, one table per bean class with a TEXT column per String field.
package net.tsz.afinal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class FinalDb {

	private SQLiteDatabase db;

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	public static FinalDb create(Context context) {
		return new FinalDb(context.getApplicationContext().openOrCreateDatabase("afinal.db", Context.MODE_PRIVATE, null));
	}

	public void save(Object entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field field : fields(entity.getClass())) {
				values.put(field.getName(), (String) field.get(entity));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		db.insert(table(entity.getClass()), null, values);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String where, String... args) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.query(table(clazz), null, where, args, null, null, "rowid");
		try {
			while (cursor.moveToNext()) {
				T entity = clazz.getDeclaredConstructor().newInstance();
				for (Field field : fields(clazz)) {
					field.set(entity, cursor.getString(cursor.getColumnIndexOrThrow(field.getName())));
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	public void deleteByWhere(Class<?> clazz, String where, String... args) {
		db.delete(table(clazz), where, args);
	}

	private String table(Class<?> clazz) {
		String table = clazz.getName().replace('.', '_');
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (");
		List<Field> fields = fields(clazz);
		for (int i = 0; i < fields.size(); i++) {
			sql.append(i == 0 ? "" : ", ").append(fields.get(i).getName()).append(" TEXT");
		}
		db.execSQL(sql.append(")").toString());
		return table;
	}

	private static List<Field> fields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			// Only non-static String fields are stored in this stub, whereas afinal's FinalDb also
			// maps other field types such as numbers and dates, and it requires an id field, which
			// this stub neither needs nor creates.
			if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}
}
