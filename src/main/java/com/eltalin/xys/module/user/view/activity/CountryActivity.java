/*
 * Lists countries with their dialing codes. On start it shows a loading label and asks
 * CountryPresenter for the list, which comes back through loadCountrysSuccess. The list is copied
 * into mCountryList and sorted with CountryComparator. The adapter and the item click both read
 * that same list, so a clicked position always maps to the row shown. A tap returns the name and
 * code in a Bundle and finishes.
 */
package com.eltalin.xys.module.user.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.module.user.presenter.CountryPresenter;
import com.eltalin.xys.module.user.view.custom.CountryView;
import com.eltalin.xys.util.country.CountryComparator;
import com.eltalin.xys.util.country.CountrySortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 国家/地区区号选择：按拼音首字母排序，选中后以 countryName / countryNumber 返回（RESULT_OK）
 */
public class CountryActivity extends XYSBaseActivity implements CountryView {

    private ListView mListView;
    private TextView mLoadingView;
    /**
     * Final and only ever cleared and refilled, so the adapter and the click handler always see
     * its current contents.
     */
    private final List<CountrySortModel> mCountryList = new ArrayList<>();
    private CountryAdapter mAdapter;
    private CountryPresenter mPresenter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_country_code;
    }

    @Override
    public void initData() {
        mPresenter = new CountryPresenter();
        // Must be attached here, because initView calls loadCountryList on it.
        mPresenter.attachView(this);
    }

    @Override
    public void initView() {
        mListView = (ListView) findViewById(R.id.country_list);
        mLoadingView = (TextView) findViewById(R.id.country_loading);
        mAdapter = new CountryAdapter();
        mListView.setAdapter(mAdapter);
        // Shown before the request so it stays visible until loadCountrysSuccess hides it; if no
        // result arrives, it never hides.
        showLoadingView();
        mPresenter.loadCountryList();
    }

    @Override
    public void initClick() {
        findViewById(R.id.country_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes mCountryList directly; this holds because no header views are
                // added to the ListView in this code.
                CountrySortModel country = mCountryList.get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("countryName", country.countryName);
                bundle.putString("countryNumber", country.countryNumber);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void loadCountrysSuccess(List<CountrySortModel> countrys) {
        // Clearing before adding replaces any earlier result, so a second callback does not
        // duplicate rows.
        mCountryList.clear();
        mCountryList.addAll(countrys);
        // Sorted before notifyDataSetChanged so the list never draws in unsorted order.
        Collections.sort(mCountryList, new CountryComparator());
        mAdapter.notifyDataSetChanged();
        showNormalView();
    }

    @Override
    public void showLoadingView() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNormalView() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy, pairing with attachView in initData.
        mPresenter.deattachView();
        super.onDestroy();
    }

    private class CountryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCountryList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCountryList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // No ViewHolder is kept here, so the three views are looked up on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_country_code_item, parent, false);
            }
            TextView letter = (TextView) convertView.findViewById(R.id.country_item_letter);
            TextView name = (TextView) convertView.findViewById(R.id.country_item_name);
            TextView number = (TextView) convertView.findViewById(R.id.country_item_number);
            CountrySortModel country = mCountryList.get(position);
            // A null sortLetters is both shown and grouped as "#".
            String sortLetter = country.sortLetters == null ? "#" : country.sortLetters;
            // 每组第一行显示首字母
            String prevLetter = null;
            if (position > 0) {
                CountrySortModel prev = mCountryList.get(position - 1);
                prevLetter = prev.sortLetters == null ? "#" : prev.sortLetters;
            }
            // The letter shows only when it differs from the previous row's. At position 0
            // prevLetter stays null and equals returns false, so the first row always shows it.
            // Example: letters A, A, B show at rows 0 and 2 and hide at row 1. Both branches set
            // visibility because a recycled row may carry the other state.
            if (sortLetter.equals(prevLetter)) {
                letter.setVisibility(View.GONE);
            } else {
                letter.setVisibility(View.VISIBLE);
                letter.setText(sortLetter);
            }
            name.setText(country.countryName);
            number.setText(country.countryNumber);
            return convertView;
        }
    }
}
