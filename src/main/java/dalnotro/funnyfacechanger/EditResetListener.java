/*
 * A one-method callback contract for leaving edit mode; it holds no state.
 */
package dalnotro.funnyfacechanger;

/**
 * Ends the editing state of whatever item is being edited, such as a text sticker in edit mode.
 */
public interface EditResetListener {
    void onReset();
}
