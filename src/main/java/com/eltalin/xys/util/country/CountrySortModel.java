/*
 * A plain mutable holder whose public fields CountryComparator reads directly.
 */
package com.eltalin.xys.util.country;

/**
 * One country of the area-code list: its name, dial code ("+86"), the pinyin key it sorts by and
 * the index letter it is grouped under ("#" for names that start with no letter).
 */
public class CountrySortModel {

    public String countryName;
    public String countryNumber;
    public String countrySortKey;
    public String sortLetters;

    /**
     * sortLetters is not set here and stays null until assigned. CountryComparator puts a model
     * with a null letter in the "#" group.
     */
    public CountrySortModel(String countryName, String countryNumber, String countrySortKey) {
        this.countryName = countryName;
        this.countryNumber = countryNumber;
        this.countrySortKey = countrySortKey;
    }
}
