package com.brineno.photoanimation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.e;

import unnamed.BaseActivity;

public class SplashActivity extends BaseActivity {
    private InterstitialAd interstitialAd;
    private Handler handler = new Handler();

    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_int));
        interstitialAd.a();
    }

    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.b();
        }
        // Left or closed before the delay ends: the home screen is not opened.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        e.a("");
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
     * back stack. With the first branch, navigation waits for the listener's e callback.
     */
    public void openHomeScreen() {
        if (interstitialAd.c()) {
            interstitialAd.a(new InterstitialAdListener() {
                @Override
                public void a(Ad ad) {

                }

                @Override
                public void d(Ad ad) {

                }

                @Override
                public void e(Ad ad) {
                    Log.w("msg", "log1");
                    Intent mb = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(mb);
                    finish();
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void b(Ad ad) {

                }

                @Override
                public void c(Ad ad) {

                }
            });
            interstitialAd.d();
        } else {
            Log.w("msg", "log1");
            Intent mb = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(mb);
            finish();
        }
    }
}
