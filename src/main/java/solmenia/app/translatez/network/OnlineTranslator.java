package solmenia.app.translatez.network;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import solmenia.app.translatez.R;
import solmenia.app.translatez.application.MainApplication;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

/**
 * Translates through the online service. Its address is the remote config's "translate_url",
 * else the translate_service_url string. Callbacks run on the main thread.
 */
public class OnlineTranslator {

    /**
     * from may be "auto": the service then detects the source language and reports its code.
     * Codes are sent as given, region suffix included.
     */
    public static void translate(String text, String from, String to, final OnlineTranslationCallback callback) {
        Context context = MainApplication.getInstance();
        String url = MainApplication.getRemoteConfig().optString("translate_url", context.getString(R.string.translate_service_url));
        String form;
        try {
            form = "sl=" + URLEncoder.encode(from, "UTF-8") + "&tl=" + URLEncoder.encode(to, "UTF-8")
                    + "&q=" + URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }

        NetworkManager.getInstance().post(url, form, new NetworkManager.ResponseCallback() {
            @Override
            public void onResponse(int statusCode, String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        callback.onSuccess(json.getString("translation"), json.optString("source", null));
                    } else {
                        callback.onFailure(new IOException(json.optString("error", "HTTP " + statusCode)));
                    }
                } catch (JSONException e) {
                    callback.onFailure(new IOException("HTTP " + statusCode + ": unreadable answer", e));
                }
            }

            @Override
            public void onFailure(IOException e) {
                callback.onFailure(e);
            }
        });
    }

    public interface OnlineTranslationCallback {
        void onSuccess(String translatedText, String detectedLanguageCode);

        void onFailure(Throwable t);
    }
}
