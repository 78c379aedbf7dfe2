// Stand-in for the country picker's Country (not served here): ISO code, name from the JDK's locales, one placeholder flag for all.
package com.mukesh.countrypicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class Country {

    private static List<Country> countries;

    /** ISO 3166 code. */
    private final String code;
    /** Display name. */
    private final String name;
    /** Flag drawable (a framework placeholder, the same for every country). */
    private final int flag = android.R.drawable.ic_dialog_map;

    public Country(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getFlag() {
        return flag;
    }

    /** All countries, by name. */
    public static synchronized List<Country> getAllCountries() {
        if (countries == null) {
            List<Country> all = new ArrayList<>();
            for (String code : Locale.getISOCountries()) {
                all.add(new Country(code, new Locale("", code).getDisplayCountry()));
            }
            Collections.sort(all, new Comparator<Country>() {
                @Override
                public int compare(Country first, Country second) {
                    return first.name.compareToIgnoreCase(second.name);
                }
            });
            countries = Collections.unmodifiableList(all);
        }
        return countries;
    }
}
