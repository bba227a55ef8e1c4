/*
 * Holds this app's custom message permission name as a string constant.
 */
package com.bradano.zhida;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.bradano.zhida.permission.JPUSH_MESSAGE";
  }
}
