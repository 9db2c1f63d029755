/*
 * Maps the cursor's current row onto a new object by reflection. cursor2Data builds the object
 * with the class's no-argument constructor. For each column it then finds a same-named field with
 * findField and reads the value according to the field's type. The cursor must already be on a
 * row.
 */
package com.fentetro.laio.database;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 游标行 -> 实体对象：列名与字段名相同（不区分大小写）的字段被赋值
 */
public class DBConvertUtil {

	public static <T> T cursor2Data(Class<T> clazz, Cursor cursor) {
		T data;
		try {
			// setAccessible lets private no-argument constructors work too; a class without one
			// makes the method return null.
			java.lang.reflect.Constructor<T> ctor = clazz.getDeclaredConstructor();
			ctor.setAccessible(true);
			data = ctor.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		String[] columns = cursor.getColumnNames();
		for (int i = 0; i < columns.length; i++) {
			Field field = findField(clazz, columns[i]);
			// Unknown columns and SQL NULL values are skipped, leaving the field's default; field
			// types not listed below are also left untouched.
			if (field == null || cursor.isNull(i)) {
				continue;
			}
			try {
				field.setAccessible(true);
				Class<?> type = field.getType();
				if (type == String.class) {
					field.set(data, cursor.getString(i));
				} else if (type == int.class || type == Integer.class) {
					field.set(data, cursor.getInt(i));
				} else if (type == long.class || type == Long.class) {
					field.set(data, cursor.getLong(i));
				} else if (type == double.class || type == Double.class) {
					field.set(data, cursor.getDouble(i));
				} else if (type == float.class || type == Float.class) {
					field.set(data, cursor.getFloat(i));
				} else if (type == short.class || type == Short.class) {
					field.set(data, cursor.getShort(i));
				} else if (type == boolean.class || type == Boolean.class) {
					// Booleans are read as text: "1" or "true" in any case gives true, and
					// anything else, such as "0", gives false.
					String v = cursor.getString(i);
					field.set(data, "1".equals(v) || "true".equalsIgnoreCase(v));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	private static Field findField(Class<?> clazz, String column) {
		// Walks up the superclass chain, so inherited fields are filled too; the first non-static
		// match, subclass first, wins.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers()) && f.getName().equalsIgnoreCase(column)) {
					return f;
				}
			}
		}
		return null;
	}
}
