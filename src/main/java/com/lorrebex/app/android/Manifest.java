/*
 * Generated permission-name constants for the app package, grouped in one nested class.
 */
package com.lorrebex.app.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String android = "getui.permission.GetuiService.com.lorrebex.app.android";
    public static final String permission = "com.lorrebex.app.android.custom.permission";
  }
}
