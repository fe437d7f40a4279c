package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's response (the library is not served): the body of an answer, null for a
 * failed call.
 */
public class Response<T> {
    public T body;
}
