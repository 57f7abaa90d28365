/*
 * Reads a shared trip file back into a ShareBean4Bundle, through the parseBean step that
 * GzipBeanCache calls. The file is read as UTF-8 text and parsed with a Gson that uses the same
 * DateTypeAdapter as TripJsonExporter.
 */
package info.valtelin.trip.planner.share;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import info.valtelin.trip.planner.contents.ShareBean4Bundle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

public class TripJsonImporter extends GzipBeanCache {

   /**
    * ファイルをJSON文字列として読み込みます.
    *
    * @param inFile ファイル
    * @return 復元した旅行プラン
    */
   @Override
   protected ShareBean4Bundle parseBean(File inFile) {

      StringBuilder sb = new StringBuilder();
      try (InputStream in = new FileInputStream(inFile);
           InputStreamReader isr = new InputStreamReader(in, "UTF-8");
           BufferedReader br = new BufferedReader(isr)) {
         String tmp;
         // Lines are joined without their line breaks, which only removes whitespace between JSON
         // tokens.
         while ((tmp = br.readLine()) != null) {
            sb.append(tmp);
         }
      } catch (IOException e) {
         // A read error is only logged, and parsing goes on with any text already read.
         DebugLog.logThrowable(e);
      }

      Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateTypeAdapter()).create();
      String jsonStr = sb.toString();
      DebugLog.debug(String.format("復元したJSON: %s", jsonStr));
      // Gson returns null for an empty string, so an empty or unreadable file gives null here.
      return gson.fromJson(jsonStr, ShareBean4Bundle.class);
   }
}
