/*
 * Implemented by the screen behind the report dialog; the three issue listeners call it.
 */
package app.randomchat.handlers.report;

/**
 * Told the issue the user reported: 4, 5 or 6.
 */
public interface ReportCallback {
    void onReport(int issue);
}
