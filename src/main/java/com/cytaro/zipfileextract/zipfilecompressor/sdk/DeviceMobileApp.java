/*
 * Holds one device-and-app registration record whose fields Gson maps to the JSON keys named in
 * @SerializedName. It is both the request body and the response type of DeviceMobileAppService.
 */
package com.cytaro.zipfileextract.zipfilecompressor.sdk;

import com.google.gson.annotations.SerializedName;

public class DeviceMobileApp {
    /**
     * Fields without setters (id, appId, appVersion, type, flag, referralId, ipRequest) stay null
     * unless Gson fills them when reading a response, since Gson sets fields directly.
     */
    @SerializedName("id")
    String id = null;

    @SerializedName("deviceId")
    String deviceId = null;

    @SerializedName("appId")
    String appId = null;

    @SerializedName("appPackage")
    String appPackage = null;

    @SerializedName("fcmToken")
    String fcmToken = null;

    @SerializedName("appVersion")
    String appVersion = null;

    @SerializedName("type")
    String type = null;

    @SerializedName("flag")
    String flag = null;

    @SerializedName("status")
    String status = null;

    @SerializedName("referralId")
    String referralId = null;

    @SerializedName("ipRequest")
    String ipRequest = null;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Lists every field in single quotes. A null field prints as 'null', so an unset value looks
     * the same as the text null.
     */
    @Override
    public String toString() {
        return "DeviceMobileApp{" +
                "id='" + id + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", appId='" + appId + '\'' +
                ", appPackage='" + appPackage + '\'' +
                ", fcmToken='" + fcmToken + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", type='" + type + '\'' +
                ", flag='" + flag + '\'' +
                ", status='" + status + '\'' +
                ", referralId='" + referralId + '\'' +
                ", ipRequest='" + ipRequest + '\'' +
                '}';
    }
}
