/*
 * Bottom sheet for filtering voicers by four groups. The host calls setAdapter first, which fills
 * the group list and the starting ids. onCreateView then builds a VoicerFilterAdapter over that
 * same list and those ids. The adapter's selectOptions callback matches the group title against
 * the four stored titles and overwrites that group's id field. Confirm hands the current four ids
 * to OnConfirmListener and closes the dialog.
 */
package com.eltalin.xys.module.global.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eltalin.xys.R;
import com.eltalin.xys.module.sayu.view.adapter.VoicerFilterAdapter;
import com.eltalin.xys.net.entry.VoicerFilterOptionsResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Voicer filter: four groups of choices (position, age, tariff, address) from the server's filter
 * options, opened with the last confirmed ids. A choice in a group replaces that group's id;
 * confirm hands the four ids to OnConfirmListener and closes.
 */
public class VoicerFilterDialogFragment extends BaseDialogFragment {

    /**
     * This list instance is handed to the adapter, so setAdapter must clear and refill it before
     * onCreateView builds the adapter.
     */
    private List<VoicerOption> mVoicerOptions = new ArrayList<VoicerOption>();
    /**
     * The current choice for each group. Each starts as the id given to setAdapter and changes
     * with every selection.
     */
    private int mTitleId, mAgeId, mTariffId, mAddressId;
    /**
     * The group titles, used both as list headings and as keys that tell which group a selection
     * belongs to.
     */
    private String mTitleContent, mAgeContent, mTariffContent, mAddressContent;
    private OnConfirmListener mOnConfirmListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogCustomeStyle1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_voicer_filter, container);
        ListView listView = (ListView) view.findViewById(R.id.dialog_voicer_filter_list);
        // The ids are passed by value at this point, so later changes to the fields reach the
        // listener on confirm but never this adapter.
        VoicerFilterAdapter adapter = new VoicerFilterAdapter(getActivity(), mVoicerOptions,
                mTitleId, mAgeId, mTariffId, mAddressId);
        adapter.setCallback(new VoicerFilterAdapter.Callback() {
            @Override
            public void selectOptions(int chioce, String value) {
                // value names the group (its title), chioce is the chosen option's id.
                if (value == null) {
                    return;
                }
                // Titles are compared in this order, so if two groups share a title the first
                // match takes the id; a title that matches none is ignored.
                if (value.equals(mTitleContent)) {
                    mTitleId = chioce;
                } else if (value.equals(mAgeContent)) {
                    mAgeId = chioce;
                } else if (value.equals(mTariffContent)) {
                    mTariffId = chioce;
                } else if (value.equals(mAddressContent)) {
                    mAddressId = chioce;
                }
            }
        });
        listView.setAdapter(adapter);
        view.findViewById(R.id.dialog_voicer_filter_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports nothing, and ids chosen before it stay in the fields until
                // setAdapter sets them again.
                dismiss();
            }
        });
        view.findViewById(R.id.dialog_voicer_filter_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, confirm only closes the dialog.
                if (mOnConfirmListener != null) {
                    mOnConfirmListener.onSelectedOption(mTitleId, mAgeId, mTariffId, mAddressId);
                }
                dismiss();
            }
        });
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().setCanceledOnTouchOutside(true);
        return view;
    }

    /**
     * Sets the groups to show and the ids selected so far. A null filterData (options not loaded
     * yet) shows no groups.
     */
    public void setAdapter(VoicerFilterOptionsResult.FilterData filterData, int titleId, int ageId, int tariffId,
                           int addressId, String titleContent, String ageContent, String tariffContent,
                           String addressContent) {
        mTitleId = titleId;
        mAgeId = ageId;
        mTariffId = tariffId;
        mAddressId = addressId;
        mTitleContent = titleContent;
        mAgeContent = ageContent;
        mTariffContent = tariffContent;
        mAddressContent = addressContent;
        // Cleared first so that repeated calls replace the groups rather than append to them.
        mVoicerOptions.clear();
        if (filterData != null) {
            // The order of these adds fixes the display order: position, age, tariff, address.
            mVoicerOptions.add(new VoicerOption(titleContent, filterData.getTitle()));
            mVoicerOptions.add(new VoicerOption(ageContent, filterData.getAge()));
            mVoicerOptions.add(new VoicerOption(tariffContent, filterData.getTariff()));
            mVoicerOptions.add(new VoicerOption(addressContent, filterData.getAddress()));
        }
    }

    public void setmOnConfirmListener(OnConfirmListener onConfirmListener) {
        mOnConfirmListener = onConfirmListener;
    }

    public interface OnConfirmListener {
        void onSelectedOption(int titleId, int ageId, int tariffId, int addressId);
    }

    /**
     * One filter group: its title and its choices.
     */
    public static class VoicerOption {
        private String title;
        private List<VoicerFilterOptionsResult.FilterData.Option> option;

        public VoicerOption(String title, List<VoicerFilterOptionsResult.FilterData.Option> option) {
            this.title = title;
            // A missing choice list becomes an empty one, so getOption never returns null.
            this.option = option == null ? new ArrayList<VoicerFilterOptionsResult.FilterData.Option>() : option;
        }

        public String getTitle() {
            return title;
        }

        public List<VoicerFilterOptionsResult.FilterData.Option> getOption() {
            return option;
        }
    }
}
