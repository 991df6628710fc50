/*
 * Loads SMS area codes through UserModel and turns them into CountrySortModel entries for a
 * country picker. The server groups the codes in a LinkedHashMap, and the callback flattens the
 * groups in map order. For each code it builds the dial number and a sort key from the name, picks
 * a sort letter, and appends the entry to mAllCountryList. The whole list is then handed to the
 * view.
 */
package com.eltalin.xys.module.user.presenter;

import com.eltalin.xys.module.user.view.custom.CountryView;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.net.entry.SMSAreaCodeListResult;
import com.eltalin.xys.net.result.UserModelResult;
import com.eltalin.xys.util.country.CharacterParserUtil;
import com.eltalin.xys.util.country.CountryComparator;
import com.eltalin.xys.util.country.CountrySortModel;
import com.eltalin.xys.util.country.GetCountryNameSort;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CountryPresenter extends BasePresenter<CountryView> {

    UserModel userModel;

    /**
     * Entries accumulate across loads. Nothing here clears this list, so each successful response
     * appends its countries after those already present.
     */
    private List<CountrySortModel> mAllCountryList;

    // 按拼音排序的比较器
    private CountryComparator pinyinComparator;

    private GetCountryNameSort countryChangeUtil;

    private CharacterParserUtil characterParserUtil;

    public CountryPresenter() {
        userModel = new UserModel(new MyUserModelResult());
        mAllCountryList = new ArrayList<>();
        pinyinComparator = new CountryComparator();
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();
    }

    public void loadCountryList() {
        userModel.requestSmsAreaCode();
    }

    public class MyUserModelResult extends UserModelResult {
        @Override
        public void requestSmsAreaCodeResult(SMSAreaCodeListResult smsAreaCodeListResult) {
            // Only status 1 is handled. For any other status the view receives no callback at all.
            if (smsAreaCodeListResult.getStatus() == 1) {
                LinkedHashMap<String, ArrayList<SMSAreaCodeListResult.SMSAreaCode>> listResultLinkedHashMap = smsAreaCodeListResult.getMessage();
                List<SMSAreaCodeListResult.SMSAreaCode> smsAreaCodes = new ArrayList<>();
                for (Map.Entry<String, ArrayList<SMSAreaCodeListResult.SMSAreaCode>> entry : listResultLinkedHashMap.entrySet()) {
                    smsAreaCodes.addAll(entry.getValue());
                }

                CountrySortModel countryModel;
                for (SMSAreaCodeListResult.SMSAreaCode smsAreaCode : smsAreaCodes) {
                    String countryName = smsAreaCode.getNames();
                    // The dial number is "+" followed by the sid, e.g. a sid of 44 gives "+44";
                    // String.valueOf here just returns that string.
                    String countryNumber = String.valueOf("+" + smsAreaCode.getSid());
                    String countrySortKey = characterParserUtil.getSelling(countryName);
                    countryModel = new CountrySortModel(countryName, countryNumber,
                            countrySortKey);
                    String sortLetter = countryChangeUtil
                            .getSortLetterBySortKey(countrySortKey);
                    // If no letter can be derived from the converted sort key, the lookup is
                    // retried with the raw country name, and whatever that returns is stored.
                    if (sortLetter == null) {
                        sortLetter = countryChangeUtil
                                .getSortLetterBySortKey(countryName);
                    }
                    countryModel.sortLetters = sortLetter;
                    mAllCountryList.add(countryModel);
                }
                // The view is checked only after the list is built, so a detached presenter still
                // fills mAllCountryList.
                if (baseView != null) {
                    baseView.loadCountrysSuccess(mAllCountryList);
                }
            }
        }
    }
}
