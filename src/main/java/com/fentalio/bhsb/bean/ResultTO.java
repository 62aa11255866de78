/*
 * Generic response envelope. Callers pass a TypeToken for the full ResultTO type, so result is
 * built with the right element type.
 */
package com.fentalio.bhsb.bean;

/**
 * 服务器应答：code（200 成功）、msg、result
 */
public class ResultTO<T> {
    private int code;
    private String msg;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
