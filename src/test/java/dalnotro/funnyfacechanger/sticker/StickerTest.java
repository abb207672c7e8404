/*
 * Robolectric tests of the sticker pickers and the StickerView instances they place on the photo
 * frame. Each picker button opens a dialog whose grid holds that category's stickers. A picked
 * sticker becomes the selected one, recorded in the static StickerState.selectedStickerId. Only
 * the selected sticker shows its border and scale handle. Taps select and delete stickers, drags
 * move them, and a drag on the scale handle scales and turns them. The opacity slider and a tap on
 * the background both act through that shared selection.
 */
package dalnotro.funnyfacechanger.sticker;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dalnotro.funnyfacechanger.AppTest;
import dalnotro.funnyfacechanger.R;
import dalnotro.funnyfacechanger.activity.ImageEditingActivity;

public class StickerTest extends AppTest {

    /**
     * startApp sets these up fresh before each test: a new editing screen, and its photo frame,
     * which is the parent the picked stickers are expected in.
     */
    private ImageEditingActivity activity;
    private FrameLayout frame;

    @Before
    public void startApp() throws Exception {
        activity = AppTest.<ImageEditingActivity>launch().get();
        frame = activity.findViewById(R.id.frm_main_image);
    }

    // The sticker's children: main view, border, delete handle, scale handle.
    private static View handle(StickerView sticker, int index) {
        return sticker.getChildAt(index);
    }

    private static boolean handlesShown(StickerView sticker) {
        // Counts handles as shown when both the border (child 1) and the scale handle (child 3)
        // are VISIBLE; the delete handle at child 2 is not checked.
        return handle(sticker, 1).getVisibility() == View.VISIBLE && handle(sticker, 3).getVisibility() == View.VISIBLE;
    }

    @Test
    public void pickersShowTheirCategoryAndTheBackIconClosesThem() {
        // Each pair is a picker button and the number of stickers its grid must offer, for example
        // 20 for beards and 39 for caps.
        int[][] pickers = {{R.id.llHair, 30}, {R.id.llMustache, 30}, {R.id.llBeard, 20},
                {R.id.llGoggles, 30}, {R.id.llTattoo, 30}, {R.id.llCap, 39}};
        for (int[] picker : pickers) {
            activity.findViewById(picker[0]).performClick();
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(picker[1], ((GridView) dialog.findViewById(R.id.grid_sticker_item)).getAdapter().getCount());
            // The dialog has its own view with id icBack, found in the dialog rather than the
            // screen, and clicking it must dismiss the dialog.
            dialog.findViewById(R.id.icBack).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void pickedStickersAreSelectedMovedTurnedFadedAndDeleted() {
        StickerView hair = pickSticker(activity, R.id.llHair, 2);
        // Picking selects at once: the static StickerState.selectedStickerId takes the new view's
        // id.
        assertEquals(hair.getViewId(), StickerState.selectedStickerId);
        assertTrue(handlesShown(hair));

        StickerView mustache = pickSticker(activity, R.id.llMustache, 0);
        assertTrue(handlesShown(mustache));
        // Selection is exclusive, so picking the mustache hides the hair's handles.
        assertFalse(handlesShown(hair));

        float x = mustache.getX();
        // The view's x must move by 80 within one pixel, so the last two arguments act as the
        // horizontal and vertical offsets of a drag that starts at (60, 60) inside the view.
        drag(mustache, 60, 60, 80, 10);
        assertEquals(x + 80, mustache.getX(), 1);

        // Touching the hair, now uncovered, selects it and the opacity slider works on it alone.
        touch(hair, MotionEvent.ACTION_DOWN, 30, 60);
        touch(hair, MotionEvent.ACTION_UP, 30, 60);
        // A down and an up at one point make a tap, which selects the hair and hides the
        // mustache's handles.
        assertEquals(hair.getViewId(), StickerState.selectedStickerId);
        assertTrue(handlesShown(hair));
        assertFalse(handlesShown(mustache));
        activity.findViewById(R.id.llOpacity).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llSbOpacity).getVisibility());
        ((SeekBar) activity.findViewById(R.id.sb_opacity)).setProgress(20);
        // The test expects progress 20 to give alpha 0.5 on the selected sticker only, while the
        // mustache keeps 1.
        assertEquals(0.5f, hair.getMainView().getAlpha(), 0.001f);
        assertEquals(1f, mustache.getMainView().getAlpha(), 0.001f);

        // Tapping the delete handle removes its sticker from the frame and leaves the other
        // sticker in place.
        View deleteHandle = handle(hair, 2);
        touch(deleteHandle, MotionEvent.ACTION_DOWN, 12, 12);
        touch(deleteHandle, MotionEvent.ACTION_UP, 12, 12);
        assertNull(hair.getParent());
        assertSame(frame, mustache.getParent());

        // The mustache is tapped to select it again, so that its scale handle is shown before the
        // drag.
        touch(mustache, MotionEvent.ACTION_DOWN, 60, 60);
        touch(mustache, MotionEvent.ACTION_UP, 60, 60);
        View scaleHandle = handle(mustache, 3);
        // Dragging the scale handle 40 right and 40 up must both enlarge the sticker (scaleX above
        // 1) and turn it (rotation more than 1 degree from 0).
        drag(scaleHandle, 12, 12, 40, -40);
        assertTrue(mustache.getScaleX() > 1);
        assertNotEquals(0, mustache.getRotation(), 1);
    }

    @Test
    public void backgroundTapHidesHandlesAndOpacityAsksForASticker() {
        StickerView cap = pickSticker(activity, R.id.llCap, 5);

        // A tap at (5, 5) on the frame, outside the sticker, clears the handles.
        touch(frame, MotionEvent.ACTION_DOWN, 5, 5);
        touch(frame, MotionEvent.ACTION_UP, 5, 5);
        assertFalse(handlesShown(cap));

        activity.findViewById(R.id.llOpacity).performClick();
        // With no sticker selected after that tap, opacity shows this toast and leaves the slider
        // panel GONE.
        assertEquals("Select The Sticker!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.llSbOpacity).getVisibility());
    }

    @Test
    public void stickerTakesBitmapsDrawablesTintAndAlpha() {
        StickerView sticker = pickSticker(activity, R.id.llHair, 0);

        // The tint is an RGB value with no alpha. The tinted pixel at (48, 20) must read red 0x8B,
        // green near 0x45 × 0x80 / 0xFF, which is 8832 / 255 = 34 in integer division, and blue 1.
        sticker.setTint(0xFF8000);
        int tinted = sticker.getImageBitmap().getPixel(48, 20);
        assertEquals(0x8B, Color.red(tinted));
        assertEquals(0x45 * 0x80 / 0xFF, Color.green(tinted), 1);
        assertEquals(1, Color.blue(tinted));

        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // setImageBitmap, and setImageDrawable with a BitmapDrawable, must each keep the given
        // Bitmap object itself, since getImageBitmap returns it unchanged.
        sticker.setImageBitmap(bitmap);
        assertSame(bitmap, sticker.getImageBitmap());
        sticker.setImageDrawable(new BitmapDrawable(activity.getResources(), bitmap));
        assertSame(bitmap, sticker.getImageBitmap());
        // setStickerAlpha sets the main view's alpha directly, so 0.4 in gives 0.4 out, unlike the
        // slider's progress scale.
        sticker.setStickerAlpha(0.4f);
        assertEquals(0.4f, sticker.getMainView().getAlpha(), 0.001f);
    }
}
