/*
 * Home screen that lists saved videos and starts a new one from an image picked from the gallery.
 * onResume reloads the list from storage each time the screen returns and shows the empty-state
 * text when there are no items. The add button opens the image picker with request code 0, and
 * onActivityResult passes the chosen URI to CreatVideoActivity as the "uri_send" extra. Opening or
 * deleting a row arrives through VideoAdapter.OnVideoActionListener; when an interstitial ad is
 * loaded, the action waits until it is dismissed.
 */
package com.brineno.photoanimation;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.FileUtils;
import unnamed.VideoAdapter;
import unnamed.VideoItem;

public class MainActivity extends BaseActivity implements VideoAdapter.OnVideoActionListener {

    private RecyclerView videoList;
    private FloatingActionButton addButton;
    private TextView emptyText;
    /**
     * Replaced on every onResume; the position passed to onDeleteVideo indexes into this list.
     */
    private ArrayList<VideoItem> videos;
    private VideoAdapter videoAdapter;
    private static int permissionRequestCode = 1;
    private InterstitialAd interstitialAd;
    private AdView bannerAd;

    /**
     * The list starts empty and is filled in onResume, which always follows onCreate, so the
     * adapter exists before the first reload.
     */
    private void initViews() {
        videos = new ArrayList<>();
        videoList = findViewById(R.id.rcvVideo);
        videoList.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed as the adapter's action listener, which routes row taps to
        // onOpenVideo and onDeleteVideo.
        videoAdapter = new VideoAdapter(this, videos, this);
        videoList.setAdapter(videoAdapter);
        videoList.addOnScrollListener(new ScrollListener());

        addButton = findViewById(R.id.fabCreateVideo);
        addButton.setOnClickListener(new PickImageClickListener());

        emptyText = findViewById(R.id.tvThongbao);
    }

    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_int));
        interstitialAd.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The permission result is not handled here; the request is repeated on every creation.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
        // Same empty VM policy as the create screen: no VM-level StrictMode check is enabled.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        loadInterstitialAd();
        initViews();
        //banner fb
        bannerAd = new AdView(this, getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();

    }

    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Keeps the default back behaviour, with no confirmation or ad on this screen.
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so that a video saved in CreatVideoActivity appears on return.
        videos = FileUtils.getVideos(this);
        videoAdapter.setVideos(videos);

        // An empty list shows the notice text, and any other count hides it.
        if (videos.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 matches the picker started by PickImageClickListener; the null check
        // comes before getData, which a cancelled pick may not supply.
        if (data != null && resultCode == RESULT_OK && requestCode == 0) {
            Uri uri = data.getData();
            Intent createVideo = new Intent(MainActivity.this, CreatVideoActivity.class);
            // Sent as a string; CreatVideoActivity parses it back with Uri.parse before cropping.
            createVideo.putExtra("uri_send", uri.toString());
            startActivity(createVideo);
        }
    }

    @Override
    public void onOpenVideo(String path, int position) {
        // Either branch opens the video; the first defers it to the listener's
        // onInterstitialDismissed callback.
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
                    FileUtils.openVideo(MainActivity.this, path);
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
            FileUtils.openVideo(MainActivity.this, path);
        }
    }

    @Override
    public void onDeleteVideo(String path, int position) {
        // Either branch deletes the file and drops the row; the first defers both to the
        // listener's onInterstitialDismissed callback.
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
                    FileUtils.deleteVideo(MainActivity.this, path);
                    // Removes the item at the tapped position, e.g. deleting row 2 of 5 leaves 4
                    // rows, and the later rows move up one place.
                    videos.remove(videos.get(position));
                    // Hands the shortened list back to the adapter to refresh the rows.
                    videoAdapter.setVideos(videos);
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
            FileUtils.deleteVideo(MainActivity.this, path);
            videos.remove(videos.get(position));
            videoAdapter.setVideos(videos);
        }
    }

    class PickImageClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Request code 0 is the value onActivityResult checks for.
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
        }
    }

    // kiem tra thao tac select item cua cyclerview
    class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Any scroll clears the selected row (-1 means none); the check skips the call when
            // nothing is selected.
            if (videoAdapter.getSelectedPosition() != -1) {
                videoAdapter.setSelectedPosition(-1);
            }
        }
    }
}
