/*
 * Loads and hands out Google Mobile Ads units from one shared instance. It keeps an interstitial
 * that is reloaded after each close and retried five minutes after a failed load, one cached
 * native ad, and banner views made on demand. initialize creates the instance, starts both loads
 * and registers test devices; getInstance returns null until then. showInterstitial and
 * shouldShowNativeAd throttle using the lastShowTime and lastRequestTime timestamps, and callers
 * set the second one through updateLastRequestTime.
 */
package solmenia.app.translatez.helpers;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import solmenia.app.translatez.R;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.callbacks.AdCallback;

import java.util.Arrays;
import java.util.List;

public class AdManager {
    /**
     * The context from the first initialize call is kept and used for every ad object and resource
     * lookup.
     */
    private Context context;
    private InterstitialAd interstitialAd;
    private UnifiedNativeAd nativeAd;
    /**
     * Stays 0 until updateLastRequestTime runs, so the first unforced shouldShowNativeAd passes
     * its 15-second check.
     */
    private long lastRequestTime;
    /**
     * Starts at 0, so the 30-second gap never holds back the first interstitial.
     */
    private long lastShowTime;
    /**
     * Set by showInterstitial only when an ad is shown. onAdClosed runs it once and then clears
     * it.
     */
    private AdCallback onClosedCallback;
    private static AdManager instance = null;

    public static void initialize(Context context) {
        synchronized (AdManager.class) {
            // Only the first call creates the manager and sets the request configuration. Later
            // calls, and their contexts, are ignored.
            if (instance == null) {
                instance = new AdManager(context);

                List<String> listDeviceIds = Arrays.asList(
                        "CD4DF5FB5E336405B5DD5CFB18F4D215",
                        "A8CBCC1AB888FB9D3275A6DF29C6E21A"
                );
                RequestConfiguration configuration =
                        new RequestConfiguration.Builder().setTestDeviceIds(listDeviceIds).build();
                MobileAds.setRequestConfiguration(configuration);
            }
        }
    }

    public static AdManager getInstance() {
        return instance;
    }

    private AdManager(Context context) {
        this.context = context;

        reloadInterstitial();
        loadNativeAd();
    }

    private void loadInterstitial() {
        // Each load replaces the field with a fresh InterstitialAd, which drops the previous one
        // whether it was shown or not.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_unit_full));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (onClosedCallback != null) {
                    onClosedCallback.onClosed();
                    onClosedCallback = null;
                }

                // An interstitial can be shown only once, so a new one is loaded right after each
                // close.
                reloadInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Admob", String.valueOf(errorCode));
                MainApplication.logEvent("admob_load_failed", 1);

                // A null field makes isInterstitialLoaded and showInterstitial treat the ad as not
                // ready. The delayed check below uses it to see whether a retry is still needed.
                interstitialAd = null;
                // Retry after five minutes unless another load has started meanwhile.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (interstitialAd == null) {
                            loadInterstitial();
                        }
                    }
                }, 60 * 5 * 1000);
            }

            @Override
            public void onAdLoaded() {
                Log.d("Admob", "Loaded");
                MainApplication.logEvent("admob_loaded", 1);
            }
        });

        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        interstitialAd.loadAd(adRequest);
    }

    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(context, this.context.getResources().getString(R.string.admob_unit_native));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Keeps only the latest ad. loadNativeAd runs only from the constructor, so
                // nothing here fetches another one.
                nativeAd = unifiedNativeAd;
            }
        });

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public AdView createBannerAd(AdSize adSize) {
        AdView adView = new AdView(context);
        adView.setAdUnitId(context.getResources().getString(R.string.admob_unit_banner));
        // Stays hidden until onAdLoaded shows it, so a banner with no ad takes up no space.
        adView.setVisibility(View.GONE);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }
        });

        return adView;
    }

    public UnifiedNativeAd getNativeAd() {
        return nativeAd;
    }

    public void showInterstitial(boolean force, AdCallback callback) {
        // Never for premium users; otherwise at most every 30 seconds unless forced.
        boolean shouldShow = !PremiumManager.getInstance().isPremium();
        // Example: an ad shown at 100000 ms and an unforced call at 120000 ms gives 20000 < 30000.
        // Nothing is shown and the callback runs at once. Premium users are skipped even when
        // force is true.
        if (!force && System.currentTimeMillis() - lastShowTime < 1000 * 30) {
            shouldShow = false;
        }

        boolean loaded = interstitialAd != null && interstitialAd.isLoaded();
        if (shouldShow && loaded) {
            // The callback waits for onAdClosed only on this path. On the else path it runs
            // immediately.
            onClosedCallback = callback;
            lastShowTime = System.currentTimeMillis();
            try {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    MainApplication.logEvent("admob_full_show", 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (callback != null) {
                callback.onClosed();
            }
        }
    }

    public boolean shouldShowNativeAd(boolean force) {
        boolean shouldShow;
        if (force) {
            shouldShow = true;
        } else {
            // Example: a request 10 seconds ago gives 10000 < 15000, so the result is false. force
            // skips the timing but still needs a loaded native ad.
            shouldShow = System.currentTimeMillis() - lastRequestTime >= 1000 * 15;
        }
        return nativeAd != null && shouldShow;
    }

    public boolean isInterstitialLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    /**
     * A package-private entry point to the same load that onAdClosed uses.
     */
    void reloadInterstitial() {
        loadInterstitial();
    }

    public void updateLastRequestTime() {
        lastRequestTime = System.currentTimeMillis();
    }
}
