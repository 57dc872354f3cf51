package com.jc.overseasdk.api;

public class ApiUrls {
    public static final String[] apiUrlsTw = new String[]{"http://api-tw.primary-host.example/", "http://api-tw-1.backup-host.example/", "http://api-tw-2.backup-host.example/", "http://api-tw.backup-host.example/", "http://apisdk.primary-host.example/"};
    public static final String[] apiUrlsBm = new String[]{"http://apibm1.primary-host.example/", "http://apibm.primary-host.example/", "http://apisdkbm.primary-host.example/", "http://apien.primary-host.example/"};
    public static final String[] sdkUrlsTw = new String[]{"http://sdk-tw-1.primary-host.example/", "http://sdk-tw-2.primary-host.example/", "http://sdk-tw.primary-host.example/", "http://sdktw.primary-host.example/", "http://apijc.primary-host.example/"};
    public static final String[] sdkUrlsBm = new String[]{"http://sdkbm1.primary-host.example/", "http://sdkbm2.primary-host.example/"};
}
