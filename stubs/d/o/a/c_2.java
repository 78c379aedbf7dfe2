// Stand-in for the country picker dialog under its shrunk name: a DialogFragment listing the countries; a tap tells o0 and closes.
package d.o.a;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.List;

public class c_2 extends DialogFragment {

    public d_2 o0;

    /** Sets the arguments ("dialogTitle"). */
    public void q0(Bundle arguments) {
        setArguments(arguments);
    }

    /** Shows the dialog with the given android.app.FragmentManager. */
    public void y0(Object fragmentManager, String tag) {
        show((FragmentManager) fragmentManager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<a_2> countries = a_2.a();
        String[] names = new String[countries.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = countries.get(i).b;
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments() == null ? null : getArguments().getString("dialogTitle"))
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        a_2 country = countries.get(which);
                        if (o0 != null) {
                            o0.a(country.b, country.a, country.d_4);
                        }
                        dismiss();
                    }
                })
                .create();
    }
}
