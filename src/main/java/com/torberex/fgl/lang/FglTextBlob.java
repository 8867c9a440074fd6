package com.torberex.fgl.lang;

/**
 * A TEXT large object of the native bridge (FglTypes.TEXT): FglRecord returns it.
 */
public class FglTextBlob {
}
