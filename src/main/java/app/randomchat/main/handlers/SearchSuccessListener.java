/*
 * Handles the search reply from Volley: reads the data array and acts on its first entry only,
 * either starting a call with that user or telling the user nobody else is online. A reply without
 * data, or a result that is not a JSONObject, is caught and only printed, and the screen stays as
 * it was.
 */
package app.randomchat.main.handlers;

import android.app.AlertDialog;

import com.talbelix.randomchat.strangervideocall.SearchActivity;

import app.randomchat.handlers.SearchExitClickListener;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answer of the call-service flow's search: nobody waiting, a partner to call, or only oneself.
 */
public class SearchSuccessListener implements Response.Listener {
    public final SearchActivity activity;

    public SearchSuccessListener(final SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object result) {
        JSONObject response = (JSONObject) result;
        try {
            JSONArray data = response.getJSONArray("data");
            if (data.length() == 0) {
                // Waiting in the queue: leaving the screen withdraws
                activity.sendOnPause = true;
            } else {
                JSONObject userNode = data.getJSONObject(0);
                // get().toString() turns a numeric quid into text so it can be compared with the
                // own id below.
                String quid = userNode.get("quid").toString();
                String quname = userNode.get("quname").toString();
                // IDs are compared as text: with own id 1234, quid "5678" starts a call to 5678,
                // while "1234" means the queue held only this user.
                if (!quid.equals(String.valueOf(activity.currentUser.getId()))) {
                    activity.startCall(true, quid, quname);
                } else {
                    // Pressing OK is handled by SearchExitClickListener, bound to this search
                    // screen.
                    new AlertDialog.Builder(activity)
                            .setMessage("Right Now We didn't find any online user please try in sometime.")
                            .setPositiveButton("OK", new SearchExitClickListener(activity)).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
