/*
 * Fetches a URL with a blocking GET and returns the body as bytes or as text. Any non-2xx status
 * closes the response and throws an IOException carrying the response description. Each call
 * builds a new OkHttpClient, and on Android these calls must run off the main thread.
 */
package io.dcloud.jingyu.test;

import dc.squareup.okhttp3.OkHttpClient;
import dc.squareup.okhttp3.Request;
import dc.squareup.okhttp3.Response;

import java.io.IOException;

public class Http {
    public static byte[] get(String url) throws IOException {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("请求错误:" + response);
        }
        // bytes() reads the whole body into memory and closes it.
        return response.body().bytes();
    }
    public static String getStr(String url) throws IOException {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("请求错误:" + response);
        }
        // string() decodes using the Content-Type charset, or UTF-8 if none is given.
        return response.body().string();
    }
}
