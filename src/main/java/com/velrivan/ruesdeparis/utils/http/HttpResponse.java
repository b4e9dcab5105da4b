/*
 * Holds a response body for later parsing as JSON.
 */
package com.velrivan.ruesdeparis.utils.http;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpResponse {

    private final String responseBody;

    public HttpResponse(String responseBody) {
        this.responseBody = responseBody;
    }


    /**
     * A body whose top-level value is not an object fails the cast with ClassCastException, not
     * JSONException.
     */
    public JSONObject parseJsonResponse() throws JSONException {
        return (JSONObject) new JSONTokener(responseBody).nextValue();
    }


}
