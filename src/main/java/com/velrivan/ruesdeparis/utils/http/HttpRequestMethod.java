/*
 * HTTP verbs for HttpUtils; each constant's name becomes the request method string.
 */
package com.velrivan.ruesdeparis.utils.http;

public enum HttpRequestMethod {
    GET
}
