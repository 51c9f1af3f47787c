package com.dallatia.sdkwrapper;

public final class R {

  public static final class xml {
    public static final int util_code_provider_paths=0x7f130004;
    private xml() {}
  }

  public static final class style {
    public static final int ActivityTranslucent=0x7f110000;
    public static final int DialogTransparent=0x7f1100d0;
    private style() {}
  }

  public static final class string {
    public static final int app_name=0x7f1002c5;
    private string() {}
  }
}
