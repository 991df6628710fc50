/*
 * Shows the stored chat messages with one user, whose uid comes from the "uid" extra, and marks
 * them as read. The messages are loaded once in initData into the list the adapter shares. The
 * screenshot action draws the window into a bitmap and saves it as a JPEG through saveFile. It
 * then returns the image's content URI to the caller with RESULT_OK. Callers open it with
 * startActivityForResult and receive REQUEST_CODE back.
 */
package com.eltalin.xys.module.chat.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.eltalin.xys.R;
import com.eltalin.xys.adapter.ChatListAdapter;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.entry.IMMessage;
import com.eltalin.xys.module.CustomeApplication;
import com.eltalin.xys.tools.IMMessageDBHelper;
import com.eltalin.xys.util.BitmapUtil;
import com.eltalin.xys.util.SystemUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ChatHistoryActivity extends BaseActivity implements View.OnClickListener {

    public static final String CUT_FILE_NAME = "cut_screen_photo.jpg";

    private ListView mChatListView;
    private ChatListAdapter mChatListAdapter;

    /**
     * The same list instance is given to the adapter, so addAll followed by notifyDataSetChanged
     * is enough to refresh it.
     */
    private List<IMMessage> mIMMessageList = new ArrayList<>();
    /**
     * 其它用戶的uid
     */
    private int mUid;

    public static final int REQUEST_CODE = 13476;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_history);
        // Set up front so leaving by back or the back button reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        mUid = getIntent().getIntExtra("uid", -1);
        initView();
        initData();
    }

    public static void startActivityForResult(Activity context, int uid) {
        Intent intent = new Intent(context, ChatHistoryActivity.class);
        intent.putExtra("uid", uid);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    private void initView() {
        mChatListView = (ListView) findViewById(R.id.chat_history_listview);
        mChatListAdapter = new ChatListAdapter(ChatHistoryActivity.this, mIMMessageList, mChatListView);
        mChatListView.setAdapter(mChatListAdapter);

        findViewById(R.id.chat_history_actionbar_back).setOnClickListener(this);
        findViewById(R.id.report_actionbar_cutscreen).setOnClickListener(this);
    }

    private void initData() {
        // Messages are stored by the uid written as a string.
        mIMMessageList.addAll(IMMessageDBHelper.getInstance().queryChatMessagesByKey(String.valueOf(mUid)));
        // Marks every message under this key as read once the history has been opened.
        IMMessageDBHelper.getInstance().updateMessageReadStatu(String.valueOf(mUid), true);
        mChatListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chat_history_actionbar_back:
                finish();
                break;
            case R.id.report_actionbar_cutscreen:
                View screenView = getWindow().getDecorView();
                // With the drawing cache enabled, getDrawingCache builds a bitmap of the whole
                // window.
                getWindow().getDecorView().setDrawingCacheEnabled(true);
                Bitmap bmp = getWindow().getDecorView().getDrawingCache();
                // Draws the decor view again into that bitmap.
                screenView.draw(new Canvas(bmp));
                // The launching intent is reused, so the uid extra goes back together with the
                // image URI.
                Intent intent = getIntent();
                intent.setData(saveFile(bmp));
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to a fixed file name, in the external files
     * directory when an SD card is present and in internal files otherwise, so each capture
     * overwrites the last one. Returns the content URI from BitmapUtil, or null if any step
     * throws.
     */
    public Uri saveFile(Bitmap bm) {
        File tempFile;
        if (SystemUtil.hasSDcard())
            tempFile = new File(CustomeApplication.getContext().getExternalFilesDir(null), CUT_FILE_NAME);
        else
            tempFile = new File(CustomeApplication.getContext().getFilesDir(), CUT_FILE_NAME);
        Uri mUri = null;
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tempFile));
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            mUri = BitmapUtil.getImageContentUri(this, tempFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mUri;
    }
}
