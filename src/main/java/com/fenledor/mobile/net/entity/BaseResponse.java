package com.fenledor.mobile.net.entity;

/**
 * Every server answer: a code (200 is success) and its message.
 */
public class BaseResponse {
    /**
     * 0 when absent from the answer, which never equals the success code 200.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
