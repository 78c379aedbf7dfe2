/*
 * Reads its three strings once in onCreate and writes them into the layout; it keeps no state and
 * only finishes on the back control.
 */
package com.talbelix.randomchat.strangervideocall.messages;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mukesh.countrypicker.Country;
import com.talbelix.randomchat.strangervideocall.R;

/**
 * A chat partner's profile: name, gender icon and country, from the extras "nm", "gndr" and "ctr".
 */
public class RegistredUserInfo extends Activity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.registreduserinfo);
        // A gender of "1", in any case, picks the boy icon; anything else, including a missing
        // extra, picks the girl icon.
        String gender = getIntent().getStringExtra("gndr");
        String country = getIntent().getStringExtra("ctr");
        ((TextView) findViewById(R.id.username)).setText(getIntent().getStringExtra("nm"));
        ((ImageView) findViewById(R.id.profile)).setImageResource(!TextUtils.isEmpty(gender) && gender.equalsIgnoreCase("1") ? R.drawable.ic_action_boy_padding : R.drawable.ic_action_girl_padding);
        // Codes are compared ignoring case, and the loop doesn't stop at a match. With no match,
        // or a missing extra, the flag and name views keep their layout values.
        for (Country info : Country.getAllCountries()) {
            if (info.getCode().equalsIgnoreCase(country)) {
                ((ImageView) findViewById(R.id.country)).setImageResource(info.getFlag());
                ((TextView) findViewById(R.id.cname)).setText(info.getName());
            }
        }
        findViewById(R.id.backnav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
