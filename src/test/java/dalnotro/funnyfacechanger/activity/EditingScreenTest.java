/*
 * Robolectric tests of the editing screen the app launches into. Every control in IDS must exist.
 * The brightness panel must toggle, and its slider must lighten, darken and then restore the
 * photo. The back icon must finish the screen with RESULT_OK. Each test launches a fresh activity
 * through AppTest, and the pixel checks read views rendered by the inherited draw helper.
 */
package dalnotro.funnyfacechanger.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;

import java.io.FileOutputStream;

import dalnotro.funnyfacechanger.AppTest;
import dalnotro.funnyfacechanger.R;

public class EditingScreenTest extends AppTest {

    /**
     * Controls the start screen must contain: the toolbar icons, the photo frames and image, every
     * sticker and tool button, and both slider panels with their SeekBars.
     */
    private static final int[] IDS = {R.id.icBack, R.id.icSave, R.id.frm_main_image, R.id.main_image,
            R.id.frm_sunglass, R.id.llGallery, R.id.llHair, R.id.llMustache, R.id.llBeard, R.id.llGoggles,
            R.id.llTattoo, R.id.llCap, R.id.llOpacity, R.id.llText, R.id.llBrightness, R.id.llSbBrightness,
            R.id.sb_brightness, R.id.llSbOpacity, R.id.sb_opacity};

    /** Also README's start command: it saves a picture of the screen as target/start-screen.png. */
    @Test
    public void startOpensTheEditingScreen() throws Exception {
        ImageEditingActivity activity = AppTest.<ImageEditingActivity>launch().get();

        assertFalse(activity.getSupportActionBar().isShowing());
        for (int id : IDS) {
            // The resource entry name is the failure message, so a missing view is reported by its
            // id name rather than a number.
            assertNotNull(activity.getResources().getResourceEntryName(id), activity.findViewById(id));
        }
        // The target folder must already exist, or FileOutputStream throws; PNG is lossless and
        // ignores the quality argument of 100.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            draw(activity.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void brightnessLightensAndDarkensThePhoto() throws Exception {
        ImageEditingActivity activity = AppTest.<ImageEditingActivity>launch().get();
        View photo = activity.findViewById(R.id.main_image);
        View panel = activity.findViewById(R.id.llSbBrightness);
        SeekBar slider = activity.findViewById(R.id.sb_brightness);
        // Baseline: the sum of red, green and blue at the photo's centre before the slider moves.
        int before = brightness(photo);

        activity.findViewById(R.id.llBrightness).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The assertions treat progress 100 as the neutral point: 175 must read brighter and 20
        // darker than the baseline, and 100 must give back exactly the baseline sum.
        slider.setProgress(175);
        assertTrue(brightness(photo) > before);
        slider.setProgress(20);
        assertTrue(brightness(photo) < before);
        slider.setProgress(100);
        assertEquals(before, brightness(photo));
        // A second click on the same button hides the panel again, to GONE rather than INVISIBLE.
        activity.findViewById(R.id.llBrightness).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    /**
     * Samples one pixel only, at the view's centre, and sums its channels into the range 0 to 765,
     * so a centre that is pure white (765) could never read brighter.
     */
    private static int brightness(View view) {
        int pixel = draw(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
        return Color.red(pixel) + Color.green(pixel) + Color.blue(pixel);
    }

    @Test
    public void backIconFinishesWithOk() throws Exception {
        ImageEditingActivity activity = AppTest.<ImageEditingActivity>launch().get();

        activity.findViewById(R.id.icBack).performClick();

        assertTrue(activity.isFinishing());
        // Back is expected to end the screen with RESULT_OK, not RESULT_CANCELED.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
