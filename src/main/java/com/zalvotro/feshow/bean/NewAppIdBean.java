/*
 * Holds two Strings, an AppId and a PlatformType, with plain getters and setters and no checks;
 * both read null until set.
 */
package com.zalvotro.feshow.bean;

/**
 * 获取自动更新
 */

public class NewAppIdBean {
    private String AppId;          //最新版本的AppId
    private String PlatformType;   //平台名称

    public String getPlatformType() {
        return PlatformType;
    }

    public void setPlatformType(String platformType) {
        PlatformType = platformType;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }
}
