/*
 * Shows one full-screen, step-by-step guide dialog at a time. Each GUIDE_TYPE value is tied to an
 * array of drawables that are displayed in order. createGuideImageView closes any open guide and
 * shows the first image; each tap on the image then calls changeToNext for that type. changeToNext
 * advances the shared mGuideIndex and closes the dialog after the last step, and closing resets
 * the index. The dialog and the index live in the singleton, so a new guide always replaces the
 * previous one.
 */
package com.eltalin.xys.manage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.eltalin.xys.R;
import com.eltalin.xys.util.DimenUtil;

public class GuideDialogManage {
	
	public static final int GUIDE_TYPE_VOIP = 1 ;
	public static final int GUIDE_TYPE_CHAT = 2 ;
	public static final int GUIDE_TYPE_MINE_MENU_FEMALE = 3;
	public static final int GUIDE_TYPE_MINE_MENU_MALE = 4;
	public static final int GUIDE_TYPE_MAKE_MONEY = 5;
	public static final int GUIDE_TYPE_LORD_CENTER = 6;
	public static final int GUIDE_TYPE_AIRCUP_WIFI = 7;
	public static final int GUIDE_TYPE_AIRCUP_LOCAL_WIFI = 8;
	public static final int GUIDE_TYPE_AIRCUP_REMOTE_CONTROLLER = 9;
	/**
	 * Types are matched only by value in both switches, so the jump from 9 to 16 has no effect on
	 * behaviour.
	 */
	public static final int GUIDE_TYPE_AIRCUP_REMOTE_LAUNCHER = 16;
	public static final int GUIDE_TYPE_AIRCUP_LOCAL = 17;
	public static final int GUIDE_TYPE_GIFT = 18;
	
	private static GuideDialogManage mInstance;
	
	private Dialog guidDialog;
	/**
	 * Position within the current guide's array; it returns to 0 only when closeDialog dismisses a
	 * dialog.
	 */
	private int mGuideIndex;
	
	
	/**
	 * Array order is display order, and index 0 is the image shown when the dialog opens.
	 */
	private int [] guideVoipSteps = new int [] {
			R.drawable.guide_dedicated,
	};
	private int [] guideChatSteps = new int [] {
			R.drawable.guide_chat_1,
			R.drawable.guide_chat_2,
			R.drawable.guide_chat_4
	};
	private int [] guideMineMenuMale = new int [] {
			R.drawable.guide_mine_menu2
	};
	private int [] guideMineMenuFemale = new int [] {
			R.drawable.guide_mine_menu1,
			R.drawable.guide_mine_menu2
	};
	private int [] guideMakeMoney = new int [] {
			R.drawable.guide_makemoney_1,
			R.drawable.guide_makemoney_2,
			R.drawable.guide_makemoney_3,
			R.drawable.guide_makemoney_4
	}; 
	private int [] guideLordCenter = new int [] {
			R.drawable.guide_lord1
	};
	private int [] guideAircupWifi = new int [] {
			R.drawable.guide_aircup_wifi1,
			R.drawable.guide_aircup_wifi2,
			R.drawable.guide_aircup_wifi3,
			R.drawable.guide_aircup_wifi4
	};
	private int [] guideAircupLocalWifi = new int [] {
			R.drawable.guide_aircup_wifi1,
			R.drawable.guide_aircup_wifi3,
			R.drawable.guide_aircup_wifi4
	};
	private int [] guideAircupRemoteController = new int [] {
			R.drawable.guide_aircup_remote_controller
	};
	private int [] guideAircupRemoteLauncher = new int [] {
			R.drawable.guide_aircup_remote_launcher
	};
	private int [] guideAircupLocal = new int [] {
			R.drawable.guide_aircup_local1,
			R.drawable.guide_aircup_local2
	};
	private int [] guideGift = new int [] {
			R.drawable.guide_gift_number
	};


	
	private GuideDialogManage(){
		
	}
	
	public static GuideDialogManage getInstance(){
		if (mInstance == null) {
			mInstance = new GuideDialogManage();
		}
		return mInstance;
	}
	
	public ImageView createGuideImageView(Context context, final int type){
		// Closing first resets mGuideIndex to 0, so a new guide starts at step 0 rather than
		// continuing from the previous one's position.
		closeDialog();
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogLoadingStyle);
		// A back-key dismissal bypasses closeDialog and leaves guidDialog and mGuideIndex set;
		// they are reset by the closeDialog call at the start of the next guide.
		builder.setCancelable(true);
		guidDialog = builder.create();
		guidDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		guidDialog.show();
		Window window = guidDialog.getWindow();

		guidDialog.setContentView(R.layout.voip_guide_dialog);
		
		final ImageView imageView = (ImageView) guidDialog.findViewById(R.id.voip_guide_image);
		// An unknown type leaves the layout's default image, and taps on it do nothing; the dialog
		// can then only be cancelled.
		switch (type) {
		case GUIDE_TYPE_VOIP:
			imageView.setImageResource(guideVoipSteps[0]);
			break;
		case GUIDE_TYPE_CHAT:
			imageView.setImageResource(guideChatSteps[0]);
			break;
		case GUIDE_TYPE_MINE_MENU_FEMALE:
			imageView.setImageResource(guideMineMenuFemale[0]);
			break;
		case GUIDE_TYPE_MINE_MENU_MALE:
			imageView.setImageResource(guideMineMenuMale[0]);
			break;
		case GUIDE_TYPE_MAKE_MONEY:
			imageView.setImageResource(guideMakeMoney[0]);
			break;
		case GUIDE_TYPE_LORD_CENTER:
			imageView.setImageResource(guideLordCenter[0]);
			break;
		case GUIDE_TYPE_AIRCUP_WIFI:
			imageView.setImageResource(guideAircupWifi[0]);
			break;
		case GUIDE_TYPE_AIRCUP_LOCAL_WIFI:
			imageView.setImageResource(guideAircupLocalWifi[0]);
			break;
		case GUIDE_TYPE_AIRCUP_REMOTE_CONTROLLER:
			imageView.setImageResource(guideAircupRemoteController[0]);
			break;
		case GUIDE_TYPE_AIRCUP_REMOTE_LAUNCHER:
			imageView.setImageResource(guideAircupRemoteLauncher[0]);
			break;
		case GUIDE_TYPE_AIRCUP_LOCAL:
			imageView.setImageResource(guideAircupLocal[0]);
			break;
		case GUIDE_TYPE_GIFT:
			imageView.setImageResource(guideGift[0]);
			break;
		default:
			break;
		}
		
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (type) {
				case GUIDE_TYPE_VOIP:
					changeToNext(imageView, guideVoipSteps);
					break;
				case GUIDE_TYPE_CHAT:
					changeToNext(imageView, guideChatSteps);
					break;
				case GUIDE_TYPE_MINE_MENU_FEMALE:
					changeToNext(imageView, guideMineMenuFemale);
					break;
				case GUIDE_TYPE_MINE_MENU_MALE:
					changeToNext(imageView, guideMineMenuMale);
					break;
				case GUIDE_TYPE_MAKE_MONEY:
					changeToNext(imageView, guideMakeMoney);
					break;
				case GUIDE_TYPE_LORD_CENTER:
					changeToNext(imageView, guideLordCenter);
					break;
				case GUIDE_TYPE_AIRCUP_WIFI:
					changeToNext(imageView, guideAircupWifi);
					break;
				case GUIDE_TYPE_AIRCUP_LOCAL_WIFI:
					changeToNext(imageView, guideAircupLocalWifi);
					break;
				case GUIDE_TYPE_AIRCUP_REMOTE_CONTROLLER:
					changeToNext(imageView, guideAircupRemoteController);
					break;
				case GUIDE_TYPE_AIRCUP_REMOTE_LAUNCHER:
					changeToNext(imageView, guideAircupRemoteLauncher);
					break;
				case GUIDE_TYPE_AIRCUP_LOCAL:
					changeToNext(imageView, guideAircupLocal);
					break;
				// The gift case has no break and falls into default, which only breaks, so the
				// result is the same.
				case GUIDE_TYPE_GIFT:
					changeToNext(imageView, guideGift);
				default:
					break;
				}
			}
		});
		// The window is sized to the full screen after show().
		window.setLayout(DimenUtil.getScreenWidth(context), DimenUtil.getScreenHeight(context));
		
		return imageView;
	}

	/**
	 * For the three-image chat guide, taps move the index 0→1→2, and the third tap makes it 3 ≥ 3,
	 * which closes the dialog; single-image guides close on the first tap.
	 */
	private void changeToNext(ImageView imageView,int[] stepImages) {
		int maxLength = stepImages.length;
		mGuideIndex ++;
		if(mGuideIndex >= maxLength){
			closeDialog();
		}else{
			imageView.setImageResource(stepImages[mGuideIndex]);
		}
		
	}

	/**
	 * Does nothing when no dialog is open, so the index is not reset in that case.
	 */
	private void closeDialog() {
		if (guidDialog != null) {
			guidDialog.dismiss();
			guidDialog = null;
			mGuideIndex = 0;
		}
	}
	

}
