/*
 * Holds fixed lists of base URLs, one array for each role and region pair; each entry ends with a
 * slash so a path can be appended directly.
 */
package com.jc.overseasdk.api;

public class ApiUrls {
    /**
     * The arrays hold five, four, five and two entries, so any index into one must be bounded by
     * that array's own length.
     */
    public static final String[] apiUrlsTw = new String[]{"https://api-tw.primary-host.example/", "https://api-tw-1.backup-host.example/", "https://api-tw-2.backup-host.example/", "https://api-tw.backup-host.example/", "https://apisdk.primary-host.example/"};
    public static final String[] apiUrlsBm = new String[]{"https://apibm1.primary-host.example/", "https://apibm.primary-host.example/", "https://apisdkbm.primary-host.example/", "https://apien.primary-host.example/"};
    public static final String[] sdkUrlsTw = new String[]{"https://sdk-tw-1.primary-host.example/", "https://sdk-tw-2.primary-host.example/", "https://sdk-tw.primary-host.example/", "https://sdktw.primary-host.example/", "https://apijc.primary-host.example/"};
    public static final String[] sdkUrlsBm = new String[]{"https://sdkbm1.primary-host.example/", "https://sdkbm2.primary-host.example/"};
}
