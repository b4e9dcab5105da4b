/*
 * Performs a blocking HTTP request and returns the whole body wrapped in an HttpResponse. The
 * stream and connection are released in the finally block whether reading succeeds or throws.
 */
package com.velrivan.ruesdeparis.utils.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    public static HttpResponse retrieveHttpContent(String url, HttpRequestMethod httpMethod) throws IOException {
        HttpURLConnection httpUrlConnection = null;
        InputStream httpInputStream = null;
        try {
            Log.d("API request = ", url);
            URL httpUrl = new URL(url);
            httpUrlConnection = (HttpURLConnection) httpUrl.openConnection();
            httpUrlConnection.setRequestMethod(httpMethod.toString());
            httpUrlConnection.setDoInput(true);
            httpUrlConnection.connect();
            // For an HTTP error status, getInputStream throws an IOException, which reaches the
            // caller after cleanup.
            httpInputStream = httpUrlConnection.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(httpInputStream));
            String line = "";
            String responseBody = "";
            // readLine drops line terminators, so the lines are joined into one string with no
            // separators between them.
            while ((line = in.readLine()) != null) {
                responseBody += line;
            }
            return new HttpResponse(responseBody);
        } finally {
            if (httpInputStream != null) {
                try {
                    // A close failure is swallowed so it cannot replace the returned response or
                    // an exception already propagating.
                    httpInputStream.close();
                } catch (IOException e) {
                    //Ignore, its about closing the stream
                }
            }
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }
    }

}
