/*
 * Draws one bitmap through a single Matrix that maps bitmap pixels to view coordinates, and
 * touches change only that matrix. The hit tests, the border and the handle positions all come
 * from the four mapped corners, so they follow any move, scale or rotation. A press picks a mode:
 * delete, scale-rotate or move. Later moves apply small steps relative to the previous event. The
 * listener decides what delete, select and bring-to-front do.
 */
package dalnotro.funnyfacechanger.textsticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import dalnotro.funnyfacechanger.R;

/**
 * A text, as a bitmap, that is first drawn centred and then moved, scaled and turned by touch. In
 * edit mode it also draws a border, a delete handle and a handle that scales and rotates it.
 * Touches outside the text and its handles are not taken, so the views under it get them.
 */
public class TextStickerView extends View implements InEditItem {

    private static final int NONE = 0, MOVE = 1, SCALE_ROTATE = 2;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * False until corners() first centres the bitmap. setBitmap clears it, so a new bitmap is
     * centred again, and setTranslate drops any earlier move, scale or rotation.
     */
    private boolean positioned;
    private boolean inEdit;
    private OperationListener operationListener;

    private final Bitmap deleteHandle, scaleHandle;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private int mode = NONE;
    private float lastX, lastY, lastDistance, lastAngle;

    public interface OperationListener {
        void onDelete();

        void onSelect(TextStickerView view);

        void onBringToFront(TextStickerView stickerView);
    }

    public TextStickerView(Context context) {
        super(context);
        deleteHandle = BitmapFactory.decodeResource(getResources(), R.drawable.handle_delete);
        scaleHandle = BitmapFactory.decodeResource(getResources(), R.drawable.handle_scale);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        positioned = false;
        invalidate();
    }

    @Override
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    // The text's corners on the view: top left, top right, bottom right, bottom left. The text is
    // centred the first time they are needed once the view has its size.
    private float[] corners() {
        if (!positioned) {
            matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
            positioned = true;
        }
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        float[] c = corners();
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!inEdit) return;
        // Each line joins a corner to the next one, wrapping with % 8. At i = 6 it runs from
        // bottom left back to top left, which closes the outline.
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
        }
        // Handles are centred on the top-left and bottom-right corners, so half of each hangs
        // outside the text.
        canvas.drawBitmap(deleteHandle, c[0] - deleteHandle.getWidth() / 2f, c[1] - deleteHandle.getHeight() / 2f, null);
        canvas.drawBitmap(scaleHandle, c[4] - scaleHandle.getWidth() / 2f, c[5] - scaleHandle.getHeight() / 2f, null);
    }

    private float[] center() {
        float[] c = corners();
        // The midpoint of the top-left to bottom-right diagonal is the centre of the mapped shape,
        // whatever the rotation or scale.
        return new float[]{(c[0] + c[4]) / 2, (c[1] + c[5]) / 2};
    }

    private float distanceFromCenter(float x, float y) {
        float[] center = center();
        // At least 1, so the scale ratio in a move never divides by zero when the finger is on the
        // centre.
        return (float) Math.max(1, Math.hypot(x - center[0], y - center[1]));
    }

    private float angleFromCenter(float x, float y) {
        float[] center = center();
        return (float) Math.toDegrees(Math.atan2(y - center[1], x - center[0]));
    }

    private boolean onHandle(Bitmap handle, float handleX, float handleY, float x, float y) {
        // A handle counts as hit within a circle of half its width around its corner.
        return Math.hypot(x - handleX, y - handleY) <= handle.getWidth() / 2f;
    }

    private boolean onText(float x, float y) {
        Matrix inverse = new Matrix();
        // The touch is mapped back into bitmap pixels, so the test is exact for rotated text
        // rather than using a bounding box.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on a press leaves the whole gesture to the views beneath,
                // because later events of that gesture don't come here.
                if (bitmap == null) return false;
                float[] c = corners();
                // Delete is checked before scaling and moving, so it wins where a handle overlaps
                // the text or the other handle.
                if (inEdit && onHandle(deleteHandle, c[0], c[1], x, y)) {
                    if (operationListener != null) operationListener.onDelete();
                    return true;
                }
                if (inEdit && onHandle(scaleHandle, c[4], c[5], x, y)) {
                    mode = SCALE_ROTATE;
                    lastDistance = distanceFromCenter(x, y);
                    lastAngle = angleFromCenter(x, y);
                } else if (onText(x, y)) {
                    mode = MOVE;
                    if (operationListener != null) {
                        operationListener.onSelect(this);
                        operationListener.onBringToFront(this);
                    }
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE_ROTATE) {
                    float[] center = center();
                    float distance = distanceFromCenter(x, y);
                    float angle = angleFromCenter(x, y);
                    // Steps are relative. A distance going from 100 to 120 scales by 1.2, and an
                    // angle going from 30° to 40° turns 10°, both about the current centre. An
                    // angle crossing from 179° to -179° gives -358°, which turns the same as +2°.
                    matrix.postScale(distance / lastDistance, distance / lastDistance, center[0], center[1]);
                    matrix.postRotate(angle - lastAngle, center[0], center[1]);
                    lastDistance = distance;
                    lastAngle = angle;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Recorded after every event, the press included, so the first move steps from the press
        // point.
        lastX = x;
        lastY = y;
        return true;
    }
}
