/*
 * Hosts the photo editor screen: a background picture read from the cache directory, a sticker
 * canvas, a border frame, two pick-lists in panels, and a banner ad. onCreate sizes the four tool
 * buttons and wires them to ActionClickListener codes. It also fills the sticker grid and the
 * border strip with adapters that report picks to stickerListener, and installs the sticker
 * control icons. Text stickers arrive through onActivityResult after the text button launches
 * TextActivity, while other returns, onResume and icon setup all hide the sticker controls and
 * force a redraw. View lookups go through findCachedView, which keeps findViewById results in
 * viewCache for the activity's lifetime.
 */
package com.ixritro.weddingphotoblender;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ixritro.stickerview.StickerView;

import app.core.sticker.DeleteIconEvent;
import app.core.sticker.DrawableSticker;
import app.core.sticker.FlipHorizontallyEvent;
import app.core.sticker.PostStickerTask;
import app.core.sticker.StickerIcon;
import app.core.sticker.TextSticker;
import app.core.sticker.ZoomIconEvent;
import app.util.AppUtils;
import app.core.util.BorderAdapter;
import app.util.ErrorLogTask;
import app.core.util.StickerAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

public final class ThirdActivity extends AppCompatActivity {

    /**
     * Created on the first findCachedView call and keyed by view id.
     */
    public HashMap<Integer, View> viewCache;
    /**
     * Sent with the TextActivity launch by ActionClickListener and checked in onActivityResult;
     * only a result carrying this code is read as text.
     */
    public int requestCodeText = 31;
    /**
     * Created and added to adLayout in onCreate before setupAdView runs, and destroyed in
     * onDestroy.
     */
    public AdView adView;

    /**
     * Shared by both adapters. A border pick changes the frame's background, while a sticker pick
     * adds a centered sticker and closes the sticker panel.
     */
    public final ThirdActivity.StickerListener stickerListener = new ThirdActivity.StickerListener() {
        @Override
        public void onBorderSelected(int image) {
            ThirdActivity.this.findCachedView(R.id.border).setBackgroundResource(image);
        }

        @Override
        public void onStickerSelected(int image) {
            StickerView stickerView = (StickerView)ThirdActivity.this.findCachedView(R.id.stickerview);
            DrawableSticker sticker = new DrawableSticker(ContextCompat.getDrawable(ThirdActivity.this, image));
            // Before the view is laid out, the add is posted to its message queue, which runs
            // after the pending layout pass; once the view is laid out, the sticker is added at
            // once.
            if (ViewCompat.isLaidOut(stickerView)) {
                stickerView.addSticker(sticker, StickerView.CENTER);
            } else {
                stickerView.post(new PostStickerTask(stickerView, sticker, StickerView.CENTER));
            }

            // Picking a sticker closes its panel, whereas picking a border leaves the border panel
            // open.
            LinearLayout sticker_layout = (LinearLayout) findCachedView(R.id.sticker_layout);
            Intrinsics.checkNotNullExpressionValue(sticker_layout, "sticker_layout");
            sticker_layout.setVisibility(View.GONE);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The outer try logs failures from the redraw branches; the text branch has its own try,
        // so a bad text result is logged under its own tag.
        try {
            StickerView stickerView;
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == requestCodeText) {
                    try {
                        // A null Intent or a missing "TEXT" extra throws here; the error is logged
                        // and no sticker is added.
                        Bundle b = data.getExtras();
                        String text = b.getString("TEXT");
                        // Strip leading and trailing whitespace, including Unicode space characters
                        int start = 0;
                        int end = text.length() - 1;
                        while (start <= end && isWhitespaceChar(text.charAt(start))) {
                            start++;
                        }
                        while (end >= start && isWhitespaceChar(text.charAt(end))) {
                            end--;
                        }
                        text = text.substring(start, end + 1);
                        String typefacePath = b.getString("TYPEFACE_NAME");
                        // getInt yields 0 when COLOR_CODE is missing, and 0 as an ARGB color is
                        // fully transparent.
                        int colorCode = b.getInt("COLOR_CODE");

                        // The font is loaded from assets/fonts/ before the length check, so a
                        // missing font file throws and is logged even when the text is empty.
                        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + typefacePath);
                        if (text.length() >= 1) {
                            TextSticker textSticker = new TextSticker(this);
                            textSticker.text = text;
                            textSticker.paint.setColor(colorCode);
                            textSticker.textAlign = Layout.Alignment.ALIGN_CENTER;
                            textSticker.paint.setTypeface(typeface);
                            textSticker.resizeText();
                            StickerView stickerView1 = (StickerView) findCachedView(R.id.stickerview);

                            // Same deferral through PostStickerTask as in onStickerSelected.
                            if (ViewCompat.isLaidOut(stickerView1)) {
                                stickerView1.addSticker(textSticker, StickerView.CENTER);
                            } else {
                                stickerView1.post(new PostStickerTask(stickerView1, textSticker, StickerView.CENTER));
                            }
                        }
                    } catch (Exception e) {
                        new ErrorLogTask().execute(new String[]{"ThirdActivity-onactivityresut-REQUEST_CODE_FOR_TEXT", e.getLocalizedMessage()});
                    }

                } else {
                    // Any other successful result, like a cancelled one below, only hides the
                    // sticker controls and redraws.
                    stickerView = (StickerView) this.findCachedView(R.id.stickerview);
                    Intrinsics.checkNotNullExpressionValue(stickerView, "stickerview");
                    // showControls is cleared with an immediate invalidate, then needsRedraw is
                    // set and a second redraw is posted; the same pairing recurs in onResume,
                    // setupStickerIcons and the save branch.
                    stickerView.showControls = false;
                    stickerView.invalidate();
                    stickerView = (StickerView)this.findCachedView(R.id.stickerview);
                    Intrinsics.checkNotNullExpressionValue(stickerView, "stickerview");
                    stickerView.needsRedraw = true;
                    stickerView.postInvalidate();
                }

            } else {
                stickerView = (StickerView)this.findCachedView(R.id.stickerview);
                Intrinsics.checkNotNullExpressionValue(stickerView, "stickerview");
                stickerView.showControls = false;
                stickerView.invalidate();
                stickerView = (StickerView)this.findCachedView(R.id.stickerview);
                Intrinsics.checkNotNullExpressionValue(stickerView, "stickerview");
                stickerView.needsRedraw = true;
                stickerView.postInvalidate();
            }
        }
        catch (Exception e) {
            new ErrorLogTask().execute(new String[]{"ThirdActivity - onActivityResult", e.getLocalizedMessage()});
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every step sits in one try, so a failure skips the rest of the setup and is only logged;
        // the screen keeps whatever was wired before the failing step.
        try {
            setContentView(R.layout.activity_third);

            // The ad view is put into adLayout before setupAdView, which reads that layout's
            // width. At this point, before the first layout pass, the width is 0, so getAdSize
            // falls back to the screen width.
            adView = new AdView(this);
            final LinearLayout adLayout = (LinearLayout) findCachedView(R.id.adLayout);
            adLayout.addView(adView);

            setupAdView();

            SharedPreferences prefs = AppUtils.prefs;

            // Buttons are square at one eighth of AppUtils.defaultWidth; for example, 1080 gives
            // 135 with integer division.
            int buttonSize = AppUtils.defaultWidth / 8;

            ImageView borderBtn = (ImageView) findCachedView(R.id.borderBtn);
            Intrinsics.checkNotNullExpressionValue(borderBtn, "borderBtn");
            borderBtn.getLayoutParams().width = buttonSize;
            borderBtn.getLayoutParams().height = buttonSize;

            ImageView textBtn = (ImageView) findCachedView(R.id.textBtn);
            Intrinsics.checkNotNullExpressionValue(textBtn, "textBtn");
            textBtn.getLayoutParams().width = buttonSize;
            textBtn.getLayoutParams().height = buttonSize;

            ImageView stickerBtn = (ImageView) findCachedView(R.id.stickerBtn);
            Intrinsics.checkNotNullExpressionValue(stickerBtn, "stickerBtn");
            stickerBtn.getLayoutParams().width = buttonSize;
            stickerBtn.getLayoutParams().height = buttonSize;

            ImageView saveBtn = (ImageView) findCachedView(R.id.saveBtn);
            Intrinsics.checkNotNullExpressionValue(saveBtn, "saveBtn");
            saveBtn.getLayoutParams().width = buttonSize;
            saveBtn.getLayoutParams().height = buttonSize;

            // Each button gets its own listener, whose code picks the branch in
            // ActionClickListener; the code 4 listener on layoutforsaving closes the panels when
            // the picture is tapped.
            textBtn.setOnClickListener(new ActionClickListener(0, this));
            borderBtn.setOnClickListener(new ActionClickListener(1, this));
            stickerBtn.setOnClickListener(new ActionClickListener(2, this));
            saveBtn.setOnClickListener(new ActionClickListener(3, this));
            findCachedView(R.id.layoutforsaving).setOnClickListener(new ActionClickListener(4, this));


            ImageView bgFrame = (ImageView) findCachedView(R.id.bgframe);
            Intrinsics.checkNotNullExpressionValue(bgFrame, "bgframe");
            Resources resources = this.getResources();
            File cacheDir = this.getCacheDir();
            Intrinsics.checkNotNullExpressionValue(cacheDir, "cacheDir");
            String filePath = cacheDir.getAbsolutePath() + "/tempsave1.jpg";
            // The background is decoded from tempsave1.jpg in the cache directory once, at this
            // point.
            Drawable drawable = new BitmapDrawable(resources, filePath);
            bgFrame.setBackground(drawable);


            LinearLayout sticker_layout = (LinearLayout) this.findCachedView(R.id.sticker_layout);
            Intrinsics.checkNotNullExpressionValue(sticker_layout, "sticker_layout");
            // Both panels start hidden and are toggled by ActionClickListener codes 1 and 2.
            sticker_layout.setVisibility(View.GONE);

            RecyclerView stickerRecyclerview = (RecyclerView) findCachedView(R.id.stickerRecyclerview);
            // Stickers show in a three-column grid, and borders show in a single horizontal row.
            stickerRecyclerview.setLayoutManager(new GridLayoutManager(this, 3));

            stickerRecyclerview.setAdapter(new StickerAdapter(this, stickerListener));

            setupStickerIcons();

            LinearLayout border_Layout = (LinearLayout) this.findCachedView(R.id.border_Layout);
            Intrinsics.checkNotNullExpressionValue(border_Layout, "border_Layout");
            border_Layout.setVisibility(View.GONE);

            RecyclerView borderRecyclerview = (RecyclerView) findCachedView(R.id.borderRecyclerview);
            borderRecyclerview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

            borderRecyclerview.setAdapter(new BorderAdapter(this, stickerListener));

            ImageView border = (ImageView) findCachedView(R.id.border);
            // The frame starts with a transparent drawable until a border is picked.
            border.setBackgroundResource(R.drawable.transparent_25x25);
        }
        catch (Exception e) {
            new ErrorLogTask().execute(new String[]{"ThirdActivity-onCreate", e.getLocalizedMessage()});
        }
    }

    /**
     * Controls are hidden again when the screen comes back, e.g. from the saved picture.
     */
    @Override
    public void onResume() {
        super.onResume();
        StickerView stickerView = (StickerView) this.findCachedView(R.id.stickerview);
        Intrinsics.checkNotNullExpressionValue(stickerView, "stickerview");
        stickerView.showControls = false;
        stickerView.invalidate();
        stickerView = (StickerView)this.findCachedView(R.id.stickerview);
        Intrinsics.checkNotNullExpressionValue(stickerView, "stickerview");
        stickerView.needsRedraw = true;
        stickerView.postInvalidate();
    }

    /** The banner is released with the screen, so its ad stops running once the screen is gone. */
    @Override
    public void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }




    /**
     * Sets the banner unit id from resources and an adaptive size, then starts loading with a
     * plain request.
     */
    public final void setupAdView(){
        adView.setAdUnitId(getResources().getString(R.string.admob_bannerid));
        adView.setAdSize(getAdSize());
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize(){
        // Screen metrics, used for the ad width when the ad layout has no width yet.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        float density  = outMetrics.density;

        // getWidth is in pixels, while the ad size call takes dp, hence the division by density
        // below.
        float adWidthPixels = findCachedView(R.id.adLayout).getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // For example, a width of 1080 pixels at density 2.75 gives 392 dp, since the cast drops
        // the fraction.
        int adWidth = (int) (adWidthPixels / density);

        // Adaptive banner size for the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Installs delete, zoom and flip icons, each with its event handler, then hides the controls.
     * Any failure, such as a missing drawable, is only logged.
     */
    public final void setupStickerIcons(){
        try {
            StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
            deleteIcon.iconEvent = new DeleteIconEvent();

            StickerIcon zoomIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
            zoomIcon.iconEvent = new ZoomIconEvent();

            StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 1);
            flipIcon.iconEvent = new FlipHorizontallyEvent();

            StickerView stickerView = (StickerView) findCachedView(R.id.stickerview);
            Intrinsics.checkNotNullExpressionValue(stickerView, "stickerview");
            stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
            StickerView stickerView2 = (StickerView) this.findCachedView(R.id.stickerview);
            Intrinsics.checkNotNullExpressionValue(stickerView2, "stickerview");
            stickerView2.showControls = false;
            stickerView2.invalidate();
            stickerView2 = (StickerView)this.findCachedView(R.id.stickerview);
            Intrinsics.checkNotNullExpressionValue(stickerView2, "stickerview");
            stickerView2.needsRedraw = true;
            stickerView2.postInvalidate();
        }
        catch (Exception e) {
            new ErrorLogTask().execute(new String[]{"ThirdActivity - settingStickerIcons", e.getLocalizedMessage()});
        }
    }

    /**
     * Lazily creates viewCache, then returns the cached view, or looks it up once and stores it. A
     * null lookup is stored too, but get returns null for it, so a missing id is searched again on
     * every call. Cached views stay referenced for the activity's lifetime.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    private static boolean isWhitespaceChar(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /**
     * Implemented by stickerListener and handed to StickerAdapter and BorderAdapter. The int is a
     * drawable resource id, set as the frame background for borders and loaded with
     * ContextCompat.getDrawable for stickers.
     */
    public interface StickerListener {
        void onStickerSelected(int image);

        void onBorderSelected(int image);
    }
}
