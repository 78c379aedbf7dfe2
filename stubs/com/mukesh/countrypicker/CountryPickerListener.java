// Stand-in for the country picker's CountryPickerListener (not served here): told the picked country (no dial codes here: dialCode is null).
package com.mukesh.countrypicker;

public interface CountryPickerListener {

    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
