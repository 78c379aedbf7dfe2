/*
 * The first option first closes the shared static dialog, then passes 4 to the builder's callback;
 * both must be non-null when tapped.
 */
package app.randomchat.handlers.report;

import android.view.View;

/**
 * The report dialog's first option: closes the dialog and reports issue 4.
 */
public class FirstIssueListener implements View.OnClickListener {
    public final ReportDialogHelper.ReportDialogBuilder builder;

    public FirstIssueListener(ReportDialogHelper.ReportDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        ReportDialogHelper.dialog.dismiss();
        builder.callback.onReport(4);
    }
}
