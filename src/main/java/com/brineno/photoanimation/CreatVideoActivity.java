/*
 * Lets the user crop a picked photo to a square, preview animated effects built from it, and save
 * the chosen effect as a video. onCreate starts the cropper. ImagePrepareTask then runs on the
 * cropped result, and Glide scales the image to a 640 by 640 bitmap that EffectFramesTask turns
 * into frames for each effect. framesByEffect records, per effect position, whether that effect's
 * frames exist and whether FramesSaveTask has finished writing them. Preview and save both poll
 * this map every 200 ms on a Handler until the entry reports saved. Exit and save first show a
 * loaded interstitial ad and continue once it is dismissed.
 */
package com.brineno.photoanimation;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.brineno.photoanimation.view.SquareImageView;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.BaseActivity;
import unnamed.DialogHelper;
import unnamed.EffectAdapter;
import unnamed.EffectCache;
import unnamed.EffectFramesTask;
import unnamed.FileManager;
import unnamed.FileUtils;
import unnamed.FramesSaveTask;
import unnamed.ImagePrepareTask;
import unnamed.SavedFramesTask;
import unnamed.VideoSaveTask;

public class CreatVideoActivity extends BaseActivity {

    private RecyclerView thumbRecycler;
    private ImageView backButton, saveButton;
    private FileManager fileManager;
    /**
     * Asset paths under effect/thumb; an item's index in this list is the effect position passed
     * to selectEffect and the frame, save and video tasks.
     */
    private ArrayList<String> thumbPaths;
    private SquareImageView animationView;
    /**
     * Holds the preview currently playing; it is replaced by a new drawable rather than reused
     * when another effect is shown.
     */
    private AnimationDrawable frameAnimation;
    /**
     * Stays -1 until a thumbnail is tapped; saveVideo treats -1 as no effect chosen.
     */
    private int selectedEffect = -1;
    /**
     * uiHandler drives the preview poll (previewRetryRunnable) and handler drives the save poll
     * (saveRetryRunnable), so removing one kind of callback leaves the other pending.
     */
    private Handler handler, uiHandler = new Handler();
    private EffectAdapter effectAdapter;
    private EffectFramesTask frameTask;
    private Dialog progressDialog;
    /**
     * Keyed by the effect position as a decimal string, e.g. effect 3 is "3"; EffectCache(false)
     * is stored once frames are generated and shown, EffectCache(true) once FramesSaveTask reports
     * them written.
     */
    private HashMap<String, EffectCache> framesByEffect;
    /**
     * Set asynchronously by the Glide callback after cropping; it is the source image handed to
     * each EffectFramesTask.
     */
    private Bitmap scaledBitmap;
    private static int permissionRequestCode = 1;
    private String sourceUriString;
    private Uri sourceUri;
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    /**
     * True while saveVideo is waiting on a retry, so the progress dialog is shown only on the
     * first attempt.
     */
    private boolean saveWaiting = false;
    /**
     * Only starts loading; callers check isAdLoaded later and skip the ad if it is not ready yet.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_int));
        interstitialAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Must run after setContentView because every view is looked up by id here.
     */
    private void initViews() {
        handler = new Handler();
        progressDialog = DialogHelper.createProgressDialog(this);
        fileManager = FileManager.getInstance(this);
        framesByEffect = new HashMap<>();
        frameAnimation = new AnimationDrawable();

        thumbPaths = FileUtils.listAssets(this, "effect/thumb");
        animationView = findViewById(R.id.imgAnimation);

        backButton = findViewById(R.id.imgBack);
        saveButton = findViewById(R.id.imgSave);
        thumbRecycler = findViewById(R.id.rcvThumbEffect);

        // thumbSelectListener is a field initializer, so it is already set when onCreate reaches
        // this call.
        effectAdapter = new EffectAdapter(this, thumbSelectListener, thumbPaths);
        thumbRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        thumbRecycler.setAdapter(effectAdapter);

        backButton.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_creat_video);
        // The permission result is not handled in this class; the request is simply made on each
        // creation.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        loadInterstitialAd();
        initViews();
        //banner fb
        bannerAd = new AdView(this, getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();

        // The extra holds the picked image's URI as a string; the cropper is locked to a 1:1 ratio
        // and reports back through onActivityResult.
        sourceUriString = getIntent().getStringExtra("uri_send");
        CropImage.activity(Uri.parse(sourceUriString))
                .setAspectRatio(1, 1)
                .start(this);
    }

    // chức năng nút backpress
    @Override
    public void onBackPressed() {
        // Exit needs confirmation; after confirming, finish is deferred to the ad's dismissal when
        // an ad is loaded, otherwise it runs at once.
        DialogHelper.showConfirmDialog(this, getString(R.string.do_you_want_to_exit), new DialogHelper.OnConfirmListener() {
            @Override
            public void onConfirm() {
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
                    finish();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the cropper's result is handled; other request codes are ignored.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(intent);
            if (resultCode == RESULT_OK) {
                sourceUri = result.getUri();
                new ImagePrepareTask(this, new ImagePrepareTask.Callback() {
                    @Override
                    public void onPrepared() {
                        // Shows the still cropped image until an effect is chosen.
                        animationView.setImageURI(sourceUri);
                        Glide.with(CreatVideoActivity.this).load(sourceUri).asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                // The crop is square, so scaling to 640 by 640 keeps the aspect
                                // ratio; filter false skips bilinear filtering.
                                scaledBitmap = Bitmap.createScaledBitmap(resource, 640, 640, false);

                            }
                        });
                    }
                }).execute();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE || resultCode == RESULT_CANCELED) {
                // Without a cropped image there is nothing to animate, so a cancelled or failed
                // crop closes the screen.
                finish();
            }
        }
    }

    /**
     * Plays an effect whose map entry already exists through playEffect; otherwise it generates
     * the frames, shows them at once and then saves them in the background.
     */
    private void selectEffect(int position) {
        selectedEffect = position;
        // A poll left by the previous effect would replay this one, which may have no entry yet.
        uiHandler.removeCallbacks(previewRetryRunnable);

        // Stops the old effect's preview at once; showFrames puts each new set in a fresh drawable.
        if (frameAnimation.isRunning()) {
            frameAnimation.stop();
            frameAnimation = new AnimationDrawable();
        }

        if (!framesByEffect.isEmpty() && framesByEffect.containsKey(position + "")) {
            playEffect(position);
        } else {
            // Frames are built from scaledBitmap, the 640 by 640 copy of the crop.
            frameTask = new EffectFramesTask(this, position, scaledBitmap, new EffectFramesTask.Callback() {
                @Override
                public void onFramesCreated(ArrayList<Bitmap> frames, int effectNumber) {
                    showFrames(frames);

                    // Marks the effect as generated but not yet written, so choosing it again goes
                    // through playEffect's poll until the save completes.
                    framesByEffect.put(effectNumber + "", new EffectCache(false));

                    // The save runs on the thread pool executor, not the default serial one, so it
                    // does not queue behind the next frame generation started with execute.
                    new FramesSaveTask(CreatVideoActivity.this, effectNumber, frames, new FramesSaveTask.Callback() {
                        @Override
                        public void onFramesSaved(ArrayList<Bitmap> frames, int effectNumber) {
                            // This flip to saved is what releases the polls in playEffect and
                            // saveVideo.
                            framesByEffect.put(effectNumber + "", new EffectCache(true));
                        }
                    }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            });
            frameTask.execute();
        }
    }

    @SuppressWarnings("deprecation")
    private void playEffect(int effect) {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        if (framesByEffect.get(effect + "").isSaved()) {
            // Drops any queued poll so the saved frames are loaded and shown only once.
            uiHandler.removeCallbacks(previewRetryRunnable);
            new SavedFramesTask(this, effect, (ArrayList<Bitmap> frames) -> {
                showFrames(frames);
                progressDialog.dismiss();
            }).execute();
        } else {
            uiHandler.postDelayed(previewRetryRunnable, 200);
        }
    }

    /**
     * Each frame lasts 33 ms, so 30 frames give roughly a one-second loop that repeats until
     * stopped.
     */
    private void showFrames(ArrayList<Bitmap> frames) {
        // addFrame appends, so a fresh drawable keeps an earlier effect's frames out of this one.
        frameAnimation.stop();
        frameAnimation = new AnimationDrawable();
        for (int i = 0; i < frames.size(); i++) {
            frameAnimation.addFrame(new BitmapDrawable(getResources(), frames.get(i)), 33);
        }

        // The animation is set as the background, and an ImageView draws its image over its
        // background, so the still image is cleared first.
        animationView.setImageBitmap(null);
        // setBackground exists only from API 16; older devices use the deprecated setter.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            animationView.setBackgroundDrawable(frameAnimation);
        } else {
            animationView.setBackground(frameAnimation);
        }

        frameAnimation.setOneShot(false);
        frameAnimation.start();
    }

    /**
     * saveWaiting is set before the call, so retries only reschedule; a save that starts clears it.
     */
    private Runnable saveRetryRunnable = new Runnable() {
        @Override
        public void run() {
            saveWaiting = true;
            saveVideo();
        }
    };
    /**
     * Shared by the back and save buttons, told apart by comparing the clicked view to each field.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == backButton) {
                // The back button goes through the same confirmation as the system back key.
                onBackPressed();
            } else if (v == saveButton) {
                // Either branch ends in saveVideo; the first defers it to the listener's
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
                            saveVideo();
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
                    saveVideo();
                }
            }
        }
    };
    /**
     * With no effect chosen it only shows a message. With the selected effect's frames saved it
     * starts VideoSaveTask. Otherwise it shows the dialog and retries in 200 ms; e.g. tapping save
     * while effect 4 is still being written retries at 200, 400 ms and so on, until FramesSaveTask
     * marks it saved.
     */
    private void saveVideo() {
        if (selectedEffect == -1) {
            Toast.makeText(CreatVideoActivity.this, R.string.mess_saving, Toast.LENGTH_SHORT).show();
        } else {
            // The effect entry only exists once its frames have been generated
            if (framesByEffect.get(selectedEffect + "") != null && framesByEffect.get(selectedEffect + "").isSaved()) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }

                // Clears any queued retry so only one VideoSaveTask starts for this save.
                handler.removeCallbacks(saveRetryRunnable);
                saveWaiting = false;
                new VideoSaveTask(this, selectedEffect, new VideoSaveTask.Callback() {
                    @Override
                    public void onVideoSaved() {
                        // Ends the dialog that was opened either here or on the first retry.
                        progressDialog.dismiss();
                        Toast.makeText(CreatVideoActivity.this, "Successfully saved", Toast.LENGTH_SHORT).show();
                    }
                }, fileManager).execute();
            } else {
                // Later retries only reschedule; the dialog is already showing from the first
                // attempt.
                if (saveWaiting) {
                    handler.postDelayed(saveRetryRunnable, 200);
                } else {
                    progressDialog.show();
                    handler.postDelayed(saveRetryRunnable, 200);
                }
            }
        }
    }

    /**
     * Reads selectedEffect when it runs, so a poll always targets the currently selected effect.
     */
    private Runnable previewRetryRunnable = () -> {
        playEffect(selectedEffect);
    };

    /**
     * Taps on the effect already selected are ignored, so its preview is not restarted and its
     * frames are not generated again.
     */
    private EffectAdapter.OnEffectClickListener thumbSelectListener = new EffectAdapter.OnEffectClickListener() {
        @Override
        public void onEffectClick(int position) {
            if (position != selectedEffect) {
                selectEffect(position);
            }
        }
    };
}
