/*
 * The second option dismisses the static ReportDialogHelper.dialog before calling the builder's
 * callback with 5, so both must be set before a tap.
 */
package app.randomchat.handlers.report;

import android.view.View;

/**
 * The report dialog's second option: closes the dialog and reports issue 5.
 */
public class SecondIssueListener implements View.OnClickListener {
    public final ReportDialogHelper.ReportDialogBuilder builder;

    public SecondIssueListener(ReportDialogHelper.ReportDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        ReportDialogHelper.dialog.dismiss();
        builder.callback.onReport(5);
    }
}
