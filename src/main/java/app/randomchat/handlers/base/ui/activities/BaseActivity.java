/*
 * An AppCompatActivity with nothing added, used as a common screen base.
 */
package app.randomchat.handlers.base.ui.activities;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
