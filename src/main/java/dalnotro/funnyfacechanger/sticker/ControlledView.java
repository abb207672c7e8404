/*
 * A one-method contract that lets callers hide or show a view's controls together.
 */
package dalnotro.funnyfacechanger.sticker;

/**
 * A view with a border and handles that can be shown or hidden.
 */
public interface ControlledView {
    void setControlItemsHidden(boolean hidden);
}
