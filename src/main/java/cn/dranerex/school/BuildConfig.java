package cn.dranerex.school;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.dranerex.school";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "online";
  public static final int VERSION_CODE = 441;
  public static final String VERSION_NAME = "4.4.1";
  public static final String API_URL = "https://bcc.school.example/";
  public static final String API_H5_URL = "https://app.school.example/";
  public static final String API_RESOURCE_URL = "https://static.school.example/";
  public static final boolean LOG_DEBUG = false;
  public static final boolean isTesting = false;
}
