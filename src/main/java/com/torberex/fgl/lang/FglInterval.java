package com.torberex.fgl.lang;

/**
 * An INTERVAL value of the native bridge (FglTypes.INTERVAL): FglRecord returns it and FglModule pushes it.
 */
public class FglInterval {
}
