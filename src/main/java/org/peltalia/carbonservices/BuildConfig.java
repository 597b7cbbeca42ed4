package org.peltalia.carbonservices;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "org.peltalia.carbonservices";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "";
  public static final String API_BASE_URL = "https://api.service.example";
  public static final String IDENTITY_SERVICE_TOKEN = "YOUR_IDENTITY_SERVICE_TOKEN";
  public static final String PROVIDER_AUTHORITY = "org.peltalia.carbonservices.provider";
}
