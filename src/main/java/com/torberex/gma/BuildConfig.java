package com.torberex.gma;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torberex.gma";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "armFjs";
  public static final int VERSION_CODE = 11009;
  public static final String VERSION_NAME = "1.10.09";
}
