package com.brineno.photoanimation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import unnamed.BaseActivity;

public class SplashActivity extends BaseActivity {
    private InterstitialAd interstitialAd;
    private Handler handler = new Handler();

    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_int));
        interstitialAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // Left or closed before the delay ends: the home screen is not opened.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AdSettings.addTestDevice("");
        loadInterstitialAd();

        // Handler để call 1 hành động ở time khác
        handler.postDelayed(new Runnable() {

            // Đây la hành động đã được delay
            @Override
            public void run() {
                // Runs once, 4000 ms (4 seconds) after onCreate, on the main thread.
                openHomeScreen();
            }


            //Time delay trước khi thực hiện
        }, 4000);

    }

    /**
     * Both branches start MainActivity and finish, so the splash screen is not left in the
     * back stack. With the first branch, navigation waits for the listener's
     * onInterstitialDismissed callback.
     */
    public void openHomeScreen() {
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.w("msg", "log1");
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            interstitialAd.show();
        } else {
            Log.w("msg", "log1");
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
        }
    }
}
