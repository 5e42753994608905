package com.ixvonor.Hippy.Retrofit;

import android.os.Handler;
import android.os.Looper;

import com.ixvonor.Hippy.SimpleClasses.Variables;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of RetrofitInterface. Called while Variables is being initialised,
 * after about_base_url (the server's root, whose paths start with API/) has been set. Answers
 * are handed to the main thread.
 */
public class RetrofitClass {

    public static Retrofit getClient() {
        // Uploads can be slow, so the timeouts are long.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(600, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .build();
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(Variables.about_base_url)
                .client(client)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
