/*
 * Turns an alarm broadcast for one itinerary entry into a status-bar notification that opens that
 * entry's detail screen. onReceive rebuilds the trip and the entry from two JSON extras with Gson
 * and builds a detail intent that carries both objects and the entry's day offset. It reads the
 * sound, vibration and light choices from default shared preferences and loads a large icon from
 * the entry's thumbnail. It then builds the notification on the channelId_02 channel and posts it
 * under the app_view_name tag with the entry id as notification id, so a later alarm for the same
 * entry replaces the earlier notification.
 */
package info.valtelin.trip.planner.receivers;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.DateFormat;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.activities.TimelineDetailActivity;
import info.valtelin.trip.planner.contents.SaveTripBean;
import info.valtelin.trip.planner.contents.TimelineBean;
import info.valtelin.trip.planner.share.Formats;
import info.valtelin.trip.planner.share.PhotoImages;
import info.valtelin.trip.planner.share.DebugLog;

import java.io.IOException;
import java.util.Calendar;

/**
 *
 * タイムラインアラームのレシーバークラス。
 * 通知する。
 *
 */
public class TimelineAlarmBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		/*
		 * アラームから受信したBundle情報から「旅行」と「行程」の情報を取得する
		 */
		DebugLog.verbose("AlarmBroadcastReceiverがBroadcastを受信しました");
		final java.text.DateFormat dateFormat = DateFormat.getDateFormat(context.getApplicationContext());

		String jsonTrip = intent.getStringExtra("BUNDLE_ALARM_TRIPBEAN_JSON");
		Gson gson = new Gson();
		// Gson fills the bean by matching JSON field names to SaveTripBean fields, so the JSON
		// stored when the alarm was set must use this class's field names.
		SaveTripBean bean = gson.fromJson(jsonTrip, SaveTripBean.class);
		String jsonTimeline = intent.getStringExtra("BUNDLE_ALARM_TIMELINEBEAN_JSON");
		Gson gsonTimeline = new Gson();
		TimelineBean timelineBean = gsonTimeline.fromJson(jsonTimeline, TimelineBean.class);

		// 日付を取得
		Calendar cal = Calendar.getInstance();
		// The trip's start day plus the entry's day offset gives the entry's calendar day; an
		// offset of 2 lands two days after the first trip day.
		cal.setTime(bean.getTermFrom());
		cal.add(Calendar.DATE, timelineBean.getTripDateOffset());

		String messageText = context.getString(R.string.notification_message_timeline);

		// 通知をクリックした時の実行内容。ユーザの設定を確認する
		/*
		 * インテントの作成。タイムラインの詳細画面に遷移させる必要がある。タイムラインの参照時には以下の情報が必要。
		 * ・トリップビーン ・トリップの日付ID ・タイムラインビーン
		 */
		Intent detailIntent = new Intent(context, TimelineDetailActivity.class);
		detailIntent.putExtra("BUNDLE_FRAGMENT_TYPE", 9002);
		detailIntent.putExtra("BUNDLE_TRIP_BEAN", bean);
		detailIntent.putExtra("BUNDLE_TIMELINE_DATE_OFFSET", timelineBean.getTripDateOffset());
		detailIntent.putExtra("BUNDLE_TIMELINE_BEAN", timelineBean);
		// CLEAR_TOP finishes any activities above an existing detail activity in the task and
		// brings that activity to the top instead of stacking a second copy.
		detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// The timeline id, also the notification id, is the request code, so each entry's
		// notification keeps its own PendingIntent with that entry's extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, Integer.valueOf(timelineBean.getId()), detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		String alarm = context.getString(R.string.alarm_preference_key);
		String alarm_val = sharedPref.getString(alarm, null);
		String alarm_url = context.getString(R.string.alarm_url_preference_key);
		String alarm_url_val = sharedPref.getString(alarm_url, null);
		Uri alarmSound = null;
		// Sound rule: with no saved alarm preference the system default notification sound plays;
		// with a saved preference and a saved URI, that URI plays; with a saved preference but no
		// URI the sound stays null and none is set.
		if (alarm_val == null) {
			alarmSound = Settings.System.DEFAULT_NOTIFICATION_URI;
		} else if (alarm_url_val != null) {
			alarmSound = Uri.parse(alarm_url_val);
		}

		String vibration = context.getString(R.string.vibration_preference_key);
		boolean vibration_val = sharedPref.getBoolean(vibration, true);

		String light = context.getString(R.string.led_preference_key);
		boolean light_val = sharedPref.getBoolean(light, true);
		// Android reads the pattern as alternating off and on times in milliseconds: with
		// vibration on it waits 0, vibrates 250, pauses 250, vibrates 500, pauses 500, vibrates
		// 1000 and pauses 1000, 3500 ms in all; the lone 0 has no on segment, so it never
		// vibrates.
		long[] vibrate = {0};
		if (vibration_val) vibrate = new long[]{0, 250, 250, 500, 500, 1000, 1000};
		int lightColor = android.graphics.Color.BLUE;
		int lightInterval_ON_MS = 0;
		int lightInterval_OFF_MS = 0;
		// With the LED on it blinks blue, lit for 1000 ms and dark for 3000 ms; with both times at
		// 0 the light never turns on.
		if (light_val) {
			lightInterval_ON_MS = 1000;
			lightInterval_OFF_MS = 3000;
		}

		// LargeIconのビットマップを作成する
		Bitmap bitmapIcon = null;
		// With no thumbnail path the bitmap stays null and the notification has no large icon;
		// only a failed load falls back to the launcher icon.
		if (timelineBean.getThumbnailPath() != null) {
			try {
				bitmapIcon = PhotoImages.loadThumbnailSafe(context, Uri.parse(timelineBean.getThumbnailPath()));
			} catch (IOException e) {
				DebugLog.logThrowable(e);
				bitmapIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
			}
		}

		// On systems with notification channels the channel's own settings decide sound, vibration
		// and lights, so the builder values below take effect only on older systems.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.channelId_02));
		builder.setSmallIcon(R.drawable.ic_notification);
		builder.setLargeIcon(bitmapIcon);
		builder.setContentTitle(timelineBean.getItemName());
		builder.setTicker(timelineBean.getItemName());
		// The message resource is used as a format pattern that gets the entry name as its only
		// argument.
		builder.setContentText(String.format(messageText, timelineBean.getItemName()));
		builder.setSubText(timelineBean.getMemo());
		// The sub text shown is the entry's start time in the shared time-only format, or an empty
		// string when the entry has no start time.
		builder.setSubText(((timelineBean.getTimelineFrom() == null) ? "" : Formats.timeOnlyFormat.format(timelineBean.getTimelineFrom())));
		builder.setWhen(System.currentTimeMillis());
		builder.setSound(alarmSound);
		builder.setVibrate(vibrate);
		builder.setLights(lightColor, lightInterval_ON_MS, lightInterval_OFF_MS);
		builder.setContentIntent(pendingIntent);
		// Auto cancel removes the notification once the user taps it and the pending intent fires.
		builder.setAutoCancel(true);

		Notification notification = builder.build();

		// 通知します
		NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
		notificationManagerCompat.notify(context.getString(R.string.app_view_name), Integer.valueOf(timelineBean.getId()), notification);
	}
}
