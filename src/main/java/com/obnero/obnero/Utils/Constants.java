package com.obnero.obnero.Utils;

/**
 * Compile-time constants; classes that read them need recompiling when a value changes.
 */
public class Constants {

    public static final boolean DEBUG = false;

    /**
     * The API server's default; the system property obnero.base_url overrides it at run time (see
     * RestHelper.baseUrl).
     */
    public static final String BASE_URL = "https://api.bottlecatalog.example";

    public static final String FIREBASE_TOKEN = "firebase token";
    public static final String SHOW_PAID_PRICES = "SHOW_PAID_PRICES";

    public static final String CLIENT_CREDENTIALS_USERNAME = "YOUR_USERNAME";
    public static final String CLIENT_CREDENTIALS_PASSWORD = "YOUR_PASSWORD";

}
