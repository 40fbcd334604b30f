/*
 * Holds an update check result: a download link and two ints, AppBuild and IsForceUpdate.
 */
package com.zalvotro.feshow.bean;

/**
 * 获取最新push版本号
 */

public class GetNewVeringBean {
    private String DownloadUrl;//下载地址
    private int AppBuild;
    /**
     * An int, not a boolean, so callers decide which values mean forced; nothing here restricts it
     * to 0 or 1, and it reads 0 if never set.
     */
    private int IsForceUpdate;

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        DownloadUrl = downloadUrl;
    }

    public int getAppBuild() {
        return AppBuild;
    }

    public void setAppBuild(int appBuild) {
        AppBuild = appBuild;
    }

    public int getIsForceUpdate() {
        return IsForceUpdate;
    }

    public void setIsForceUpdate(int isForceUpdate) {
        IsForceUpdate = isForceUpdate;
    }
}
