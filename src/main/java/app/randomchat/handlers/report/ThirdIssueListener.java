/*
 * The third option closes ReportDialogHelper.dialog and then hands 6 to builder.callback; a tap
 * needs both assigned.
 */
package app.randomchat.handlers.report;

import android.view.View;

/**
 * The report dialog's third option: closes the dialog and reports issue 6.
 */
public class ThirdIssueListener implements View.OnClickListener {
    public final ReportDialogHelper.ReportDialogBuilder builder;

    public ThirdIssueListener(ReportDialogHelper.ReportDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        ReportDialogHelper.dialog.dismiss();
        builder.callback.onReport(6);
    }
}
