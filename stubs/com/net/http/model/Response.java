package com.net.http.model;

/**
 * Stand-in for the HTTP library's response (the library is not served): the body, the status code,
 * and the exception of a failed call.
 */
public class Response<T> {
    public T body;
    public int code;
    public Throwable exception;
}
