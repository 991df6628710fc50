/*
 * Builds the emoji list from a fixed table of code points, then inflates view_emoji_panel into the
 * given panel. It pages the list through a ViewPager of 7-column GridViews, with one
 * EmojiPageAdapter per page over a slice of the shared list. Grid taps turn a page-local cell into
 * a list position, remember the last real emoji and report every tap; the send button reports the
 * remembered emoji. The listener may be set after construction, because both handlers read it at
 * click time.
 */
package com.eltalin.xys.adapter.gift;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.net.entry.EmojiListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills an emoji panel (the empty chat_emoji_panel layout) with pages of emoji, 7 columns by 3
 * rows. Each page holds 20 emoji and ends with a delete key, so the delete keys sit at positions
 * 20, 41, 62 ... and at the last position of the list, where the screens' clickEmoji callbacks
 * expect them. A tap on a cell hands (list size, position, emoji) to clickEmoji; the panel's send
 * button hands the last tapped emoji (the first one before any tap) to sendEmoji.
 */
public class EmojiGridViewAdapter {
    private static final int COLUMNS = 7;
    /**
     * Cells per page, 7 columns by 3 rows; it also fixes the delete key spacing, so buildEmojiList
     * and isDeleteKey must agree on it.
     */
    private static final int PAGE_CELLS = 21;

    /** The emoji offered, as Unicode code points; the emoji's name is its text. */
    private static final int[] EMOJI_CODES = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60D, 0x1F618, 0x1F61C, 0x1F61D, 0x1F60E, 0x1F60F, 0x1F612, 0x1F613, 0x1F614, 0x1F616,
            0x1F620, 0x1F621, 0x1F622, 0x1F623, 0x1F625, 0x1F628, 0x1F62A, 0x1F62D, 0x1F630, 0x1F631,
            0x1F632, 0x1F633, 0x1F635, 0x1F637, 0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F339, 0x1F494
    };

    private final List<EmojiListResult.EmojiData> mEmojiList = new ArrayList<>();
    private EmojiSendListener mEmojiSendListener;
    /**
     * The last tapped emoji that was not a delete key; null until the first such tap.
     */
    private EmojiListResult.EmojiData mLastEmoji;

    /**
     * panelView must be a ViewGroup, as it is cast to one twice.
     */
    public EmojiGridViewAdapter(View panelView) {
        buildEmojiList();
        final LayoutInflater inflater = LayoutInflater.from(panelView.getContext());
        // Inflated with the panel as parent only to get layout parameters, then added to the panel
        // explicitly.
        View content = inflater.inflate(R.layout.view_emoji_panel, (ViewGroup) panelView, false);
        ((ViewGroup) panelView).addView(content);
        ViewPager pager = (ViewPager) content.findViewById(R.id.emoji_panel_pager);
        // Ceiling division: the 40 codes yield 42 entries, so (42 + 20) / 21 gives 2 pages.
        final int pages = (mEmojiList.size() + PAGE_CELLS - 1) / PAGE_CELLS;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int page) {
                GridView grid = new GridView(container.getContext());
                grid.setNumColumns(COLUMNS);
                final int start = page * PAGE_CELLS;
                grid.setAdapter(new EmojiPageAdapter(inflater, start));
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        // The grid reports a position within its page; adding the page start gives
                        // the list index, so cell 3 on page 1 is entry 24.
                        int position = start + pos;
                        EmojiListResult.EmojiData emoji = mEmojiList.get(position);
                        if (!isDeleteKey(position)) {
                            mLastEmoji = emoji;
                        }
                        if (mEmojiSendListener != null) {
                            // Delete keys are reported too, with the list size and position, so
                            // the listener can tell them apart by position.
                            mEmojiSendListener.clickEmoji(mEmojiList.size(), position, emoji);
                        }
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
        content.findViewById(R.id.emoji_panel_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEmojiSendListener != null) {
                    // Falls back to the first entry, which is an emoji because buildEmojiList
                    // always adds an emoji before any delete key.
                    mEmojiSendListener.sendEmoji(mLastEmoji != null ? mLastEmoji : mEmojiList.get(0));
                }
            }
        });
    }

    public void setOnEmojiSendListener(EmojiSendListener listener) {
        mEmojiSendListener = listener;
    }

    /** 20 emoji then a delete key per page; a short last page also ends with the delete key. */
    private void buildEmojiList() {
        for (int i = 0; i < EMOJI_CODES.length; i++) {
            EmojiListResult.EmojiData emoji = new EmojiListResult.EmojiData();
            emoji.setName(new String(Character.toChars(EMOJI_CODES[i])));
            mEmojiList.add(emoji);
            // For the 40 codes: after the 20th emoji the size is 20, and 20 % 21 is 20, so a
            // delete key goes to index 20. The 40th emoji brings the size to 41, which meets both
            // tests, and the single if adds only one key, at index 41.
            if (mEmojiList.size() % PAGE_CELLS == PAGE_CELLS - 1 || i == EMOJI_CODES.length - 1) {
                EmojiListResult.EmojiData delete = new EmojiListResult.EmojiData();
                delete.setName("");
                mEmojiList.add(delete);
            }
        }
    }

    private boolean isDeleteKey(int position) {
        // Matches the final entry and every 21st position; for 42 entries that is positions 20 and
        // 41.
        return position == mEmojiList.size() - 1 || (position + 1) % PAGE_CELLS == 0;
    }

    private class EmojiPageAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        private final int mStart;

        EmojiPageAdapter(LayoutInflater inflater, int start) {
            mInflater = inflater;
            mStart = start;
        }

        @Override
        public int getCount() {
            // Cells on this page, at most 21; with 42 entries, the pages start at 0 and 21 and
            // each holds 21.
            return Math.min(PAGE_CELLS, mEmojiList.size() - mStart);
        }

        @Override
        public EmojiListResult.EmojiData getItem(int position) {
            return mEmojiList.get(mStart + position);
        }

        @Override
        public long getItemId(int position) {
            return mStart + position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycling casts the view straight to TextView, so the root of item_emoji_grid must
            // be a TextView.
            TextView cell = (TextView) convertView;
            if (cell == null) {
                cell = (TextView) mInflater.inflate(R.layout.item_emoji_grid, parent, false);
            }
            // the delete key shows the backspace sign
            cell.setText(isDeleteKey(mStart + position) ? "\u232B" : getItem(position).getName());
            return cell;
        }
    }

    public interface EmojiSendListener {
        void sendEmoji(EmojiListResult.EmojiData emojiData);

        void clickEmoji(int size, int position, EmojiListResult.EmojiData emojiData);
    }
}
