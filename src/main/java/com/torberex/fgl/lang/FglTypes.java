/*
 * Integer codes naming data types, listed alphabetically with the consecutive values 0 to 17; the
 * int returned by FglRecord.getType can be compared against them.
 */
package com.torberex.fgl.lang;

public class FglTypes {

	protected final static String COPYRIGHT = "$Copyright: (c) Copyright Four Js 1995, 2011. All Rights Reserved. $";

	/**
	 * The values are consecutive from 0, so inserting a new name in alphabetical order would
	 * renumber every code after it and change values that callers already compare against.
	 */
	public static final int ARRAY = 0;
	public static final int BYTE = 1;
	public static final int CHAR = 2;
	public static final int DATE = 3;
	public static final int DATETIME = 4;
	public static final int DECIMAL = 5;
	public static final int FGL_OBJECT = 6;
	public static final int FLOAT = 7;
	public static final int INT = 8;
	public static final int INTERVAL = 9;
	public static final int JAVA_OBJECT = 10;
	public static final int MONEY = 11;
	public static final int RECORD = 12;
	public static final int SMALLFLOAT = 13;
	public static final int SMALLINT = 14;
	public static final int STRING = 15;
	public static final int TEXT = 16;
	public static final int VARCHAR = 17;
}
