/*
 * Handles the JSON reply of a partner search for a FindMessagePartner screen, and the reply's data
 * array decides the outcome. An empty array shows the info text and marks a request as pending.
 * Otherwise the first entry's uuid is compared with this device's id. A different id goes to
 * sendNewRequest; a match opens a dialog whose OK button closes the screen through
 * ExitOnClickListener.
 */
package app.chat;

import android.app.AlertDialog;
import android.view.View;

import com.talbelix.randomchat.strangervideocall.messages.FindMessagePartner;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class PartnerResponseHandler implements Response.Listener {
    public final FindMessagePartner partner;

    public PartnerResponseHandler(FindMessagePartner partner) {
        this.partner = partner;
    }

    @Override
    public void onResponse(Object reply) {
        // A reply that is not a JSONObject throws here, outside the try block.
        JSONObject response = (JSONObject) reply;
        try {
            int plen = 0;
            JSONArray users = response.getJSONArray("data");
            plen = users.length();
            if (plen == 0) {
                partner.infoText.setVisibility(View.VISIBLE);
                partner.requestPending = true;
            } else {
                // Only the first entry is used. The comparison ignores case, so uuid "AB" matches
                // the device id "ab".
                final String uuid = users.getJSONObject(0).get("uuid").toString();
                if (!uuid.equalsIgnoreCase(ChatApplication.uniqueId)) {
                    partner.sendNewRequest(uuid);
                } else {
                    new AlertDialog.Builder(partner)
                            .setMessage("Right Now We didn't find any online user please try in sometime.")
                            .setPositiveButton("OK", new ExitOnClickListener(partner)).show();
                }
            }
        } catch (Exception e) {
            // A missing data array or uuid field throws a JSONException, which is printed and
            // leaves the UI unchanged.
            e.printStackTrace();
        }
    }
}
