package com.synotor.myfreecash;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission name used to protect push messages sent to this app; its value must match the one
     * declared in the manifest.
     */
    public static final String C2D_MESSAGE="com.moregames.makemoney.permission.C2D_MESSAGE";
  }
}
