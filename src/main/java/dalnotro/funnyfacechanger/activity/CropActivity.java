/*
 * Shows a photo from a file path, lets the user drag a rectangle over it, and hands the cut-out
 * part to a new editing screen. The file is decoded at reduced size first. Touches then build
 * cropRect in view coordinates and draw a white outline over the image through the view's overlay.
 * On Done the rectangle is mapped back to bitmap pixels and clipped. croppedBitmap is filled
 * before the next screen starts, because that screen reads it.
 */
package dalnotro.funnyfacechanger.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import dalnotro.funnyfacechanger.R;

public class CropActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    // Read by the new ImageEditingActivity that this screen starts when the crop is done.
    public static Bitmap croppedBitmap;

    private ImageView cropImage;
    private Bitmap photo;
    // The part to keep, in the view's coordinates; null until the user drags one out.
    private RectF cropRect;
    private float startX, startY;
    private final GradientDrawable outline = new GradientDrawable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        photo = decodeScaled(getIntent().getStringExtra("imagepath"));
        if (photo == null) {
            Toast.makeText(this, "Can't Open The Photo!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        cropImage = (ImageView) findViewById(R.id.crop_image);
        cropImage.setImageBitmap(photo);
        cropImage.setOnTouchListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);

        // The stroke is 2 dp converted to pixels, so 6 pixels at a density of 3.
        outline.setStroke((int) (2 * getResources().getDisplayMetrics().density), Color.WHITE);
    }

    // Decodes the file at about the screen's size: halved while both sides stay at least as large.
    private Bitmap decodeScaled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics screen = getResources().getDisplayMetrics();
        options.inSampleSize = 1;
        // Each pass tests the next power of two. A 4000 x 4000 file on a 1080 x 1920 screen
        // decodes at 2000 x 2000 with sample 2, and the loop stops because 4000 / 4 = 1000 is
        // under 1080. A file that isn't an image leaves no usable size, so the loop ends at once
        // and the second decode returns null.
        while (options.outWidth / (options.inSampleSize * 2) >= screen.widthPixels
                && options.outHeight / (options.inSampleSize * 2) >= screen.heightPixels) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                // A new press drops the old rectangle and outline until the finger moves or lifts.
                cropRect = null;
                cropImage.getOverlay().clear();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Min and max order the corners, so a drag up and to the left still gives a
                // rectangle with positive width and height.
                cropRect = new RectF(Math.min(startX, event.getX()), Math.min(startY, event.getY()),
                        Math.max(startX, event.getX()), Math.max(startY, event.getY()));
                Rect bounds = new Rect();
                cropRect.round(bounds);
                outline.setBounds(bounds);
                cropImage.getOverlay().clear();
                cropImage.getOverlay().add(outline);
                break;
        }
        // Returning true claims the whole gesture, so MOVE and UP events keep arriving here.
        return true;
    }

    @Override
    public void onClick(View view) {
        // The whole photo is the default, used when nothing was dragged or when the mapped part
        // misses the bitmap.
        croppedBitmap = photo;
        if (cropRect != null) {
            // The rectangle is mapped from the view to the drawable, then to the bitmap's pixels.
            Matrix toDrawable = new Matrix();
            cropImage.getImageMatrix().invert(toDrawable);
            RectF part = new RectF(cropRect);
            // Padding is removed first because the image matrix maps drawable coordinates to the
            // content area inside the padding.
            part.offset(-cropImage.getPaddingLeft(), -cropImage.getPaddingTop());
            toDrawable.mapRect(part);
            // The drawable's intrinsic size can differ from the bitmap's pixel size through
            // density scaling, and this ratio undoes that. With 200 pixels over an intrinsic width
            // of 100, a drawable x of 60 becomes pixel 120.
            float toBitmap = (float) photo.getWidth() / cropImage.getDrawable().getIntrinsicWidth();
            Rect pixels = new Rect(Math.round(part.left * toBitmap), Math.round(part.top * toBitmap),
                    Math.round(part.right * toBitmap), Math.round(part.bottom * toBitmap));
            // intersect clips the rectangle to the bitmap and returns false when they don't
            // overlap. A tap leaves a zero-size rectangle, which isEmpty rejects before
            // createBitmap would get a zero size.
            if (pixels.intersect(0, 0, photo.getWidth(), photo.getHeight()) && !pixels.isEmpty()) {
                croppedBitmap = Bitmap.createBitmap(photo, pixels.left, pixels.top, pixels.width(), pixels.height());
            }
        }

        startActivity(new Intent(this, ImageEditingActivity.class));
        setResult(RESULT_OK);
        finish();
    }
}
