/*
 * A base for stickers that sit in a parent layout and are moved, scaled and rotated as whole
 * views. A subclass only supplies the main view. The constructor wraps it with a border view and
 * two handle images and sizes the sticker 120 dp square, centred. Moving changes the view's x and
 * y, and the scale handle changes its scale and rotation, so the children never need a relayout.
 */
package dalnotro.funnyfacechanger.sticker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import dalnotro.funnyfacechanger.R;

/**
 * A sticker on the photo: its main view with a border, a handle that deletes it and a handle that
 * scales and rotates it when dragged. Dragging the body moves it; touching it selects it.
 */
public abstract class StickerState extends FrameLayout implements ControlledView {

    /**
     * Holds the id of the sticker pressed last, across all stickers; nothing here clears it.
     */
    public static int selectedStickerId;

    protected int resId;

    private final StickerListener listener;
    private final View border;
    private final ImageView deleteHandle, scaleHandle;

    private float lastX, lastY;
    private float startDistance, startAngle, startScale, startRotation, centerX, centerY;

    public interface StickerListener {
        void onStickerChanged();
    }

    public StickerState(Context context, StickerListener listener) {
        super(context);
        this.listener = listener;
        // Subclasses create their main view here, before any of their setters run.
        View mainView = getMainView();

        float density = getResources().getDisplayMetrics().density;
        int handleSize = (int) (24 * density);
        // The main view and border are inset by half a handle, so each corner-pinned handle sits
        // centred on the border's corner. At a density of 2, handles are 48 pixels and the inset
        // is 24.
        int margin = handleSize / 2;

        LayoutParams mainParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mainParams.setMargins(margin, margin, margin, margin);
        addView(mainView, mainParams);

        GradientDrawable outline = new GradientDrawable();
        outline.setStroke((int) Math.max(1, density), Color.WHITE);
        border = new View(context);
        border.setBackground(outline);
        // The border gets a copy of the main view's parameters, so it covers exactly the same
        // area, and because it is added later it draws on top.
        addView(border, new LayoutParams(mainParams));

        deleteHandle = addHandle(R.drawable.handle_delete, handleSize, Gravity.TOP | Gravity.START);
        // The sticker removes itself from its parent, and no listener is called.
        deleteHandle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(StickerState.this);
            }
        });

        scaleHandle = addHandle(R.drawable.handle_scale, handleSize, Gravity.BOTTOM | Gravity.END);
        scaleHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleAndRotate(event);
                return true;
            }
        });

        int size = (int) (120 * density);
        setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
    }

    private ImageView addHandle(int drawable, int size, int gravity) {
        ImageView handle = new ImageView(getContext());
        handle.setImageResource(drawable);
        addView(handle, new LayoutParams(size, size, gravity));
        return handle;
    }

    public abstract View getMainView();

    public int getViewId() {
        return getId();
    }

    @Override
    public void setControlItemsHidden(boolean hidden) {
        int visibility = hidden ? View.GONE : View.VISIBLE;
        border.setVisibility(visibility);
        deleteHandle.setVisibility(visibility);
        scaleHandle.setVisibility(visibility);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The listener runs before this sticker's controls are shown, so they end up
                // visible even if the listener hides every sticker's controls.
                selectedStickerId = getViewId();
                listener.onStickerChanged();
                setControlItemsHidden(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because the view's own coordinates shift with it
                // while it is dragged, which would skew each step.
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                break;
        }
        // The position is recorded after every event, the press included, so the first move is
        // measured from where the finger went down.
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }

    // The sticker scales with the handle's distance from its centre and turns with its angle.
    private void scaleAndRotate(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int[] parentOnScreen = new int[2];
            ((View) getParent()).getLocationOnScreen(parentOnScreen);
            // The centre is taken once per press, in screen coordinates to match the raw touch
            // points. getX includes translation, so a sticker that has been moved is handled.
            centerX = parentOnScreen[0] + getX() + getWidth() / 2f;
            centerY = parentOnScreen[1] + getY() + getHeight() / 2f;
            startDistance = distanceFromCenter(event);
            startAngle = angleFromCenter(event);
            startScale = getScaleX();
            startRotation = getRotation();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && startDistance > 0) {
            // Scale and angle are relative to the press, not to the last move. With a start scale
            // of 1 and a start distance of 100, a distance of 150 gives 1.5, and going from 45° to
            // 90° adds 45° to the start rotation. A press right on the centre leaves startDistance
            // at 0, and the check above then skips moves rather than divide by zero.
            float scale = startScale * distanceFromCenter(event) / startDistance;
            setScaleX(scale);
            setScaleY(scale);
            setRotation(startRotation + angleFromCenter(event) - startAngle);
        }
    }

    private float distanceFromCenter(MotionEvent event) {
        return (float) Math.hypot(event.getRawX() - centerX, event.getRawY() - centerY);
    }

    private float angleFromCenter(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getRawY() - centerY, event.getRawX() - centerX));
    }
}
