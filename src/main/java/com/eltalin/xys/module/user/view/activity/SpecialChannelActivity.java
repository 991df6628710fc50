/*
 * Lists channels fetched from the server as tags in a FlowLayout, lets the user keep at most one
 * selected, and submits the selected id. initData requests the list; the reply copies it into
 * mVoicerEnterListData and posts HAND_CHANNEL_LIST to a handler holding the activity weakly, which
 * calls updateChannelTags to build one TextView per entry. mTempSelectedMap holds the selected
 * ids, while lastId and lastTx remember the highlighted tag so the next pick can clear it. Confirm
 * joins the selected ids with getId, sends them and closes the screen at once.
 */
package com.eltalin.xys.module.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.base.WeakReferenceHandler;
import com.eltalin.xys.net.VoicerModel;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.entry.VoicerEnterResult;
import com.eltalin.xys.net.result.VoicerModelResult;
import com.eltalin.xys.util.DimenUtil;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.widget.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SpecialChannelActivity extends BaseActivity implements View.OnClickListener {
	private static final int HAND_CHANNEL_LIST = 1;
	private static final int MAX_SIZE = 1;
	private FlowLayout mChannelTagFlowView;
	/**
	 * Keys are the ids of selected tags and values are only ever true; removal, not a false value,
	 * marks a deselected tag.
	 */
	private Map<Integer,Boolean> mTempSelectedMap = new HashMap<>();
	private VoicerModel mVoicerModel = new VoicerModel(new MyVoicerModelResult());
	private List<VoicerEnterResult.VoicerEnterData> mVoicerEnterListData = new ArrayList<VoicerEnterResult.VoicerEnterData>();
	/**
	 * 0 means no tag is highlighted; the click handler checks it together with lastTx before
	 * clearing an old pick.
	 */
	private int lastId = 0;
	private TextView lastTx=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_special_channel);
		initView();
		initData();
	}

	private void initView() {
		mChannelTagFlowView = (FlowLayout) findViewById(R.id.channel_tag_list);
	    findViewById(R.id.special_channel_back).setOnClickListener(this);
	    findViewById(R.id.special_channel_confirm).setOnClickListener(this);
	}

	private void initData() {
		mVoicerModel.requestVoicerEnter();
	}

/**
 * 显示专线数据
 */
	private void updateChannelTags() {
		// A single params object is shared by every tag: 125 by 40 dp with 16 dp right and 18 dp
		// top margins.
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(DimenUtil.dp2px(125), DimenUtil.dp2px(40));
		params.rightMargin = DimenUtil.dp2px(16);
		params.topMargin = DimenUtil.dp2px(18);

		final int textColor = getResources().getColor(R.color.color_global_4);
		final int textSelectedColor = getResources().getColor(R.color.color_global_27);
		for (int i = 0; i < mVoicerEnterListData.size(); i++) {
			VoicerEnterResult.VoicerEnterData voicerEnterData = mVoicerEnterListData.get(i);
			final TextView textView = new TextView(this);
			textView.setLayoutParams(params);
			textView.setGravity(Gravity.CENTER);
			textView.setText(voicerEnterData.getName());
			Log.e("jdoe", "voicerEnterData.getIsmy()==="+voicerEnterData.getIsmy());
			// getIsmy 1 marks a channel already joined; it starts selected and becomes the
			// remembered tag, and if several entries have 1, all enter the map but only the last
			// is remembered.
			if (voicerEnterData.getIsmy() == 0) {
				textView.setBackgroundResource(R.drawable.border_stroke_4);
				textView.setTextColor(textColor);
			} else if (voicerEnterData.getIsmy() == 1) {
				textView.setBackgroundResource(R.drawable.border_stroke_27);
				textView.setTextColor(textSelectedColor);
				lastTx = textView;
				lastId = voicerEnterData.getId();
				mTempSelectedMap.put(voicerEnterData.getId(), true);
			}
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			
			// The tag carries the channel id so the click handler can read it back.
			textView.setTag(voicerEnterData.getId());
			
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int channelId = (Integer) view.getTag();
					Boolean isSelected = mTempSelectedMap.get(channelId);
					// Tapping a selected tag deselects it and forgets it as the remembered tag.
					if (isSelected != null && isSelected.booleanValue()) {
						mTempSelectedMap.remove(channelId);
						textView.setBackgroundResource(R.drawable.border_stroke_4);
						textView.setTextColor(textColor);
						lastId = 0;
						lastTx = null;
					} else {
						mTempSelectedMap.put(channelId, true);
						textView.setBackgroundResource(R.drawable.border_stroke_27);
						textView.setTextColor(textSelectedColor);
                        // Selecting a tag clears the one picked before: with id 3 selected,
                        // tapping id 5 makes the map {3, 5}, then removes 3, leaving {5} and
                        // lastId 5.
                        if (lastId!=0&&lastTx!=null) {
                        	mTempSelectedMap.remove(lastId);
    						lastTx.setBackgroundResource(R.drawable.border_stroke_4);
    						lastTx.setTextColor(textColor);
						}
						lastId = channelId;
						lastTx = textView;
					}
				}
			});
			mChannelTagFlowView.addView(textView);
		}

	}
	
	
	/**
	 * The handler holds the activity through a weak reference, so a queued message does not keep a
	 * closed activity alive.
	 */
	private WeakReferenceHandler<SpecialChannelActivity> mHandler = new MyWeakReferenceHandler(this);

	private static class MyWeakReferenceHandler extends WeakReferenceHandler<SpecialChannelActivity>{

		public MyWeakReferenceHandler(SpecialChannelActivity ref) {
			super(ref);
		}

		@Override
		protected void handleMessage(SpecialChannelActivity ref, Message msg) {
			switch (msg.what) {
			case HAND_CHANNEL_LIST:
				ref.updateChannelTags();
				break;

			default:
				break;
			}
		}
		
	}

	
	
	/**
	 * 显示专线
	 */
    private class MyVoicerModelResult extends VoicerModelResult {

        @Override
        public void requestVoicerEnterResult(VoicerEnterResult result) {
            if (result != null) {
                if (result.getStatus() != 1) {
                    ToastUtil.showToast(result.getContent());
                } else {
                    List<VoicerEnterResult.VoicerEnterData> voicerEnterDataList = result.getData();
                    // A null data list keeps the previous list, and the redraw message is posted
                    // either way.
                    if (voicerEnterDataList != null) {
                        mVoicerEnterListData.clear();
                        mVoicerEnterListData.addAll(voicerEnterDataList);
                    }
                    // The tags are built on the handler's thread rather than inside the model
                    // callback.
                    mHandler.sendEmptyMessage(HAND_CHANNEL_LIST);
                }
            }
        }
        
        @Override
        public void requestVoicerEnterSpecialResult(StatusResult result) {
        	if(result!=null){
        		if(result.getStatus()!=1){
        			ToastUtil.showToast(result.getContent());
        		}else{
        			// An empty id list means nothing was chosen; otherwise the message names the
        			// chosen channel.
        			if (TextUtils.isEmpty(getId())) {
        				ToastUtil.showToast("未进驻专线");
					}else {
						ToastUtil.showToast("进驻"+getNameList()+"成功");
					}
        			
        		}
        	}
        }

    }

/**
 * 跳转
 * @param context
 */
	public static void startActivity(Context context){
		Intent intent = new Intent(context, SpecialChannelActivity.class);
		context.startActivity(intent);
	}
	
	@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.special_channel_back:
				this.finish();
				break;
			case R.id.special_channel_confirm://进驻专线
				// Sends the ids and finishes right away, without waiting for the reply.
				if (!getId().equals("")) {
					mVoicerModel.requestVoicerEnterSpecial(getId());
					this.finish();
				}else {
					ToastUtil.showToast("请至少选择一个专线");
				}
				break;
			default:
				break;
			}
		}
	
	/**
	 * Joins the selected ids with commas and removes the trailing comma: {5} gives "5", and no
	 * selection gives "". With more keys the order follows HashMap iteration.
	 */
	private String getId(){
		Set<Integer> selectedList = mTempSelectedMap.keySet();
		Iterator<Integer> iterator = selectedList.iterator();
		StringBuffer idAppend = new StringBuffer();
		while (iterator.hasNext()) {
			int selectedId = iterator.next();
			idAppend.append(selectedId+",");
		}
		if (idAppend.length()>0) {
			idAppend.delete(idAppend.length()-1, idAppend.length());
		}
		return idAppend.toString();
	}
	
	/**
	 * Parses getId as one int, so it depends on the single-selection rule; it returns the matching
	 * channel name, or null when no entry has that id.
	 */
	private String getNameList(){

        for (int i = 0; i < mVoicerEnterListData.size(); i++) {
        	int id = Integer.parseInt(getId());
        	VoicerEnterResult.VoicerEnterData voicerEnterData = mVoicerEnterListData.get(i);
			if (voicerEnterData.getId()==id) {
               return voicerEnterData.getName();
			}
			
		}
		return null;
	}
}
