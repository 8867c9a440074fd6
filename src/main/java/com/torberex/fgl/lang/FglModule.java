/*
 * Static native entry points that load a module and pass single values of several types to the
 * native side, after the wrapper library has been loaded. pushRecord flattens an object into a
 * sequence of these pushes, one for each public field, choosing the push by the field's declared
 * type.
 */
package com.torberex.fgl.lang;

import java.lang.reflect.Field;

public class FglModule {

	protected final static String COPYRIGHT = "$Copyright: (c) Copyright Four Js 1995, 2011. All Rights Reserved. $";

	static {
		System.loadLibrary("fglwrapper");
	}

	protected static native void pushDate(FglDate fglDate);
	
	protected static native void pushDateTime(FglDateTime fglDateTime);
	
	protected static native void pushDecimal(FglDecimal fglDecimal);
	
	protected static native void pushDouble(double value);

	protected static native void pushFloat(float value);

	protected static native void pushInt(int value);

	protected static native void pushInterval(FglInterval fglInterval);
	
	protected static native void pushString(String value);

	protected static native void pushObject(Object value);

	protected static native void loadModule(String path);

	protected static void pushRecord(Object record) {
		Class<?> recClass = record.getClass();
		Field[] fields = recClass.getFields();
		Field field;
		Class<?> fieldType;
		Object value;
		int size = fields.length;
		for (int ii = 0; ii < size; ++ii) {
			try {
				field = fields[ii];
				fieldType = field.getType();

				// Only the primitive types int, float and double take the numeric pushes, so a
				// field declared as Integer holding 5 falls through to the string branch and is
				// pushed as "5".
				if (fieldType == int.class)
					pushInt(field.getInt(record));
				else if (fieldType == float.class)
					pushFloat(field.getFloat(record));
				else if (fieldType == double.class)
					pushDouble(field.getDouble(record));
				else if (fieldType == FglDecimal.class)
					pushDecimal((FglDecimal) field.get(record));
				else {
					// A null value in a non-numeric field is pushed as an empty string, so
					// pushString never receives null from this method.
					value = field.get(record);
					pushString(value == null ? "" : value.toString());
				}
			} catch (Exception e) {
				// A failing field access stops the loop, but the fields before it have already
				// been pushed, so the native side can be left holding part of a record.
				throw new RuntimeException(e);
			}
		}
	}

}
