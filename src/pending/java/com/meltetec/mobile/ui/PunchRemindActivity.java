/*
 * Lets the user turn a daily punch reminder on or off and choose its hour and minute on two
 * wheels. The saved time is kept in config under "punc_remind_time", and its presence means the
 * reminder is on. Nothing is applied until onDestroy. There, the switch state decides whether to
 * save the time, post it on the EventBus and schedule a repeating alarm, or to delete the config,
 * post -1/-1 and cancel the alarm.
 */
package com.meltetec.mobile.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorsavan.support.db.config.ConfigUtil;
import com.lorsavan.support.widget.SwitchButton;
import com.lorsavan.support.widget.WheelView;
import com.meltetec.mobile.base.BaseActivity;
import com.meltetec.mobile.entity.msgevent.EventPRTime;
import com.lorsavan.support.util.LogUtils;
import com.meltetec.mobile.widget.PunchRemindBroadCast;
import com.meltetec.study.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import de.greenrobot.event.EventBus;

/**
 * 功能设置
 */
public class PunchRemindActivity extends BaseActivity {
	
	private String TAG = "PunchRemindActivity";
	
	SwitchButton remindSwitch;
	WheelView hourWheel;
	WheelView minuteWheel;
	RelativeLayout noDataLayout;
	LinearLayout remindLayout;
	
	/**
	 * The wheel labels are filled as zero-padded two-digit strings, so a label parsed as an int
	 * equals its own index.
	 */
	private String[] hours = new String[24];
	private String[] minutes = new String[60];
	String selectedHour = "00";
	String selectedMinute = "00";
	
	/**
	 * Switching shows either the time pickers or the empty-state layout. The initial check state
	 * comes from whether a saved remind time exists.
	 */
	private void bindSwitch() {
		remindSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(boolean isChecked) {
				if (isChecked) {
					remindLayout.setVisibility(View.VISIBLE);
					noDataLayout.setVisibility(View.GONE);
				} else {
					remindLayout.setVisibility(View.GONE);
					noDataLayout.setVisibility(View.VISIBLE);
				}
			}
			
		});
		
		if (ConfigUtil.getObjConfigData("punc_remind_time", EventPRTime.class) != null) {
			remindSwitch.setChecked(true);
		} else {
			remindSwitch.setChecked(false);
		}
	}
	
	private void setupWheels() {
		// Builds "00" to "23" and "00" to "59"; values below 10 get a leading zero.
		for(int i = 0; i < hours.length; i++) {
			if (i < 10) {
				hours[i] = "0" + i;
			} else {
				hours[i] = i + "";
			}
		}
		
		for(int i = 0; i < minutes.length; i++) {
			if (i < 10) {
				minutes[i] = "0" + i;
			} else {
				minutes[i] = i + "";
			}
		}
		
		// Defaults to 09:30 when nothing is saved. A saved time is padded the same way, so 7:05
		// becomes "07" and "05".
		selectedHour = "09";
		selectedMinute = "30";
		
		if (ConfigUtil.getObjConfigData("punc_remind_time", EventPRTime.class) != null) {
			
			EventPRTime emp = ConfigUtil.getObjConfigData("punc_remind_time", EventPRTime.class);
			
			selectedHour = emp.getHour() < 10 ? "0" + emp.getHour() : emp.getHour() + "";
			selectedMinute = emp.getMin() < 10 ? "0" + emp.getMin() : emp.getMin() + "";
			
		}
		
		hourWheel.setItems(Arrays.asList(hours));
		// The padded string is parsed back to an index, for example "09" gives 9, which points at
		// hours[9].
		hourWheel.setSeletion(Integer.parseInt(selectedHour));
		hourWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			
			@Override
			public void onSelected(int selectedIndex, String item) {
				selectedHour = item;
			}
		});
		minuteWheel.setItems(Arrays.asList(minutes));
		minuteWheel.setSeletion(Integer.parseInt(selectedMinute));
		minuteWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			
			@Override
			public void onSelected(int selectedIndex, String item) {
				selectedMinute = item;
			}
		});
	}

	/**
	 * Schedules a daily wake-up broadcast to PunchRemindBroadCast at the selected time.
	 * FLAG_CANCEL_CURRENT replaces any earlier pending broadcast with the same request code and
	 * action.
	 */
	private void scheduleReminder() {		
		
		Intent myIntent = new Intent(getBaseContext(), PunchRemindBroadCast.class);
		myIntent.setAction(getString(R.string.punch_remind));
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
		    getBaseContext(), 0, myIntent,
		    PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance();
		// Only hour and minute are set; the seconds stay at the current second and the
		// milliseconds are not cleared.
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(selectedHour));
		calendar.set(Calendar.MINUTE, Integer.parseInt(selectedMinute));
		calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
		// A time that is not in the future is moved to the next day. Example: at 10:00:15 with
		// 09:30 selected, today's 09:30:15 has passed, so the first alarm is tomorrow at 09:30:15.
		if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
			calendar.add(Calendar.HOUR, 24);
		}
		LogUtils.v("PunchRemindBroadCast", "now=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis()));
		LogUtils.v("PunchRemindBroadCast",
				"calendar=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTimeInMillis()));
		// Repeats every 86,400,000 ms, which is 24 hours.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 1000 * 60 * 60 * 24, pendingIntent);
	}
	
	/**
	 * Builds an Intent with the same component, action and request code as scheduleReminder,
	 * because AlarmManager.cancel matches on those.
	 */
	private void cancelReminder() {
		Intent myIntent = new Intent(getBaseContext(), PunchRemindBroadCast.class);
		myIntent.setAction(getString(R.string.punch_remind));
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
		    getBaseContext(), 0, myIntent,
		    PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}
	
	@Override
	public int getViewRes() {
		return R.layout.activity_punch_remind;
	}

	@Override
	protected void initView() {
		setTitle("功能设置");
		remindSwitch = (SwitchButton) $(R.id.sw_punch_remind);
		hourWheel = (WheelView) $(R.id.wv_hour);
		minuteWheel = (WheelView) $(R.id.wv_minute);
		noDataLayout = (RelativeLayout) $(R.id.rl_punch_remind_nodata);
		remindLayout = (LinearLayout) $(R.id.ll_punch_remind);
		
		setupWheels();
		bindSwitch();
		
		getTitleBar().setRightButton("保存", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Save only closes the screen. The actual save happens in onDestroy, so leaving
				// the screen any other way also applies the current switch and wheel values.
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// When the switch is on, the chosen time is posted to subscribers, persisted and
		// scheduled. When it is off, -1/-1 tells subscribers there is no reminder, and the config
		// entry and alarm are removed.
		if (remindSwitch.isChecked()) {
			EventPRTime emp = new EventPRTime(Integer.parseInt(selectedHour), Integer.parseInt(selectedMinute));

			EventBus.getDefault().post(emp);
			ConfigUtil.savaObjConfigData("punc_remind_time", emp);
			scheduleReminder();
			
		} else {
			EventPRTime emp = new EventPRTime(-1, -1);
			
			EventBus.getDefault().post(emp);
			ConfigUtil.delete("punc_remind_time");
			cancelReminder();
		}
	}

}
