/*
 * Single-method callback receiving the chosen report reason as an int.
 */
package app.randomchat.handlers.dialogs;

/**
 * The reason (0 to 3) chosen in the call screen's report dialog.
 */
public interface ReportActionListener {
    void onReport(int reason);
}
