/*
 * Holds a list of Places SDK fields, each wrapped in a FieldHolder, and hands them back as a plain
 * list in the same order.
 */
package info.valtelin.trip.planner.share;

import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.List;

public class PlaceFieldList {

   private final List<FieldHolder> fields = new ArrayList<>();

   private static class FieldHolder {
      final Place.Field field;

      public FieldHolder(Place.Field field) {
         this.field = field;
      }
   }

   /**
    * Fields keep their input order, and duplicates are kept. A null list throws from the loop.
    */
   public PlaceFieldList(List<Place.Field> list) {
      for (Place.Field field : list) {
         fields.add(new FieldHolder(field));
      }
   }

   /**
    * Builds a new list on every call, so changing the returned list leaves the stored fields
    * untouched.
    */
   public List<Place.Field> getFields() {
      final List<Place.Field> list = new ArrayList<>();
      for (FieldHolder e : fields) {
         list.add(e.field);
      }
      return list;
   }
}
