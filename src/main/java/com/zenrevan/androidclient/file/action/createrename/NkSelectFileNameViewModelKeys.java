package com.zenrevan.androidclient.file.action.createrename;

public abstract class NkSelectFileNameViewModelKeys implements x4.a_2 {
  public static String getViewModelKey() {
    return (String) w4.d_2.d(NkSelectFileNameViewModelClassName.getClassName());
  }
}
