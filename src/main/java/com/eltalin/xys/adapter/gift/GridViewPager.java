/*
 * A ViewPager that splits a gift list into fixed-size pages, each a four-column GridView backed by
 * a GiftGridAdapter over a slice of one shared list. setPageSize must be called before init, since
 * init fixes the page starts; init also attaches local image paths to the gifts. A tap marks the
 * chosen gift and redraws every page adapter. The cells are built in code, not from a layout.
 */
package com.eltalin.xys.adapter.gift;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalin.xys.net.entry.GiftListResult;
import com.eltalin.xys.util.GiftUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The gift picker: pages of gifts in a grid of four columns, page size gifts per page. Each cell
 * shows the gift's picture (the file among the image paths named after the gift id, else the
 * app's own picture for that id), its name and its worth. A tap chooses that gift (and no other);
 * updatePane redraws the cells.
 */
public class GridViewPager extends ViewPager {

    private static final int COLUMNS = 4;

    /**
     * Gifts per page; getCount reads it live, while init computes the page starts from it.
     */
    private int mPageSize = 8;
    /**
     * A copy of the list given to init that holds the same Gift objects, so local paths and chosen
     * flags set here are visible to the caller.
     */
    private final List<GiftListResult.Gift> mGifts = new ArrayList<>();
    /**
     * One adapter per page, kept so updatePane can notify each of them; the pages the pager
     * instantiates use these same instances.
     */
    private final List<GiftGridAdapter> mPageAdapters = new ArrayList<>();

    public GridViewPager(Context context) {
        this(context, null);
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageSize(int pageSize) {
        // Clamped to at least 1, which keeps the page-count division in init from dividing by
        // zero.
        mPageSize = Math.max(pageSize, 1);
    }

    public void init(List<GiftListResult.Gift> gifts, List<String> imagePaths) {
        mGifts.clear();
        mGifts.addAll(gifts);
        for (GiftListResult.Gift gift : mGifts) {
            String path = findImage(gift.getId(), imagePaths);
            // A gift with no matching file keeps whatever local path it already had.
            if (path != null) gift.setLocalGiftPath(path);
        }
        mPageAdapters.clear();
        // Ceiling division: 19 gifts at 8 per page give (19 + 7) / 8 = 3 pages, starting at 0, 8
        // and 16, and the last holds 3 gifts.
        int pages = (mGifts.size() + mPageSize - 1) / mPageSize;
        for (int i = 0; i < pages; i++) mPageAdapters.add(new GiftGridAdapter(i * mPageSize));
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPageAdapters.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                GridView grid = new GridView(getContext());
                grid.setNumColumns(COLUMNS);
                grid.setGravity(Gravity.CENTER);
                final GiftGridAdapter adapter = mPageAdapters.get(position);
                grid.setAdapter(adapter);
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        // pos is within this page; the adapter's getItem adds the page start.
                        choose(adapter.getItem(pos));
                    }
                });
                container.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return grid;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void updatePane() {
        for (GiftGridAdapter adapter : mPageAdapters) adapter.notifyDataSetChanged();
    }

    private void choose(GiftListResult.Gift chosen) {
        // Compared by identity, so only the tapped Gift object ends up chosen and all others are
        // cleared.
        for (GiftListResult.Gift gift : mGifts) gift.setChoosed(gift == chosen);
        updatePane();
    }

    private static String findImage(int id, List<String> imagePaths) {
        if (imagePaths == null) return null;
        String name = String.valueOf(id);
        for (String path : imagePaths) {
            String file = new File(path).getName();
            int dot = file.lastIndexOf('.');
            // Compares the file name without its last extension to the id: 12.png matches id 12,
            // 12.big.png does not, and the first match wins.
            if ((dot < 0 ? file : file.substring(0, dot)).equals(name)) return path;
        }
        return null;
    }

    private class GiftGridAdapter extends BaseAdapter {
        private final int mStart;

        GiftGridAdapter(int start) {
            mStart = start;
        }

        @Override
        public int getCount() {
            return Math.min(mPageSize, mGifts.size() - mStart);
        }

        @Override
        public GiftListResult.Gift getItem(int position) {
            return mGifts.get(mStart + position);
        }

        @Override
        public long getItemId(int position) {
            return mStart + position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            LinearLayout cell = (LinearLayout) convertView;
            if (cell == null) {
                cell = new LinearLayout(context);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                // 6 dp and 40 dp are converted to pixels, so at density 2.0 the padding is 12 px
                // and the picture 80 px.
                int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
                cell.setPadding(pad, pad, pad, pad);
                int size = (int) (40 * context.getResources().getDisplayMetrics().density);
                cell.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
                TextView name = new TextView(context);
                name.setGravity(Gravity.CENTER);
                cell.addView(name);
                TextView worth = new TextView(context);
                worth.setGravity(Gravity.CENTER);
                worth.setTextSize(11);
                cell.addView(worth);
            }
            GiftListResult.Gift gift = getItem(position);
            // The children are read by index, relying on the order they were added above: picture,
            // name, worth.
            ImageView image = (ImageView) cell.getChildAt(0);
            if (gift.getLocalGiftPath() != null) {
                // Decodes the file on every bind, so scrolling reads it from storage again.
                image.setImageBitmap(BitmapFactory.decodeFile(gift.getLocalGiftPath()));
            } else {
                int res = GiftUtil.getGiftImageResourceIdByType(gift.getId());
                // A resource id of 0 is treated as no picture, and the drawable is cleared so a
                // recycled cell does not keep a previous gift's image.
                if (res != 0) image.setImageResource(res);
                else image.setImageDrawable(null);
            }
            ((TextView) cell.getChildAt(1)).setText(gift.getName());
            ((TextView) cell.getChildAt(2)).setText(gift.getWorth() + (gift.getWorthUnit() == null ? "" : gift.getWorthUnit()));
            cell.setSelected(gift.isChoosed());
            // Both branches set the background, so a recycled cell loses the highlight when its
            // new gift is not chosen.
            cell.setBackgroundColor(gift.isChoosed() ? Color.argb(60, 255, 112, 130) : Color.TRANSPARENT);
            return cell;
        }
    }
}
