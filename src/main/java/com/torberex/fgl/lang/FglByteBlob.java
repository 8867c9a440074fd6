package com.torberex.fgl.lang;

/**
 * A BYTE large object of the native bridge (FglTypes.BYTE): FglRecord returns it.
 */
public class FglByteBlob {
}
