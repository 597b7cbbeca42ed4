/*
 * Records the status code of each response as it is parsed, then hands the body to StringRequest
 * to be decoded as a string, so a listener that holds the request can read the code through
 * getStatusCode.
 */
package com.android.volley.toolbox;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

/**
 * A StringRequest that keeps the HTTP status code of its response for the listener to read.
 */
public class ResponseCodeStringRequest extends StringRequest {
    /**
     * Stays 0 until parseNetworkResponse has run.
     */
    private int mStatusCode;

    public ResponseCodeStringRequest(int method, String url, Response.Listener<String> listener,
                                     Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        mStatusCode = response.statusCode;
        return super.parseNetworkResponse(response);
    }
}
