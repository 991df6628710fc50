/*
 * A dialog-style activity where the user types a whole-number tariff and submits it with the
 * confirm button, while the cancel button simply closes it. Input that is empty or not an int is
 * dropped without any message. The server reply arrives in MyMineModelResult: status 1 shows the
 * success string and closes the dialog, and any other status shows the server's text and leaves it
 * open.
 */
package com.eltalin.xys.module.user.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eltalin.xys.R;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.util.ToastUtil;

public class SettingUcoinDialogActivity extends Activity implements View.OnClickListener {


	private EditText inputTariff;
	private Button tariffCancel;
	private Button tarrifConfirm;
	private MineModel mineModel = new MineModel(new MyMineModelResult());
	private String mUcionSuccess;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_submit_dialog);
		initView();
	}
	
	private void initView() {
		// The success text is loaded here so the reply callback can show it.
		mUcionSuccess = getResources().getString(R.string.activity_setting_ucion_success);
		inputTariff = (EditText) findViewById(R.id.input_tariff);
		tariffCancel = (Button) findViewById(R.id.dialog_confirm_cancel_button);
		tarrifConfirm = (Button) findViewById(R.id.dialog_confirm_confirm_button);
		tariffCancel.setOnClickListener(this);
		tarrifConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_confirm_confirm_button:
			String tariff = inputTariff.getText().toString();
			if(!TextUtils.isEmpty(tariff)){
				int value;
				try {
					// parseInt rejects decimals, spaces and values outside the int range; those
					// cases break out of the switch and nothing is sent.
					value = Integer.parseInt(tariff);
				} catch (NumberFormatException e) {
					break;
				}
				mineModel.requestTarrifSetting(value);
			}
			break;
		case R.id.dialog_confirm_cancel_button:
		        this.finish();
		break;

		default:
			break;
		}
	}

    private class MyMineModelResult extends MineModelResult{
		@Override
		public void requestTarrifSettingResult(StatusResult result) {
			super.requestTarrifSettingResult(result);
			// A null reply does nothing, so the dialog stays open.
			if(result!=null){
				if(result.getStatus()!=1){
					ToastUtil.showToast(result.getContent());
				}else{
					ToastUtil.showToast(mUcionSuccess);
					finish();
				}
			}
		}
    	
    }
}
