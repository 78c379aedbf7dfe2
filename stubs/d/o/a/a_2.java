// Stand-in for the country picker's Country under its shrunk name: ISO code, name from the JDK's locales, one placeholder flag for all.
package d.o.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class a_2 {

    private static List<a_2> countries;

    /** ISO 3166 code. */
    public final String a;
    /** Display name. */
    public final String b;
    /** Flag drawable (a framework placeholder, the same for every country). */
    public final int d_4 = android.R.drawable.ic_dialog_map;

    public a_2(String code, String name) {
        this.a = code;
        this.b = name;
    }

    /** All countries, by name. */
    public static synchronized List<a_2> a() {
        if (countries == null) {
            List<a_2> all = new ArrayList<>();
            for (String code : Locale.getISOCountries()) {
                all.add(new a_2(code, new Locale("", code).getDisplayCountry()));
            }
            Collections.sort(all, new Comparator<a_2>() {
                @Override
                public int compare(a_2 first, a_2 second) {
                    return first.b.compareToIgnoreCase(second.b);
                }
            });
            countries = Collections.unmodifiableList(all);
        }
        return countries;
    }
}
