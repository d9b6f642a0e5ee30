/*
 * Generic envelope that the JSON converter fills. Callers in this document read data only after
 * checking that code is 1.
 */
package com.meldemex.hongbao.bean;

/**
 * 接口统一返回结构：code 1 成功，4001 未登录。
 */
public class ResponseDataBaseBean<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
}
