/*
 * An IOException that carries the HTTP status code and, when the server sent one, the raw bytes of
 * its error body.
 */
package com.talnobex.utils.httpclient;

import java.io.IOException;

public class HttpException extends IOException {

    /**
     * Not always present
     */
    private byte[] errorStreamContent = null;
    private final int code;

    public HttpException(String detailMessage, int code) {
        super(detailMessage);
        this.code = code;
    }
    public int getHttpCode() {
        return code;
    }
    /**
     * The two-argument constructor leaves the error content null.
     */
    public HttpException(String detailMessage, int code, byte[] errorStreamContent) {
        this(detailMessage, code);
        this.errorStreamContent = errorStreamContent;
    }
    public byte[] getErrorStreamContent() {
        return errorStreamContent;
    }
}
