/*
 * POSITIVE is the only value; HeaderDialog passes it from its single button.
 */
package app.dialogs;

/**
 * The dialog button that was pressed.
 */
public enum DialogAction {
    POSITIVE
}
