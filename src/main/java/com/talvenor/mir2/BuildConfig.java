package com.talvenor.mir2;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.cyvevio.htt";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "MIR2_ENCR_Mir2P230303_";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.2";
  public static final boolean LOG = Boolean.parseBoolean("false");
}
