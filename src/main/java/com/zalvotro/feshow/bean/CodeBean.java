/*
 * Holds the outer reply of the service calls. JiuJieFragment checks ErrCode, then parses Data a
 * second time as a list of its own beans; XiangJiActivity only checks ErrCode.
 */
package com.zalvotro.feshow.bean;

/**
 * 接口返回的外层数据: ErrCode 1 表示成功, Data 本身是一个 JSON 字符串, Message 是提示信息
 */
public class CodeBean {

    private int ErrCode;            //返回码
    private String Data;            //数据(JSON字符串)
    private String Message;         //提示信息

    public int getErrCode() {
        return ErrCode;
    }

    public void setErrCode(int errCode) {
        ErrCode = errCode;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
