/*
 * Two header layouts: one that shows an icon and one that shows a title.
 */
package app.ui.mode;

public enum HeaderStyle {
    HEADER_WITH_ICON, HEADER_WITH_TITLE,;
}
