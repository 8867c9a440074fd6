package com.torberex.fgl.lang;

/**
 * A DECIMAL value of the native bridge (FglTypes.DECIMAL): FglRecord returns it and FglModule
 * pushes it, also as a record field.
 */
public class FglDecimal {
}
