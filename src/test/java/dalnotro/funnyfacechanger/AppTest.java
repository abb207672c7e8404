/*
 * Gives Robolectric tests a way to start the app from its launcher entry and drive it as a user
 * would. Every action is followed by idling the main looper, so posted work, dialogs and started
 * screens have settled before the test checks them. Touches go through the root view, so the
 * window's own dispatch decides which view gets them. A gesture keeps the window origin its press
 * had.
 */
package dalnotro.funnyfacechanger;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import dalnotro.funnyfacechanger.sticker.StickerView;

/** Starts the app as a launcher does: the manifest's MAIN/LAUNCHER activity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> launch() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first activity matching MAIN and LAUNCHER in this package is taken, and get(0)
        // throws if there is none.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<T> activity = (Class<T>) Class.forName(launcher.activityInfo.name);
        return start(activity, main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
    }

    protected static <T extends Activity> ActivityController<T> start(Class<T> activity, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and being made
        // visible.
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        idle();
        return controller;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the item from the sticker picker that the button opens; returns the sticker it adds. */
    protected static StickerView pickSticker(Activity activity, int button, int item) {
        activity.findViewById(button).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.grid_sticker_item);
        // getChildAt counts only the children that are laid out, so the item must already be on
        // screen in the grid.
        grid.performItemClick(grid.getChildAt(item), item, item);
        idle();
        assertFalse(dialog.isShowing());
        ViewGroup frame = activity.findViewById(R.id.frm_main_image);
        // The sticker the pick adds is taken to be the frame's last child.
        return (StickerView) frame.getChildAt(frame.getChildCount() - 1);
    }

    protected static Bitmap draw(View view) {
        // The view must already have a nonzero size, because createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A touch on the view at its own coordinates, sent through the window as a finger would. */
    protected static void touch(View view, int action, float x, float y) {
        drag(view, action, x, y, 0, 0);
    }

    /** A finger down on the view at (x, y), moved by (byX, byY) through the window, and lifted. */
    protected static void drag(View view, float x, float y, float byX, float byY) {
        drag(view, MotionEvent.ACTION_DOWN, x, y, 0, 0);
        drag(view, MotionEvent.ACTION_MOVE, x, y, byX / 2, byY / 2);
        drag(view, MotionEvent.ACTION_MOVE, x, y, byX, byY);
        drag(view, MotionEvent.ACTION_UP, x, y, byX, byY);
    }

    private static void drag(View view, int action, float x, float y, float byX, float byY) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (action != MotionEvent.ACTION_DOWN) {
            // Later events reuse the origin of the last press, so a view that moves during the
            // drag, such as a sticker, doesn't shift the finger. If the view was at (100, 200) at
            // the press, later points still add to (100, 200) after it has moved. A non-press
            // event therefore needs a press before it.
            at = downAt;
        }
        downAt = at;
        // Both the down time and the event time are 0, and the final 0 is the meta state.
        MotionEvent event = MotionEvent.obtain(0, 0, action, at[0] + x + byX, at[1] + y + byY, 0);
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    private static int[] downAt;
}
