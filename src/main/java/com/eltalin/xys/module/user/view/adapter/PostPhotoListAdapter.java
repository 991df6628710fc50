/*
 * Backs a photo grid or list made of the picked photos plus one add-photo cell. getCount reserves
 * a trailing add slot while fewer than nine photos are held, and getView fills each recycled item
 * either as that slot or as a photo thumbnail. Taps on a photo, its trash icon or the add button
 * all go to the single onClick, which reads the row position stored in the view's tag and forwards
 * it to an optional PhotoListClickListener. The list is the caller's own reference, so after the
 * caller changes it, notifyDataSetChanged must be called for the count and slots to follow.
 */
package com.eltalin.xys.module.user.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eltalin.xys.R;
import com.eltalin.xys.entry.ImagePath;

import java.util.List;

public class PostPhotoListAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied; null is treated as empty, which leaves only the add slot.
     */
    private List<ImagePath> mFilePaths;
    private PhotoListClickListener photoListClickListener;

    public PostPhotoListAdapter(Context context, List<ImagePath> photoUrl) {
        mInflater = LayoutInflater.from(context);
        mFilePaths = photoUrl;
    }

    @Override
    public int getCount() {
        if (mFilePaths == null) {
            return 1;
        }
        // Example: 3 photos give 4 cells (positions 0 to 2 are photos, 3 is the add slot); 9 or
        // more photos give exactly size cells and no add slot.
        return (mFilePaths.size() < 9) ? (mFilePaths.size() + 1) : mFilePaths
                .size();
    }

    @Override
    public Object getItem(int position) {
        return mFilePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when a photo is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_report_photo_item,
                    null);
            holder = new ViewHolder();
            holder.imageArea = convertView
                    .findViewById(R.id.photo_list_image_area);
            holder.image = (SimpleDraweeView) convertView
                    .findViewById(R.id.photo_list_image);
            holder.trash = (ImageView) convertView
                    .findViewById(R.id.photo_list_image_trash);
            holder.add = (ImageView) convertView
                    .findViewById(R.id.photo_add_button);

            // Listeners are attached once per inflated view; onClick then tells the three targets
            // apart by view id.
            holder.trash.setOnClickListener(this);
            holder.add.setOnClickListener(this);
            holder.imageArea.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Tags are rewritten on every bind because a recycled view may now stand for a different
        // position, and onClick reads the position back from them.
        holder.trash.setTag(position);
        holder.imageArea.setTag(position);
        // Same test as getCount: the last cell is the add slot only while the list has under nine
        // entries, e.g. with 3 photos position 3 matches and with 9 none does.
        if (position == getCount() - 1 && (mFilePaths == null || mFilePaths.size() < 9)) {
            holder.add.setVisibility(View.VISIBLE);
            ((View) holder.add.getParent()).setVisibility(View.VISIBLE); // the control's word goes with it
            holder.image.setVisibility(View.GONE);
        } else {
            ImagePath filePath = mFilePaths.get(position);
            holder.add.setVisibility(View.GONE);
            ((View) holder.add.getParent()).setVisibility(View.GONE); // the control's word goes with it
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setImageURI(filePath.getSmallImage());
        }
        return convertView;
    }

    private static class ViewHolder {
        private View imageArea;
        private SimpleDraweeView image;
        private ImageView trash;
        private ImageView add;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_list_image_area:
                // The tag is the Integer set in getView, so this cast holds for views bound there.
                int position = (Integer) v.getTag();
                if (photoListClickListener != null) {
                    photoListClickListener.showBigPhoto(position);
                }
                break;
            case R.id.photo_list_image_trash:
                position = (Integer) v.getTag();
                if (photoListClickListener != null) {
                    photoListClickListener.trashPhoto(position);
                }
                break;
            // The add button carries no position tag, so addPhoto takes no argument.
            case R.id.photo_add_button:
                if (photoListClickListener != null) {
                    photoListClickListener.addPhoto();
                }
                break;

            default:
                break;
        }
    }

    public void setPhotoListClickListener(
            PhotoListClickListener photoListClickListener) {
        this.photoListClickListener = photoListClickListener;
    }

    /**
     * Callbacks for the host; the positions passed match indexes into the list given to the
     * constructor.
     */
    public interface PhotoListClickListener {
        public void addPhoto();

        public void showBigPhoto(int position);

        public void trashPhoto(int position);
    }
}
