/*
 * Holds one photo's id, directory and file name. JiuJieFragment joins directory, "small_" and name
 * onto Constants.ip to build the thumbnail URL.
 */
package com.zalvotro.feshow.bean;

/**
 * 纠结扣左边的照片
 */
public class PhotoLeft {

    private String FSID;            //照片ID
    private String FSSrc;           //照片目录
    private String ImgName;         //照片名称

    public String getFSID() {
        return FSID;
    }

    public void setFSID(String fSID) {
        FSID = fSID;
    }

    public String getFSSrc() {
        return FSSrc;
    }

    public void setFSSrc(String fSSrc) {
        FSSrc = fSSrc;
    }

    public String getImgName() {
        return ImgName;
    }

    public void setImgName(String imgName) {
        ImgName = imgName;
    }
}
