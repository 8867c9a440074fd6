package com.torberex.fgl.lang;

/**
 * A DATE value of the native bridge (FglTypes.DATE): FglRecord returns it and FglModule pushes it.
 */
public class FglDate {
}
