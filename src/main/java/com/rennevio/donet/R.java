package com.rennevio.donet;

public final class R {
  private R() {}

  public static final class drawable {
    public static int ic_stat_donet = 0x7f080087;
    public static int launch_background = 0x7f080088;
    public static int empty_splash_icon = 0x7f08007b;

    private drawable() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0d0000;
    public static int ic_launcher_background_img = 0x7f0d0001;
    public static int ic_launcher_foreground = 0x7f0d0002;
    public static int ic_launcher_round = 0x7f0d0003;

    private mipmap() {}
  }

  public static final class string {
    public static int gcm_defaultSenderId = 0x7f0f004f;
    public static int google_api_key = 0x7f0f0053;
    public static int google_app_id = 0x7f0f0054;
    public static int google_crash_reporting_api_key = 0x7f0f0055;
    public static int google_storage_bucket = 0x7f0f0056;
    public static int project_id = 0x7f0f0059;

    private string() {}
  }

  public static final class style {
    public static int LaunchTheme = 0x7f1000a2;
    public static int NormalTheme = 0x7f1000a3;

    private style() {}
  }

  public static final class xml {
    public static int network_security_config = 0x7f120002;

    private xml() {}
  }
}
