/*
 * Turns a trip-level alarm broadcast into a notification that opens the trip's timeline list.
 * onReceive decodes the trip from a JSON extra and uses the BUNDLE_ALARM_OFFSET extra to pick a
 * message and a date. It reads the sound, vibration and light preferences and loads a large icon
 * from an asset path stored on the trip. It then posts the notification under the app_view_name
 * tag with the trip id as notification id. Each broadcast resets the dateFormat field from the
 * device's locale date format before any date is formatted.
 */
package info.valtelin.trip.planner.receivers;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.activities.TimelineActivity;
import info.valtelin.trip.planner.contents.SaveTripBean;
import info.valtelin.trip.planner.share.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;

/**
 * 
 * 旅行アラームのレシーバークラス。
 * 通知する。
 * 
 */
public class TripAlarmBroadcastReceiver extends BroadcastReceiver {

	/**
	 * The system creates broadcast receivers through a public no-argument constructor.
	 */
	public TripAlarmBroadcastReceiver(){}
	
	private DateFormat dateFormat;
	@Override
	public void onReceive(Context context, Intent intent) {

		/*
		 * アラームから受信したBundle情報から「旅行」と「行程」の情報を取得する
		 */
		DebugLog.verbose("AlarmBroadcastReceiverがBroadcastを受信しました");
		dateFormat = android.text.format.DateFormat.getDateFormat(context.getApplicationContext());
		
        String jsonTrip = intent.getStringExtra("BUNDLE_ALARM_TRIPBEAN_JSON");
        Gson gson = new Gson();
        SaveTripBean bean = gson.fromJson(jsonTrip, SaveTripBean.class);
        // A negative offset shows the beforeday message with the trip's start date, and a positive
        // one the nextday message with its end date. An offset of zero leaves both strings empty,
        // and so does a missing extra, which defaults to 0.
        int offset = intent.getIntExtra("BUNDLE_ALARM_OFFSET",0);
        String day = "";
        String messageText = "";
        if(offset < 0){
        	messageText = context.getString(R.string.notification_message_beforeday);
        	day = dateFormat.format(bean.getTermFrom());
        }else if(offset > 0){
        	messageText = context.getString(R.string.notification_message_nextday);
        	day = dateFormat.format(bean.getTermTo());
        }
        /*
         * インテントの作成。タイムライン一覧画面に遷移させる
         */
        Intent timelineIntent = new Intent(context, TimelineActivity.class);
        timelineIntent.putExtra("BUNDLE_FRAGMENT_TYPE", "BUNDLE_VALUE_FRAGMENT_TIMELINE");
        timelineIntent.putExtra("BUNDLE_TRIP_BEAN", bean);
        // CLEAR_TOP brings an existing timeline activity to the top by finishing the activities
        // above it, instead of starting another copy.
        timelineIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The trip id, also the notification id, is the request code, so each trip's notification
        // keeps its own PendingIntent with that trip's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, Integer.valueOf(bean.getId()), timelineIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        String alarm = context.getString(R.string.alarm_preference_key);
        String alarm_val = sharedPref.getString(alarm,null);
        String alarm_url = context.getString(R.string.alarm_url_preference_key);
        String alarm_url_val = sharedPref.getString(alarm_url, null);
        Uri alarmSound = null;
        // With no saved alarm preference the default notification sound plays; with a saved
        // preference and URI that URI plays; with a saved preference and no URI there is no sound.
        if(alarm_val==null){
        	alarmSound = Settings.System.DEFAULT_NOTIFICATION_URI;
        }else if(alarm_url_val != null){
        	alarmSound = Uri.parse(alarm_url_val);
		}

        String vibration = context.getString(R.string.vibration_preference_key);
        boolean vibration_val = sharedPref.getBoolean(vibration, true);

        String light = context.getString(R.string.led_preference_key);
        boolean light_val = sharedPref.getBoolean(light, true);
        long[] vibrate = {0};
		// The pattern alternates off and on milliseconds, so vibration goes on for 250, 500 and
		// 1000 with pauses of the same lengths between them; the lone 0 means no vibration.
		if(vibration_val) vibrate =  new long[]{0, 250, 250, 500, 500, 1000, 1000};
        int lightColor = Color.BLUE;
        int lightInterval_ON_MS = 0;
        int lightInterval_OFF_MS = 0;
        // When enabled, the blue LED is lit 1000 ms and dark 3000 ms; 0 and 0 keep it off.
        if(light_val){
        	lightInterval_ON_MS = 1000;
        	lightInterval_OFF_MS = 3000;
		}

        // LargeIconのビットマップを作成する
        Bitmap bitmapIcon = null;
        // The trip's thumbnail path is opened as an asset packaged with the app, not as a content
        // URI; an IOException while opening it, such as for a missing asset, swaps in the launcher
        // icon.
        try {
        	AssetManager assetManager = context.getResources().getAssets();
        	InputStream thumbnail = assetManager.open( bean.getTripThumbnailPath() );
        	bitmapIcon = BitmapFactory.decodeStream(thumbnail);
        	// The stream is closed only after a successful open and decode.
        	thumbnail.close();
		} catch (IOException e) {
			bitmapIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
		}

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.channelId_02));
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setLargeIcon(bitmapIcon);
		builder.setContentTitle(bean.getTripName());
		builder.setTicker(bean.getTripName());
		// The message resource is used as a format pattern with the trip name as its only
		// argument; when the offset was zero the pattern is empty and so is the text.
		builder.setContentText(String.format(messageText, bean.getTripName()));
		builder.setSubText(bean.getTripNote());
		// The sub text shown is the date chosen by the offset check, empty for offset zero.
		builder.setSubText(day);
		builder.setWhen(System.currentTimeMillis());
		builder.setSound(alarmSound);
		builder.setVibrate(vibrate);
		builder.setLights(lightColor, lightInterval_ON_MS, lightInterval_OFF_MS);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);

		Notification notification = builder.build();

		// 通知します
		NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
		// The trip id serves as notification id under the shared tag, so a repeat alarm for the
		// same trip replaces its earlier notification.
		notificationManagerCompat.notify(context.getString(R.string.app_view_name), Integer.valueOf(bean.getId()), notification);
	}

}
