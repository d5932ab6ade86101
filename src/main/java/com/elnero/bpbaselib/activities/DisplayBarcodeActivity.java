/*
 * Shows a string passed in the intent as a CODE_128 barcode filling an image view, with the string
 * printed across it. onCreate reads the value and posts a runnable to the layout, so the image
 * view has been measured before the runnable creates a bitmap of that size and passes it to
 * renderBarcode. drawBarcodeOnBitmap encodes the text with ZXing into a single-row matrix and
 * turns it into a one-pixel column. It stretches that column over the requested area, then rotates
 * the canvas to erase a band and write the text into it. The network callback methods do nothing.
 */
package com.elnero.bpbaselib.activities;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.network.NetworkRequest;

import com.elnero.bpbaselib.AnimIds;
import com.elnero.bpbaselib.LayoutIds;
import app.res.ViewIds;

import java.util.EnumMap;
import java.util.Map;

public class DisplayBarcodeActivity extends ElneRoActivity implements NetworkRequest.Callback {

    /**
     * Replaced by the intent extra in onCreate.
     */
    private String barcodeValue = "";
    private ImageView barcodeImageView;

    @Override
    public void onServiceConnected() { }

    /**
     * Delegates unchanged, so its return value is the drawn-on input bitmap, or null if the text
     * is null or cannot be encoded.
     */
    static Bitmap renderBarcode(String text,
                                BarcodeFormat format,
                                Bitmap bm,
                                int x_off,
                                int y_off,
                                int iw,
                                int ih) {
        return drawBarcodeOnBitmap(text, format, bm, x_off, y_off, iw, ih);
    }

    private static Bitmap drawBarcodeOnBitmap(String text,
                                              BarcodeFormat format,
                                              Bitmap bm,
                                              int x_off,
                                              int y_off,
                                              int iw,
                                              int ih) {

        if (text == null)
            return null;

        // The encoder is asked for a width of four times the image height and a height of one row;
        // for example, ih 600 gives a requested width of 2400.
        int wid = ih * 4;

        String character_set = chooseCharacterSet(text);
        Map<EncodeHintType,Object> hints;

        hints = new EnumMap<>(EncodeHintType.class);

        // chooseCharacterSet returns only "UTF-8" or null, so both branches set the character set
        // hint to "UTF-8".
        if(character_set != null)
            hints.put(EncodeHintType.CHARACTER_SET, character_set);
        else
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");

        MultiFormatWriter w = new MultiFormatWriter();
        BitMatrix result;

        try {
            result = w.encode(text, format, wid, 1, hints);
        } catch (IllegalArgumentException | WriterException iae) {
            // Content could not be encoded
            Log.d("encodeOnBitmap", iae.toString());
            return null;
        }

        Log.d("DisplayBAR", "bm w h " + bm.getWidth() + "x" + bm.getHeight());
        Log.d("DisplayBAR", "bm w h " + bm.getWidth() + "x" + bm.getHeight());
        Log.d("DisplayBAR", "x_off " + x_off + " y_off " + y_off + " iw " + iw + " ih " + ih + " rwid" + result.getWidth());

        // The array holds left, top, width and height; only left and width are used, and bars are
        // sampled from row 0 starting at left.
        int[] encodingResult = result.getEnclosingRectangle();

        // The column is as tall as the matrix is wide, so each module becomes one pixel row.
        Bitmap bars = Bitmap.createBitmap(1, encodingResult[2], Bitmap.Config.ARGB_8888);

        Log.d("DisplayBAR", "[" + encodingResult[0] + "," + encodingResult[1] + "," + encodingResult[2] + "," + encodingResult[3] + "]");

        // One pixel column: black for set bars, transparent otherwise
        for (int i=0; i<encodingResult[2]; ) {
            if (result.get(encodingResult[0] + i, 0))
                bars.setPixel(0, i, 0xFF000000);
            else
                bars.setPixel(0, i, 0xFFFFFF);
            i = i + 1;
        }

        // Each module row is stretched across the full width iw; for example, 200 modules scaled
        // to ih 600 give about three rows per module.
        bars =  Bitmap.createScaledBitmap(bars, iw, ih, true);

        // Drawing goes straight onto the caller's bitmap, which is the same object returned at the
        // end.
        Canvas c = new Canvas(bm);

        c.drawBitmap(bars, x_off, y_off, null);

        Paint p = new Paint();
        p.setColor(0xFFFFFF);
        // CLEAR mode makes drawing with p erase pixels to transparent instead of painting a
        // colour, which clears a band behind the label.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // After rotating 90 degrees about the origin, x runs down the image, so the text is laid
        // along the left edge.
        c.rotate(90.f, 0.f, 0.f);

        Paint t = new Paint();
        t.setAntiAlias(true);
        t.setSubpixelText(true);
        t.setTypeface(Typeface.MONOSPACE);
        t.setStyle(Paint.Style.FILL);
        t.setColor(0xFF000000);
        t.setTextAlign(Paint.Align.CENTER);

        // The text size starts at 96 and drops by 2 on each pass of the loop below.
        int size = 96;

        Rect bb = new Rect();

        // Shrink the text until it fits in three quarters of the height
        while (true) {
            t.setTextSize(size);
            t.getTextBounds(text, 0, text.length(), bb);

            if ((bb.right - bb.left) <= ( (ih * 3) / 4))
                break;

            size = size - 2;
        }

        // The erased band is centred at ih / 2 and padded 8 pixels on each side and 8 above the
        // glyphs.
        int text_wid = (bb.right - bb.left) / 2;

        bb.left  = ih / 2 - text_wid - 8;
        bb.right = ih / 2 + text_wid + 8;

        bb.top = bb.top - 8;

        c.drawRect(bb, p);

        // With centre alignment the text sits midway down the image, with its baseline on the
        // rotated x axis.
        c.drawText(text, ih / 2.f, 0.f, t);

        return bm;
    }

    /**
     * Example: "ABC" gives null, while any character above 255, as in "AB€", gives "UTF-8" at its
     * first occurrence.
     */
    private static String chooseCharacterSet(CharSequence cs) {
        int c = 0;

        while (c < cs.length()) {
            char ch = cs.charAt(c);

            if (ch > 255) {
                return "UTF-8";
            }
            c++;
        }

        return null;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_display_barcode);

        this.barcodeValue = getIntent().getStringExtra("displaybarcode.back_barcode");

        // finish only schedules the close, so the code below still runs; a null value makes the
        // renderer return null and the view gets no image.
        if(this.barcodeValue == null) {
            finish();
        }

        barcodeImageView = findViewById(ViewIds.imageViewBarcode);
        RelativeLayout layout = findViewById(ViewIds.activityDisplayBarcodeLayout);

        // Posting defers measuring until after layout, so the width and height read inside are the
        // laid-out sizes.
        layout.post (new Runnable()  {
            @Override
            public void run() {
                int iw;
                int ih;

                iw = barcodeImageView.getMeasuredWidth();
                ih = barcodeImageView.getMeasuredHeight();

                Log.d("BLAH", +iw + "x"+ih);

                Bitmap bitmap = Bitmap.createBitmap(iw, ih, Bitmap.Config.ARGB_8888);

                barcodeImageView.setImageBitmap(renderBarcode(barcodeValue, BarcodeFormat.CODE_128, bitmap, 0, 0, iw, ih));

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home button is handled; it closes the activity with a slide animation, and any
        // other item returns false.
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(AnimIds.in_from_right, AnimIds.out_to_left);
                return true;
        }

        return false;
    }

    @Override
    public void onComplete(NetworkRequest request) {

    }
}
