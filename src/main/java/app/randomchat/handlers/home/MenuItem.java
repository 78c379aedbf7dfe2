/*
 * Immutable pair read by HomeAdapter: icon goes to setImageResource and title to setText.
 */
package app.randomchat.handlers.home;

/**
 * One home tile: drawable resource id and title.
 */
public class MenuItem {
    public final int icon;
    public final String title;

    public MenuItem(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }
}
