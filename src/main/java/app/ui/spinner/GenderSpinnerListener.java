/*
 * Spinner item listener for a GenderSpinner. It passes the user's choices to the spinner's
 * callback and updates the spinner's shown text. The selectionEnabled flag on the spinner decides
 * which selection events are forwarded. onNothingSelected does nothing.
 */
package app.ui.spinner;

import android.view.View;
import android.widget.AdapterView;

public class GenderSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final com.talbelix.randomchat.strangervideocall.genderspinner.GenderSpinner spinner;

    public GenderSpinnerListener(com.talbelix.randomchat.strangervideocall.genderspinner.GenderSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The null check runs before the skip, so a missing callback throws even on the first
        // event.
        if (spinner.callback == null) {
            throw new IllegalStateException("callback cannot be null");
        }
        // The first selection event (the initial one) is not reported
        if (spinner.selectionEnabled) {
            spinner.hasSelected = true;
            Object item = spinner.spinnerView.getItemAtPosition(position);
            // The item at position must be a String; any other type throws a ClassCastException.
            spinner.callback.onGenderSelected(position, (String) item);
            // The shown text is taken from the spinner's currently selected item, not from the
            // item at position.
            com.talbelix.randomchat.strangervideocall.genderspinner.GenderSpinner.setSelectedText(spinner,
                    spinner.spinnerView.getSelectedItem().toString());
        }
        // Set only after the check, so the first event merely switches forwarding on for every
        // later event.
        spinner.selectionEnabled = true;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
