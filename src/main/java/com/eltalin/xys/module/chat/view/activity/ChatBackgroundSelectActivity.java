/*
 * Shows the system-provided chat backgrounds in a grid. initData reads the saved
 * chat_background_uri, gives it to a new adapter bound to the grid, and then asks UserModel for
 * the background list. The answer comes back through getChatBackgroundCallback, which fills the
 * adapter only when the status is 1 and the data list is not null. The bound views must be set
 * before initData runs, because it uses gvImages.
 */
package com.eltalin.xys.module.chat.view.activity;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.XYSBaseActivity;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.module.chat.bean.ChatBackgroundBean;
import com.eltalin.xys.module.chat.view.adapter.ChatBackgroundSelectAdapter;
import com.eltalin.xys.net.UserModel;
import com.eltalin.xys.util.SharedPreferenceUtil;

import java.util.List;

public class ChatBackgroundSelectActivity extends XYSBaseActivity{

    @BindView(R.id.actionbar_common_name)
    TextView tvTitle;
    @BindView(R.id.actionbar_common_back)
    ImageView ivBack;
    @BindView(R.id.gridview)
    GridView gvImages;


    /**
     * Last list received from the server; stays null until a successful reply.
     */
    private List<ChatBackgroundBean.Data> datas;
    private ChatBackgroundSelectAdapter adapter;
    /**
     * Saved background URI read from shared preferences; passed to the adapter when it is created.
     */
    private String myBackgroundUri;

    @Override
    public int getContentViewId() {
        return R.layout.activity_chat_background_select;
    }

    @Override
    public void initView() {
        tvTitle.setText("选择背景图");
    }

    @Override
    public void initData() {
        myBackgroundUri= SharedPreferenceUtil.getSharedStringData("chat_background_uri");
        // The adapter is created empty and attached before the request, so the grid exists while
        // the list is loading.
        adapter=new ChatBackgroundSelectAdapter(this,myBackgroundUri);
        gvImages.setAdapter(adapter);
        // The reply is handled by getChatBackgroundCallback, not by this method.
        new UserModel().requestSystemChatBackground(getChatBackgroundCallback);
    }

    @Override
    public void initClick() {
        ivBack.setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * 获取背景图片返回
     */
    HttpManage.RequestResultListener<ChatBackgroundBean> getChatBackgroundCallback = new HttpManage.RequestResultListener<ChatBackgroundBean>() {

        // Receives the background list for the request made in initData.
        @Override
        public void result(ChatBackgroundBean result) {
            // Only status 1 is used; any other status leaves the grid as it was.
            if(result.getStatus()==1){
                    datas=result.getData();
                // A null list is skipped, so the adapter keeps its earlier data.
                if(datas!=null){
                    adapter.setData(datas);
                }
            }
        }
    };
}
