/*
 * Serializes a trip plan and all of its timeline rows into one versioned JSON payload for sharing,
 * through the toJsonString step that QrShareImage calls. The plan's update time is cleared, its
 * timeline rows are read from the content provider by trip id, and each row loses its thumbnail
 * path and update time. Everything is wrapped in a ShareBean4Bundle with version 1 and serialized
 * with a Gson that uses DateTypeAdapter.
 */
package info.valtelin.trip.planner.share;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import info.valtelin.trip.planner.contents.SaveTripBean;
import info.valtelin.trip.planner.contents.ShareBean4Bundle;
import info.valtelin.trip.planner.contents.TimelineBean;
import info.valtelin.trip.planner.contents.TripCursorMapper;
import info.valtelin.trip.planner.data.TimelineContract;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 旅行プランをJSON文字列にするクラス.
 *
 */
public class TripJsonExporter extends QrShareImage {

   /**
    * プランをJSON文字列にします.
    *
    * @param context         コンテキスト
    * @param convertedObject 旅行プラン
    * @return JSON文字列
    */
   @Override
   protected String toJsonString(Context context, Serializable convertedObject) {

      // Any object that is not a SaveTripBean throws ClassCastException here.
      final SaveTripBean input = (SaveTripBean) convertedObject;

      final ShareBean4Bundle ret = new ShareBean4Bundle();
      ret.setVersion(1);
      // This clears the update time on the caller's own bean, not on a copy, so the caller sees
      // null afterwards.
      input.setUpdate_time(null);
      ret.setSaveTripBean(input);

      List<TimelineBean> list = new ArrayList<>();
      Cursor cursor = context.getContentResolver().query(
              TimelineContract.contentUri,
              null,
              "trip_id = ? ",
              new String[]{input.getId()},
              "_id");
      // A trip with no rows gives an empty list, not null, and the cursor is closed either way.
      if (cursor != null && cursor.moveToFirst()) {
         do {
            TimelineBean model = TripCursorMapper.fromTimelineCursor(cursor);
            // Thumbnail path and update time are cleared on every row before it is added.
            model.setThumbnailPath(null);
            model.setUpdate_time(null);
            list.add(model);
         } while (cursor.moveToNext());
         cursor.close();
      } else if (cursor != null) {
         cursor.close();
      }
      ret.setTimelineBeanList(list);

      Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateTypeAdapter()).create();
      String json = gson.toJson(ret);
      DebugLog.debug(String.format("出力したJSON: %s", json));
      return json;
   }

}
