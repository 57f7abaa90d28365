/*
 * Builds the plain text used to share a whole trip plan or a single timeline item. buildShareText
 * starts with a header of title, term and note, adds a block for each timeline row of the trip
 * read from the content provider, and ends with the shared-from line. formatTimelineText produces
 * one item block from the same detail formatter. Each item's calendar date is its day offset added
 * to the trip start date, and dates use the device's locale date format.
 */
package info.valtelin.trip.planner.share;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.format.DateFormat;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.contents.SaveTripBean;
import info.valtelin.trip.planner.contents.TimelineBean;
import info.valtelin.trip.planner.contents.TripCursorMapper;
import info.valtelin.trip.planner.data.TimelineContract;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 旅行プランの文字列を組み立てるビルダー.
 *
 */
public class ShareTextBuilder {

   /**
    * 旅行プランの文字列を作成します.
    *
    * @param context コンテキスト
    * @param input   旅行プラン
    * @return 旅行プランの文字列
    */
   public static String buildShareText(Context context, SaveTripBean input) {

      // The header comes first, and the item blocks are appended after it in query order.
      StringBuilder sb = new StringBuilder(formatTripHeader(context, input));

      List<TimelineBean> list = new ArrayList<>();
      // Rows are ordered by day offset, then by start time, then by end time, so the text follows
      // the trip day by day.
      Cursor cursor = context.getContentResolver().query(
              TimelineContract.contentUri,
              null,
              "trip_id = ? ",
              new String[]{input.getId()},
              "trip_date_offset ASC, timeline_from ASC, timeline_to ASC");
      // moveToFirst is false when there are no rows, so an empty trip gives the header and footer
      // only. The cursor is closed on both paths.
      if (cursor != null && cursor.moveToFirst()) {
         do {
            TimelineBean model = TripCursorMapper.fromTimelineCursor(cursor);
            list.add(model);
         } while (cursor.moveToNext());
         cursor.close();
      } else if (cursor != null) {
         cursor.close();
      }

      java.text.DateFormat dateFormat = DateFormat.getDateFormat(context.getApplicationContext());
      for (TimelineBean timeline : list) {
         int offset = timeline.getTripDateOffset();
         // Calendar is lenient, so the day may overflow. For example, day 30 plus offset 3 is day
         // 33, which becomes day 2 of the next month in a 31-day month. A negative offset steps
         // back across month ends the same way.
         Calendar yyyyMMddCal = Calendar.getInstance();
         yyyyMMddCal.setTime(input.getTermFrom());
         yyyyMMddCal.set(Calendar.DATE, yyyyMMddCal.get(Calendar.DATE) + offset);
         // The date carries its own newline, because formatTimelineDetails appends it as a whole
         // line.
         String yyyyMMdd = dateFormat.format(yyyyMMddCal.getTime()) + "\n";
         sb.append(formatTimelineDetails(context, yyyyMMdd, timeline));
      }
      // The leading newline leaves a blank line between the last item and the footer.
      sb.append("\n" + context.getString(R.string.timeline_shared_from));
      return sb.toString();
   }

   /**
    * 1つのタイムラインアイテムの内容を文字列にして返します.
    *
    * @param context  コンテキスト
    * @param savebean 旅行プラン
    * @param model    タイムラインアイテム
    * @return 文字列
    */
   public static String formatTimelineText(Context context, SaveTripBean savebean, TimelineBean model) {

      java.text.DateFormat dateFormat = DateFormat.getDateFormat(context.getApplicationContext());
      int offset = model.getTripDateOffset();
      Calendar yyyyMMddCal = Calendar.getInstance();
      yyyyMMddCal.setTime(savebean.getTermFrom());
      // This is the same date arithmetic as in buildShareText, applied to one item.
      yyyyMMddCal.set(Calendar.DATE, yyyyMMddCal.get(Calendar.DATE) + offset);
      String yyyyMMdd = dateFormat.format(yyyyMMddCal.getTime()) + "\n";
      StringBuffer sb = new StringBuffer();
      sb.append(formatTimelineDetails(context, yyyyMMdd, model));
      // Unlike the full-plan text, no blank line comes before the footer here.
      sb.append(context.getString(R.string.timeline_shared_from));
      return sb.toString();
   }

   /**
    * 旅行プランのヘッダー情報を組み立てます.
    *
    * @param context コンテキスト
    * @param input   旅行条件
    * @return 旅行プランのヘッダー情報
    */
   private static String formatTripHeader(Context context, SaveTripBean input) {

      java.text.DateFormat dateFormat = DateFormat.getDateFormat(context.getApplicationContext());

      // 表題
      String str_savename = "";
      // The title line is left out when the trip name is null or empty.
      if (!TextUtils.isEmpty(input.getTripName())) {

         str_savename = context.getText(R.string.condition_title) + " : " + input.getTripName() + "\n";
      }

      // 期間
      StringBuffer termBuffer = new StringBuffer();

      String str_term = context.getText(R.string.condition_term).toString() + " : ";
      // A missing date becomes an empty string, which then decides the layout of the term line
      // below.
      String str_dateFrom = (input.getTermFrom() == null) ? "" : dateFormat.format(input.getTermFrom());
      String str_dateTo = (input.getTermTo() == null) ? "" : dateFormat.format(input.getTermTo());
      String str_dash = " " + context.getText(R.string.condition_dash).toString() + " ";

      // There are four cases. With both dates the line is "term : from - to". With only the start
      // date it is "term : from - ". With only the end date it is "term :  - to". With neither
      // date the term line is left out.
      if (!TextUtils.isEmpty(str_dateFrom)) {
         if (!TextUtils.isEmpty(str_dateTo)) {
            termBuffer.append(str_term);
            termBuffer.append(str_dateFrom);
            termBuffer.append(str_dash);
            termBuffer.append(str_dateTo);
            termBuffer.append("\n");
         } else {
            termBuffer.append(str_term);
            termBuffer.append(str_dateFrom);
            termBuffer.append(str_dash);
            termBuffer.append("\n");
         }
      } else {
         if (!TextUtils.isEmpty(str_dateTo)) {
            termBuffer.append(str_term);
            termBuffer.append(str_dash);
            termBuffer.append(str_dateTo);
            termBuffer.append("\n");
         }
      }

      String str_note = "";
      if (!TextUtils.isEmpty(input.getTripNote())) {

         // メモ
         str_note = context.getText(R.string.condition_notes) + " : " + input.getTripNote() + "\n";
      }

      // Every header begins with a dashed separator, and empty parts add nothing.
      StringBuffer sb = new StringBuffer();
      sb.append("-----\n");
      sb.append(str_savename);
      sb.append(termBuffer.toString());
      sb.append(str_note);
      return sb.toString();
   }

   /**
    * 1つのタイムラインアイテムの内容を文字列にして返します.
    *
    * @param context コンテキスト
    * @param yyyyMMdd yyyyMMdd
    * @param model   タイムラインアイテム
    * @return 文字列
    */
   private static String formatTimelineDetails(Context context, String yyyyMMdd, TimelineBean model) {

      // イベント名
      String str_itemname = "";
      if (!TextUtils.isEmpty(model.getItemName())) {

         str_itemname = context.getText(R.string.timeline_item_name) + " : " + model.getItemName() + "\n";
      }

      // 日付（カテゴリーがある場合のみ）
      String str_date = "";
      // The date line appears only when the item has a category name. Items without a category
      // show no date.
      if (!TextUtils.isEmpty(model.getCategoryName())) {

         str_date = yyyyMMdd;
      }

      // 時刻
      StringBuffer termBuffer = new StringBuffer();

      String str_term = context.getText(R.string.timeline_hhmm_title).toString() + " : ";
      // Times use Formats.timeOnlyFormat, not the locale date format, and they follow the same
      // four-case layout as the trip term.
      String str_dateFrom = (model.getTimelineFrom() == null) ? "" : Formats.timeOnlyFormat.format(model.getTimelineFrom());
      String str_dateTo = (model.getTimelineTo() == null) ? "" : Formats.timeOnlyFormat.format(model.getTimelineTo());
      String str_dash = " " + context.getText(R.string.condition_dash).toString() + " ";

      if (!TextUtils.isEmpty(str_dateFrom)) {
         if (!TextUtils.isEmpty(str_dateTo)) {
            termBuffer.append(str_term);
            termBuffer.append(str_dateFrom);
            termBuffer.append(str_dash);
            termBuffer.append(str_dateTo);
            termBuffer.append("\n");
         } else {
            termBuffer.append(str_term);
            termBuffer.append(str_dateFrom);
            termBuffer.append(str_dash);
            termBuffer.append("\n");
         }
      } else {
         if (!TextUtils.isEmpty(str_dateTo)) {
            termBuffer.append(str_term);
            termBuffer.append(str_dash);
            termBuffer.append(str_dateTo);
            termBuffer.append("\n");
         }
      }

      // カテゴリー
      String str_place_category = "";
      if (!TextUtils.isEmpty(model.getCategoryName())) {

         str_place_category = context.getText(R.string.timeline_category_name) + " : " + model.getCategoryName() + "\n";
      }

      // 住所
      String str_address = "";
      if (!TextUtils.isEmpty(model.getAddress())) {

         str_address = context.getText(R.string.timeline_address) + " : " + model.getAddress() + "\n";
      }

      // 電話
      String str_telBuffer = "";
      if (!TextUtils.isEmpty(model.getTel())) {

         str_telBuffer = context.getText(R.string.timeline_tel) + " : " + model.getTel() + "\n";
      }

      // 予算
      String str_budget = context.getText(R.string.timeline_budget) + " : " + model.getBudget() + "\n";

      // URL
      String str_urlBuffer = "";
      if (!TextUtils.isEmpty(model.getUrlStr())) {

         str_urlBuffer = context.getText(R.string.timeline_url) + " : " + model.getUrlStr() + "\n";
      }

      // メモ
      String str_memo = "";
      if (!TextUtils.isEmpty(model.getMemo())) {

         str_memo = context.getText(R.string.timeline_memo) + " : " + model.getMemo() + "\n";
      }

      // Each item block starts with the same dashed separator as the header, and the lines are
      // appended in this fixed order.
      StringBuffer sb = new StringBuffer();
      sb.append("-----\n");
      sb.append(str_itemname);
      sb.append(str_date);
      sb.append(termBuffer.toString());
      sb.append(str_place_category);
      sb.append(str_address);
      sb.append(str_telBuffer);
      sb.append(str_budget);
      sb.append(str_urlBuffer);
      sb.append(str_memo);
      return sb.toString();
   }
}
