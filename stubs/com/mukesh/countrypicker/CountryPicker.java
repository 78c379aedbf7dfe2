// Stand-in for the country picker's CountryPicker (not served here): a DialogFragment listing the countries; a tap tells the listener and closes.
package com.mukesh.countrypicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.List;

public class CountryPicker extends DialogFragment {

    private CountryPickerListener listener;

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    /** The title comes from the arguments' "dialogTitle". */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<Country> countries = Country.getAllCountries();
        String[] names = new String[countries.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = countries.get(i).getName();
        }
        // A plain list of names with no search field, unlike the library's picker, which filters
        // the list as the user types.
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments() == null ? null : getArguments().getString("dialogTitle"))
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Country country = countries.get(which);
                        if (listener != null) {
                            listener.onSelectCountry(country.getName(), country.getCode(), null, country.getFlag());
                        }
                        dismiss();
                    }
                })
                .create();
    }
}
