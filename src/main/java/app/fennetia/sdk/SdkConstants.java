package app.fennetia.sdk;

public class SdkConstants {
    public static final String defaultServerListUrl = "https://dev-api.example/servers/";
}
