/*
 * A one-method contract for switching an item into or out of edit mode.
 */
package dalnotro.funnyfacechanger.textsticker;

/**
 * An item that shows its editing frame and handles while in edit mode.
 */
public interface InEditItem {
    void setInEdit(boolean inEdit);
}
