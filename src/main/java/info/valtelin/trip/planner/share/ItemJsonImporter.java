/*
 * Reads a shared item file back into a ShareBean4Item, through the parseBean step that
 * GzipBeanCache calls. The file is read as UTF-8 text and parsed with a Gson that uses the same
 * DateTypeAdapter as the exporter.
 */
package info.valtelin.trip.planner.share;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import info.valtelin.trip.planner.contents.ShareBean4Item;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

public class ItemJsonImporter extends GzipBeanCache {

   /**
    * ファイルをJSON文字列として読み込みます.
    *
    * @param file ファイル
    * @return 復元したタイムラインアイテム
    */
   @Override
   protected ShareBean4Item parseBean(File file) {

      StringBuilder sb = new StringBuilder();
      try (InputStream in = new FileInputStream(file);
           InputStreamReader isr = new InputStreamReader(in, "UTF-8");
           BufferedReader br = new BufferedReader(isr);) {
         String tmp;
         // readLine drops line breaks, so the lines are joined with nothing between them. This is
         // harmless for JSON, where breaks between tokens are only whitespace.
         while ((tmp = br.readLine()) != null) {
            sb.append(tmp);
         }
      } catch (IOException e) {
         // A read error is only logged. Parsing still goes ahead with whatever text was read,
         // possibly none.
         DebugLog.logThrowable(e);
      }

      Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateTypeAdapter()).create();
      String jsonStr = sb.toString();
      DebugLog.debug(String.format("復元したJSON: %s", jsonStr));
      // Gson returns null for an empty string, so an empty or unreadable file gives null instead
      // of an exception.
      return gson.fromJson(jsonStr, ShareBean4Item.class);
   }
}
