package com.a.a.a;

import com.a.a.AuthFailureError;
import com.a.a.Request;

import org.apache.http.HttpResponse;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the request library whose HttpClientStack the app carries: sends one request.
 */
public interface HttpStack {
    HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError;
}
