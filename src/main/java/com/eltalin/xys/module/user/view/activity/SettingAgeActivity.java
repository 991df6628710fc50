/*
 * Lets the user pick a birth date on three wheel pickers, shows the age and star sign derived from
 * it, and sends age, sign and date to the server on confirm. onCreate turns the incoming age extra
 * into a starting birth year, initView builds the wheels through getDataPick, and calculationDate
 * recomputes the date string, age text and sign each time a wheel stops. The birthday string is
 * shared state: both the confirm click and the server reply derive the age from it with
 * calculateDatePoor. A reply with status 1 stores the age, sets RESULT_OK and closes the screen.
 */
package com.eltalin.xys.module.user.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalin.xys.R;
import com.eltalin.xys.base.BaseActivity;
import com.eltalin.xys.manage.config.UserConfigManage;
import com.eltalin.xys.net.MineModel;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.result.MineModelResult;
import com.eltalin.xys.util.ToastUtil;
import com.eltalin.xys.util.widget.wheelview.OnWheelScrollListener;
import com.eltalin.xys.util.widget.wheelview.WheelView;
import com.eltalin.xys.util.widget.wheelview.adapter.NumericWheelAdapter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.litepal.util.LogUtil;

@SuppressLint("SimpleDateFormat")
public class SettingAgeActivity extends BaseActivity implements View.OnClickListener {
	
	private WheelView year;
	private WheelView month;
	private WheelView day;
	private int mYear = 1996;
	/**
	 * Starts as a zero-based month, as the +1 in onCreate and getDataPick shows; after a scroll it
	 * holds the one-based wheel month.
	 */
	private int mMonth = 0;
	private int mDay = 1;
	/**
	 * The date as yyyy-MM-dd text, rebuilt from the wheel positions by calculationDate and read
	 * again at confirm and on the server reply.
	 */
	private String birthday;
	private String mHoroscope;

	private TextView mAgeText;
	private TextView mHoroscopeText;
	
	private LinearLayout mWheelArea;
	private String mTitle;
	private String mDayString;
	private String mMonthString;
	private String mYearString;
	private String mSuiString;
	/**
	 * Replies to requests made through this model arrive in MyMineModelResult.
	 */
	private MineModel mMineModel = new MineModel(new MyMineModelResult());
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_age);
		mTitle = getResources().getString(R.string.activity_setting_age_title);
		customCommonActionBar(mTitle);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle!=null){
			// Bundle.getInt gives 0 for a missing key, so absent extras become zero.
			mYear = bundle.getInt("year");
			mMonth = bundle.getInt("month");
			mDay = bundle.getInt("day");
			mHoroscope = bundle.getString("horoscope");
		}
		int norYear = Calendar.getInstance().get(Calendar.YEAR);
		// The year extra is the age: the birth year is the current year minus it, or one less when
		// that year with the month and day gives a smaller age (the birthday is still to come), e.g.
		// in 2024 an extra of 27 gives 1997 for a birthday passed, 1996 for one to come.
		int age = mYear;
		mYear = norYear-age;
		if (!calculateDatePoor(String.format("%d-%02d-%02d", mYear, mMonth+1, mDay)).equals(String.valueOf(age))) {
			mYear--;
		}
		// initView has to run first, because calculationDate reads the wheels and text views it
		// creates.
		initView();
		calculationDate();
	}

	private void initView() {
		mDayString = getResources().getString(R.string.activity_setting_age_day);
		mMonthString = getResources().getString(R.string.activity_setting_age_month);
		mYearString = getResources().getString(R.string.activity_setting_age_year);
		mSuiString = getResources().getString(R.string.activity_register_years);
		findViewById(R.id.actionbar_common_back).setOnClickListener(this);
		findViewById(R.id.setage_confirm).setOnClickListener(this);
		mAgeText = (TextView) findViewById(R.id.setting_age_age);
		mHoroscopeText = (TextView) findViewById(R.id.settting_age_horoscope);
		mWheelArea = (LinearLayout) findViewById(R.id.choose_age_wheel_area);
		mWheelArea.addView(getDataPick());	
	}

	public static void startActivity(Context context,int year,int moth,int day,String horoscope) {
		Intent intent = new Intent(context, SettingAgeActivity.class);
		intent.putExtra("year", year);
		intent.putExtra("month", moth);
		intent.putExtra("day", day);
		intent.putExtra("horoscope", horoscope);
		context.startActivity(intent);
	}
	public static void startActivity(Activity context,int year,int moth,int day,String horoscope,int requestCode) {
		Intent intent = new Intent(context, SettingAgeActivity.class);
		intent.putExtra("year", year);
		intent.putExtra("month", moth);
		intent.putExtra("day", day);
		intent.putExtra("horoscope", horoscope);
		context.startActivityForResult(intent, requestCode);
	}

	private View getDataPick() {
		Calendar c = Calendar.getInstance();
		int norYear = c.get(Calendar.YEAR);
		// Wheel positions are offsets from the first value: year 1996 is item 79 on a wheel
		// starting at 1917, and month and day use value minus one.
		int curYear = mYear;
		int curMonth = mMonth+1;
		int curDate = mDay;

		View view = getLayoutInflater().inflate(R.layout.wheel_date_picker, null);

		year = (WheelView) view.findViewById(R.id.year);
		// The year wheel covers 1917 through the current year inclusive.
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, 1917, norYear);
		numericWheelAdapter1.setLabel("");
		year.setViewAdapter(numericWheelAdapter1);
		year.setCyclic(true);// 是否可循环滑动
		year.addScrollingListener(scrollListener);

		month = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 1, 12, "%02d");
		numericWheelAdapter2.setLabel("");
		month.setViewAdapter(numericWheelAdapter2);
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);

		day = (WheelView) view.findViewById(R.id.day);
		// The day adapter is installed before setCurrentItem below, so the chosen day index has a
		// list to land in.
		initDay(curYear, curMonth);
		day.setCyclic(true);
		day.addScrollingListener(scrollListener);

		year.setVisibleItems(7);// 设置显示行数
		month.setVisibleItems(7);
		day.setVisibleItems(7);

		year.setCurrentItem(curYear - 1917);
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate - 1);

		return view;
	}
	


	/**
	 * 滑动监听
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
			
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Only year and month are copied back; the day is read straight from its wheel in
			// calculationDate.
			mYear = year.getCurrentItem()+1917;
			mMonth = month.getCurrentItem()+1;
			calculationDate();
		}
	};


	/**
	 * 计算日期
	 */
	private void calculationDate(){
		// Rebuilds the day list so its length fits the chosen month, e.g. February 2000 gets 29
		// entries and February 1999 gets 28.
		initDay(mYear,month.getCurrentItem()+1);
		// Zero-pads month and day so the text matches the yyyy-MM-dd pattern: year item 79, month
		// item 1, day item 4 give "1996-02-05".
		birthday = (year.getCurrentItem() + 1917) + "-"
				+ ((month.getCurrentItem() + 1) < 10 ? "0"+ (month.getCurrentItem() + 1) : (month.getCurrentItem() + 1)) + "-"
				+ ((day.getCurrentItem() + 1) < 10 ? "0"+(day.getCurrentItem() + 1) : (day.getCurrentItem() + 1));
		mAgeText.setText(calculateDatePoor(birthday)+mSuiString);
		// The sign depends only on month and day, taken from the wheels as one-based values.
		mHoroscope = getAstro(month.getCurrentItem()+1, day.getCurrentItem()+1);
		mHoroscopeText.setText(mHoroscope);
	}
	
	/**
	 * 获取每月的天数
	 * @param year
	 * @param month
	 * @return
	 */
    private int getDay(int year, int month) {
        // Leap years are decided by year % 4 alone; months 4, 6, 9 and 11 fall to the default of
        // 30 days.
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

/**
 * 初始化天数
 * @param year
 * @param month
 */
	private void initDay(int year, int month) {
		// Day labels run from 1 to the month length, printed with two digits.
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1, getDay(year, month), "%02d");
		numericWheelAdapter.setLabel("");
		day.setViewAdapter(numericWheelAdapter);
	}
	
    @SuppressLint("UseValueOf")
	public static final String calculateDatePoor(String birthday) {
        long age = 0;
        String userAge = "0";
        try {
        	
        	if(TextUtils.isEmpty(birthday)){
        		return userAge;
        	}
        	
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date birthDay = df.parse(birthday);
            Date currentDay = df.parse(df.format(new Date()));
            
            if(birthDay.getTime()>currentDay.getTime()){
            	return userAge;
            }
            
            age = (currentDay.getTime() - birthDay.getTime()) / (3600 * 24 * 1000) + 1;
            // Locale.US fixes the decimal separator to a dot, so the Double parse on the next line
            // works whatever the device locale.
            DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            userAge = decimalFormat.format(age / 365.0f);
            userAge = TextUtils.isEmpty(userAge) ? "0" : String.valueOf(new Double(userAge).intValue());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return userAge;
    }
     /**
      * 获取星座
      * @param month
      * @param day
      * @return
      */
    public String getAstro(int month, int day) {
        // 星座名称，首尾均为摩羯座
        String shuxiang[] = {getResources().getString(R.string.activity_setting_age_mo),getResources().getString(R.string.activity_setting_age_bottle),getResources().getString(R.string.activity_register_pisces),getResources().getString(R.string.activity_setting_age_sheep),getResources().getString(R.string.activity_setting_age_cattle),getResources().getString(R.string.activity_setting_age_shuang),getResources().getString(R.string.activity_setting_age_juxie),getResources().getString(R.string.activity_setting_age_lion),
                getResources().getString(R.string.activity_setting_age_nu),getResources().getString(R.string.activity_setting_age_cheng),getResources().getString(R.string.activity_setting_age_xie),getResources().getString(R.string.activity_setting_age_horse),getResources().getString(R.string.activity_setting_age_mo)};
        // 和每个月中的日期分割点
        int arr[] = {20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};
        // 日期大于等于分割点时取本月对应的星座，否则取上一个
        return shuxiang[day >= arr[month - 1] ? month : month - 1];
    }

	/**
	 * Confirm sends the age parsed from birthday, which calculationDate has filled during
	 * onCreate; the screen stays open until the reply arrives.
	 */
	@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.actionbar_common_back:
				this.finish();
				break;
			 case R.id.setage_confirm:
					LogUtil.e("lol" + mYear);
					LogUtil.e("llol" + calculateDatePoor(birthday));
				mMineModel.requestUpdateAgeAndConstellation(Integer.parseInt(calculateDatePoor(birthday)), mHoroscope, birthday);
				break;
			default:
					break;
				}
			}
				
	/***********************
	 * 修改年龄
	 **************************************************/	        
				    private class MyMineModelResult extends MineModelResult{

				        @Override
				        public void requestUpdateAgeAndConstellationResult(StatusResult result) {
				        	// A null reply is ignored and the screen stays open; a status other
				        	// than 1 shows the server text and also leaves it open.
				        	if(result!=null){
				        		if(result.getStatus()!=1){
				        			ToastUtil.showToast(result.getContent());
				        		}else{
				        			// The stored age is recomputed from birthday when the reply
				        			// arrives, not taken from the value that was sent.
				        			UserConfigManage.getInstance().setUserAge(Integer.parseInt(calculateDatePoor(birthday)));
				        			setResult(Activity.RESULT_OK);
				        			finish();
				        		}
				        	}
				        }


				    }			
	     }
