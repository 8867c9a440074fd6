/*
 * Holds a size as an integer plus a unit and converts it to and from text made of the number
 * followed by a two-letter unit suffix. CHARACTER has no suffix, so a plain number like "5" is a
 * character size.
 */
package com.torberex.gma.client.model;

public class SizeAttribute
{
    public enum Unit
    {
        // @formatter:off
        COLUMN    ("co"),
        LINE      ("ln"),
        POINT     ("pt"),
        PIXEL     ("px"),
        CHARACTER ("");
        // @formatter:on

        private final String mDvmName;

        private Unit(String name) {
            mDvmName = name;
        }

        public String getDvmName() {
            return mDvmName;
        }

        public static Unit fromDvmName(String name) {
            // Every name ends with the empty suffix, so CHARACTER is only the fallback
            for (Unit unit : values()) {
                if (name.endsWith(unit.mDvmName) && (unit != CHARACTER)) {
                    return unit;
                }
            }
            return CHARACTER;
        }
    }

    private int mValue;
    private Unit mUnit;

    /**
     * Default size is one character.
     */
    public SizeAttribute() {
        mValue = 1;
        mUnit = Unit.CHARACTER;
    }

    public SizeAttribute(int value, Unit unit) {
        mValue = value;
        mUnit = unit;
    }

    /**
     * Reads text such as "3co": a trailing digit means a bare CHARACTER number. Otherwise the last
     * two characters are dropped before parsing ("3") and the suffix picks the unit (COLUMN).
     * Empty text fails at charAt.
     */
    public SizeAttribute(String dvmValue) {
        if ((Character.isDigit(dvmValue.charAt(dvmValue.length() - 1)))) {
            mValue = Integer.parseInt(dvmValue);
            mUnit = Unit.CHARACTER;
        }
        else {
            mValue = Integer.parseInt(dvmValue.substring(0, dvmValue.length() - 2));
            mUnit = Unit.fromDvmName(dvmValue);
        }
    }

    public int getValue() {
        return mValue;
    }

    public Unit getUnit() {
        return mUnit;
    }

    @Override
    public String toString() {
        return Integer.toString(mValue) + mUnit.getDvmName();
    }
}
