/*
 * Screen callback that receives a loaded list of CountrySortModel entries, on top of BaseView's
 * loading-state switching.
 */
package com.eltalin.xys.module.user.view.custom;

import com.eltalin.xys.util.country.CountrySortModel;

import java.util.List;

public interface CountryView extends BaseView {

    void loadCountrysSuccess(List<CountrySortModel> countrys);

}
