/*
 * Shows one row per filter option group, each with a title and a VoicerTextViewGroup of choices.
 * getView passes the four ids from the constructor and the row's option to the group, then sends
 * the group's selections to the Callback given through setCallback. setCallback therefore has to
 * be called before the user picks a choice.
 */
package com.eltalin.xys.module.sayu.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.module.global.view.dialog.VoicerFilterDialogFragment;
import com.eltalin.xys.util.widget.VoicerTextViewGroup;

import java.util.List;

public class VoicerFilterAdapter extends BaseAdapter {
    private LayoutInflater             mInflater;
    private List<VoicerFilterDialogFragment.VoicerOption> mVoicerOptions;
    private Callback                   mCallback;
    /**
     * Passed unchanged to every row's setAttributes in the order title, age, tariff, address,
     * which is also the constructor's order rather than the field order.
     */
    private int addressId;
    private int ageId;
    private int tariffId;
    private int titleId;

    public VoicerFilterAdapter(Context context, List<VoicerFilterDialogFragment.VoicerOption> options,
                               int titleId,
                               int ageId,
                               int tariffId,
                               int addressId) {
        mInflater = LayoutInflater.from(context);
        mVoicerOptions = options;
        this.titleId = titleId;
        this.addressId = addressId;
        this.ageId = ageId;
        this.tariffId = tariffId;
    }

    @Override
    public int getCount() {
        // Reads the list directly, so the options list must not be null.
        return mVoicerOptions.size();
    }

    @Override
    public VoicerFilterDialogFragment.VoicerOption getItem(int position) {
        return mVoicerOptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout_ attributes on the item layout's root are
            // not applied.
            convertView = mInflater.inflate(R.layout.list_voicer_filter_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.dialog_voicer_fliter_title);
            holder.options = (VoicerTextViewGroup) convertView.findViewById(R.id.dialog_voicer_fliter_options);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VoicerFilterDialogFragment.VoicerOption option = getItem(position);
        option.getOption();
        if (option != null) {
            holder.title.setText(option.getTitle());
            // Set again on each bind because a recycled row may have shown a different option
            // group.
            holder.options.setAttributes(titleId, ageId, tariffId, addressId);
            holder.options.addTextViews(option);
            // A new listener replaces the group's old one on each bind; it reads mCallback only
            // when tapped, so a callback set after the rows are drawn still receives selections.
            holder.options.setTextListener(new VoicerTextViewGroup.TextViewGroupListener() {
                @Override
                public void selectOptions(int chioce, String value) {
                    mCallback.selectOptions(chioce, value);
                }
            });
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView          title;
        VoicerTextViewGroup options;
    }

    public Callback getCallback() {
        return mCallback;
    }

    /**
     * Replaces any earlier callback; every row's listener reads this field when tapped.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Receives the chioce number and the value string that the option group reports for a tapped
     * option.
     */
    public interface Callback {
        void selectOptions(int chioce, String value);
    }
}
