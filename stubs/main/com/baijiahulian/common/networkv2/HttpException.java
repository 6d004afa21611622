// Stand-in for the BaijiaYun common network library (com.baijiahulian.common.networkv2): the error a download
// reports.
package com.baijiahulian.common.networkv2;

public class HttpException extends Exception {
    private final int code;

    public HttpException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
