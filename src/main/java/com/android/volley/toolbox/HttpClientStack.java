/*
 * Turns a Volley Request into an Apache HttpClient request and runs it on the HttpClient given at
 * construction. performRequest maps the request's method code to a concrete request class and
 * attaches a byte-array body for the body-carrying methods. It then copies both header maps, sets
 * the timeouts and executes the call, returning the raw HttpResponse. The private static helpers
 * addHeaders and setEntityIfNonEmptyBody are used by performRequest, and the nested HttpPatch
 * supplies the PATCH verb.
 */
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.io.IOException;
import java.net.URI;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpClientStack implements HttpStack {
    /**
     * Shared by every call to performRequest; the stack keeps no other state.
     */
    private HttpClient client;

    public HttpClientStack(HttpClient httpClient) {
        this.client = httpClient;
    }

    /**
     * Uses setHeader, which replaces a header of the same name rather than adding a second one, so
     * of the two calls in performRequest the later map wins a clash.
     */
    private static void addHeaders(HttpUriRequest httpRequest, Map<String, String> headers) {
        for (String key : headers.keySet()) {
            httpRequest.setHeader(key, headers.get(key));
        }
    }

    @Override
    public final HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        HttpUriRequest httpRequest;
        HttpPost postRequest;
        // DEPRECATED_GET_OR_POST picks by body. A code not listed throws before anything is sent.
        switch (request.getMethod()) {
            case Request.Method.GET:
                httpRequest = new HttpGet(request.getUrl());
                break;
            case Request.Method.DELETE:
                httpRequest = new HttpDelete(request.getUrl());
                break;
            case Request.Method.POST:
                httpRequest = new HttpPost(request.getUrl());
                // Content-Type comes from getBodyContentType and is added even when the body turns
                // out null and no entity is set.
                httpRequest.addHeader("Content-Type", request.getBodyContentType());
                // The cast holds because HttpPost, HttpPut and HttpPatch all extend
                // HttpEntityEnclosingRequestBase.
                setEntityIfNonEmptyBody((HttpEntityEnclosingRequestBase) httpRequest, request);
                break;
            case Request.Method.PUT:
                httpRequest = new HttpPut(request.getUrl());
                httpRequest.addHeader("Content-Type", request.getBodyContentType());
                setEntityIfNonEmptyBody((HttpEntityEnclosingRequestBase) httpRequest, request);
                break;
            case Request.Method.HEAD:
                httpRequest = new HttpHead(request.getUrl());
                break;
            case Request.Method.OPTIONS:
                httpRequest = new HttpOptions(request.getUrl());
                break;
            case Request.Method.TRACE:
                httpRequest = new HttpTrace(request.getUrl());
                break;
            case Request.Method.PATCH:
                httpRequest = new HttpPatch(request.getUrl());
                httpRequest.addHeader("Content-Type", request.getBodyContentType());
                setEntityIfNonEmptyBody((HttpEntityEnclosingRequestBase) httpRequest, request);
                break;
            case Request.Method.DEPRECATED_GET_OR_POST:
                // Legacy method: POST when a body is present, otherwise GET
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    postRequest = new HttpPost(request.getUrl());
                    httpRequest = postRequest;
                    postRequest.addHeader("Content-Type", request.getPostBodyContentType());
                    postRequest.setEntity(new ByteArrayEntity(postBody));
                    break;
                } else {
                    httpRequest = new HttpGet(request.getUrl());
                    break;
                }
            default:
                throw new IllegalStateException("Unknown request method.");
        }
        // Request headers go on after additionalHeaders, so for a name in both maps the request's
        // own value is sent; either map may also replace the Content-Type added above.
        addHeaders(httpRequest, additionalHeaders);
        addHeaders(httpRequest, request.getHeaders());
        // These params belong to the request object just built, so the timeouts below apply to
        // this call and not to the shared client.
        HttpParams httpParams = httpRequest.getParams();
        int timeoutMs = request.getTimeoutMs();
        // The connect timeout is always 5000 ms. Only the socket read timeout follows the value
        // returned by getTimeoutMs().
        HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
        // For example a getTimeoutMs() of 2500 lets each socket read wait up to 2500 ms; a value
        // of 0 means no read timeout at all.
        HttpConnectionParams.setSoTimeout(httpParams, timeoutMs);
        return client.execute(httpRequest);
    }

    /**
     * Only a null body is skipped: a zero-length array still becomes an empty ByteArrayEntity.
     */
    private static void setEntityIfNonEmptyBody(HttpEntityEnclosingRequestBase httpRequest, Request<?> request) throws AuthFailureError {
        byte[] postBody = request.getBody();
        if (postBody != null) {
            httpRequest.setEntity(new ByteArrayEntity(postBody));
        }
    }

    public static final class HttpPatch extends HttpEntityEnclosingRequestBase {
        /**
         * Leaves the URI unset, so setURI must be called before the request is executed.
         */
        public HttpPatch() {
            super();
        }

        public HttpPatch(String uri) {
            super();
            // URI.create throws IllegalArgumentException for a string that is not a valid URI, so
            // a malformed URL fails here rather than inside execute.
            this.setURI(URI.create(uri));
        }

        @Override
        public final String getMethod() {
            return "PATCH";
        }
    }
}
