/*
 * Header rows are added above a GridView's items by wrapping the caller's ListAdapter in
 * HeaderAdapter, which puts mHeaders.size() * columns() positions in front of the items. The first
 * cell of each header row returns that header's FullWidthLayout holder; the other cells of the row
 * return a Filler as tall as the header. mHeaders is shared state that HeaderAdapter reads on
 * every call. Headers must be added before setAdapter, because setAdapter with no headers passes
 * the adapter straight through and no wrapper exists.
 */
package com.eltalin.xys.util.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views above its items. Each header takes one whole row, that is
 * getNumColumns() positions: with 2 columns and one header the first item is at position 2.
 */
public class HeaderGridView extends GridView {

    /**
     * One holder per header, in the order added; a holder's index is its header row.
     */
    private final List<FullWidthLayout> mHeaders = new ArrayList<>();
    private HeaderAdapter mHeaderAdapter;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View v) {
        FullWidthLayout holder = new FullWidthLayout(getContext());
        // A view can have only one parent, so it is detached first; otherwise addView throws
        // IllegalStateException.
        if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
        holder.addView(v);
        mHeaders.add(holder);
        // This only has an effect when a wrapper exists; if setAdapter ran while mHeaders was
        // empty, the header appears only after setAdapter is called again.
        if (mHeaderAdapter != null) mHeaderAdapter.notifyDataSetChanged();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no headers, or a null adapter, there is nothing to wrap, so the grid gets the
        // adapter as given.
        if (mHeaders.isEmpty() || adapter == null) {
            mHeaderAdapter = null;
            super.setAdapter(adapter);
        } else {
            mHeaderAdapter = new HeaderAdapter(adapter);
            super.setAdapter(mHeaderAdapter);
        }
    }

    /**
     * Clamped to at least 1 so the division and modulo in HeaderAdapter never divide by zero and
     * never go negative when the grid reports fewer than one column.
     */
    private int columns() {
        return Math.max(getNumColumns(), 1);
    }

    /** The header's holder: measured at the grid's full inner width. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width the grid offers is one column's cell, so it is replaced by the grid's
            // inner width; for example 1080 wide with 24 padding on each side gives 1032 EXACTLY.
            // Before the grid has a width (w <= 0), the given spec is kept.
            int w = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            if (w > 0) widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** The empty cells beside a header: as tall as the header. */
    private static class Filler extends View {
        final View header;

        Filler(Context context, View header) {
            super(context);
            this.header = header;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The filler has no content of its own; it takes the header's last measured height so
            // its cells line up with the header in that row.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;

        HeaderAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            // Changes in the wrapped adapter are forwarded, so the grid refreshes when the inner
            // data changes.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerPositions() {
            // For example, 2 headers in 3 columns take 6 positions.
            return mHeaders.size() * columns();
        }

        @Override
        public int getCount() {
            return headerPositions() + mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            int hp = headerPositions();
            // Header and filler cells have no item. Later positions are shifted down: with hp 6,
            // position 7 is inner item 1.
            return position < hp ? null : mAdapter.getItem(position - hp);
        }

        @Override
        public long getItemId(int position) {
            int hp = headerPositions();
            return position < hp ? -1 : mAdapter.getItemId(position - hp);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // This returns false because filler cells are disabled, as isEnabled shows.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int hp = headerPositions();
            // Only the first cell of a header row, which holds the header, is enabled. With 3
            // columns, position 3 is enabled (3 % 3 == 0) and position 4 is not.
            return position < hp ? position % columns() == 0 : mAdapter.isEnabled(position - hp);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int hp = headerPositions();
            // IGNORE_ITEM_VIEW_TYPE keeps holders and fillers out of view recycling, so they are
            // never passed back as convertView to the inner adapter, and the shared holder is not
            // reused for another cell.
            return position < hp ? IGNORE_ITEM_VIEW_TYPE : mAdapter.getItemViewType(position - hp);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int hp = headerPositions();
            if (position < hp) {
                // The header row is position / columns: with 3 columns, position 5 is row 1, and
                // because 5 % 3 == 2 that cell gets a filler.
                FullWidthLayout header = mHeaders.get(position / columns());
                if (position % columns() == 0) return header;
                // A new filler is made each time the cell is requested.
                return new Filler(parent.getContext(), header);
            }
            return mAdapter.getView(position - hp, convertView, parent);
        }
    }
}
