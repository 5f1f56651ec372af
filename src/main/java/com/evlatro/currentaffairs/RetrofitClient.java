/*
 * Gives each caller a new Retrofit with a Gson converter, so ApiService responses arrive as item
 * lists. Because nothing is cached, tests can change the property between loads and the next load
 * uses the new server.
 */
package com.evlatro.currentaffairs;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit for ApiService. The base URL is the system property "api.base.url", read on
 * each call, with a server on this machine as its default.
 */
public class RetrofitClient {

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
