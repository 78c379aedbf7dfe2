/*
 * Reads the friend search reply for SearchFriendActivity. An empty data array only marks the
 * request as pending. Otherwise the first entry is taken: if its uid differs from the stored user
 * id, a CallingActivity is started for that user; if it matches, a no-user dialog is shown that
 * finishes the screen. Any parse or lookup error is printed, and nothing else happens.
 */
package app.randomchat.handlers;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.talbelix.randomchat.strangervideocall.CallingActivity;
import com.talbelix.randomchat.strangervideocall.SearchFriendActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

import com.android.volley.Response;

public class SearchFriendResponseHandler implements Response.Listener {
    public final SearchFriendActivity activity;

    public SearchFriendResponseHandler(final SearchFriendActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResponse(Object result) {
        JSONObject response = (JSONObject) result;
        try {
            JSONArray data = response.getJSONArray("data");
            // No screen is opened here; pendingRequest is the only effect.
            if (data.length() == 0) {
                activity.pendingRequest = true;
            } else {

                // Only the first entry is used, and later entries are ignored.
                JSONObject userNode = data.getJSONObject(0);
                String uid = userNode.get("uid").toString();
                String uname = userNode.get("uname").toString();

                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                // Compared as strings ignoring case. For example, uid "42" with a stored user_id
                // of 42 gives "42" against "42" and takes the dialog branch, since the reply named
                // the searcher.
                if (!uid.equalsIgnoreCase(String.valueOf(sharedPreferences.getInt("user_id", 0)))) {
                    Intent intent = new Intent(this.activity, CallingActivity.class);
                    intent.putExtra(CipherClient.init(), true);
                    // A uid that is not a whole number throws here and reaches the catch block, so
                    // no call starts.
                    int val = Integer.parseInt(uid);
                    intent.putExtra(CipherClient.cuid(), val);
                    intent.putExtra(CipherClient.cuname(), uname);
                    // The image extra is always sent as an empty string.
                    intent.putExtra(CipherClient.cuimg(), "");
                    intent.putExtra(CipherClient.ivcall(), true);
                    this.activity.startActivity(intent);

                } else {
                    new AlertDialog.Builder(activity)
                            .setMessage("Right Now We didn't find any online user please try in sometime.")
                            .setPositiveButton("OK", new SearchFriendExitClickListener(activity)).show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
