/*
 * Robolectric tests of text stickers. The text button starts AddTextActivity for result with
 * request code 114. A non-blank text returned from it becomes a TextStickerView, added as the last
 * child of the frm_sunglass frame. The rendered text is read from the static
 * AddTextActivity.textBitmap. Edit mode is detected by the colour of the drawn delete handle.
 * Blank text keeps AddTextActivity open with a toast and sets no result.
 */
package dalnotro.funnyfacechanger.textsticker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import dalnotro.funnyfacechanger.AppTest;
import dalnotro.funnyfacechanger.R;
import dalnotro.funnyfacechanger.activity.AddTextActivity;
import dalnotro.funnyfacechanger.activity.ImageEditingActivity;

public class TextStickerTest extends AppTest {

    /**
     * Drives AddTextActivity by hand: it starts the recorded intent as its own activity, sets the
     * text and the font spinner position, and presses Done. The caller checks whether a result
     * came back.
     */
    private static AddTextActivity typeText(ImageEditingActivity activity, String text, int font) {
        activity.findViewById(R.id.llText).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(114, started.requestCode);
        AddTextActivity addText = start(AddTextActivity.class, started.intent).get();
        ((EditText) addText.findViewById(R.id.et_text)).setText(text);
        ((Spinner) addText.findViewById(R.id.sp_font)).setSelection(font);
        idle();
        addText.findViewById(R.id.btn_done).performClick();
        return addText;
    }

    private static TextStickerView addText(ImageEditingActivity activity, String text, int font) {
        AddTextActivity addText = typeText(activity, text, font);
        assertTrue(addText.isFinishing());
        // receiveResult is given the request intent and null result data, so the editing screen
        // gets the text from somewhere other than the result data, such as the static
        // AddTextActivity.textBitmap.
        shadowOf(activity).receiveResult(addText.getIntent(), shadowOf(addText).getResultCode(), null);
        idle();
        FrameLayout texts = activity.findViewById(R.id.frm_sunglass);
        // The newest text sticker is taken to be the last child of frm_sunglass.
        return (TextStickerView) texts.getChildAt(texts.getChildCount() - 1);
    }

    // In edit mode the view draws its red delete handle.
    private static boolean inEdit(View view) {
        Bitmap drawn = draw(view);
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                // Looks for an exact match on the opaque colour 0xFFD32F2F, so a handle drawn only
                // with blended or antialiased pixels would read as not in edit.
                if (drawn.getPixel(x, y) == 0xFFD32F2F) return true;
            }
        }
        return false;
    }

    @Test
    public void typedTextsComeBackInTheirFontsAndAreSelectedMovedAndDeleted() throws Exception {
        ImageEditingActivity activity = AppTest.<ImageEditingActivity>launch().get();
        FrameLayout texts = activity.findViewById(R.id.frm_sunglass);

        TextStickerView older = addText(activity, "Hello", 0);
        // Kept to compare with the second render and, later, to work out where the first text's
        // corner is.
        Bitmap inFirstFont = AddTextActivity.textBitmap;
        assertTrue(inEdit(older));
        TextStickerView newer = addText(activity, "Hello", 13);
        // The same word in another font position must give a different bitmap, which shows that
        // the chosen font is applied.
        assertFalse(AddTextActivity.textBitmap.sameAs(inFirstFont));
        assertTrue(inEdit(newer));
        // Adding a text puts the new one in edit mode and takes the older one out of it.
        assertFalse(inEdit(older));

        // The newer text covers the older until it is dragged aside.
        float centreX = texts.getWidth() / 2f, centreY = texts.getHeight() / 2f;
        // A drag of 0 across and 60 down moves the newer text off the centre and uncovers the
        // older one.
        drag(newer, centreX, centreY, 0, 60);
        touch(older, MotionEvent.ACTION_DOWN, centreX, centreY);
        touch(older, MotionEvent.ACTION_UP, centreX, centreY);
        assertTrue(inEdit(older));
        assertFalse(inEdit(newer));

        // A tap beside the texts reaches the photo's frame: editing ends.
        touch(texts, MotionEvent.ACTION_DOWN, 5, 5);
        touch(texts, MotionEvent.ACTION_UP, 5, 5);
        assertFalse(inEdit(older));

        // The delete handle sits on the text's top left corner.
        touch(older, MotionEvent.ACTION_DOWN, centreX, centreY);
        // The older text is taken to be centred in the frame: left = (frame width − bitmap width)
        // / 2, for example (400 − 100) / 2 = 150, and top is worked out the same way.
        float left = (texts.getWidth() - inFirstFont.getWidth()) / 2f;
        float top = (texts.getHeight() - inFirstFont.getHeight()) / 2f;
        // The earlier down at the centre selects the older text, so its handle is drawn. This
        // second down on its corner deletes it without any up event.
        touch(older, MotionEvent.ACTION_DOWN, left, top);
        assertNull(older.getParent());
        assertSame(texts, newer.getParent());
    }

    @Test
    public void emptyTextAsksForTextAndGivesNoResult() throws Exception {
        ImageEditingActivity activity = AppTest.<ImageEditingActivity>launch().get();

        // Two spaces count as no text.
        AddTextActivity addText = typeText(activity, "  ", 2);

        // Blank input keeps the screen open and sets no result, so the result code stays
        // RESULT_CANCELED.
        assertFalse(addText.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(addText).getResultCode());
        assertEquals("Type The Text!", ShadowToast.getTextOfLatestToast());
    }
}
