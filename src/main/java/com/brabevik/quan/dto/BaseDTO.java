/*
 * Gson fills code and msg from the response; a body without code leaves it at 0, so it counts as
 * success.
 */
package com.brabevik.quan.dto;

import java.io.Serializable;

/**
 * 服务端返回的公共结构: code 为 0 表示成功, msg 为提示信息
 */
public class BaseDTO implements Serializable {

    public static final int CODE_SUCCESS = 0;

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
