package com.a.a;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for the request library whose HttpClientStack the app carries: a request's method
 * code (0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5 OPTIONS, 6 TRACE, 7 PATCH, -1 by body), URL,
 * headers, body and timeout. A subclass gives the body by overriding p() (and n() for -1).
 */
public abstract class Request<T> {
    private final int method;
    private final String url;

    public Request(int method, String url) {
        this.method = method;
        this.url = url;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    /** The body's content type. */
    public String o() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** The body, or null for none. */
    public byte[] p() throws AuthFailureError {
        return null;
    }

    /** The body of a method -1 request: null sends a GET. */
    public byte[] n() throws AuthFailureError {
        return null;
    }

    /** The content type of a method -1 request's body. */
    public String m() {
        return o();
    }

    /** The socket timeout in milliseconds. */
    public int r() {
        return 2500;
    }
}
