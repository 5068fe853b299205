package com.ixnelia.http.handler.bean;

/**
 * The JSON body of the phone's replies: a code, a status word and the data.
 */
public class Response<T> {
    public int code;
    public String status;
    public T data;

    public Response(int code, String status, T data) {
        this.code = code;
        this.status = status;
        this.data = data;
    }
}
