/*
 * Holds the address strings for the HTTP layer. Relative paths are meant to be joined to a base
 * address. A pair of base addresses for the print-cloud host sit alongside them. Full
 * gamepad-cloud addresses are passed as the @Url argument of AllApi methods. AllApi's getVersion
 * overload references getGujianVersion directly in its annotation, which is why these are
 * compile-time constants.
 */
package com.soldeza.inputset.util.httpclient;

public class ApiAddress {
    public static final String getQrcode = "common/file/deviceqrcode";
    public static final String saveMap = "gallery/info/save";
    public static final String getWebUrl = "/common/overseas/shortlink";
    public static final String getMapStyle = "gallery/category/query";
    public static final String getPlanStyle = "program/category/query";
    public static final String postPlan = "program/info/save";
    public static final String getPlan = "program/info/query";
    /**
     * Ends with a slash, so a file name appended directly forms the full relative path.
     */
    public static final String downloadMap = "files/000/";
    public static final String deletePlanTime = " program/info/delete";
    public static final String editPlanTime = " program/info/printcount";
    public static final String getMap = "gallery/info/query";
    public static final String upMapDatas = "common/file/uploads";
    public static final String deleteMapDatas = "gallery/info/deletes";
    public static final String upMapData = "common/file/upload";
    public static final String editMapTime = "gallery/info/printcount";
    public static final String getGujianVersion = "/vession/checkversion";

    /**
     * Mutable and starts empty; until something assigns it, concatenating it with a path yields
     * just that path.
     */
    public static String baseApi = "";
    /**
     * Both base addresses end in '/', matching paths written without a leading slash such as
     * gallery/info/query.
     */
    public final static String normalApi = "https://nap.print-cloud.example/";
    public final static String testApi = "https://t-nap.print-cloud.example/";//测试
    public final static String macroGameListAddress = "http://gpcloud.gamepad-cloud.example/gamepad/public/index.php?s=api/get_macro_data";
    public final static String changekeyCloudDataAddress = "http://gpcloud.gamepad-cloud.example/gamepad/public/index.php?s=api/get_kbs_data";
    public final static String zhilianCloudDataAddress = "http://gpcloud.gamepad-cloud.example/gamepad/public/index.php?s=api/get_cloud_data";
    public final static String changekeyAddCloudShareAddress = "http://gpcloud.gamepad-cloud.example/gamepad/public/index.php?s=api/get_share_kbs";
    public final static String zhilianAddCloudShareAddress = "http://gpcloud.gamepad-cloud.example/gamepad/public/index.php?s=api/get_share_cloud";
    public final static String changekeyDeleteCloudShareAddress = "http://gpcloud.gamepad-cloud.example/gamepad/public/index.php?s=api/delete_share_kbs";
    public final static String zhilianDeleteCloudShareAddress = "http://gpcloud.gamepad-cloud.example/gamepad/public/index.php?s=api/delete_share_cloud";
    /**
     * Ends with "version=", so the caller appends the current version string to complete the
     * query.
     */
    public final static String appVersitionUpdateAddress = "http://gpcloud.gamepad-cloud.example/gamepad/public/index.php?s=api/app_version&t=android&version=";
    /**
     * Three build types; no member of this class maps them to baseApi.
     */
    public enum App_Type {
        TEST,
        DEMO,
        NORMAL
    }

}
