package com.a.a;

/**
 * Stand-in for the request library whose HttpClientStack the app carries: the error a request
 * throws when it can't give its headers or body.
 */
public class AuthFailureError extends Exception {
}
