/*
 * Shows a user's photo album in a pull-to-refresh grid, lets the owner upload new photos, and has
 * a separate delete state for picking and deleting photos. Network calls go through MineModel. Its
 * callbacks in MyMineModelResult fill the shared list mAlbumListData and post messages to
 * MyWeakReferenceHandler, which either redraws the grid or calls initData to reload from page one.
 * Uploads start from the grid's add cell: checkPermission asks for camera and storage access,
 * onGrant hands off to PhotoManage, and PhotoManage's file callback sends the chosen file to the
 * server. The add cell is inserted only when the uid extra equals the logged-in user's id.
 */
package com.eltalin.xys.module.global.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.manage.PhotoManage;
import com.eltalin.xys.manage.ScrollPageManage;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.module.global.view.adapter.AlbumGridAdapter;
import com.eltalin.xys.module.global.view.dialog.BaseDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalLoadingDialogFragment;
import com.eltalin.xys.module.global.view.dialog.GlobalTextConfirmDialogFragment;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.entry.AlbumList;
import com.eltalin.xys.net.entry.AlbumListResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.entry.UploadImageResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.zyl.wislie.mylibrary.XRefreshView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 相册界面
 * 
 * */
public class AlbumActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Page size handed to ScrollPageManage for deciding when to load the next page; the requests
	 * themselves ask for 10000 items per page.
	 */
	private final static int PAGE_SIZE = 28;
	private int mCurrentPage = 1;

	/** 最大图片数量 **/
	private final static int MAX_PIC_SIZE = 50;
	/**
	 * Backing list shared with the grid adapter and passed to the gallery; a leading null entry
	 * stands for the add-photo cell.
	 */
	private ArrayList<AlbumList> mAlbumListData = new ArrayList<AlbumList>();
	private GridView mAlbumGrid;
	private AlbumGridAdapter mAlbumAdapter;
	private MineModel mMineModel = new MineModel(new MyMineModelResult());
	/**
	 * Every reload and grid redraw in this class is sent as a message to this handler and carried
	 * out in MyWeakReferenceHandler.
	 */
	private WeakReferenceHandler<AlbumActivity> mHandler = new MyWeakReferenceHandler(this);
	private FrameLayout flDelete;

	/** 主体ID **/
	private int mUid;
	private String mAlbumAmount;
	private String mIsDelete;
	private String mAlbumDelete;
	private String mMyAlbum;
	private String mHisAlbum;
	private String mChooseDelete;

	private TextView mActionBarTitle;
	private TextView mDeleteButton;
	private TextView mTopRightButton;
	private XRefreshView mRefreshableView;

	// handler的常量
	/** 请求相册列表完成 **/
	private static final int HAND_ALBUM_LIST_COMPLETED = 1;

	/** 上传相册图片完成 **/
	private static final int HAND_ADD_ALBUM_COMPLETED = 2;
	/**
	 * Both this and HAND_ADD_ALBUM_COMPLETED make the handler rerun initData.
	 */
	private static final int HAND_ALBUM_LIST_REFRESH = 3;

	/** 正常浏览相册的状态 **/
	public static final int ALBUM_STATU_NOMAL = 1;

	/** 准备删除相册图片的状态 **/
	public static final int ALBUM_STATU_DELETE = 2;
	/**
	 * Holds ALBUM_STATU_NOMAL or ALBUM_STATU_DELETE; the back actions, the right button and an
	 * empty list result change it, and initData passes it to the adapter.
	 */
	private int mCurrentStatu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		// -1 when the extra is missing; compared with the logged-in user's id to choose owner or
		// visitor mode.
		mUid = getIntent().getIntExtra("uid", -1);
		initView();
		initData();
		mCurrentStatu = ALBUM_STATU_NOMAL;
	}

	public static void startActivity(Context ctx, int uid) {
		Intent activity = new Intent(ctx, AlbumActivity.class);
		activity.putExtra("uid", uid);
		ctx.startActivity(activity);
	}

	private void initView() {
		mHisAlbum = getResources().getString(R.string.activity_album_his);
		mMyAlbum = "我的相册";
		mAlbumDelete = getResources().getString(R.string.activity_album_delete);
		mChooseDelete = getResources().getString(R.string.activity_album_choose_delete);
		mIsDelete = getResources().getString(R.string.activity_album_is_delete);
		mAlbumAmount = getResources().getString(R.string.activity_album_amount);
		mActionBarTitle = (TextView) findViewById(R.id.actionbar_common_name);
		findViewById(R.id.my_album_back).setOnClickListener(this);
		mDeleteButton = (TextView) findViewById(R.id.my_album_delete_button);
		mTopRightButton = (TextView) findViewById(R.id.my_album_right_button);
		mTopRightButton.setOnClickListener(this);
		mDeleteButton.setOnClickListener(this);
		flDelete = (FrameLayout) findViewById(R.id.fl_delete);

		// The owner gets the edit button here; a visitor's stays hidden for now, but the list
		// result later sets its visibility from whether the album is empty.
		if (mUid == UserConfigManage.getInstance().getUserId()) {
			mActionBarTitle.setText(mMyAlbum);
			mTopRightButton.setVisibility(View.VISIBLE);
			mTopRightButton.setText(getResources().getString(R.string.activity_album_edit));
		} else {
			mActionBarTitle.setText(mHisAlbum);
			mTopRightButton.setVisibility(View.GONE);
		}

		mRefreshableView = (XRefreshView) findViewById(R.id.album_refresh_view);
		// 设置没有加载功能
		mRefreshableView.setPullLoadEnable(false);
		mRefreshableView.setAutoLoadMore(false);
		mRefreshableView.setXRefreshViewListener(new  XRefreshView.XRefreshViewListener(){
				@Override
				public void onRefresh() {
					// The reload goes through the handler; the spinner is stopped after a fixed
					// 1000 ms whether or not the request has returned.
					mHandler.sendEmptyMessage(HAND_ALBUM_LIST_REFRESH);
					// 加一个延时等一加载动画
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mRefreshableView.stopRefresh();
						}
					}, 1000);
				}

				@Override
				public void onLoadMore(boolean isSilence) {
				}

				@Override
				public void onRelease(float direction) {
				}

				@Override
				public void onHeaderMove(double headerMovePercent, int offsetY) {
				}
		});

		mAlbumGrid = (GridView) findViewById(R.id.album_grid);
		mAlbumAdapter = new AlbumGridAdapter(this, mAlbumListData, mAlbumGrid, mCurrentStatu);
		mAlbumGrid.setAdapter(mAlbumAdapter);
		mAlbumAdapter.setOnAlbumAdapterListener(new AlbumGridAdapter.AlbumAdapterListener() {
			@Override
			public void scanBigImage(String url) {
				// Passes whether the viewer owns the album. The gallery's return is caught in
				// onActivityResult under ImageGalleryActivity.REQUEST_CODE and triggers a full
				// reload.
				ImageGalleryActivity.startActivity(AlbumActivity.this, mAlbumListData, url,
						mUid == UserConfigManage.getInstance().getUserId());

			}

			@Override
			public void deleteAlbum(String id) {
			}

			@Override
			public void addAlbumClick() {
				checkPermission();
			}

			@Override
			public void onCheckedChanged(int size) {
				// The delete button is enabled only while at least one photo is selected.
				mDeleteButton.setEnabled(size > 0);
			}
		});

		// 相册图片返回事件监听
		PhotoManage.getInstance().setOnBitmapFileListener(new PhotoManage.BitmapFileListener() {
			@Override
			public void completedBitmapFile(File bitmapFile, Bitmap bitmap) {
				// Called by PhotoManage once a photo file is ready; the loading dialog stays up
				// until requestAddAlbumPhotoResult stops it.
				GlobalLoadingDialogFragment.startLoadingDialog(AlbumActivity.this);
				mMineModel.requestAddAlbumPhoto(bitmapFile);
			}
		});

		ScrollPageManage scrollPageManage = new ScrollPageManage(mAlbumAdapter, mAlbumGrid,
				PAGE_SIZE, false, false);
		scrollPageManage.setOnScrollPageListener(new ScrollPageManage.OnScrollPageListener() {
			@Override
			public void changeToNextPage(int nextPage) {
				// Results are appended to mAlbumListData, so each page adds to the ones already
				// loaded.
				mCurrentPage = nextPage;
				requestMineAlbumList();
			}
		});
	}

	/***
	 * 检查权限
	 * 
	 */
	private void checkPermission() {
		// Request code 100 ties this request to onGrant and onFail below through their
		// annotations.
		PermissionGen.with(this)
				.addRequestCode(100)
				.permissions(
						Manifest.permission.CAMERA,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE
				)
				.request();
	}

	@PermissionSuccess(requestCode = 100)
	public void onGrant(){
		// PhotoManage's result comes back through the default branch of onActivityResult.
		PhotoManage.getInstance().requestChooseBitmapFile(this, false);
	}

	@PermissionFail(requestCode = 100)
	public void onFail(){
		ToastUtil.showToast("未获得权限，请给予权限后再继续");
	}

	private void initData() {
		// Restarts from page one with an empty list, so any reload replaces the grid rather than
		// extending it.
		mCurrentPage = 1;
		mAlbumListData.clear();
		// 添加一个null对象作为添加照片按钮
		if (mUid == UserConfigManage.getInstance().getUserId()) {
			mAlbumListData.add(null);
		}
		if (mAlbumAdapter != null) {
			// Selections are cleared on every reload, including after a successful delete, and the
			// adapter takes the current browse or delete state.
			mAlbumAdapter.clearDeleteSets();
			mAlbumAdapter.setCurrentStatu(mCurrentStatu);
		}
		// Redraws at once, so the cleared list shows before the request returns.
		mHandler.sendEmptyMessage(HAND_ALBUM_LIST_COMPLETED);
		requestMineAlbumList();
	}

	/**
	 * 请求相册列表
	 * 
	 */
	private void requestMineAlbumList() {
		// Asks for up to 10000 items on the current page, so one page can hold far more than
		// PAGE_SIZE photos.
		mMineModel.requestLordAlbumList(mUid, mCurrentPage, 10000);
	}

	class MyMineModelResult extends MineModelResult {
		@Override
		public void requestMineAlbumListResult(AlbumListResult resultData) {
			if (resultData != null) {
				if (resultData.getStatus() == 1) {
					// An empty album forces browse mode and hides the right button; a non-empty
					// one shows the button for owner and visitor alike.
					if (resultData.getHomeAlbumInfo() == null || resultData.getHomeAlbumInfo().size() == 0) {
						if (mCurrentStatu == ALBUM_STATU_DELETE) {
							mCurrentStatu = ALBUM_STATU_NOMAL;
							mTopRightButton.setText(getResources().getString(R.string.activity_album_edit));
							flDelete.setVisibility(View.GONE);
						}
						mTopRightButton.setVisibility(View.GONE);
					}else{
						mTopRightButton.setVisibility(View.VISIBLE);
					}
					List<AlbumList> albumLists = resultData.getHomeAlbumInfo();
					if (albumLists == null) {
						albumLists = new ArrayList<AlbumList>();
					}
					mAlbumListData.addAll(albumLists);
					// Only this response's size counts. With 50 photos, remove(null) drops the add
					// cell, leaving 50 cells. With 49, the owner keeps it, giving 50 cells with
					// the add cell first. A visitor's list has no null, so nothing is removed.
					if (albumLists.size() >= MAX_PIC_SIZE) {
						// 删除预置的上传照片bean
						mAlbumListData.remove(null);
					}
					mHandler.sendEmptyMessage(HAND_ALBUM_LIST_COMPLETED);
				} else {
					ToastUtil.showToast(resultData.getContent());
				}
			}
		}

		@Override
		public void requestAddAlbumPhotoResult(UploadImageResult resultData) {
			// Stopped before the null check, so a missing response still closes the dialog.
			GlobalLoadingDialogFragment.stopLoadingDialog();
			if (resultData != null) {
				if (resultData.getStatus() == 1) {
					ToastUtil.showToast(resultData.getContent());
					// A successful upload reloads the album from page one through initData.
					mHandler.sendEmptyMessage(HAND_ADD_ALBUM_COMPLETED);
				} else {
					ToastUtil.showToast(resultData.getContent());
				}
			}
		}

		@Override
		public void requestDeleteAlbumByIdResult(StatusResult resultData) {
			if (resultData != null) {
				if (resultData.getStatus() == 1) {
					// A delete reuses the upload-done message, so the list reloads and the
					// selection is cleared, while the delete state is kept.
					mHandler.sendEmptyMessage(HAND_ADD_ALBUM_COMPLETED);
				} else {
					ToastUtil.showToast(resultData.getContent());
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case ImageGalleryActivity.REQUEST_CODE:
			mHandler.sendEmptyMessage(HAND_ALBUM_LIST_REFRESH);
			break;
		default:
			// Every other request code, including PhotoManage.PHOTO_REQUEST_CUT from
			// ClippingImageActivity, is passed to PhotoManage.
			PhotoManage.getInstance().onActivityResult(this, requestCode, resultCode, data);
			break;
		}
	}

	/**
	 * Receives the activity as ref and makes the UI change for each message.
	 */
	static class MyWeakReferenceHandler extends WeakReferenceHandler<AlbumActivity> {
		public MyWeakReferenceHandler(AlbumActivity ref) {
			super(ref);
		}

		@Override
		protected void handleMessage(AlbumActivity ref, Message msg) {
			switch (msg.what) {
			case HAND_ALBUM_LIST_COMPLETED:
				ref.mAlbumAdapter.notifyDataSetChanged();
				break;
			case HAND_ALBUM_LIST_REFRESH:
				ref.initData();
				break;

			case HAND_ADD_ALBUM_COMPLETED:
				ref.initData();
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_album_back:
			// Back exits in browse mode; in delete mode it only returns to browse mode and reloads
			// so the adapter leaves the delete state.
			if (mCurrentStatu == ALBUM_STATU_NOMAL) {
				// 退出
				finish();
			} else {
				mCurrentStatu = ALBUM_STATU_NOMAL;
				mTopRightButton.setText(getResources().getString(R.string.activity_album_choose));
				flDelete.setVisibility(View.GONE);
				initData();
			}
			break;
		case R.id.my_album_right_button:
			if (mCurrentStatu == ALBUM_STATU_NOMAL) {
				mCurrentStatu = ALBUM_STATU_DELETE;
				// 设置编辑按钮
				flDelete.setVisibility(View.VISIBLE);
				mTopRightButton.setText("取消");
				// Reload so the adapter is given the delete state.
				initData();
			} else {
				final Set<Integer> deleteImgIds = mAlbumAdapter.getDeleteSets();
				// The early return also keeps substring below from running on an empty string,
				// where lastIndexOf gives -1 and substring would throw.
				if (deleteImgIds == null || deleteImgIds.isEmpty()) {
					ToastUtil.showToast(mChooseDelete);
					return;
				}
				Iterator<Integer> iterator = deleteImgIds.iterator();
				String idsStr = "";
				while (iterator.hasNext()) {
					int imgId = iterator.next();
					idsStr += imgId + ",";
				}
				// Drops the trailing comma: ids 3 and 7 build "3,7," and become "3,7", in the
				// set's iteration order.
				idsStr = idsStr.substring(0, idsStr.lastIndexOf(","));
				final String deleteStr = idsStr;
				GlobalTextConfirmDialogFragment fragment = (GlobalTextConfirmDialogFragment) GlobalTextConfirmDialogFragment
						.showDialog(this, GlobalTextConfirmDialogFragment.class);
				fragment.setOnCustomDialogText(new BaseDialogFragment.DialogFragmentSetText() {
					@Override
					public void customDialogText(HashMap<String, TextView> textViewMap) {
						// The text is mIsDelete, then the count, then mAlbumAmount; two selected
						// photos give mIsDelete + "2" + mAlbumAmount.
						textViewMap.get("content").setText(
								mIsDelete + deleteImgIds.size() + mAlbumAmount);
					}
				});
				fragment.setOnDialogFragmentResultListener(new BaseDialogFragment.DialogFragmentResultListener() {
					@Override
					public void confirm(String... params) {
						// The server's answer arrives in requestDeleteAlbumByIdResult, which
						// reloads on success.
						mMineModel.requestDeleteAlbumById(deleteStr);
					}

					@Override
					public void cancel(String... params) {
					}
				});
			}
			break;
		}
	}

	/**
	 * 对键盘事件进行处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed; other keys return whatever the superclass returns.
		boolean res = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Same handling as the back button, except that the right button text is reset to the
			// edit string.
			if (mCurrentStatu == ALBUM_STATU_NOMAL) {
				// 退出
				finish();
			} else {
				mCurrentStatu = ALBUM_STATU_NOMAL;
				mTopRightButton.setText(getResources().getString(R.string.activity_album_edit));
				flDelete.setVisibility(View.GONE);
				initData();
			}
			break;
		default:
			res = super.onKeyDown(keyCode, event);
			break;
		}
		return res;
	}
}
