package com.Velvotro;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
