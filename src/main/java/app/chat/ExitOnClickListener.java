/*
 * Dialog button handler that clears the partner screen's pending-request flag and then closes that
 * screen.
 */
package app.chat;

import android.content.DialogInterface;

import com.talbelix.randomchat.strangervideocall.messages.FindMessagePartner;

/**
 * PartnerResponseHandler attaches this to the OK button of its no-user dialog.
 */
public class ExitOnClickListener implements DialogInterface.OnClickListener {
    public final FindMessagePartner partner;

    public ExitOnClickListener(FindMessagePartner partner) {
        this.partner = partner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        partner.requestPending = false;
        partner.finish();
    }
}
