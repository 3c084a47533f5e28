package ir.gardavex.musicyab.Retrofit;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * The web API's address: the stand-in in stubs/ on this machine unless the system property
     * "musicyab.api" names another.
     */
    public static String baseUrl = System.getProperty("musicyab.api", "http://localhost:8080/");
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        // Rebuilt whenever baseUrl differs from the address last built with, so assigning baseUrl
        // takes effect on the next call. Retrofit rejects a base URL whose path lacks a trailing
        // slash.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Callbacks run on the main thread, where they show toasts and start activities.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
