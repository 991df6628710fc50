/*
 * Binds IMMessage rows using three view types, so ListView recycles left, right and system rows
 * separately. getItemViewType picks the type from the message type and direction. getView inflates
 * the matching layout once, then rebinds the time line, avatar and content on every call.
 * bindContent first resets every optional view and handler, then shows one form: covered, picture,
 * or text/gift. The message list is held by reference and replaced by setRefreshData.
 * updateSingleRow rebinds a single visible row in place. mTouchX and mTouchY carry the last touch
 * point from the touch handler to the long-press handler.
 */
package com.eltalin.xys.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.entry.IMMessage;
import com.eltalin.xys.manage.avchat.WYCChatManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.util.GiftUtil;
import com.eltalin.xys.util.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xys.app.utils.ImageLoadUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import libcore.io.BitmapCache;

/**
 * The chat message list of ChatActivity, ChatHistoryActivity and ChatRecordActivity. Received
 * messages sit on the left with the peer's avatar, sent ones on the right with the user's, and
 * system messages ("5") in the middle. A row shows, by message type: text or emoji text ("1",
 * "2"), a gift (a text carrying a gift tag such as "[鲜花] x 3": the gift picture and its
 * sentence), a picture ("3", or "4" while a sent picture still uploads, from its local file).
 * Self-destructing messages (selfDesturbStatu 1, not yet opened) that came in are covered until
 * tapped; once opened (2) they show the remaining seconds. Taps are handed to the screen's
 * ChatListClickListener.
 */
public class ChatListAdapter extends BaseAdapter {
    /**
     * These are view type ids. ListView requires them to stay within 0 to getViewTypeCount() minus
     * 1, which is why getViewTypeCount returns 3.
     */
    private static final int TYPE_LEFT = 0;
    private static final int TYPE_RIGHT = 1;
    private static final int TYPE_SYSTEM = 2;
    /** A time line is shown over a message sent more than five minutes after the one before. */
    private static final long TIME_GAP = 5 * 60 * 1000L;

    private Context mContext;
    private LayoutInflater mInflater;
    private List<IMMessage> mMessages;
    /**
     * Kept so updateSingleRow can map the visible children back to adapter positions.
     */
    private ListView mListView;
    private ChatListClickListener mListener;
    /**
     * One formatter serves every row. Its pattern has minute precision and no seconds.
     */
    private SimpleDateFormat mTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    /** Where the last touch on a message landed, passed on with a long press. */
    private float mTouchX;
    private float mTouchY;

    public ChatListAdapter(Context context, List<IMMessage> messages, ListView listView) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mMessages = messages;
        mListView = listView;
    }

    public void setOnChatListClickListener(ChatListClickListener listener) {
        mListener = listener;
    }

    /**
     * Shows another list of messages (a day of the chat record) in place of the current one.
     */
    public void setRefreshData(List<IMMessage> messages) {
        // Only the reference is replaced, so later changes to the old list no longer reach the
        // screen.
        mMessages = messages;
        notifyDataSetChanged();
    }

    /**
     * Rebinds only the row of the message with this id, if it is on screen (the self-destruct
     * countdown ticks every second).
     */
    public void updateSingleRow(String msgId) {
        int first = mListView.getFirstVisiblePosition();
        int headers = mListView.getHeaderViewsCount();
        for (int i = 0; i < mListView.getChildCount(); i++) {
            // Child i of the ListView shows adapter position first + i - headers. For example,
            // with first 5 and one header, child 2 shows position 6. Header children map below
            // zero and are skipped.
            int position = first + i - headers;
            // A null msgId matches nothing, so the call does nothing.
            if (position >= 0 && position < getCount() && msgId != null
                    && msgId.equals(getItem(position).getMsgId())) {
                // Passing the visible child as convertView rebinds it in place. Its view type
                // already fits, because it is currently showing this message. Only the first match
                // is rebound.
                getView(position, mListView.getChildAt(i), mListView);
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return mMessages == null ? 0 : mMessages.size();
    }

    @Override
    public IMMessage getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        IMMessage message = getItem(position);
        // The system type is checked before direction. Every other message goes right only when
        // getDirection equals IM_TYPE_SEND, and left otherwise.
        if (WYCChatManage.IM_TYPE_SYSTEM.equals(message.getMsgType())) {
            return TYPE_SYSTEM;
        }
        return message.getDirection() == WYCChatManage.IM_TYPE_SEND ? TYPE_RIGHT : TYPE_LEFT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder;
        if (convertView == null) {
            int layout = type == TYPE_SYSTEM ? R.layout.item_chat_system
                    : type == TYPE_RIGHT ? R.layout.item_chat_right : R.layout.item_chat_left;
            // The parent is passed so the row gets layout params from its XML root. It is not
            // attached, because ListView adds the row itself.
            convertView = mInflater.inflate(layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final IMMessage message = getItem(position);
        // The time line is bound before the system-row return below, so system messages also get
        // it.
        bindTime(holder, position, message);
        // A tap on the row itself, outside any part that handles its own clicks, is reported as
        // clickSpace.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.clickSpace();
                }
            }
        });
        if (type == TYPE_SYSTEM) {
            holder.system.setText(message.getContent());
            return convertView;
        }
        final boolean isLeft = type == TYPE_LEFT;
        // A left row shows the peer's avatar stored in the message. A right row reads the current
        // user's avatar from UserConfigManage on every bind.
        String avatar = isLeft ? message.getOtherHeadImg() : UserConfigManage.getInstance().getUserHeadUrl();
        ImageLoadUtil.loadCircle(avatar, holder.avatar);
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The listener is told only which side was tapped, not the position.
                    mListener.clickHead(isLeft);
                }
            }
        });
        bindContent(holder, position, message, isLeft);
        return convertView;
    }

    private void bindTime(ViewHolder holder, int position, IMMessage message) {
        // Row 0 always shows the time. Any other row shows it only when its send time is more than
        // TIME_GAP after the previous row's. For example, a gap of 360000 ms exceeds 300000 and
        // shows the time, while a gap of exactly 300000 does not.
        boolean show = position == 0
                || message.getSendTime() - getItem(position - 1).getSendTime() > TIME_GAP;
        if (show) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(mTimeFormat.format(new Date(message.getSendTime())));
        } else {
            holder.time.setVisibility(View.GONE);
        }
    }

    private void bindContent(ViewHolder holder, final int position, final IMMessage message, boolean isLeft) {
        // Every optional view and handler is cleared first because the row may be recycled from a
        // different kind of message. Each branch below then turns on only what it needs.
        holder.text.setVisibility(View.GONE);
        holder.image.setVisibility(View.GONE);
        holder.gift.setVisibility(View.GONE);
        holder.loading.setVisibility(View.GONE);
        holder.secret.setVisibility(View.GONE);
        holder.content.setOnClickListener(null);
        holder.content.setOnLongClickListener(null);

        String msgType = message.getMsgType();
        int secretStatus = message.getSelfDesturbStatu();
        // a self-destructing message that came in stays covered until the user opens it
        if (isLeft && secretStatus == 1) {
            holder.secret.setVisibility(View.VISIBLE);
            holder.secret.setText(WYCChatManage.IM_TYPE_IMAGE.equals(msgType) ? "[阅后即焚图片] 点击查看" : "[阅后即焚消息] 点击查看");
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.clickSelfDestruct(message);
                    }
                }
            });
            // Returning here means a covered row never shows its text or picture and gets no
            // long-press handler.
            return;
        }
        // Status 1 can reach this point only on a right-side message, since left ones returned
        // above. That case gets a fixed label, while an opened message (2) shows its remaining
        // seconds.
        if (secretStatus == 2) {
            holder.secret.setVisibility(View.VISIBLE);
            holder.secret.setText(message.getRemainSeconds() + "s");
        } else if (secretStatus == 1) {
            holder.secret.setVisibility(View.VISIBLE);
            holder.secret.setText("阅后即焚");
        }

        // The remote thumbnail is tried first, then the local file of a picture that is still
        // uploading. If neither exists, the image is cleared so a recycled row does not show an
        // old picture.
        if (WYCChatManage.IM_TYPE_IMAGE.equals(msgType) || WYCChatManage.IM_TYPE_LOAD.equals(msgType)) {
            holder.image.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(message.getImgSmallUrl())) {
                BitmapCache.getInstance().loadBitmaps(holder.image, message.getImgSmallUrl());
            } else if (!TextUtils.isEmpty(message.getImgLocalUrl())) {
                ImageLoader.getInstance().displayImage("file://" + message.getImgLocalUrl(), holder.image, ImageUtils.option);
            } else {
                holder.image.setImageDrawable(null);
            }
            // A picture that is still uploading shows the loading view, and no click handler is
            // set for it here.
            if (WYCChatManage.IM_TYPE_LOAD.equals(msgType)) {
                holder.loading.setVisibility(View.VISIBLE);
            } else {
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener == null) {
                            return;
                        }
                        // an opened self-destructing picture is shown through its countdown
                        if (message.getSelfDesturbStatu() == 2) {
                            mListener.clickSelfDestruct(message);
                        } else {
                            // The full-size URL is passed, not the thumbnail shown in the row.
                            mListener.clickImage(message.getImgBigUrl());
                        }
                    }
                });
            }
        } else {
            String content = message.getContent();
            // A non-null result is treated as a gift type and picks both the picture and the
            // sentence. Null means plain text.
            String giftType = GiftUtil.isGiftString(content);
            holder.text.setVisibility(View.VISIBLE);
            if (giftType != null) {
                holder.gift.setVisibility(View.VISIBLE);
                holder.gift.setImageResource(GiftUtil.getGiftImageResourceIdByType(giftType));
                holder.text.setText(giftText(content, giftType, message, isLeft));
            } else {
                holder.text.setText(content);
            }
        }
        // Records the raw screen point of every touch, then returns false so the touch still
        // reaches the long-press handling.
        holder.content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mTouchX = event.getRawX();
                mTouchY = event.getRawY();
                return false;
            }
        });
        // Returning true consumes the long press, so no click follows it.
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.clickContent(v, mTouchX, mTouchY, position);
                }
                return true;
            }
        });
    }

    /**
     * "[鲜花] x 3" becomes the gift sentence with the count 3, worded for the receiver (left) or
     * the sender (right); without a count the text is shown as it came.
     */
    private String giftText(String content, String giftType, IMMessage message, boolean isLeft) {
        // Spaces are removed before splitting on "x": "[鲜花] x 3" becomes "[鲜花]x3", which splits
        // into "[鲜花]" and "3". Text that splits into any number of parts other than two is
        // returned unchanged.
        String[] parts = content.replace(" ", "").split("x");
        // TextUtils.isDigitsOnly returns true for an empty string, so emptiness is checked
        // separately.
        if (parts.length != 2 || !TextUtils.isDigitsOnly(parts[1]) || parts[1].isEmpty()) {
            return content;
        }
        // A missing peer nickname becomes empty text in the sentence rather than null.
        String name = message.getOtherNickName() == null ? "" : message.getOtherNickName();
        String text = isLeft ? GiftUtil.getShowMsgByGiftType(name, parts[1], giftType)
                : GiftUtil.getSendShowMsgByGiftType(name, parts[1], giftType);
        // If GiftUtil builds no sentence, the raw message text is shown.
        return TextUtils.isEmpty(text) ? content : text;
    }

    /**
     * Implemented by the chat screens. clickContent receives the raw screen point of the touch
     * that began the long press, plus the adapter position.
     */
    public interface ChatListClickListener {
        void clickImage(String remoteUrl);

        void clickHead(boolean isLeft);

        void clickSelfDestruct(IMMessage message);

        void clickSpace();

        void clickContent(View view, float x, float y, int pos);
    }

    /**
     * Looks up every view any of the three layouts may contain. A system row uses only time and
     * system, and its other fields are never read.
     */
    private static class ViewHolder {
        private TextView time;
        private TextView system;
        private ImageView avatar;
        private View content;
        private TextView text;
        private ImageView image;
        private ImageView gift;
        private View loading;
        private TextView secret;

        ViewHolder(View row) {
            time = (TextView) row.findViewById(R.id.chat_item_time);
            system = (TextView) row.findViewById(R.id.chat_item_system);
            avatar = (ImageView) row.findViewById(R.id.chat_item_avatar);
            content = row.findViewById(R.id.chat_item_content);
            text = (TextView) row.findViewById(R.id.chat_item_text);
            image = (ImageView) row.findViewById(R.id.chat_item_image);
            gift = (ImageView) row.findViewById(R.id.chat_item_gift);
            loading = row.findViewById(R.id.chat_item_loading);
            secret = (TextView) row.findViewById(R.id.chat_item_secret);
        }
    }
}
