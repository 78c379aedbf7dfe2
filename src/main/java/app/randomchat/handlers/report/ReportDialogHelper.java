/*
 * Keeps the report dialog in a static field that the three issue listeners dismiss, so it must be
 * assigned before any option is tapped. ReportDialogBuilder carries the context, a cancelable flag
 * and the ReportCallback those listeners call.
 */
package app.randomchat.handlers.report;

import android.app.Dialog;
import android.content.Context;

/**
 * The report dialog (one at a time, held in dialog) and the builder its screen fills.
 */
public class ReportDialogHelper {
    public static Dialog dialog;

    public final ReportDialogBuilder builder;

    public ReportDialogHelper(ReportDialogBuilder builder, Object unused) {
        this.builder = builder;
    }

    public static class ReportDialogBuilder {
        public final Context context;
        public boolean cancelable;
        public ReportCallback callback;

        public ReportDialogBuilder(Context context) {
            this.context = context;
        }
    }
}
