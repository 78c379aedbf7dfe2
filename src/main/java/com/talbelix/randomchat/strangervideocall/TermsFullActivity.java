/*
 * Only inflates activity_terms; it reads no extras and holds no state, so all of its content comes
 * from the layout.
 */
package com.talbelix.randomchat.strangervideocall;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The full terms of use, opened from the search screens' link.
 */
public class TermsFullActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
    }
}
