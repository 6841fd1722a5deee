// Stand-in for the rate-this-app dialog library: onCreate(Context) counts launches and shows
// nothing.
package com.kobakei.ratethisapp;

import android.content.Context;
import android.content.SharedPreferences;

public class RateThisApp {
    public static void onCreate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("rate_this_app", Context.MODE_PRIVATE);
        preferences.edit().putInt("launch_times", preferences.getInt("launch_times", 0) + 1).apply();
    }
}
