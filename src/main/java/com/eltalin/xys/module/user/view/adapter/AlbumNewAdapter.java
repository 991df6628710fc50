/*
 * Feeds a ListView one row per AlbumNewBean and builds each row's picture grid by hand from nested
 * LinearLayouts. getView recycles only the row shell; every picture cell is inflated afresh by
 * getCell, which gives each HomeAlbumInfo either the add button, the delete checkbox or the
 * gallery tap. The mode comes from currentStatu, and checkbox state lives in SelectCheck's static
 * set rather than in the adapter, so it survives rebinds.
 */
package com.eltalin.xys.module.user.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.activity.ImageGalleryActivity;
import com.eltalin.xys.module.user.bean.SelectCheck;
import com.eltalin.xys.module.user.view.activity.AlbumNewActivity;
import com.eltalin.xys.net.entry.AlbumList;
import com.eltalin.xys.net.entry.AlbumNewBean;
import com.eltalin.xys.net.entry.HomeAlbumInfo;
import com.eltalin.xys.util.DimenUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's album grouped by date: one row per date with its pictures three to a line. A null
 * picture is the add button (the owner's first group), which calls OnSelectPhotoAdd. In the
 * delete status each picture has a checkbox whose picid goes into SelectCheck. A tap on a
 * picture opens the gallery over all pictures; it answers under request code 136.
 */
public class AlbumNewAdapter extends BaseAdapter {
    private static final int COLUMNS = 3;

    private List<AlbumNewBean> datas;
    private Context context;
    /**
     * Compared with AlbumNewActivity.ALBUM_STATU_DELETE in getCell; any other value means normal
     * browsing.
     */
    private int currentStatu;
    private int uid;
    /**
     * Cell side in pixels; for example a 1080px-wide screen where 2dp is 6px gives (1080 - 6) / 3
     * = 358.
     */
    private int imageSize;
    private OnSelectPhotoAdd onSelectPhotoAdd;

    public AlbumNewAdapter(List<AlbumNewBean> datas, Context context, int currentStatu, int uid) {
        this.datas = datas;
        this.context = context;
        this.currentStatu = currentStatu;
        this.uid = uid;
        // Three square cells per line, 2dp taken off the width for gaps.
        imageSize = (DimenUtil.getScreenWidth(context) - DimenUtil.dp2px(2)) / COLUMNS;
    }

    public void setOnSelectPhotoAdd(OnSelectPhotoAdd onSelectPhotoAdd) {
        this.onSelectPhotoAdd = onSelectPhotoAdd;
    }

    public void initData(List<AlbumNewBean> datas, int currentStatu) {
        this.datas = datas;
        this.currentStatu = currentStatu;
        // Data and status are swapped together before the refresh, so no row is drawn with the new
        // list under the old mode.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reads as empty.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_album_new, parent, false);
            holder = new ViewHolder();
            holder.date = (TextView) convertView.findViewById(R.id.album_new_date);
            holder.photos = (LinearLayout) convertView.findViewById(R.id.album_new_photos);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AlbumNewBean bean = datas.get(position);
        holder.date.setText(bean.getDatetime());
        // A recycled row still holds the previous bean's grid lines, so they are dropped before
        // rebuilding.
        holder.photos.removeAllViews();
        List<HomeAlbumInfo> items = bean.getList();
        if (items != null) {
            LinearLayout line = null;
            for (int i = 0; i < items.size(); i++) {
                // A new line starts at every multiple of COLUMNS; since i starts at 0 the first
                // pass always creates one, so line is never null at addView. Seven pictures give
                // lines at 0, 3 and 6 holding 3, 3 and 1 cells.
                if (i % COLUMNS == 0) {
                    line = new LinearLayout(context);
                    line.setOrientation(LinearLayout.HORIZONTAL);
                    holder.photos.addView(line);
                }
                line.addView(getCell(items.get(i)));
            }
        }
        return convertView;
    }

    private View getCell(final HomeAlbumInfo info) {
        // Inflated without a parent, so the XML root's size is not applied; the square
        // LayoutParams are set explicitly instead.
        View cell = LayoutInflater.from(context).inflate(R.layout.grid_album_item, null);
        cell.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
        SimpleDraweeView image = (SimpleDraweeView) cell.findViewById(R.id.list_album_item_image);
        ImageView addButton = (ImageView) cell.findViewById(R.id.list_album_item_add_button);
        View imageArea = cell.findViewById(R.id.list_album_item_image_area);
        View mask = cell.findViewById(R.id.list_album_item_mask);
        CheckBox deleteCheck = (CheckBox) cell.findViewById(R.id.list_album_item_del_checked);
        // Both the image area and the add button take the cell's height, so whichever is shown
        // fills the square.
        imageArea.getLayoutParams().height = imageSize;
        addButton.getLayoutParams().height = imageSize;
        // Returns early with only the add listener; if onSelectPhotoAdd is unset the tap does
        // nothing.
        if (info == null) {
            imageArea.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
            ((View) addButton.getParent()).setVisibility(View.VISIBLE); // the control's word goes with it
            addButton.setOnClickListener(v -> {
                if (onSelectPhotoAdd != null) {
                    onSelectPhotoAdd.AddPhoto();
                }
            });
            return cell;
        }
        imageArea.setVisibility(View.VISIBLE);
        addButton.setVisibility(View.GONE);
        ((View) addButton.getParent()).setVisibility(View.GONE); // the control's word goes with it
        image.setImageURI(Uri.parse(info.getThumbPath()));
        // Each cell is new, so every branch sets mask, checkbox and click handling itself; nothing
        // carries over from an earlier bind.
        if (currentStatu == AlbumNewActivity.ALBUM_STATU_DELETE) {
            mask.setVisibility(View.VISIBLE);
            deleteCheck.setVisibility(View.VISIBLE);
            // The box is set from SelectCheck before its listener is attached, so restoring the
            // state does not put or remove the picid again.
            deleteCheck.setChecked(SelectCheck.getmDelteIdSet().contains(info.getPicid()));
            deleteCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    SelectCheck.put(info.getPicid());
                } else {
                    SelectCheck.remove(info.getPicid());
                }
            });
            // In the delete status a tap on the picture toggles its box.
            imageArea.setOnClickListener(v -> deleteCheck.setChecked(!deleteCheck.isChecked()));
        } else {
            mask.setVisibility(View.GONE);
            deleteCheck.setVisibility(View.GONE);
            // The gallery gets every picture across all dates, the tapped file path, and true only
            // when uid equals the logged-in user's id.
            imageArea.setOnClickListener(v -> ImageGalleryActivity.startActivity((Activity) context,
                    getAllPictures(), info.getFilePath(), uid == UserConfigManage.getInstance().getUserId()));
        }
        return cell;
    }

    /**
     * Every picture of every group, in order, without the add button.
     */
    private ArrayList<AlbumList> getAllPictures() {
        ArrayList<AlbumList> pictures = new ArrayList<>();
        // Rebuilt from datas on each tap, so it reflects the list as it stands at that moment.
        for (AlbumNewBean bean : datas) {
            if (bean.getList() != null) {
                for (HomeAlbumInfo info : bean.getList()) {
                    if (info != null) {
                        pictures.add(info);
                    }
                }
            }
        }
        return pictures;
    }

    static class ViewHolder {
        TextView date;
        LinearLayout photos;
    }

    public interface OnSelectPhotoAdd {
        void AddPhoto();
    }
}
