/*
 * Binds a list of PostList posts to reusable item_cardlist rows and turns taps inside a row into
 * playback, like, share and navigation actions. getView reuses rows through a ViewHolder kept as
 * the row's tag. It fills author, badge, text, media, vote and counter views from the post at that
 * position, and stores the position or author id in view tags for later clicks. The shared onClick
 * reads those tags back by view id and either forwards the event to the registered OnCardsListener
 * or changes post state. Voice playback is tracked through currentPosition and each post's play
 * flag. Every change to them is followed by notifyDataSetChanged, so the next bind starts or stops
 * each row's player to match.
 */
package com.eltalin.xys.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltalin.xys.R;
import com.eltalin.xys.entry.ImageData;
import com.eltalin.xys.manage.ShareManage;
import com.eltalin.xys.module.bbs.view.activity.PostCardsListActivity;
import com.eltalin.xys.net.entry.CirclePostListResult.PostList;
import com.eltalin.xys.tools.ImageLoaderHelper;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.share.ShareActivity;
import com.eltalin.xys.util.video.VideoPlayActivity;
import com.eltalin.xys.util.video.videoRecord.ToolUtils;
import com.eltalin.xys.util.widget.CircleVoicerPlayView;
import com.eltalin.xys.util.widget.LGNineGrideView;
import com.tencent.open.utils.Util;
import com.xys.app.utils.ImageLoadUtil;

import java.util.List;

/**
 * 帖子列表adapter
 *
 */
public class PostCardsListAdapter extends BaseAdapter implements View.OnClickListener {
    private OnCardsListener mCardsListener;
    private LayoutInflater mLayoutInflater;
    private List<PostList> mPostList;
    /**
     * Position of the post whose voice clip was last started from this adapter, or -1 when none
     * is. The player click handler, addRefreshData and clealay keep it in step with the posts'
     * play flags.
     */
    private int currentPosition = -1;
    private Resources mRes;
    /**
     * Colour resolved once in the constructor and applied to the "#subject#" prefix by
     * getSpannableContent.
     */
    private int mTopicColor;
    private boolean isRefush = true;
    private Activity context;

    /**
     * Keeps the given list reference itself, so later addData calls append to the caller's list.
     */
    public PostCardsListAdapter(Activity context, List<PostList> postlist) {
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        mPostList = postlist;
        mRes = context.getResources();
        mTopicColor = mRes.getColor(R.color.color_global_9);
    }

    /**
     * Swaps in a new list and forgets the playing position, because an index into the old list
     * would point at a different post in the new one.
     */
    public void addRefreshData(List<PostList> postlist) {
        mPostList = postlist;
        currentPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Appends to whichever list is currently held; addRefreshData must have been given a mutable
     * list for this to work.
     */
    public void addData(List<PostList> postlist) {
        mPostList.addAll(postlist);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPostList.size();
    }

    @Override
    public PostList getItem(int position) {
        // An index at or beyond the end returns null instead of throwing; a negative index still
        // reaches List.get and throws.
        if (mPostList.size() > position && mPostList.size() != 0) {
            return mPostList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 一开始不显示全文
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The child views are looked up and the one-time listeners attached only when a new row is
        // inflated. Recycled rows reuse the holder, so everything per post must be rebound below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_cardlist, null);
            holder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
            holder.status = (TextView) convertView.findViewById(R.id.item_cardlist_status);
            holder.iconLayout = (LinearLayout) convertView.findViewById(R.id.card_image_layout);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_cardlist_head_icon);
            holder.nickname = (TextView) convertView.findViewById(R.id.item_cardlist_name);
            holder.ivVipIcon = (ImageView) convertView.findViewById(R.id.iv_vip_icon);
            holder.age = (TextView) convertView.findViewById(R.id.item_cardlist_age);
            holder.tagIcon1 = (ImageView) convertView.findViewById(R.id.item_cardlist_icon_1);
            holder.tagIcon2 = (ImageView) convertView.findViewById(R.id.item_cardlist_icon_2);
            holder.tagIcon3 = (ImageView) convertView.findViewById(R.id.item_cardlist_icon_3);
            holder.tagIcon4 = (ImageView) convertView.findViewById(R.id.item_cardlist_icon_4);
            holder.tagIcon5 = (ImageView) convertView.findViewById(R.id.item_cardlist_icon_5);
            holder.offcialIcon = (ImageView) convertView.findViewById(R.id.item_cardlist_icon_offical);
            holder.startTime = (TextView) convertView.findViewById(R.id.item_cardlist_starttime);
            holder.playIcon = (CircleVoicerPlayView) convertView.findViewById(R.id.item_cardlist_player);
            holder.messageHidden = (TextView) convertView.findViewById(R.id.item_cardlist_content_hidden);
            holder.messageDisplay = (TextView) convertView.findViewById(R.id.item_cardlist_content_display);
            holder.voteLayout = (LinearLayout) convertView.findViewById(R.id.item_cardlist_vote_layout);
            holder.voteCount = (TextView) convertView.findViewById(R.id.item_cardlist_vote_amount);
            holder.postImage = (LGNineGrideView) convertView.findViewById(R.id.item_cardlist_show_image);
            holder.commentsCount = (TextView) convertView.findViewById(R.id.item_cardlist_reply_num);
            holder.praisesCount = (TextView) convertView.findViewById(R.id.item_cardlist_praise_num);
            holder.shareMenu = (TextView) convertView.findViewById(R.id.item_cardlist_share);
            // Share taps go to this adapter's onClick, which reads the row position from the tag
            // set during binding.
            holder.shareMenu.setOnClickListener(this);
            holder.expand = (TextView) convertView.findViewById(R.id.head_current_topic_expand);
            holder.waterImg = (ImageView) convertView.findViewById(R.id.item_cardlist_waterimg);
            // The grid's tag holds the row position set during binding. It is checked as numeric
            // text before being cast, so a row that has not been bound yet never reaches the
            // listener.
            holder.postImage.setOnItemClickListener(new LGNineGrideView.OnItemClickListener() {
                @Override
                public void onClickItem(int position, View parent, View view) {
                    Object object = parent.getTag();
                    if (null != mCardsListener && Util.isNumeric(String.valueOf(object))) {
                        mCardsListener.onClickImageItem((Integer) object, position);
                    }
                }
            });
            holder.waterImg = (ImageView) convertView.findViewById(R.id.item_cardlist_waterimg);
            holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.reply_card_layout);
            holder.replyname = (TextView) convertView.findViewById(R.id.reply_card_name);
            holder.replycontent = (TextView) convertView.findViewById(R.id.reply_card_content);
            holder.videoImage = (ImageView) convertView.findViewById(R.id.item_cardlist_show_video_image);
            holder.videoDuration = (TextView) convertView.findViewById(R.id.item_cardlist_show_video_duration);
            holder.videoLayout = (RelativeLayout) convertView.findViewById(R.id.item_cardlist_show_video_image_layout);
            holder.videoDurationLayout = (RelativeLayout) convertView.findViewById(R.id.item_cardlist_show_video_duration_layout);
            holder.videoplay = (ImageView) convertView.findViewById(R.id.item_cardlist_show_video_play);

            // Makes the duration badge's background mostly transparent: alpha 70 out of 255.
            holder.videoDurationLayout.getBackground().setAlpha(70);
            holder.playIcon.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set again on every bind rather than once, because the listener captures this call's
        // position and a recycled row shows a different post.
        holder.videoplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PostList postlist = getItem(position);
                PostList.Video video = postlist.getVideo();
                Intent mIntent = new Intent(context, VideoPlayActivity.class);
                mIntent.putExtra("statues", "2");
                mIntent.putExtra("path", video.getPath());
                mIntent.putExtra("imagePath", video.getPic());
                context.startActivity(mIntent);
            }
        });
        final PostList postlist = getItem(position);
        PostList.Video video = postlist.getVideo();
        // The cover image is loaded only when the post has a video picture URL.
        if (null != video && !TextUtils.isEmpty(video.getPic())) {
            ImageLoader.getInstance().displayImage(video.getPic(), holder.videoImage, ImageLoaderHelper.buildDisplayImageOptionsPager());
        }
        if (null != video && !TextUtils.isEmpty(video.getDuration())) {
            // The duration text is parsed with Long.valueOf, so non-numeric text throws
            // NumberFormatException here.
            holder.videoDuration.setText(ToolUtils.getTimeString(Long.valueOf(video.getDuration())));
        }

        if (null != postlist) {
            String threadIcon = postlist.getThreadIcon();
            String top = mRes.getString(R.string.adapter_top);
            String best = mRes.getString(R.string.adapter_best);
            // The thread icon is compared with the localized "top" and "best" strings. Only those
            // two show the status badge, with a background that depends on which one matched.
            if (!threadIcon.equals(top) && !threadIcon.equals(best)) {
                holder.status.setVisibility(View.GONE);
            } else {
                holder.status.setVisibility(View.VISIBLE);
                if (threadIcon.equals(top)) {
                    holder.status.setBackgroundResource(R.drawable.community_post_list_top);
                } else {
                    holder.status.setBackgroundResource(R.drawable.community_post_list_elite);
                }
            }
            holder.shareMenu.setText(String.valueOf(postlist.getShareNumber()));
            // These tags carry the row position and the author id to onClick, which casts them
            // back to Integer.
            holder.shareMenu.setTag(position);
            holder.iconLayout.setTag(postlist.getAuthorid());
            holder.iconLayout.setOnClickListener(this);
            // 标签名称
            if (!TextUtils.isEmpty(postlist.getForumName())) {
                holder.tv_label.setVisibility(View.VISIBLE);
                holder.tv_label.setText(postlist.getForumName());
            } else {
                holder.tv_label.setVisibility(View.GONE);
            }
            // Opens the post list for this post's forum id; the listener is replaced on each bind
            // because it captures this postlist.
            holder.tv_label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PostCardsListActivity.startActivity(context, postlist.getFid());
                }
            });
            ImageLoadUtil.loadIvWithRound(postlist.getAvatar(), holder.icon, 3);
            holder.nickname.setText(postlist.getAuthor());
            holder.age.setText(String.valueOf(postlist.getAge()));

            // Badge flags decide the VIP styling and the five tag icons. The badge list is
            // dereferenced without a null check.
            PostList.BadgeList badge = postlist.getBadgeList();
            if (badge.getMembership() > 0) {
                holder.nickname.setTextColor(context.getResources().getColor(R.color.vip_name));
                holder.ivVipIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(badge.getVipicon(), holder.ivVipIcon);
            } else {
                holder.nickname.setTextColor(context.getResources().getColor(R.color.color_global_2));
                holder.ivVipIcon.setVisibility(View.GONE);
            }

            if (badge.getOfficial() == 0) {
                holder.offcialIcon.setVisibility(View.GONE);
            } else {
                holder.offcialIcon.setVisibility(View.VISIBLE);
            }
            // Gender 2 and gender 1 each map the five tag icons to a different set of badge
            // fields. For any other gender value, neither the age background nor these icons is
            // touched.
            if (postlist.getGender() == 2) {
                holder.age.setBackgroundResource(R.drawable.community_reply_list_woman24_24);
                if (badge.getIs_goodseiyuu() == 0) {
                    holder.tagIcon1.setVisibility(View.GONE);
                } else {
                    holder.tagIcon1.setVisibility(View.VISIBLE);
                    holder.tagIcon1.setImageResource(R.drawable.my_profile_famous);
                }
                if (badge.getGrade() == 0) {
                    holder.tagIcon2.setVisibility(View.GONE);
                } else {
                    holder.tagIcon2.setVisibility(View.VISIBLE);
                    holder.tagIcon2.setImageResource(R.drawable.my_profile_level);

                }
                if (badge.getVoiceLv() == 0) {
                    holder.tagIcon3.setVisibility(View.GONE);
                } else {
                    holder.tagIcon3.setVisibility(View.VISIBLE);
                    holder.tagIcon3.setImageResource(R.drawable.my_profile_stars);

                }
                if (badge.getHaoLv() == 0) {
                    holder.tagIcon4.setVisibility(View.GONE);
                } else {
                    holder.tagIcon4.setVisibility(View.VISIBLE);
                    holder.tagIcon4.setImageResource(R.drawable.my_profile_diamond);

                }
                if (badge.getNewuser() == 0) {
                    holder.tagIcon5.setVisibility(View.GONE);
                } else {
                    holder.tagIcon5.setVisibility(View.VISIBLE);
                    holder.tagIcon5.setImageResource(R.drawable.my_profile_new_type);

                }
            } else if (postlist.getGender() == 1) {
                holder.age.setBackgroundResource(R.drawable.community_reply_list_man24_24);

                if (badge.getTotaltime() == 0) {
                    holder.tagIcon1.setVisibility(View.GONE);
                } else {
                    holder.tagIcon1.setVisibility(View.VISIBLE);
                    holder.tagIcon1.setImageResource(R.drawable.my_profile_buddha);
                }
                if (badge.getMoney() == 0) {
                    holder.tagIcon2.setVisibility(View.GONE);
                } else {
                    holder.tagIcon2.setVisibility(View.VISIBLE);
                    holder.tagIcon2.setImageResource(R.drawable.my_profile_local_tyrants);
                }
                if (badge.getCallsayutotal1() == 0) {
                    holder.tagIcon3.setVisibility(View.GONE);
                } else {
                    holder.tagIcon3.setVisibility(View.VISIBLE);
                    holder.tagIcon3.setImageResource(R.drawable.my_profile_best);
                }
                if (badge.getCallsayutotal2() == 0) {
                    holder.tagIcon4.setVisibility(View.GONE);
                } else {
                    holder.tagIcon4.setVisibility(View.VISIBLE);
                    holder.tagIcon4.setImageResource(R.drawable.my_profile_thousand);
                }
                if (badge.getCallsayutotal3() == 0) {
                    holder.tagIcon5.setVisibility(View.GONE);
                } else {
                    holder.tagIcon5.setVisibility(View.VISIBLE);
                    holder.tagIcon5.setImageResource(R.drawable.my_profile_ten_thousand);
                }
            }

            holder.startTime.setText(postlist.getDateline());
            String playSrc = postlist.getAttachmentV();
            if (TextUtils.isEmpty(playSrc)) {
                holder.playIcon.setVisibility(View.GONE);
            } else {
                holder.playIcon.setVisibility(View.VISIBLE);
                // The tag encodes the row as "playIcon_<position>"; onClick splits it on "_" to
                // recover the position, for example "playIcon_4" gives 4.
                holder.playIcon.setTag("playIcon_" + position);
                // The play flag on the post, not the view, is the source of truth, so a recycled
                // row stops any animation left from its previous post.
                boolean isPlay = postlist.isPlay();
                if (isPlay) {
                    holder.playIcon.startPlay(position);
                } else {
                    holder.playIcon.stopPlay();
                }
            }
            // A subject such as "News" becomes the prefix "#News#"; with no subject the prefix
            // stays empty and no text is coloured.
            String topic = "";
            if (!TextUtils.isEmpty(postlist.getSubject())) {
                topic = "#" + postlist.getSubject() + "#";
            }
            String content = postlist.getMessage();
            PostList.SingleReplyCard singleReplyCard = postlist.getPostInfo();
            if (singleReplyCard != null) {
                // The reply block is hidden first and shown only when the quoted reply has a
                // nickname.
                holder.replyLayout.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(singleReplyCard.getNickname())) {
                    holder.replyLayout.setVisibility(View.VISIBLE);
                    holder.replyname.setText(singleReplyCard.getNickname() + ":");
                }
                if (!TextUtils.isEmpty(singleReplyCard.getMessage())) {
                    holder.replycontent.setText(singleReplyCard.getMessage());
                }
            } else {
                holder.replyLayout.setVisibility(View.GONE);
            }
            SpannableString result = getSpannableContent(topic, content);

            holder.expand.setTag(position);
            // Both text views get the same spanned text. Whether the post is collapsed or fully
            // shown depends only on which of them is visible.
            holder.messageHidden.setText(result);
            holder.messageDisplay.setText(result);

            // MyOpenTask does nothing in the background. Its onPostExecute runs later on the main
            // thread, after this bind, when the display view's line count can be read.
            new MyOpenTask(holder.messageDisplay, holder.messageHidden, holder.expand, postlist).execute();
            holder.postImage.setTag(position);
            final ViewHolder finalHolder = holder;
            // Toggles between the two text views and records the choice on the post. MyOpenTask
            // reads that choice on the next bind, so a row scrolled away and back keeps its state.
            holder.expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalHolder.messageHidden.getVisibility() == View.VISIBLE) {
                        finalHolder.messageDisplay.setVisibility(View.VISIBLE);
                        finalHolder.messageHidden.setVisibility(View.GONE);
                        finalHolder.expand.setText(mRes.getString(R.string.adapter_retract));
                        postlist.setExpanded(true);
                    } else {
                        finalHolder.messageDisplay.setVisibility(View.GONE);
                        finalHolder.messageHidden.setVisibility(View.VISIBLE);
                        finalHolder.expand.setText(mRes.getString(R.string.adapter_show_all));
                        postlist.setExpanded(false);
                    }
                }
            });
            // Non-poll posts (0) show image grid and video cover as available. Polls (1) show only
            // the vote summary. Other values leave these views as they were.
            if (postlist.getIsPoll() == 0) {
                holder.voteLayout.setVisibility(View.GONE);
                List<ImageData> imageUrls = postlist.getAttachmentL();
                if (null != imageUrls && !imageUrls.isEmpty()) {
                    holder.postImage.setVisibility(View.VISIBLE);
                    holder.postImage.setUrls(imageUrls);
                } else {
                    holder.postImage.setVisibility(View.GONE);
                }
                // The video block is shown only when the post has both a video path and a cover
                // picture.
                if (null != video && !TextUtils.isEmpty(video.getPath()) && !TextUtils.isEmpty(video.getPic())) {//处理视屏
                    holder.videoLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.videoLayout.setVisibility(View.GONE);
                }
            } else if (postlist.getIsPoll() == 1) {
                holder.voteLayout.setVisibility(View.VISIBLE);
                // The vote line is built as the "have already" string, the poll count, then the
                // "join vote" string.
                holder.voteCount.setText(mRes.getString(R.string.adapter_have_already) + postlist.getPollNum() + mRes.getString(R.string.adapter_join_vote));
                holder.postImage.setVisibility(View.GONE);
                holder.videoLayout.setVisibility(View.GONE);
            }
            holder.praisesCount.setOnClickListener(this);
            holder.commentsCount.setText(String.valueOf(postlist.getCountComment()));
            holder.praisesCount.setText(String.valueOf(postlist.getCountAuthor()));
            holder.praisesCount.setTag(position);
            // An isrecommends value of 1 marks a post this user has already liked and selects the
            // highlighted like icon.
            if (postlist.getIsrecommends() == 1) {
                holder.praisesCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.post_details_good_click, 0, 0, 0);
            } else {
                holder.praisesCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.post_details_good, 0, 0, 0);
            }
            // Handle value 1 shows the pending-handling watermark and 2 the elite watermark;
            // anything else clears the image with resource 0.
            if (postlist.getHandle() == 1) {// 待处理的水印
                holder.waterImg.setImageResource(R.drawable.community_to_deal_with_end);
            } else if (postlist.getHandle() == 2) {// 精华帖
                holder.waterImg.setImageResource(R.drawable.community_elite_posts);
            } else {
                holder.waterImg.setImageResource(0);
            }
        }
        return convertView;
    }

    /**
     * Handles every tap whose listener is this adapter, choosing the action by view id. Each case
     * relies on the tag type set in getView: an Integer for the head layout, share and like views,
     * and a "playIcon_<n>" String for the player.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.card_image_layout:
                int lzuid = (Integer) v.getTag();
                if (null != mCardsListener) {
                    mCardsListener.onClickHead(lzuid);
                }
                break;
            case R.id.item_cardlist_share:
                int sharePosition = (Integer) v.getTag();
                PostList sharePostList = getItem(sharePosition);
                // The share data is handed over through static fields of ShareActivity. They must
                // all be set before ShareManage.shareView is called with type 4; both the share
                // tid and pid receive the post tid.
                ShareActivity.mShareTid = sharePostList.getTid();
                ShareActivity.pid = sharePostList.getTid();
                ShareActivity.fid = sharePostList.getFid();
                ShareActivity.imageUrl = sharePostList.getAvatarThumb();
                ShareActivity.content = sharePostList.getShareContent();
                ShareActivity.title = sharePostList.getShareTitle();
                ShareActivity.url = sharePostList.getShareUrl();
                ShareManage.shareView(context, 4);
                break;
            // A tap on the playing row stops it: its flag is cleared, the listener is told, and
            // currentPosition goes back to -1. A tap on another row clears the old row's flag,
            // toggles the tapped row's flag, tells the listener and makes it current. For example,
            // with row 2 playing, tapping row 5 leaves row 2 stopped, row 5 playing and
            // currentPosition 5.
            case R.id.item_cardlist_player:
                String[] mPlayTag = ((String) v.getTag()).split("_");
                final Integer position = Integer.parseInt(mPlayTag[1]);
                if (currentPosition != -1 && currentPosition == position) {
                    PostList postList = mPostList.get(currentPosition);
                    postList.setPlay(false);
                    if (null != mCardsListener && mPlayTag.length == 2 && Util.isNumeric(mPlayTag[1])) {
                        mCardsListener.onPlay(position);
                    }
                    currentPosition = -1;
                    // Rebinding all rows is what actually starts or stops each
                    // CircleVoicerPlayView, through the isPlay check in getView.
                    notifyDataSetChanged();
                } else {
                    if (currentPosition != -1) {
                        PostList postList = mPostList.get(currentPosition);
                        postList.setPlay(false);
                    }

                    if (mPostList.get(Integer.parseInt(mPlayTag[1])).isPlay() == true) {
                        mPostList.get(Integer.parseInt(mPlayTag[1])).setPlay(false);
                    } else {
                        mPostList.get(Integer.parseInt(mPlayTag[1])).setPlay(true);
                    }

                    if (null != mCardsListener && mPlayTag.length == 2 && Util.isNumeric(mPlayTag[1])) {
                        mCardsListener.onPlay(Integer.parseInt(mPlayTag[1]));
                    }
                    currentPosition = position;
                    notifyDataSetChanged();
                }
                break;
            case R.id.item_cardlist_praise_num:

                int praiseposition = (Integer) v.getTag();
                PostList postlist = getItem(praiseposition);
                // An already-liked post only shows a toast. The return leaves onClick at once, so
                // the listener is not called again.
                if (postlist.getIsrecommends() == 1) {

                    ToastUtil.showToast(mRes.getString(R.string.praise_already));
                    return;
                }
                TextView tvPraises = (TextView) v;
                if (null != mCardsListener) {
                    // The listener performs the like and reports whether it succeeded. Only then
                    // are the local count and liked flag updated. No rebind happens here, so the
                    // displayed number changes only if the listener updates tvPraises or the list
                    // is redrawn.
                    boolean isPraised = mCardsListener.onClickLiked(postlist.getTid(), tvPraises);

                    if (isPraised) {
                        postlist.setCountAuthor(postlist.getCountAuthor() + 1);
                        postlist.setIsrecommends(1);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callbacks through which the host handles row actions; rows only call these when a listener
     * has been set with setCardsListener.
     */
    public interface OnCardsListener {
        public void onPlay(int position);
        public boolean onClickImageItem(int rootpos, int itempos);
        public boolean onClickLiked(int tid, TextView tvLiked);
        public boolean onShare(int tid, String imageUrl, String shareContent, String shareTitle, int shareType, int position);
        public void onClickHead(int tid);
    }

    public void setCardsListener(OnCardsListener listener) {
        mCardsListener = listener;
    }
    /**
     * Joins topic and content into one string so the topic prefix can be coloured separately from
     * the message.
     */
    private SpannableString getSpannableContent(String topic, String content) {
        SpannableString spanString = new SpannableString(topic + content);
        // Only the topic prefix is colored with mTopicColor. An empty topic gives a zero-length span
        // at 0, so no text is colored.
        spanString.setSpan(new ForegroundColorSpan(mTopicColor), 0, topic
                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Chooses which of the two message views is visible and whether the expand toggle shows. It
     * runs after the bind so the full-text view has had a chance to be laid out and report its
     * line count.
     */
    private class MyOpenTask extends AsyncTask<Void, Void, Void> {
        private TextView displayText;
        private TextView hiddenText;
        private TextView expandText;
        private PostList postlist;

        public MyOpenTask(TextView displayText, TextView hiddenText, TextView expandText, PostList postlist) {
            this.displayText = displayText;
            this.hiddenText = hiddenText;
            this.expandText = expandText;
            this.postlist = postlist;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The display view is made visible before measuring, since its line count is what
            // decides collapsing.
            displayText.setVisibility(View.VISIBLE);
            // Text of three lines or fewer needs no toggle and is always shown in the hidden-style
            // view. Longer text, say five lines, shows the toggle and restores the post's saved
            // expanded or collapsed state.
            if (displayText.getLineCount() <= 3) {
                expandText.setVisibility(View.GONE);
                displayText.setVisibility(View.GONE);
                hiddenText.setVisibility(View.VISIBLE);
            } else {
                expandText.setVisibility(View.VISIBLE);
                if (postlist.isExpanded()) {
                    hiddenText.setVisibility(View.GONE);
                    displayText.setVisibility(View.VISIBLE);
                    expandText.setText(mRes.getString(R.string.adapter_retract));
                } else {
                    displayText.setVisibility(View.GONE);
                    hiddenText.setVisibility(View.VISIBLE);
                    expandText.setText(mRes.getString(R.string.adapter_show_all));
                }
            }
        }
    }

    /**
     * 清除播放
     */
    public void clealay() {
        // Stops any playing post and clears currentPosition, then rebinds so every row's player
        // stops.
        isRefush = false;
        if (currentPosition != -1) {
            PostList postList = mPostList.get(currentPosition);
            postList.setPlay(false);
        }
        currentPosition = -1;
        this.notifyDataSetChanged();
    }

    /**
     * Cached child views of one row, created once per inflated row and stored as its tag so
     * recycled rows skip the lookups.
     */
    static class ViewHolder {
        private ImageView videoImage;
        private TextView videoDuration;
        private RelativeLayout videoLayout;
        private RelativeLayout videoDurationLayout;
        private TextView status;
        private LinearLayout iconLayout;
        private ImageView icon;
        private ImageView ivVipIcon;
        private TextView nickname;
        private TextView age;
        private TextView startTime;
        private ImageView tagIcon1;
        private ImageView tagIcon2;
        private ImageView tagIcon3;
        private ImageView tagIcon4;
        private ImageView tagIcon5;
        private ImageView offcialIcon;
        private TextView messageHidden;
        private TextView messageDisplay;
        private LinearLayout voteLayout;
        private TextView voteCount;
        private LGNineGrideView postImage;
        private TextView commentsCount;
        private TextView praisesCount;
        private TextView shareMenu;
        private TextView expand;
        private CircleVoicerPlayView playIcon;
        private ImageView waterImg;
        private LinearLayout replyLayout;// 回复标签
        private TextView replyname, replycontent;
        private ImageView videoplay;
        private TextView tv_label;// 话题标签
    }

    /**
     * Stores the flag in isRefush; clealay also sets it to false.
     */
    public void setIsRefush(boolean isRefush) {
        this.isRefush = isRefush;
    }
}
