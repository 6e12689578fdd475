/*
 * Build-time constants: the module version that ViewUtils.getAppVersion returns and a default
 * server list address.
 */
package app.fennetia.sdk;

public class SdkConstants {
    public static final int appVersion = 1;
    public static final String defaultServerListUrl = "https://dev-api.example/servers/";
}
