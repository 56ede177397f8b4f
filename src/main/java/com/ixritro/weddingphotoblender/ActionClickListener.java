/*
 * Handles taps on the photo editor's buttons for one ThirdActivity, each instance bound to a fixed
 * action code chosen at construction. Codes 0 to 2 open the text editor or toggle the border and
 * sticker panels, so at most one panel is shown at a time. Code 3 renders the composed layout into
 * a JPEG in the app's external pictures folder and opens PhotoActivity on it. Code 4 just closes
 * both panels and redraws the stickers. Every branch reaches the screen's views through
 * ThirdActivity.findCachedView, so the listener depends on that activity's layout being set.
 */
package com.ixritro.weddingphotoblender;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import com.ixritro.stickerview.StickerView;

import app.util.ErrorLogTask;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One instance per button; the same code always runs the same branch, so the wiring in
 * ThirdActivity.onCreate decides what each button does.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Branch selector: 0 text, 1 border panel, 2 sticker panel, 3 save, 4 tap on the canvas. Any
     * other value reaches the default branch, where throwing null raises a NullPointerException.
     */
    public final  int action;
    /**
     * Declared as Object but cast to ThirdActivity in every branch, so any other owner fails with
     * a ClassCastException on the first tap.
     */
    public final Object owner;


    @Override
    public final void onClick(View it) {

        switch (action){
            // The entered text comes back through ThirdActivity.onActivityResult, matched by
            // requestCodeText (31); both panels are closed here.
            case 0:
                ((ThirdActivity)(owner)).startActivityForResult(new Intent((ThirdActivity)owner, TextActivity.class), ((ThirdActivity)(owner)).requestCodeText);
                LinearLayout sticker_layout = (LinearLayout) ((ThirdActivity)(owner)).findCachedView(R.id.sticker_layout);
                // checkNotNullExpressionValue throws if the lookup returned null, so a layout
                // without this id stops the tap at this point.
                Intrinsics.checkNotNullExpressionValue(sticker_layout, "sticker_layout");
                sticker_layout.setVisibility(View.GONE);
                LinearLayout border_Layout = (LinearLayout) ((ThirdActivity)(owner)).findCachedView(R.id.border_Layout);
                Intrinsics.checkNotNullExpressionValue(border_Layout, "border_Layout");
                border_Layout.setVisibility(View.GONE);
                break;
            // Toggles the border panel and always hides the sticker panel, so the two never show
            // together; a second tap on the same button closes the panel again.
            case 1:
                border_Layout = (LinearLayout) ((ThirdActivity) (owner)).findCachedView(R.id.border_Layout);
                Intrinsics.checkNotNullExpressionValue(border_Layout, "border_Layout");

                if (border_Layout.getVisibility() == View.VISIBLE) {
                    border_Layout = (LinearLayout) ((ThirdActivity) (owner)).findCachedView(R.id.border_Layout);
                    Intrinsics.checkNotNullExpressionValue(border_Layout, "border_Layout");
                    border_Layout.setVisibility(View.GONE);

                } else {
                    border_Layout = (LinearLayout) ((ThirdActivity) (owner)).findCachedView(R.id.border_Layout);
                    Intrinsics.checkNotNullExpressionValue(border_Layout, "border_Layout");
                    border_Layout.setVisibility(View.VISIBLE);
                }
                sticker_layout = (LinearLayout) ((ThirdActivity) (owner)).findCachedView(R.id.sticker_layout);
                Intrinsics.checkNotNullExpressionValue(sticker_layout, "sticker_layout");
                sticker_layout.setVisibility(View.GONE);

                break;
            // Mirror of case 1 with the roles of the two panels swapped.
            case 2:
                sticker_layout = (LinearLayout) ((ThirdActivity) (owner)).findCachedView(R.id.sticker_layout);
                Intrinsics.checkNotNullExpressionValue(sticker_layout, "sticker_layout");

                if (sticker_layout.getVisibility() == View.VISIBLE) {
                    sticker_layout = (LinearLayout) ((ThirdActivity) (owner)).findCachedView(R.id.sticker_layout);
                    Intrinsics.checkNotNullExpressionValue(sticker_layout, "sticker_layout");
                    sticker_layout.setVisibility(View.GONE);
                } else {
                    sticker_layout = (LinearLayout) ((ThirdActivity) (owner)).findCachedView(R.id.sticker_layout);
                    Intrinsics.checkNotNullExpressionValue(sticker_layout, "sticker_layout");
                    sticker_layout.setVisibility(View.VISIBLE);
                }
                border_Layout = (LinearLayout) ((ThirdActivity) (owner)).findCachedView(R.id.border_Layout);
                Intrinsics.checkNotNullExpressionValue(border_Layout, "border_Layout");
                border_Layout.setVisibility(View.GONE);
                break;
            case 3:
                sticker_layout = (LinearLayout) ((ThirdActivity) (owner)).findCachedView(R.id.sticker_layout);
                Intrinsics.checkNotNullExpressionValue(sticker_layout, "sticker_layout");
                sticker_layout.setVisibility(View.GONE);

                border_Layout = (LinearLayout) ((ThirdActivity) (owner)).findCachedView(R.id.border_Layout);
                Intrinsics.checkNotNullExpressionValue(border_Layout, "border_Layout");
                border_Layout.setVisibility(View.GONE);

                // Any failure is logged and leaves the user on this screen. Examples are a
                // zero-sized layout (createBitmap rejects a width or height of 0), no external
                // storage (getExternalFilesDir returns null and checkNotNull throws) or a write
                // error.
                try {
                    StickerView stickerView = (StickerView) ((ThirdActivity) (owner)).findCachedView(R.id.stickerview);
                    Intrinsics.checkNotNullExpressionValue(stickerView, "stickerview");
                    // The controls are hidden so the picture holds only what the user composed; the
                    // redraw is posted, and draw(c) below renders the frame straight into the bitmap.
                    stickerView.showControls = false;
                    stickerView.invalidate();
                    stickerView = (StickerView) ((ThirdActivity) (owner)).findCachedView(R.id.stickerview);
                    Intrinsics.checkNotNullExpressionValue(stickerView, "stickerview");
                    stickerView.needsRedraw = true;
                    stickerView.postInvalidate();

                    // The bitmap matches the layout's current pixel size; for example, 1080 by
                    // 1350 takes about 5.8 MB at 4 bytes per pixel. draw(c) paints the layout and
                    // all its children into it.
                    Bitmap b = Bitmap.createBitmap(((ThirdActivity) (owner)).findCachedView(R.id.layoutforsaving).getWidth(),
                            ((ThirdActivity) (owner)).findCachedView(R.id.layoutforsaving).getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas c = new Canvas(b);

                    ((ThirdActivity) (owner)).findCachedView(R.id.layoutforsaving).draw(c);

                    File f = ((ThirdActivity)(owner)).getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    Intrinsics.checkNotNull(f);
                    String savePath = f.getAbsolutePath();
                    File file = new File(savePath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // Names have one-second resolution, so two saves within the same second get
                    // the same name. The second save overwrites the first, because
                    // FileOutputStream truncates an existing file.
                    SimpleDateFormat dfm = new SimpleDateFormat("yyyyMMddHHmmss");
                    String dateTime = dfm.format(new Date());
                    String fileName = dateTime + ".jpg";
                    File f1 = new File(file, fileName);

                    // JPEG at quality 75; the stream is closed even if compress or flush throws, and
                    // a compress that fails (e.g. storage full) goes to the catch, not to PhotoActivity.
                    try (FileOutputStream fos = new FileOutputStream(f1)) {
                        if (!b.compress(Bitmap.CompressFormat.JPEG, 75, fos)) {
                            throw new IOException("JPEG compress failed");
                        }
                        fos.flush();
                    }
                    Uri contentUri = Uri.parse("file://" + f1.getAbsolutePath());
                    ((ThirdActivity)(owner)).sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", contentUri));

                    // PhotoActivity gets the absolute path of the saved JPEG under "path" and the
                    // flag "home" set to true; it is started only after the file was written.
                    Intent i = new Intent((ThirdActivity)owner, PhotoActivity.class);
                    i.putExtra("path", f1.getAbsolutePath());
                    i.putExtra("home", true);
                    ((ThirdActivity)(owner)).startActivity(i);
                }
                catch (Exception e) {
                    new ErrorLogTask().execute(new String[]{"ThirdActivity - save", e.getLocalizedMessage()});
                }
                break;
            // A tap on the layout itself closes both panels and redraws the stickers; unlike the
            // save branch, it leaves showControls as it is.
            case 4:
                StickerView stickerView = (StickerView)((ThirdActivity)(owner)).findCachedView(R.id.stickerview);
                Intrinsics.checkNotNullExpressionValue(stickerView, "stickerview");
                stickerView.needsRedraw = true;
                stickerView.postInvalidate();

                LinearLayout border_Layout2 = (LinearLayout) ((ThirdActivity)(owner)).findCachedView(R.id.border_Layout);
                Intrinsics.checkNotNullExpressionValue(border_Layout2, "border_Layout");
                border_Layout2.setVisibility(View.GONE);
                LinearLayout sticker_layout1 = (LinearLayout) ((ThirdActivity)(owner)).findCachedView(R.id.sticker_layout);
                Intrinsics.checkNotNullExpressionValue(sticker_layout1, "sticker_layout");
                sticker_layout1.setVisibility(View.GONE);
                break;
            default:
                throw null;
        }

    }

    public ActionClickListener(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }
}
