/*
 * Tests the path from the gallery button to cropping. It covers the permission check, the picker
 * request, the media store lookup of the picked photo, the crop screen's mapping from touches to
 * pixels, and the hand-off of the cropped bitmap to a new editing screen. A fake media store
 * provider answers every query with one path. A generated two-colour photo lets the tests check
 * the crop's position by colour.
 */
package dalnotro.funnyfacechanger.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import dalnotro.funnyfacechanger.AppTest;
import dalnotro.funnyfacechanger.R;

public class CropTest extends AppTest {

    /** The gallery's media store: each image's DATA column is this file. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Set by a test before the app queries the provider.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row gets only one value, so the query must ask for a single column, whatever
            // its name.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void forgetCrop() {
        // croppedBitmap is static, so without this it would carry over into the next test.
        CropActivity.croppedBitmap = null;
    }

    // A 200 x 100 photo: red on the left half, blue on the right.
    private static String photo() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 100; y++) photo.setPixel(x, y, Color.BLUE);
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the colours read back as exactly red and blue.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void galleryPhotoIsCroppedToTheDraggedPartAndOpensANewEditingScreen() throws Exception {
        // With the permission granted up front, the gallery button opens the picker directly
        // instead of asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        MediaStoreProvider.path = photo();
        ImageEditingActivity first = AppTest.<ImageEditingActivity>launch().get();

        first.findViewById(R.id.llGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(first).getNextStartedActivityForResult();
        assertEquals(100, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Any id works, because the provider answers every query with the same path.
        Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        shadowOf(first).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        ShadowActivity.IntentForResult crop = shadowOf(first).getNextStartedActivityForResult();
        assertEquals(112, crop.requestCode);
        assertEquals(MediaStoreProvider.path, crop.intent.getStringExtra("imagepath"));
        CropActivity cropActivity = start(CropActivity.class, crop.intent).get();

        // Drag over the part of the photo from (120, 20) to (180, 80): blue only.
        ImageView shown = cropActivity.findViewById(R.id.crop_image);
        RectF part = new RectF(120, 20, 180, 80);
        // The photo rectangle is mapped through the image matrix into view coordinates, so the
        // drag covers the same part of the photo however the view fits it.
        shown.getImageMatrix().mapRect(part);
        drag(shown, part.left, part.top, part.width(), part.height());
        cropActivity.findViewById(R.id.btn_done).performClick();

        Bitmap cropped = CropActivity.croppedBitmap;
        assertEquals(60, cropped.getWidth(), 1);
        assertEquals(60, cropped.getHeight(), 1);
        // Pixels 2 in from the corners stay clear of the ±1 rounding at the edges. The whole part
        // lies in x 120 to 180, inside the blue half that starts at 100, so a red pixel here would
        // mean the mapping went wrong.
        assertEquals(Color.BLUE, cropped.getPixel(2, 2));
        assertEquals(Color.BLUE, cropped.getPixel(cropped.getWidth() - 2, cropped.getHeight() - 2));
        assertTrue(cropActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());

        Intent next = shadowOf(cropActivity).getNextStartedActivity();
        ImageEditingActivity second = start(ImageEditingActivity.class, next).get();
        ImageView mainImage = second.findViewById(R.id.main_image);
        // assertSame checks that the new screen shows the very bitmap from the static hand-off,
        // not a copy.
        assertSame(cropped, ((BitmapDrawable) mainImage.getDrawable()).getBitmap());

        // RESULT_OK under 112 makes the first editing screen finish, so only the new one stays.
        shadowOf(first).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertTrue(first.isFinishing());
    }

    @Test
    public void galleryWithoutPermissionAsksForItAndOpensWhenGranted() throws Exception {
        // No permission is granted in this test, so the gallery button has to ask for it first.
        ImageEditingActivity activity = AppTest.<ImageEditingActivity>launch().get();

        activity.findViewById(R.id.llGallery).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(5, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);

        // The grant is delivered by calling the callback directly, as the system would after its
        // dialog.
        activity.onRequestPermissionsResult(5, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(100, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void undecodablePhotoGivesAToastAndNoCrop() throws Exception {
        File notAPhoto = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.txt");
        try (FileOutputStream out = new FileOutputStream(notAPhoto)) {
            out.write("not a photo".getBytes());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra("imagepath", notAPhoto.getAbsolutePath());

        CropActivity cropActivity = start(CropActivity.class, intent).get();

        assertTrue(cropActivity.isFinishing());
        // The activity finishes before setting any result, so the code is not RESULT_OK.
        assertNotEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());
        assertEquals("Can't Open The Photo!", ShadowToast.getTextOfLatestToast());
    }
}
