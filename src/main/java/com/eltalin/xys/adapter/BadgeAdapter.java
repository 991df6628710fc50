/*
 * Binds badge entries to recycled rows of one layout. A row switches between heading form and
 * badge form by hiding or showing its icon and check box. The check box state is read from the
 * entry's status on every bind, and user taps go to OnSelectCheckBox. The adapter never writes the
 * new status back into the entry, so later binds show the change only after the screen updates the
 * list. Icons load through the BitmapCache singleton.
 */
package com.eltalin.xys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.BadgeResult;

import java.util.List;

import libcore.io.BitmapCache;

/**
 * Badge list of BadgeActivity. Rows without a field are the section headings the screen adds
 * (title only); a badge row shows icon, name and a check box whose change is handed to the
 * screen with the badge's field and the new status (1 shown, 0 hidden).
 */
public class BadgeAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<BadgeResult.BadgeData.Sex> mSexList;
	private OnSelectCheckBox mOnSelectCheckBox;

	public BadgeAdapter(Context context, List<BadgeResult.BadgeData.Sex> sexList) {
		mInflater = LayoutInflater.from(context);
		mSexList = sexList;
	}

	public void setOnSelectCheckBox(OnSelectCheckBox onSelectCheckBox) {
		mOnSelectCheckBox = onSelectCheckBox;
	}

	@Override
	public int getCount() {
		return mSexList == null ? 0 : mSexList.size();
	}

	@Override
	public BadgeResult.BadgeData.Sex getItem(int position) {
		return mSexList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_badge, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.badge_icon);
			holder.name = (TextView) convertView.findViewById(R.id.badge_name);
			holder.check = (CheckBox) convertView.findViewById(R.id.badge_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BadgeResult.BadgeData.Sex sex = getItem(position);
		holder.name.setText(sex.getName());
		// the listener is dropped before setChecked so a recycled row does not report a change
		holder.check.setOnCheckedChangeListener(null);
		// Both views are set to one state or the other on every bind, because a recycled row may
		// have been the other kind.
		if (sex.getField() == null) {
			holder.icon.setVisibility(View.GONE);
			holder.check.setVisibility(View.GONE);
		} else {
			holder.icon.setVisibility(View.VISIBLE);
			holder.check.setVisibility(View.VISIBLE);
			BitmapCache.getInstance().loadBitmaps(holder.icon, sex.getIcon());
			// Only a status of 1 checks the box; any other value, including 0, leaves it
			// unchecked.
			holder.check.setChecked(sex.getStatus() == 1);
			// The change is reported from onClick, not from a checked-change listener, so only a
			// user tap reaches the screen. The box has already toggled when onClick runs, so
			// isChecked gives the new state: tapping an unchecked box sends 1.
			holder.check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnSelectCheckBox != null) {
						mOnSelectCheckBox.selectCheckBox(sex.getField(), ((CheckBox) v).isChecked() ? 1 : 0);
					}
				}
			});
		}
		return convertView;
	}

	public interface OnSelectCheckBox {
		/**
		 * Called from the check box click. The first argument is the badge's field string, passed
		 * on unchanged.
		 */
		void selectCheckBox(String is_goodseiyuu, int status);
	}

	private static class ViewHolder {
		private ImageView icon;
		private TextView name;
		private CheckBox check;
	}
}
