/*
 * Base for screens that receive a country code pick with request code 12. On an OK result it
 * passes the country name and dialing code to the subclass. It then sets a phone input length
 * filter: 13 characters for +86 and effectively unlimited otherwise.
 */
package com.eltalin.xys.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;

/**
 * 国家区号选择结果回调
 */
public abstract class CountryCodeActivity extends BaseActivity {

	protected abstract void onCountryCodeReturn(String codeName,
			String countryNumber);

	protected abstract void updateEdtPhoneLimit(InputFilter[] filter);
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 12:
			if (resultCode == Activity.RESULT_OK) {
				Bundle bd = data.getExtras();
				String codeName = bd.getString("countryName"); //国家
				String countryNumber = bd
						.getString("countryNumber");  //编码
				onCountryCodeReturn(codeName, countryNumber);
				int maxLength;
				// For example, "+86" gives a 13-character limit, while "+1" gives
				// Integer.MAX_VALUE, which removes any practical limit.
				if ("+86".equals(countryNumber)) {
					maxLength = 13;   //电话号码最大长度
				} else {
					maxLength = Integer.MAX_VALUE;   //Integer.MAX_VALUE 即整形的最大值	
				}
				InputFilter[] filter = { new InputFilter.LengthFilter(maxLength) }; //限制长度的过滤器
				updateEdtPhoneLimit(filter);//给EditText重新设置过滤器
			}
			break;
			
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	    
}
