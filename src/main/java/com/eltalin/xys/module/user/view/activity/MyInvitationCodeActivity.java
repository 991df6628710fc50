/*
 * Shows the signed-in user's invitation code and its QR image, and lets the user copy or share
 * them. onCreate binds the views first and then asks VoicerModel for the code. The reply arrives
 * in MyVoicerModelResult, which fills the text view and the image view and keeps the QR image URL
 * in mQrCodeImage. A long press on the code copies it to the clipboard. The share button hands the
 * stored URL to ShareActivity, so it is null until a successful reply has arrived.
 */
package com.eltalin.xys.module.user.view.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.manage.ShareManage;
import com.eltalin.xys.module.global.view.activity.BaseWebActivity;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.entry.InvitationCodeResult;
import com.eltalin.xys.net.result.VoicerModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.share.ShareActivity;

import libcore.io.BitmapCache;

//我的邀请码界面
public class MyInvitationCodeActivity extends Activity implements View.OnClickListener {

    //显示二维码的imageView
    private ImageView imageQrCode;
    //显示邀请码的TextView
    private TextView invationCodeText;
    //BitMap缓存
    private BitmapCache mBitmapCache = BitmapCache.getInstance();
    //voicerModel
    private VoicerModel mVoicerModel = new VoicerModel(new MyVoicerModelResult());
    //二维码图片链接
    private String mQrCodeImage;
    //复制到粘贴板文字
    private String mPaste;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features such as the hidden title bar have to be requested before setContentView,
        // because the framework does not accept them once content has been added.
        setContentView(R.layout.activity_my_invitation_code);
        // initView runs before initData because the request callback writes into imageQrCode and
        // invationCodeText, and those fields are only set by initView.
        initView();
        initData();
    }


    /**
     * Shared entry point, so callers do not build the Intent themselves.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyInvitationCodeActivity.class);
        context.startActivity(intent);
    }


    /**
     * 初始化View
     */
    private void initView() {
        findViewById(R.id.my_invitation_back).setOnClickListener(this);
        findViewById(R.id.invitation_share_button).setOnClickListener(this);
        findViewById(R.id.cv_invitation_rule).setOnClickListener(this);
        imageQrCode = (ImageView) findViewById(R.id.invitation_code_img);
        invationCodeText = (TextView) findViewById(R.id.invation_code);

        // Copies whatever text the code view shows at the moment of the press; before the reply
        // arrives, that is the layout's placeholder text.
        invationCodeText.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                //得到剪贴板管理器
                ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                //创建一个新的文本clip对象
                ClipData mClipData = ClipData.newPlainText(invationCodeText.getText(), invationCodeText.getText());
                //把数据集设置（复制）到剪贴板
                mClipboardManager.setPrimaryClip(mClipData);
                mPaste = getResources().getString(R.string.activity_my_invitation_code_paste);
                //显示正在把文本复制到剪贴板的TOAST
                ToastUtil.showToast(mPaste);
                // Returning false leaves the long press unconsumed, so the view's other long-press
                // handling can still run after the copy.
                return false;
            }
        });

    }

    /**
     * 初始化数据
     */
    private void initData() {
        mVoicerModel.requestInvitationCode();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_invitation_back:
                finish();
                break;
            case R.id.invitation_share_button:
                // The QR URL is stored in a static field on ShareActivity before the share view
                // opens; it stays null if the code request has not succeeded.
                ShareActivity.imageUrl = mQrCodeImage;
                ShareManage.shareView(this, 2);
                break;
            case R.id.cv_invitation_rule: //邀请规则
                // Opens the invitation rules page inside the app's web activity.
                BaseWebActivity.startActivity(this, "http://www.app-host.example/guide/invatate_rule.html");
                break;
            default:
                break;
        }
    }

    /**
     * 接收邀请码请求的数据
     */
    class MyVoicerModelResult extends VoicerModelResult {

        @Override
        public void requestInvitationCode(InvitationCodeResult invitationCodeResult) {
            super.requestInvitationCode(invitationCodeResult);
            if (invitationCodeResult != null) {
                // Status 1 means success; any other status only shows the server's message, and a
                // null reply is ignored.
                if (invitationCodeResult.getStatus() != 1) {
                    ToastUtil.showToast(invitationCodeResult.getContent());
                } else {
                    //接收二维码图片url
                    mQrCodeImage = invitationCodeResult.getCodePath();
                    // The image is loaded through the shared BitmapCache into the QR image view,
                    // using the same URL that is kept for sharing.
                    mBitmapCache.loadBitmaps(imageQrCode, invitationCodeResult.getCodePath());
                    invationCodeText.setText(invitationCodeResult.getCode());
                }

            }
        }
    }
}
