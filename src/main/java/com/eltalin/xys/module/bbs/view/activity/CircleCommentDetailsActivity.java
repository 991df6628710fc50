/*
 * Shows one forum comment as a list header with its replies below, and lets the user reply,
 * praise, report or insert emoji. initData reads floor, pid and authorid from the launching
 * intent, then asks CircleModel for the head comment and the reply list. Results come back through
 * MyCircleModelResult, which stores them in mCommentHead and mCommentList and posts a message code
 * to mHandler, whose handleMessage fills the header or refreshes the adapter. The reply target is
 * kept as a SubmitCommentEntry in the input box's tag; loading the head, tapping a row or tapping
 * the head text replaces it, and submit reads it back. A successful reply or a pull-to-refresh
 * reloads the list from page one.
 */
package com.eltalin.xys.module.bbs.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.gift.EmojiGridViewAdapter;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.entry.ReportParams;
import com.eltalin.xys.manage.ScrollPageManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.bbs.view.adapter.DetailCommentsAdapter;
import com.eltalin.xys.module.user.view.activity.LordPersonalInformationActivity;
import com.eltalin.xys.module.user.view.activity.ReportActivity;
import com.eltalin.xys.net.CircleModel;
import com.eltalin.xys.net.entry.CommentInfo;
import com.eltalin.xys.net.entry.EmojiListResult;
import com.eltalin.xys.net.entry.MoreCommentHeadResult;
import com.eltalin.xys.net.entry.MoreCommentResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.CircleModelResult;
import com.eltalin.xys.util.GeneralUtil;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.widget.EmojiEditText;
import com.eltalin.xys.util.widget.RoundedCornerImage;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import libcore.io.BitmapCache;

/**
 * description：评论详情页
 */

public class CircleCommentDetailsActivity extends XYSBaseActivity implements View.OnClickListener {

    /**
     * Message codes that the network callbacks send to mHandler; each one selects a single branch
     * in handleMessage.
     */
    private static final int HAND_COMMENT_HEAD = 1;
    private static final int HAND_COMMENT_LIST = 2;
    private static final int HAND_PRAISE = 3;
    private static final int HAND_REPLIES_POST_COMPLETED = 4;
    /**
     * Page size handed to ScrollPageManage for paging the reply list.
     */
    private static final int PAGE_SIZE = 10;

    @BindView(R.id.circle_comment_details_list)
    ListView mListView;
    @BindView(R.id.card_details_refresh_view)
    XRefreshView mRefreshableView;
    @BindView(R.id.chat_emoji_panel)
    View mEmojiListPanelView;

    private DetailCommentsAdapter mAdapter;
    private ScrollPageManage mScrollPageManage;
    /**
     * Backing list shared with mAdapter. The callbacks replace its content and then post
     * HAND_COMMENT_LIST, so the adapter is notified afterwards.
     */
    private List<MoreCommentResult.CommentInfo> mCommentList = new ArrayList<>();
    /**
     * Head comment from the server. It stays null until requestMoreForumCommentHeadResult
     * succeeds, and click paths that need its fid or tid return early while it is null.
     */
    private CommentInfo mCommentHead;
    private TextView mActionBarName;
    private ImageView mPraiseIcon;
    private ImageView mMenuFace;
    private EmojiGridViewAdapter mEmojiGridViewAdapter;

    /**
     * Reset to 1 on every reload and set to the page id that ScrollPageManage reports when
     * scrolling to the next page.
     */
    private int mCurrentPage = 1;
    /**
     * floor, pid and authorid come from the launching intent's extras and stay 0 when there are no
     * extras.
     */
    private int floor;
    private int pid;
    private int authorid;
    private EmojiEditText mPostContent;
    private TextView mNickName;
    private TextView mFloor;
    private TextView mAge;
    private TextView mLorder;
    private TextView mStartTime;
    private TextView mContent;
    private TextView mPraiseCount;
    private RoundedCornerImage mHeadIcon;
    private CircleModel mCircleModel = new CircleModel(new MyCircleModelResult());
    /**
     * Current reply target. It is also stored as the tag of mPostContent, and the tag is what
     * submit reads.
     */
    private SubmitCommentEntry mSubmitCommentEntry;
    private MyWeakReferenceHandler mHandler = new MyWeakReferenceHandler(this);

    private static class MyWeakReferenceHandler extends WeakReferenceHandler<CircleCommentDetailsActivity> {

        public MyWeakReferenceHandler(CircleCommentDetailsActivity ref) {
            super(ref);
        }

        /**
         * Runs the view update for each message code. HAND_PRAISE shows the stored count plus one
         * instead of re-reading it, so a count of 5 displays 6. HAND_REPLIES_POST_COMPLETED clears
         * the input and reloads from page one.
         */
        @Override
        protected void handleMessage(CircleCommentDetailsActivity ref, Message msg) {
            switch (msg.what) {
                case HAND_COMMENT_HEAD:
                    ref.initCommentHead();
                    break;
                case HAND_COMMENT_LIST:
                    ref.mAdapter.notifyDataSetChanged();
                    break;
                case HAND_PRAISE:
                    ref.mPraiseCount.setText(String.valueOf(ref.mCommentHead.getPfavCount() + 1));
                    ref.mPraiseIcon.setImageResource(R.drawable.post_details_good_click);
                    break;
                case HAND_REPLIES_POST_COMPLETED:
                    ref.mPostContent.setText("");
                    ref.initMoreForumComment();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_circle_comment_details;
    }


    @Override
    public void initClick() {
        findViewById(R.id.actionbar_common_back).setOnClickListener(this);
        findViewById(R.id.circle_comment_details_accuse).setOnClickListener(this);
    }

    @Override
    public void initView() {
        mActionBarName = ((TextView) findViewById(R.id.actionbar_common_name));
        View headerView = LayoutInflater.from(this).inflate(R.layout.head_circle_comment_details, null);
        initHeaderView(headerView);
        mListView.addHeaderView(headerView);

        // Pull-to-refresh reloads replies from page one and ends the refresh animation after 1000
        // ms, without waiting for the response.
        mRefreshableView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                initMoreForumComment();
                mRefreshableView.stopRefresh(1000);
            }

        });

        mEmojiGridViewAdapter = new EmojiGridViewAdapter(mEmojiListPanelView);
        mEmojiGridViewAdapter.setOnEmojiSendListener(new EmojiGridViewAdapter.EmojiSendListener() {
            @Override
            public void sendEmoji(EmojiListResult.EmojiData emojiInput) {
                mPostContent.appendEmoji(emojiInput.getName());
            }


            @Override
            public void clickEmoji(int emojiListLength, int position, EmojiListResult.EmojiData emoji) {
                String result = mPostContent.getText().toString();
                // The last cell of the emoji list and every 21st cell (positions 20, 41, 62 ...)
                // act as delete keys that strip the trailing emoji or character through
                // deleteTextContent. Any other cell appends the emoji's name. In both cases the
                // cursor moves to the end.
                if (position == emojiListLength - 1 || (position + 1) % 21 == 0) {
                    result = deleteTextContent(result);
                    mPostContent.setText(result);
                    mPostContent.setSelection(mPostContent.getText().length());
                } else {
                    mPostContent.setText(result + emoji.getName());
                    mPostContent.setSelection(mPostContent.getText().length());
                }
            }
        });

        mMenuFace = ((ImageView) findViewById(R.id.circle_comment_emoji_bt));
        mMenuFace.setOnClickListener(this);

        mPostContent = ((EmojiEditText) findViewById(R.id.circle_comment_comment_text));
        mPostContent.setOnClickListener(this);
        findViewById(R.id.circle_comment_submit_bt).setOnClickListener(this);

        // Tapping the input hides the emoji panel; gaining focus does the same.
        mPostContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmojiListPanelView.setVisibility(View.GONE);
            }
        });

        mPostContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mEmojiListPanelView.setVisibility(View.GONE);
                }
            }
        });

        // Row taps pick the reply target. ListView counts the header as position 0, so position n
        // maps to mCommentList index n-1 (position 3 gives index 2), and position 0 targets the
        // head comment. The soft keyboard is toggled first, and nothing else happens until the
        // head comment has loaded.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                if (mCommentHead == null) {
                    return;
                }
                if (position > 0) {
                    MoreCommentResult.CommentInfo moreCommentsInfo = mCommentList.get(position - 1);
                    mPostContent.setHint("回复" + moreCommentsInfo.getAuthor() + ":");


                    mSubmitCommentEntry = new SubmitCommentEntry(mCommentHead.getFid(),
                            moreCommentsInfo.getTid(),
                            moreCommentsInfo.getPids(),
                            moreCommentsInfo.getSpid());
                    mPostContent.setText("");
                    mPostContent.setTag(mSubmitCommentEntry);
                } else {
                    mPostContent.setHint("回复楼主:");
                    mSubmitCommentEntry = new SubmitCommentEntry(mCommentHead.getFid(),
                            mCommentHead.getTid(),
                            mCommentHead.getPids(),
                            mCommentHead.getSpid());
                    mPostContent.setTag(mSubmitCommentEntry);
                }
            }
        });

        // Any touch on the list hides the emoji panel and the keyboard. Returning false lets the
        // list still scroll and handle item clicks.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mEmojiListPanelView.setVisibility(View.GONE);
                GeneralUtil.hideKeyBord(CircleCommentDetailsActivity.this, mPostContent);
                return false;
            }
        });
    }

    /**
     * Returns the text with its last unit removed, or null for null or empty input. If the last
     * two chars both lie in 0xd000–0xdfff, both are dropped, which removes a UTF-16 surrogate pair
     * in one step. Otherwise a trailing token matching \[\w+\] with at least two chars between the
     * brackets is removed whole, so "hi[smile]" gives "hi". Any other ending loses one char: in
     * "a[]", end 2 is below start+3, so the result is "a[".
     */
    private String deleteTextContent(String str) {
        if (TextUtils.isEmpty(str)) {
            str = null;
        } else {
            if (str.length() >= 2) {
                char endLetter = str.charAt(str.length() - 1);
                char secondToLastLeter = str.charAt(str.length() - 2);
                if (secondToLastLeter >= 0xd000 && secondToLastLeter <= 0xdfff
                        && endLetter >= 0xd000 && endLetter <= 0xdfff) {
                    str = str.substring(0, str.length() - 2);
                    return str;
                }
            }
            int start = str.lastIndexOf("[");
            int end = str.lastIndexOf("]");
            if (start >= 0 && end >= start + 3 && end + 1 == str.length()) {
                String regEx = "\\[\\w+\\]";
                Pattern pattern = Pattern.compile(regEx);
                String string = str.substring(start, end + 1);
                Matcher matcher = pattern.matcher(string);
                if (matcher.find()) {
                    str = str.substring(0, start);
                } else {
                    str = str.substring(0, str.length() - 1);
                }
            } else {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    /**
     * Caches the header's views and routes content and praise taps to onClick. The head icon is
     * wired only once the head comment loads.
     */
    private void initHeaderView(View headerView) {
        mHeadIcon = (RoundedCornerImage) headerView.findViewById(R.id.commentator_head_icon);
        mNickName = (TextView) headerView.findViewById(R.id.commentator_nickname);
        mAge = (TextView) headerView.findViewById(R.id.commentator_age);
        mPraiseIcon = (ImageView) headerView.findViewById(R.id.comments_praise_icon);
        mLorder = ((TextView) headerView.findViewById(R.id.commentator_lorder));
        mPraiseCount = ((TextView) headerView.findViewById(R.id.comments_praise_count));
        mFloor = (TextView) headerView.findViewById(R.id.commentator_floor);
        mStartTime = (TextView) headerView.findViewById(R.id.commentator_date);
        mContent = (TextView) headerView.findViewById(R.id.commentator_post);

        mContent.setOnClickListener(this);
        mPraiseIcon.setOnClickListener(this);
    }

    /**
     * The adapter and ScrollPageManage are created here, so later reloads from refresh or reply
     * success depend on this method having run. The head request is started before the first page
     * request.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            floor = bundle.getInt("floor");
            pid = bundle.getInt("pid");
            authorid = bundle.getInt("authorid");
        }
        mAdapter = new DetailCommentsAdapter(this, mCommentList, authorid);
        mListView.setAdapter(mAdapter);
        mScrollPageManage = new ScrollPageManage(mAdapter, mListView, PAGE_SIZE, true, false);
        mScrollPageManage.setOnScrollPageListener(new ScrollPageManage.OnScrollPageListener() {
            @Override
            public void changeToNextPage(int pageId) {
                // Records the page id that ScrollPageManage reports and requests replies again.
                mCurrentPage = pageId;
                requestMoreForumComment();
            }
        });
        mCircleModel.requestMoreForumCommentHead(pid);
        initMoreForumComment();
    }

    /**
     * Resets paging state before fetching: the page goes back to 1, the list is emptied and
     * ScrollPageManage's pages are cleared, so a reload does not mix in old rows.
     */
    private void initMoreForumComment() {
        mCurrentPage = 1;
        mCommentList.clear();
        mScrollPageManage.clearPages();
        requestMoreForumComment();
    }

    private void requestMoreForumComment() {
        mCircleModel.requestMoreForumComment(pid);
    }

    /**
     * Fills the header from mCommentHead, so it must run only when that field is non-null, which
     * the HAND_COMMENT_HEAD path ensures. Gender 1 picks the male age badge and any other value
     * the female one. A positive isPfav shows the praised icon, and ismy 1 shows the lorder label.
     * The method ends by making the head comment the default reply target.
     */
    private void initCommentHead() {
        BitmapCache.getInstance().loadBitmaps(mHeadIcon, mCommentHead.getAvatar());
        mActionBarName.setText(getResources().getString(R.string.activity_floor_num) + floor + getResources().getString(R.string.activity_floor));
        mNickName.setText(mCommentHead.getAuthor());
        mAge.setText(String.valueOf(mCommentHead.getAge()));
        if (mCommentHead.getGender() == 1) {
            mAge.setBackgroundResource(R.drawable.community_reply_list_man24_24);
        } else {
            mAge.setBackgroundResource(R.drawable.community_reply_list_woman24_24);
        }
        mPraiseCount.setText(String.valueOf(mCommentHead.getPfavCount()));
        mStartTime.setText(mCommentHead.getDateline());
        mContent.setText(mCommentHead.getMessage());
        mFloor.setText(String.valueOf(floor));
        if (mCommentHead.getIsPfav() > 0) {
            mPraiseIcon.setImageResource(R.drawable.post_details_good_click);
        }
        if (mCommentHead.getIsmy() == 1) {
            mLorder.setVisibility(View.VISIBLE);
        } else {
            mLorder.setVisibility(View.GONE);
        }

        mHeadIcon.setOnClickListener(this);

        mSubmitCommentEntry = new SubmitCommentEntry(mCommentHead.getFid(), mCommentHead.getTid(), mCommentHead.getPids(), mCommentHead.getSpid());
        mPostContent.setTag(mSubmitCommentEntry);
    }


    /**
     * Launches this screen; initData reads the three ints back under the same keys.
     */
    public static void startActivity(Context activity, int floor, int pid, int authorid) {
        Intent intent = new Intent(activity, CircleCommentDetailsActivity.class);
        intent.putExtra("floor", floor);
        intent.putExtra("pid", pid);
        intent.putExtra("authorid", authorid);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_common_back:
                finish();
                break;
            case R.id.circle_comment_details_accuse:
                accuseCircle();
                break;
            case R.id.circle_comment_emoji_bt:
                // The emoji button's tag tracks the panel state. "close" opens the panel, hides
                // the keyboard and marks the button "opened"; any other tag, including none,
                // closes the panel and resets the tag to "close".
                if ("close".equals(view.getTag())) {
                    mEmojiListPanelView.setVisibility(View.VISIBLE);
                    GeneralUtil.hideKeyBord(CircleCommentDetailsActivity.this, mPostContent);
                    mMenuFace.setImageResource(R.drawable.community_post_keyboard);
                    view.setTag("opened");
                } else {
                    mEmojiListPanelView.setVisibility(View.GONE);
                    mMenuFace.setImageResource(R.drawable.community_post_face);
                    view.setTag("close");
                }
                break;
            case R.id.circle_comment_comment_text:
                mEmojiListPanelView.setVisibility(View.GONE);
                mMenuFace.setImageResource(R.drawable.community_post_face);
                mMenuFace.setTag("close");
                break;
            case R.id.circle_comment_submit_bt:
                // Submitting needs a login, non-empty text and a loaded head comment. The target
                // ids come from the input's tag, not from mSubmitCommentEntry directly.
                if (!UserConfigManage.getInstance().confirmLoginStatu(this)) {
                    break;
                }
                mEmojiListPanelView.setVisibility(View.GONE);
                String comment = mPostContent.getText().toString();
                if (TextUtils.isEmpty(comment)) {
                    ToastUtil.showToast(getResources().getString(R.string.input_empty));
                    break;
                }
                if (comment.length() < 1) {
                    ToastUtil.showToast(getResources().getString(R.string.activity_reply_minimum_one_word));
                    break;
                }
                if (mCommentHead != null) {
                    ToastUtil.showToast(getResources().getString(R.string.activity_reply_content_submit));
                    SubmitCommentEntry entry = (SubmitCommentEntry) mPostContent.getTag();
                    mCircleModel.requestReplyPost(entry.getFid(), entry.getTid(), entry.getPids(), entry.getSpid(), comment);
                }
                break;
            case R.id.commentator_head_icon:
                // Opens the profile for the authorid from the intent, not for an id from the
                // loaded head.
                LordPersonalInformationActivity.startActivity(this, authorid);
                break;
            case R.id.comments_praise_icon:     //赞
                // Praise is sent for pid after the login check; the header changes only when the
                // server reports status 1.
                if (UserConfigManage.getInstance().confirmLoginStatu(this)) {
                    mCircleModel.requestPraiseComment(pid);
                }
                break;
            // Tapping the head comment's text clears the input and switches the reply target back
            // to the head.
            case R.id.commentator_post:
                if (mCommentHead == null) {
                    break;
                }
                mPostContent.setText("");
                mSubmitCommentEntry = new SubmitCommentEntry(mCommentHead.getFid(), mCommentHead.getTid(), mCommentHead.getPids(), mCommentHead.getSpid());
                mPostContent.setTag(mSubmitCommentEntry);
                break;

        }
    }

    /**
     * Reporting needs a login and the loaded head comment, because the report takes its fid; the
     * report also carries this comment's pid and type 3.
     */
    private void accuseCircle() {
        if (!UserConfigManage.getInstance().confirmLoginStatu(this) || mCommentHead == null) {
            return;
        }
        ReportParams params = new ReportParams();
        params.setType(3);
        params.setPid(pid);
        params.setFid(mCommentHead.getFid());
        ReportActivity.startActivity(this, params);
    }


    /**
     * Ids that identify where a reply is posted; they are passed unchanged to requestReplyPost.
     */
    class SubmitCommentEntry {
        private int fid;
        private int tid;
        private int pids;
        private int spid;

        public SubmitCommentEntry(int fid, int tid, int pids, int spid) {
            this.fid = fid;
            this.tid = tid;
            this.pids = pids;
            this.spid = spid;
        }

        public int getFid() {
            return fid;
        }

        public void setFid(int fid) {
            this.fid = fid;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getPids() {
            return pids;
        }

        public void setPids(int pids) {
            this.pids = pids;
        }

        public int getSpid() {
            return spid;
        }

        public void setSpid(int spid) {
            this.spid = spid;
        }
    }

    /**
     * Receives CircleModel responses. Each handler ignores null and shows the server's content as
     * a toast when the status is not 1. On status 1 it updates fields and posts a message code
     * instead of touching the views here.
     */
    private class MyCircleModelResult extends CircleModelResult {

        @Override
        public void requestMoreForumCommentResult(MoreCommentResult moreCommentResult) {
            if (moreCommentResult == null) {
                return;
            }
            if (moreCommentResult.getStatus() != 1) {
                ToastUtil.showToast(moreCommentResult.getContent());
            } else {
                List<MoreCommentResult.CommentInfo> commentsInfo = moreCommentResult.getFthreadInfotwo();
                if (commentsInfo != null) {
                    // Replaces the list instead of appending to it, so each response shows only
                    // its own rows.
                    mCommentList.clear();
                    mCommentList.addAll(commentsInfo);
                    mHandler.sendEmptyMessage(HAND_COMMENT_LIST);
                }
            }
        }

        @Override
        public void requestMoreForumCommentHeadResult(MoreCommentHeadResult moreCommentHeadResult) {
            if (moreCommentHeadResult == null) {
                return;
            }
            if (moreCommentHeadResult.getStatus() != 1) {
                ToastUtil.showToast(moreCommentHeadResult.getContent());
            } else {
                // The head is stored even when it is null; only a non-null head triggers the
                // header update.
                mCommentHead = moreCommentHeadResult.getFthreadInfo();
                if (mCommentHead != null) {
                    mHandler.sendEmptyMessage(HAND_COMMENT_HEAD);
                }
            }
        }

        @Override
        public void requestAccusationResult(StatusResult statusResult) {
            super.requestAccusationResult(statusResult);
            if (statusResult == null) {
                return;
            }
            // Both branches show the server's content text as a toast.
            if (statusResult.getStatus() != 1) {
                ToastUtil.showToast(statusResult.getContent());
            } else {
                ToastUtil.showToast(statusResult.getContent());
            }
        }

        @Override
        public void requestPraiseCommentResult(StatusResult statusResult) {
            super.requestPraiseCommentResult(statusResult);
            if (statusResult == null) {
                return;
            }
            if (statusResult.getStatus() != 1) {
                ToastUtil.showToast(statusResult.getContent());
            } else {
                mHandler.sendEmptyMessage(HAND_PRAISE);
            }
        }

        @Override
        public void requestReplyPostResult(StatusResult statusResult) {
            if (statusResult == null) {
                return;
            }
            if (statusResult.getStatus() != 1) {
                ToastUtil.showToast(statusResult.getContent());
            } else {
                // Clearing the input and reloading happen in the handler; the keyboard toggle
                // follows the success toast.
                mHandler.sendEmptyMessage(HAND_REPLIES_POST_COMPLETED);
                ToastUtil.showToast(getResources().getString(R.string.activity_reply_success));
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
