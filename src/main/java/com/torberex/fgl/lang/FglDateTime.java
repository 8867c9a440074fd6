package com.torberex.fgl.lang;

/**
 * A DATETIME value of the native bridge (FglTypes.DATETIME): FglRecord returns it and FglModule pushes it.
 */
public class FglDateTime {
}
