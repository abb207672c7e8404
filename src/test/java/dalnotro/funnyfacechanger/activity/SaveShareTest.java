/*
 * Robolectric tests of saving the edited photo and handing it to ShareActivity. Save writes a JPEG
 * into AppPaths.folder on external storage and broadcasts a media scan for it. It then starts
 * ShareActivity for result with request code 116. The saved path and bitmap pass between the
 * screens through the static ImageEditingActivity.cachePath and editedBitmap. ShareActivity shares
 * the file through a chooser and finishes with RESULT_OK, which then finishes the editing screen.
 * Without write permission, save asks for it with request code 5 and writes only once the result
 * reports it granted.
 */
package dalnotro.funnyfacechanger.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

import dalnotro.funnyfacechanger.AppTest;
import dalnotro.funnyfacechanger.R;
import dalnotro.funnyfacechanger.constants.AppPaths;

public class SaveShareTest extends AppTest {

    /**
     * Matches colours with a tolerance under 40 on each channel, since JPEG compression shifts
     * colours, and ignores alpha. For example, 0xFF1848B0 is near 0xFF1040C0, with differences of
     * 8, 8 and 16.
     */
    private static boolean near(int pixel, int colour) {
        return Math.abs(Color.red(pixel) - Color.red(colour)) < 40 && Math.abs(Color.green(pixel) - Color.green(colour)) < 40
                && Math.abs(Color.blue(pixel) - Color.blue(colour)) < 40;
    }

    @Test
    public void saveWritesThePhotoWithItsStickerAndSharesIt() throws Exception {
        // The permission is granted before launch, so the first save click writes at once instead
        // of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageEditingActivity activity = AppTest.<ImageEditingActivity>launch().get();
        View frame = activity.findViewById(R.id.frm_main_image);
        // Places the first goggles sticker; the pixel checks below expect it centred on the photo.
        pickSticker(activity, R.id.llGoggles, 0);

        activity.findViewById(R.id.icSave).performClick();

        // cachePath is a static field that the save sets to the written file's path.
        File saved = new File(ImageEditingActivity.cachePath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), AppPaths.folder), saved.getParentFile());
        // The name must be eight digits, an underscore, six digits and .jpg, such as
        // 12345678_123456.jpg.
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // The JPEG must have the photo frame's size, so the saved image covers the whole frame
        // with its stickers.
        assertEquals(frame.getWidth(), jpeg.getWidth());
        assertEquals(frame.getHeight(), jpeg.getHeight());
        int centreX = jpeg.getWidth() / 2, centreY = jpeg.getHeight() / 2;
        // The sticker's colour must be at the centre, and the photo's colour 100 pixels below it.
        assertTrue(near(jpeg.getPixel(centreX, centreY), 0xFF1040C0));
        assertTrue(near(jpeg.getPixel(centreX, centreY + 100), 0xFFE8C8A8));
        // No handles: the sticker's top left corner, where its delete handle was, shows the photo.
        assertTrue(near(jpeg.getPixel(centreX - 54, centreY - 54), 0xFFE8C8A8));

        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The scan is taken as the last broadcast, so any broadcast sent after it would break this
        // check.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());

        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        // 116 is the request code that save uses for ShareActivity; the second test expects the
        // same code.
        assertEquals(116, share.requestCode);
        // Robolectric records started activities without launching them, so ShareActivity is
        // started by hand from the recorded intent.
        ShareActivity shareActivity = start(ShareActivity.class, share.intent).get();
        ImageView shown = shareActivity.findViewById(R.id.iv_share);
        // It must be the very same Bitmap object, which shows that ShareActivity shows the static
        // editedBitmap.
        assertSame(ImageEditingActivity.editedBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());

        shareActivity.findViewById(R.id.btn_share).performClick();
        // Share must start a chooser that wraps an ACTION_SEND of the saved file, typed
        // image/jpeg, with the file URI in EXTRA_STREAM.
        Intent chooser = shadowOf(shareActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));

        shareActivity.findViewById(R.id.btn_done).performClick();
        assertTrue(shareActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(shareActivity).getResultCode());
        // The result is delivered by hand to the editing screen, which must finish on RESULT_OK
        // for request 116.
        shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWithoutPermissionAsksForItOnceAndSavesWhenGranted() throws Exception {
        ImageEditingActivity activity = AppTest.<ImageEditingActivity>launch().get();
        String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        activity.findViewById(R.id.icSave).performClick();

        // Without a grant, save requests WRITE_EXTERNAL_STORAGE with code 5 and writes nothing,
        // not even the folder.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(5, request.requestCode);
        assertArrayEquals(write, request.requestedPermissions);
        assertFalse(new File(Environment.getExternalStorageDirectory(), AppPaths.folder).exists());

        activity.onRequestPermissionsResult(5, write, new int[]{PackageManager.PERMISSION_DENIED});
        // The same request object is still the last one, so a denial makes no new request and
        // nothing is written.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        assertFalse(new File(Environment.getExternalStorageDirectory(), AppPaths.folder).exists());

        // A second click after the denial; the granted result that follows must then save the file
        // and start ShareActivity with 116.
        activity.findViewById(R.id.icSave).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(write);
        activity.onRequestPermissionsResult(5, write, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(new File(ImageEditingActivity.cachePath).exists());
        assertEquals(116, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }
}
