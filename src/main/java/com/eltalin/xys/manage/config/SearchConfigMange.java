/*
 * Keeps up to six recent search terms as a string set in the search_config preference file. The
 * set is cached in a field, and the whole set is written back after every change.
 */
package com.eltalin.xys.manage.config;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class SearchConfigMange extends BaseConfigManage{


    private static SearchConfigMange mInstance;

    private static final String KEY_SEARCH_HISTORY = "serch_history";

    private static final int MAX_SEARCH_HSITORY_SIZE = 6;


    /**
     * The stored set is loaded into a fresh HashSet, so later add and remove calls change the copy
     * and not the set object that SharedPreferences returned.
     */
    private Set<String> mSearchHistorys = copyOf(mSharePreference.getStringSet(KEY_SEARCH_HISTORY, null));

    private static Set<String> copyOf(Set<String> set) {
        return set == null ? null : new HashSet<>(set);
    }

    protected SearchConfigMange(String shareName) {
        super(shareName);
    }


    public static SearchConfigMange getInstance() {
        if (mInstance == null) {
            mInstance = new SearchConfigMange("search_config");
        }

        return mInstance;
    }



    public Set<String> getSearchHistorys() {
        // When nothing is stored, callers get a new empty set; otherwise they get the cached set
        // itself, so changes made through it bypass setConfig.
        if (mSearchHistorys == null) {
            return new HashSet<>();
        }

        return mSearchHistorys;
    }



    public void addSearchHistory(String key) {
        if (mSearchHistorys == null) {
            mSearchHistorys = new HashSet<>();
        }

        // At six entries, one is removed first: the one the HashSet iterator yields first, which
        // follows hash order, not insertion order. Adding a term that is already present at six
        // entries still removes one.
        if (mSearchHistorys.size() >= MAX_SEARCH_HSITORY_SIZE) {
            Iterator<String> it = mSearchHistorys.iterator();
            if (it.hasNext()) {
                mSearchHistorys.remove(it.next());
            }
        }

        mSearchHistorys.add(key);

        setConfig(KEY_SEARCH_HISTORY, mSearchHistorys);
    }



    public void removeSearchHistory(String key) {
        if (mSearchHistorys != null) {
            mSearchHistorys.remove(key);

            setConfig(KEY_SEARCH_HISTORY, mSearchHistorys);
        }
    }


    public void clearSearchHistory() {
        mSearchHistorys = null;
        setConfig(KEY_SEARCH_HISTORY, mSearchHistorys);
    }



}
