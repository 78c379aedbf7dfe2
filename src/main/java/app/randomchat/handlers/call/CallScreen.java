/*
 * An AppCompatActivity exposing a public hangUpButton view for subclasses to assign and use.
 */
package app.randomchat.handlers.call;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen with a call in progress; its hang-up button ends the call.
 */
public class CallScreen extends AppCompatActivity {
    public View hangUpButton;
}
