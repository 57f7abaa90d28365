/*
 * Turns one timeline item into the JSON payload used for sharing, through the toJsonString step
 * that QrShareImage calls. The item is copied by a Gson round trip, the copy loses its thumbnail
 * path and update time, and it is wrapped with version 1 in a ShareBean4Item that is then
 * serialized.
 */
package info.valtelin.trip.planner.share;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import info.valtelin.trip.planner.contents.ShareBean4Item;
import info.valtelin.trip.planner.contents.TimelineBean;

import java.io.Serializable;
import java.util.Date;

/**
 * タイムラインの個別アイテムをJSON文字列にするクラス.
 *
 */
public class ItemJsonExporter extends QrShareImage {

   /**
    * 個別アイテムをJSON文字列にします.
    *
    * @param context         コンテキスト
    * @param convertedObject 一つのタイムラインのオブジェクト
    * @return JSON文字列
    */
   @Override
   protected String toJsonString(Context context, Serializable convertedObject) {
      // The same Gson, with DateTypeAdapter for Date fields, is used both for the copy and for the
      // final JSON, so dates use one format throughout.
      Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateTypeAdapter()).create();
      // A copy is changed below, not the caller's item.
      final TimelineBean input = gson.fromJson(gson.toJson(convertedObject), TimelineBean.class);

      final ShareBean4Item ret = new ShareBean4Item();
      ret.setVersion(1);
      // These two fields are cleared on the copy only, so the shared JSON carries neither value.
      input.setThumbnailPath(null);
      input.setUpdate_time(null);
      ret.setTimelineBean(input);

      // The JSON holds the version number next to the item.
      String json = gson.toJson(ret);
      DebugLog.debug(String.format("出力したJSON: %s", json));
      return json;
   }
}
