/*
 * Resolves data-binding objects for this app's layouts. A layout resource id is first turned into
 * a small local index through layoutIds. getDataBinder then checks the root view's tag against the
 * expected "layout/<name>_0" string before it builds the matching binding class. getLayoutId goes
 * the other way, from such a tag string back to a layout resource id through LayoutTags, and
 * convertBrIdToString looks up binding property names through BrNames. All tables are static and
 * filled once in static initializers, and the methods only read them, while collectDependencies
 * supplies one more mapper from the base adapters library.
 */
package info.valtelin.trip.planner;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import info.valtelin.trip.planner.databinding.DevActivityBindingImpl;
import info.valtelin.trip.planner.databinding.GdprActivityBindingImpl;
import info.valtelin.trip.planner.databinding.HomeActivityBindingImpl;
import info.valtelin.trip.planner.databinding.HomeTabBinding;
import info.valtelin.trip.planner.databinding.SplashWebInfoBinding;
import info.valtelin.trip.planner.databinding.TimelineBinding;
import info.valtelin.trip.planner.databinding.TimelineDetailBinding;
import info.valtelin.trip.planner.databinding.ActivityTripConditionBindingImpl;
import info.valtelin.trip.planner.databinding.ActivityTutorialBindingImpl;
import info.valtelin.trip.planner.databinding.ActivityTimelineDetailBindingImpl;
import info.valtelin.trip.planner.databinding.SettingsButtonsBinding;
import info.valtelin.trip.planner.databinding.TripCreateBindingImpl;
import info.valtelin.trip.planner.databinding.TimelineItemBindingImpl;
import info.valtelin.trip.planner.databinding.DetailImageBindingImpl;
import info.valtelin.trip.planner.databinding.SavedTripItemBindingImpl;
import info.valtelin.trip.planner.databinding.MapEditBindingImpl;
import info.valtelin.trip.planner.databinding.WebFooterBinding;
import info.valtelin.trip.planner.databinding.EditMapDialogBinding;
import info.valtelin.trip.planner.databinding.SignInBinding;
import info.valtelin.trip.planner.databinding.WebBinding;
import info.valtelin.trip.planner.databinding.TimelineListBinding;
import info.valtelin.trip.planner.databinding.TimelineDetailBindingImpl;
import info.valtelin.trip.planner.databinding.TripConditionContentBindingImpl;
import info.valtelin.trip.planner.databinding.FragmentTripListBindingImpl;
import info.valtelin.trip.planner.databinding.WebPageBinding;
import info.valtelin.trip.planner.databinding.TutorialOneBinding;
import info.valtelin.trip.planner.databinding.TutorialTwoBinding;
import info.valtelin.trip.planner.databinding.AdConsentBinding;
import info.valtelin.trip.planner.databinding.WebContentBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adding a layout takes four matching edits: a LAYOUT_ constant, a layoutIds entry, a case in the
 * single-view getDataBinder, and a LayoutTags entry. A layout missing from layoutIds makes
 * getDataBinder return null, and one missing from LayoutTags makes getLayoutId return 0.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local indices run from 1 to 29 with no gaps. 0 stays unused because SparseIntArray.get returns
   * 0 for an absent key, and getDataBinder reads that 0 as an unknown layout; giving any layout
   * index 0 would make it unreachable.
   */
  private static final int LAYOUT_ACTIVITYDEV = 1;

  private static final int LAYOUT_ACTIVITYGDPR = 2;

  private static final int LAYOUT_ACTIVITYHOME = 3;

  private static final int LAYOUT_ACTIVITYHOMETAB = 4;

  private static final int LAYOUT_ACTIVITYSPLASHWEBINFO = 5;

  private static final int LAYOUT_ACTIVITYTIMELINE = 6;

  private static final int LAYOUT_ACTIVITYTIMELINEDETAIL = 7;

  private static final int LAYOUT_ACTIVITYTIMELINEDETAILHEADER = 8;

  private static final int LAYOUT_ACTIVITYTRIPCONDITION = 9;

  private static final int LAYOUT_ACTIVITYTUTORIAL = 10;

  private static final int LAYOUT_ACTIVITYWEB = 11;

  private static final int LAYOUT_DEVMENU = 12;

  private static final int LAYOUT_FRAGMENTADLIST = 13;

  private static final int LAYOUT_FRAGMENTCONDITION = 14;

  private static final int LAYOUT_FRAGMENTDETAILDIALOGIMAGE = 15;

  private static final int LAYOUT_FRAGMENTMAPDIALOG = 16;

  private static final int LAYOUT_FRAGMENTMAPDIALOGWITHPLACES = 17;

  private static final int LAYOUT_FRAGMENTSIGNIN = 18;

  private static final int LAYOUT_FRAGMENTSPLASHWEBINFO = 19;

  private static final int LAYOUT_FRAGMENTTIMELINE = 20;

  private static final int LAYOUT_FRAGMENTTIMELINEDETAILEDIT = 21;

  private static final int LAYOUT_FRAGMENTTIMELINEDETAILVIEW = 22;

  private static final int LAYOUT_FRAGMENTTOP = 23;

  private static final int LAYOUT_FRAGMENTTUTORIAL1 = 24;

  private static final int LAYOUT_FRAGMENTTUTORIAL2 = 25;

  private static final int LAYOUT_FRAGMENTWEB = 26;

  private static final int LAYOUT_HOLDERVIEWTIMELINE = 27;

  private static final int LAYOUT_HOLDERVIEWTRIP = 28;

  /**
   * The highest index, 29, matches the sizes passed to layoutIds and LayoutTags. Those are only
   * initial capacities, so adding a thirtieth entry grows the maps instead of failing.
   */
  private static final int LAYOUT_VIEWWEBFOOTER = 29;

  // Maps resource layout ids to the local indices used in getDataBinder.
  private static final SparseIntArray layoutIds = new SparseIntArray(29);

  static {
    // Each layout resource id is put once. A second put with the same key would replace the
    // earlier index instead of adding an entry, so one layout would silently take over another's
    // case.
    layoutIds.put(R.layout.activity_dev, LAYOUT_ACTIVITYDEV);
    layoutIds.put(R.layout.activity_gdpr, LAYOUT_ACTIVITYGDPR);
    layoutIds.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    layoutIds.put(R.layout.activity_home_tab, LAYOUT_ACTIVITYHOMETAB);
    layoutIds.put(R.layout.activity_splash_web_info, LAYOUT_ACTIVITYSPLASHWEBINFO);
    layoutIds.put(R.layout.activity_timeline, LAYOUT_ACTIVITYTIMELINE);
    layoutIds.put(R.layout.activity_timeline_detail, LAYOUT_ACTIVITYTIMELINEDETAIL);
    layoutIds.put(R.layout.activity_timeline_detail_header, LAYOUT_ACTIVITYTIMELINEDETAILHEADER);
    layoutIds.put(R.layout.activity_trip_condition, LAYOUT_ACTIVITYTRIPCONDITION);
    layoutIds.put(R.layout.activity_tutorial, LAYOUT_ACTIVITYTUTORIAL);
    layoutIds.put(R.layout.activity_web, LAYOUT_ACTIVITYWEB);
    layoutIds.put(R.layout.dev_menu, LAYOUT_DEVMENU);
    layoutIds.put(R.layout.fragment_adlist, LAYOUT_FRAGMENTADLIST);
    layoutIds.put(R.layout.fragment_condition, LAYOUT_FRAGMENTCONDITION);
    layoutIds.put(R.layout.fragment_detail_dialog_image, LAYOUT_FRAGMENTDETAILDIALOGIMAGE);
    layoutIds.put(R.layout.fragment_map_dialog, LAYOUT_FRAGMENTMAPDIALOG);
    layoutIds.put(R.layout.fragment_map_dialog_with_places, LAYOUT_FRAGMENTMAPDIALOGWITHPLACES);
    layoutIds.put(R.layout.fragment_signin, LAYOUT_FRAGMENTSIGNIN);
    layoutIds.put(R.layout.fragment_splash_web_info, LAYOUT_FRAGMENTSPLASHWEBINFO);
    layoutIds.put(R.layout.fragment_timeline, LAYOUT_FRAGMENTTIMELINE);
    layoutIds.put(R.layout.fragment_timeline_detail_edit, LAYOUT_FRAGMENTTIMELINEDETAILEDIT);
    layoutIds.put(R.layout.fragment_timeline_detail_view, LAYOUT_FRAGMENTTIMELINEDETAILVIEW);
    layoutIds.put(R.layout.fragment_top, LAYOUT_FRAGMENTTOP);
    layoutIds.put(R.layout.fragment_tutorial_1, LAYOUT_FRAGMENTTUTORIAL1);
    layoutIds.put(R.layout.fragment_tutorial_2, LAYOUT_FRAGMENTTUTORIAL2);
    layoutIds.put(R.layout.fragment_web, LAYOUT_FRAGMENTWEB);
    layoutIds.put(R.layout.holderview_timeline, LAYOUT_HOLDERVIEWTIMELINE);
    layoutIds.put(R.layout.holderview_trip, LAYOUT_HOLDERVIEWTRIP);
    layoutIds.put(R.layout.view_web_footer, LAYOUT_VIEWWEBFOOTER);
  }

  /**
   * Builds a new list on each call that holds one mapper from the base adapters library, sized for
   * exactly that entry. This mapper does not list itself.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for one root view. Worked case: R.layout.activity_gdpr maps to index 2, so
   * the tag must equal "layout/activity_gdpr_0" and a GdprActivityBindingImpl comes back. A
   * missing tag throws RuntimeException, a different tag throws IllegalArgumentException that
   * quotes the tag it received, and a layout id not in layoutIds gives null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId comes back as the SparseIntArray default of 0, which the check below
    // sends to the null return at the end.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only once the layout is known, so views of unknown layouts return null
      // even when they carry no tag.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is no default branch. Every index stored in layoutIds has a case here, and each case
      // either returns or throws, so a positive index never falls through to the final return.
      switch(localizedLayoutId) {
        // The string literal's equals does the comparison, so a tag that is not a String just
        // fails to match and leads to the IllegalArgumentException below instead of a
        // ClassCastException.
        case  LAYOUT_ACTIVITYDEV: {
          if("layout/activity_dev_0".equals(tag)) {
            return new DevActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dev is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGDPR: {
          if("layout/activity_gdpr_0".equals(tag)) {
            return new GdprActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_gdpr is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOME: {
          if("layout/activity_home_0".equals(tag)) {
            return new HomeActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOMETAB: {
          if("layout/activity_home_tab_0".equals(tag)) {
            return new HomeTabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASHWEBINFO: {
          if("layout/activity_splash_web_info_0".equals(tag)) {
            return new SplashWebInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash_web_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTIMELINE: {
          if("layout/activity_timeline_0".equals(tag)) {
            return new TimelineBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_timeline is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTIMELINEDETAIL: {
          if("layout/activity_timeline_detail_0".equals(tag)) {
            return new TimelineDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_timeline_detail is invalid. Received: " + tag);
        }
        // The header layout builds ActivityTimelineDetailBindingImpl, while
        // activity_timeline_detail above builds TimelineDetailBinding. Keep these two pairings
        // apart when moving cases around.
        case  LAYOUT_ACTIVITYTIMELINEDETAILHEADER: {
          if("layout/activity_timeline_detail_header_0".equals(tag)) {
            return new ActivityTimelineDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_timeline_detail_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTRIPCONDITION: {
          if("layout/activity_trip_condition_0".equals(tag)) {
            return new ActivityTripConditionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_trip_condition is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTUTORIAL: {
          if("layout/activity_tutorial_0".equals(tag)) {
            return new ActivityTutorialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tutorial is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEB: {
          if("layout/activity_web_0".equals(tag)) {
            return new WebPageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
        }
        // Binding class names do not follow layout names here, for example dev_menu is bound to
        // SettingsButtonsBinding. This case is the only link between the two, so look up the pairing
        // here rather than guessing it from the names.
        case  LAYOUT_DEVMENU: {
          if("layout/dev_menu_0".equals(tag)) {
            return new SettingsButtonsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dev_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADLIST: {
          if("layout/fragment_adlist_0".equals(tag)) {
            return new AdConsentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_adlist is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONDITION: {
          if("layout/fragment_condition_0".equals(tag)) {
            return new TripCreateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_condition is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDETAILDIALOGIMAGE: {
          if("layout/fragment_detail_dialog_image_0".equals(tag)) {
            return new DetailImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_detail_dialog_image is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAPDIALOG: {
          if("layout/fragment_map_dialog_0".equals(tag)) {
            return new MapEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_map_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAPDIALOGWITHPLACES: {
          if("layout/fragment_map_dialog_with_places_0".equals(tag)) {
            return new EditMapDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_map_dialog_with_places is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNIN: {
          if("layout/fragment_signin_0".equals(tag)) {
            return new SignInBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_signin is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPLASHWEBINFO: {
          if("layout/fragment_splash_web_info_0".equals(tag)) {
            return new WebBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_splash_web_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTIMELINE: {
          if("layout/fragment_timeline_0".equals(tag)) {
            return new TimelineListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_timeline is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTIMELINEDETAILEDIT: {
          if("layout/fragment_timeline_detail_edit_0".equals(tag)) {
            // The edit layout is paired with TimelineDetailBindingImpl and the view layout below
            // with TripConditionContentBindingImpl. Only these cases record which class belongs to
            // which of the two timeline detail layouts.
            return new TimelineDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_timeline_detail_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTIMELINEDETAILVIEW: {
          if("layout/fragment_timeline_detail_view_0".equals(tag)) {
            return new TripConditionContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_timeline_detail_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOP: {
          if("layout/fragment_top_0".equals(tag)) {
            return new FragmentTripListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_top is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTUTORIAL1: {
          if("layout/fragment_tutorial_1_0".equals(tag)) {
            return new TutorialOneBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tutorial_1 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTUTORIAL2: {
          if("layout/fragment_tutorial_2_0".equals(tag)) {
            return new TutorialTwoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tutorial_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEB: {
          if("layout/fragment_web_0".equals(tag)) {
            return new WebContentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_web is invalid. Received: " + tag);
        }
        case  LAYOUT_HOLDERVIEWTIMELINE: {
          if("layout/holderview_timeline_0".equals(tag)) {
            return new TimelineItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holderview_timeline is invalid. Received: " + tag);
        }
        case  LAYOUT_HOLDERVIEWTRIP: {
          if("layout/holderview_trip_0".equals(tag)) {
            return new SavedTripItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holderview_trip is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWWEBFOOTER: {
          if("layout/view_web_footer_0".equals(tag)) {
            return new WebFooterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_web_footer is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId has no entry in layoutIds, because every known index returns or
    // throws inside the switch.
    return null;
  }

  /**
   * Overload for a layout whose content spans several root views. Only views[0] is used as the
   * source of the tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which guarantees that views[0] below
    // exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same rule applies as in the single-view overload: 0 from the SparseIntArray means the
    // layout is unknown, and no tag is read.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout still needs a tag on its first view, and a missing one throws the same
      // RuntimeException as the single-view path. Tags on later views are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No case here builds a binding from several views, so every call that does not throw ends
    // with null.
    return null;
  }

  /**
   * Turns a root-view tag back into its layout resource id and returns 0 for a null or unknown
   * tag. For example, "layout/fragment_top_0" gives R.layout.fragment_top, while
   * "layout/fragment_top_1" gives 0 because only the _0 form of each tag is stored.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The result stays boxed so that a missing key can be tested first. Unboxing a null Integer
    // directly into the int return would throw NullPointerException.
    Integer tmpVal = LayoutTags.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the BR name for a binding property id, or null for an id not in BR.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an absent key. So 13 gives "tripName", while 5, which has
    // no entry, gives null.
    return BrNames.sKeys.get(localId);
  }

  // Maps layout tags to resource layout ids.
  private static class LayoutTags {
    /**
     * The keys are the same tag strings that getDataBinder compares against. If a tag changes in
     * one place but not the other, getLayoutId and getDataBinder disagree about the same view.
     */
    static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(29);

    static {
      // Each tag follows the form "layout/", then the layout file name, then "_0". That is the
      // exact form the single-view getDataBinder requires for each layout.
      tagToLayoutId.put("layout/activity_dev_0", R.layout.activity_dev);
      tagToLayoutId.put("layout/activity_gdpr_0", R.layout.activity_gdpr);
      tagToLayoutId.put("layout/activity_home_0", R.layout.activity_home);
      tagToLayoutId.put("layout/activity_home_tab_0", R.layout.activity_home_tab);
      tagToLayoutId.put("layout/activity_splash_web_info_0", R.layout.activity_splash_web_info);
      tagToLayoutId.put("layout/activity_timeline_0", R.layout.activity_timeline);
      tagToLayoutId.put("layout/activity_timeline_detail_0", R.layout.activity_timeline_detail);
      tagToLayoutId.put("layout/activity_timeline_detail_header_0", R.layout.activity_timeline_detail_header);
      tagToLayoutId.put("layout/activity_trip_condition_0", R.layout.activity_trip_condition);
      tagToLayoutId.put("layout/activity_tutorial_0", R.layout.activity_tutorial);
      tagToLayoutId.put("layout/activity_web_0", R.layout.activity_web);
      tagToLayoutId.put("layout/dev_menu_0", R.layout.dev_menu);
      tagToLayoutId.put("layout/fragment_adlist_0", R.layout.fragment_adlist);
      tagToLayoutId.put("layout/fragment_condition_0", R.layout.fragment_condition);
      tagToLayoutId.put("layout/fragment_detail_dialog_image_0", R.layout.fragment_detail_dialog_image);
      tagToLayoutId.put("layout/fragment_map_dialog_0", R.layout.fragment_map_dialog);
      tagToLayoutId.put("layout/fragment_map_dialog_with_places_0", R.layout.fragment_map_dialog_with_places);
      tagToLayoutId.put("layout/fragment_signin_0", R.layout.fragment_signin);
      tagToLayoutId.put("layout/fragment_splash_web_info_0", R.layout.fragment_splash_web_info);
      tagToLayoutId.put("layout/fragment_timeline_0", R.layout.fragment_timeline);
      tagToLayoutId.put("layout/fragment_timeline_detail_edit_0", R.layout.fragment_timeline_detail_edit);
      tagToLayoutId.put("layout/fragment_timeline_detail_view_0", R.layout.fragment_timeline_detail_view);
      tagToLayoutId.put("layout/fragment_top_0", R.layout.fragment_top);
      tagToLayoutId.put("layout/fragment_tutorial_1_0", R.layout.fragment_tutorial_1);
      tagToLayoutId.put("layout/fragment_tutorial_2_0", R.layout.fragment_tutorial_2);
      tagToLayoutId.put("layout/fragment_web_0", R.layout.fragment_web);
      tagToLayoutId.put("layout/holderview_timeline_0", R.layout.holderview_timeline);
      tagToLayoutId.put("layout/holderview_trip_0", R.layout.holderview_trip);
      tagToLayoutId.put("layout/view_web_footer_0", R.layout.view_web_footer);
    }
  }

  // Maps BR ids to their names. presenter and viewModel share id 11, so it has one entry.
  private static class BrNames {
    /**
     * The ids are sparse: 0, 4 and 10 to 14. Ids in the gaps, such as 1 to 3 and 5 to 9, have no
     * name, and convertBrIdToString returns null for them.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      // Id 0 is the only entry that is not named after a single property. It is stored like the
      // others, so a lookup of 0 returns "_all" and not null.
      sKeys.put(0, "_all");
      sKeys.put(4, "tripBean");
      sKeys.put(10, "activity");
      sKeys.put(11, "presenter");
      sKeys.put(12, "handler");
      sKeys.put(13, "tripName");
      sKeys.put(14, "tripNote");
    }
  }
}
