/*
 * Turns a layout resource id plus an inflated root view into the matching generated binding object
 * for this module's 39 layouts, and answers the reverse questions of which layout a root tag
 * belongs to and which variable name a numeric binding id stands for. getDataBinder first converts
 * the resource id into a dense case number through layoutIdLookup, then checks the view's tag
 * against the expected "layout/<name>_0" string before constructing the binding. getLayoutId uses
 * InnerLayoutIdLookup to go from that same tag string back to the resource id, so the tag strings
 * in the switch and in that map must match exactly. All three tables are static, filled once when
 * their class is initialised and only read afterwards. collectDependencies hands back mappers for
 * four other modules so their layouts can be resolved alongside these.
 */
package com.quanora.centre;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.quanora.centre.databinding.ActivityAboutBinding;
import com.quanora.centre.databinding.ActivityAccountBinding;
import com.quanora.centre.databinding.ActivityAccountEditBinding;
import com.quanora.centre.databinding.DebugSettingBinding;
import com.quanora.centre.databinding.ActivityFansBinding;
import com.quanora.centre.databinding.ActivityFollowBinding;
import com.quanora.centre.databinding.ActivityFollowTopicBinding;
import com.quanora.centre.databinding.ActivityInviteCodeBinding;
import com.quanora.centre.databinding.ActivityModifyBinding;
import com.quanora.centre.databinding.ActivitySettingBinding;
import com.quanora.centre.databinding.ActivityUniversalListBinding;
import com.quanora.centre.databinding.ActivityUserBinding;
import com.quanora.centre.databinding.ActivityUserNewHomeBinding;
import com.quanora.centre.databinding.FragmentCentreBackBinding;
import com.quanora.centre.databinding.FragmentCentreBinding;
import com.quanora.centre.databinding.FragmentHomeWorkBinding;
import com.quanora.centre.databinding.FragmentSpaceMyPostsBinding;
import com.quanora.centre.databinding.IncludeCentreCoreBinding;
import com.quanora.centre.databinding.IncludeCentreDynamicBinding;
import com.quanora.centre.databinding.IncludeCentreFunctionBinding;
import com.quanora.centre.databinding.IncludeUserSpaceBinding;
import com.quanora.centre.databinding.IncludeUserSpaceHeadBinding;
import com.quanora.centre.databinding.ItemCentreDraftsBinding;
import com.quanora.centre.databinding.ItemCentreFansBinding;
import com.quanora.centre.databinding.ItemCentreFollowBinding;
import com.quanora.centre.databinding.ItemCentreFollowTopicBinding;
import com.quanora.centre.databinding.ItemCentreMyGameBinding;
import com.quanora.centre.databinding.ItemCentreMyGameTitleBinding;
import com.quanora.centre.databinding.ItemCentreTopicBinding;
import com.quanora.centre.databinding.ItemCentreUserBinding;
import com.quanora.centre.databinding.ItemInviteCodeBinding;
import com.quanora.centre.databinding.ItemInviteCodeHeadBinding;
import com.quanora.centre.databinding.ItemInviteCodeSingleBinding;
import com.quanora.centre.databinding.ItemUserSpaceHeadBinding;
import com.quanora.centre.databinding.ItemUserSpaceSortHeadBinding;
import com.quanora.centre.databinding.ItemViewHolderCentreFansBinding;
import com.quanora.centre.databinding.LayoutInfoEditBinding;
import com.quanora.centre.databinding.LayoutSettingBinding;
import com.quanora.centre.databinding.LayoutUserBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper for this module's layouts; it keeps no instance state, so every instance behaves the same
 * and answers purely from the static tables below.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Translates a layout resource id into a case number from 1 to 39 for the switch in
   * getDataBinder. SparseIntArray.get returns 0 for a missing key, which is why numbering starts
   * at 1: a result of 0 means the layout is not one of this module's. The initial capacity matches
   * the 39 entries put below.
   */
  private static final SparseIntArray layoutIdLookup = new SparseIntArray(39);

  static {
    // Each put pairs one resource id with one case number, and that number must select the case
    // that builds the binding for the same layout; for example, R.layout.activity_about maps to 1,
    // and case 1 builds ActivityAboutBinding. Adding a layout means adding a put here, a case in
    // the switch and a tag entry in InnerLayoutIdLookup.
    layoutIdLookup.put(R.layout.activity_about, 1);
    layoutIdLookup.put(R.layout.activity_account, 2);
    layoutIdLookup.put(R.layout.activity_account_edit, 3);
    // Case 4 builds DebugSettingBinding rather than a class named after activity_debug_setting, so
    // the binding class for this layout cannot be found by deriving its name from the layout name.
    layoutIdLookup.put(R.layout.activity_debug_setting, 4);
    layoutIdLookup.put(R.layout.activity_fans, 5);
    layoutIdLookup.put(R.layout.activity_follow, 6);
    layoutIdLookup.put(R.layout.activity_follow_topic, 7);
    layoutIdLookup.put(R.layout.activity_invite_code, 8);
    layoutIdLookup.put(R.layout.activity_modify, 9);
    layoutIdLookup.put(R.layout.activity_setting, 10);
    layoutIdLookup.put(R.layout.activity_universal_list, 11);
    layoutIdLookup.put(R.layout.activity_user, 12);
    layoutIdLookup.put(R.layout.activity_user_new_home, 13);
    // Case numbers follow the order of this table, not the order of the imports; fragment_centre
    // is 14 and fragment_centre_back is 15.
    layoutIdLookup.put(R.layout.fragment_centre, 14);
    layoutIdLookup.put(R.layout.fragment_centre_back, 15);
    layoutIdLookup.put(R.layout.fragment_home_work, 16);
    layoutIdLookup.put(R.layout.fragment_space_my_posts, 17);
    layoutIdLookup.put(R.layout.include_centre_core, 18);
    layoutIdLookup.put(R.layout.include_centre_dynamic, 19);
    layoutIdLookup.put(R.layout.include_centre_function, 20);
    layoutIdLookup.put(R.layout.include_user_space, 21);
    layoutIdLookup.put(R.layout.include_user_space_head, 22);
    layoutIdLookup.put(R.layout.item_centre_drafts, 23);
    layoutIdLookup.put(R.layout.item_centre_fans, 24);
    layoutIdLookup.put(R.layout.item_centre_follow, 25);
    layoutIdLookup.put(R.layout.item_centre_follow_topic, 26);
    layoutIdLookup.put(R.layout.item_centre_my_game, 27);
    layoutIdLookup.put(R.layout.item_centre_my_game_title, 28);
    layoutIdLookup.put(R.layout.item_centre_topic, 29);
    layoutIdLookup.put(R.layout.item_centre_user, 30);
    layoutIdLookup.put(R.layout.item_invite_code, 31);
    layoutIdLookup.put(R.layout.item_invite_code_head, 32);
    layoutIdLookup.put(R.layout.item_invite_code_single, 33);
    layoutIdLookup.put(R.layout.item_user_space_head, 34);
    layoutIdLookup.put(R.layout.item_user_space_sort_head, 35);
    layoutIdLookup.put(R.layout.item_view_holder_centre_fans, 36);
    layoutIdLookup.put(R.layout.layout_info_edit, 37);
    layoutIdLookup.put(R.layout.layout_setting, 38);
    layoutIdLookup.put(R.layout.layout_user, 39);
  }

  /**
   * Builds the binding for a single-root layout. It returns null when the layout is not registered
   * here and throws when it is registered but the root view's tag is missing or names a different
   * layout. On success a new binding object wraps the given view on each call.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Unknown ids yield 0 and skip straight to the null return, for example a layout id that
    // belongs to one of the modules returned by collectDependencies.
    int id = layoutIdLookup.get(layoutId);
    if(id > 0) {
      // The tag is read only after the id is known to belong here, so views from other modules are
      // never checked by this method.
      final Object tag = view.getTag();
      // A root view without any tag cannot be matched to a layout variant at all, so this case
      // fails with a plain RuntimeException instead of the IllegalArgumentException used for a
      // mismatched tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string and builds one binding type; there is no default
      // branch, but every number stored in layoutIdLookup has a case, so a positive id always
      // either returns a binding or throws.
      switch(id) {
        case  1: {
          // Calling equals on the literal means a tag that is not a String, or a String with a
          // different suffix such as "layout/activity_about_1", simply compares false and ends in
          // the exception below, with the received tag included in the message.
          if ("layout/activity_about_0".equals(tag)) {
            return new ActivityAboutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_account_0".equals(tag)) {
            return new ActivityAccountBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_account is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_account_edit_0".equals(tag)) {
            return new ActivityAccountEditBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_edit is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_debug_setting_0".equals(tag)) {
            // Constructs the differently named DebugSettingBinding for the activity_debug_setting
            // layout, so renaming either the layout or this class must be done in both places.
            return new DebugSettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_debug_setting is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_fans_0".equals(tag)) {
            return new ActivityFansBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_fans is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_follow_0".equals(tag)) {
            return new ActivityFollowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_follow is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/activity_follow_topic_0".equals(tag)) {
            return new ActivityFollowTopicBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_follow_topic is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/activity_invite_code_0".equals(tag)) {
            return new ActivityInviteCodeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_invite_code is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/activity_modify_0".equals(tag)) {
            return new ActivityModifyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_modify is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/activity_universal_list_0".equals(tag)) {
            return new ActivityUniversalListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_universal_list is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/activity_user_0".equals(tag)) {
            return new ActivityUserBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/activity_user_new_home_0".equals(tag)) {
            return new ActivityUserNewHomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_new_home is invalid. Received: " + tag);
        }
        case  14: {
          // Tag and binding type have to agree with the numbering in layoutIdLookup: case 14 is
          // fragment_centre and builds FragmentCentreBinding, while case 15 below builds
          // FragmentCentreBackBinding.
          if ("layout/fragment_centre_0".equals(tag)) {
            return new FragmentCentreBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_centre is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/fragment_centre_back_0".equals(tag)) {
            return new FragmentCentreBackBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_centre_back is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/fragment_home_work_0".equals(tag)) {
            return new FragmentHomeWorkBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_work is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/fragment_space_my_posts_0".equals(tag)) {
            return new FragmentSpaceMyPostsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_space_my_posts is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/include_centre_core_0".equals(tag)) {
            return new IncludeCentreCoreBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_centre_core is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/include_centre_dynamic_0".equals(tag)) {
            return new IncludeCentreDynamicBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_centre_dynamic is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/include_centre_function_0".equals(tag)) {
            return new IncludeCentreFunctionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_centre_function is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/include_user_space_0".equals(tag)) {
            return new IncludeUserSpaceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_user_space is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/include_user_space_head_0".equals(tag)) {
            return new IncludeUserSpaceHeadBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_user_space_head is invalid. Received: " + tag);
        }
        case  23: {
          // Item layouts from case 23 onward follow the same pattern; a view inflated from
          // item_centre_drafts must carry the tag "layout/item_centre_drafts_0" to be bound here.
          if ("layout/item_centre_drafts_0".equals(tag)) {
            return new ItemCentreDraftsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_centre_drafts is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/item_centre_fans_0".equals(tag)) {
            return new ItemCentreFansBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_centre_fans is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/item_centre_follow_0".equals(tag)) {
            return new ItemCentreFollowBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_centre_follow is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/item_centre_follow_topic_0".equals(tag)) {
            return new ItemCentreFollowTopicBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_centre_follow_topic is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/item_centre_my_game_0".equals(tag)) {
            return new ItemCentreMyGameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_centre_my_game is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/item_centre_my_game_title_0".equals(tag)) {
            return new ItemCentreMyGameTitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_centre_my_game_title is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/item_centre_topic_0".equals(tag)) {
            return new ItemCentreTopicBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_centre_topic is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/item_centre_user_0".equals(tag)) {
            return new ItemCentreUserBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_centre_user is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/item_invite_code_0".equals(tag)) {
            return new ItemInviteCodeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_invite_code is invalid. Received: " + tag);
        }
        case  32: {
          if ("layout/item_invite_code_head_0".equals(tag)) {
            return new ItemInviteCodeHeadBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_invite_code_head is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/item_invite_code_single_0".equals(tag)) {
            return new ItemInviteCodeSingleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_invite_code_single is invalid. Received: " + tag);
        }
        case  34: {
          if ("layout/item_user_space_head_0".equals(tag)) {
            return new ItemUserSpaceHeadBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_user_space_head is invalid. Received: " + tag);
        }
        case  35: {
          if ("layout/item_user_space_sort_head_0".equals(tag)) {
            return new ItemUserSpaceSortHeadBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_user_space_sort_head is invalid. Received: " + tag);
        }
        case  36: {
          if ("layout/item_view_holder_centre_fans_0".equals(tag)) {
            return new ItemViewHolderCentreFansBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_view_holder_centre_fans is invalid. Received: " + tag);
        }
        case  37: {
          if ("layout/layout_info_edit_0".equals(tag)) {
            return new LayoutInfoEditBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_info_edit is invalid. Received: " + tag);
        }
        case  38: {
          if ("layout/layout_setting_0".equals(tag)) {
            return new LayoutSettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_setting is invalid. Received: " + tag);
        }
        case  39: {
          // Case 39 is the last entry and matches the highest number stored in layoutIdLookup; a
          // new layout would take 40 in both places.
          if ("layout/layout_user_0".equals(tag)) {
            return new LayoutUserBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_user is invalid. Received: " + tag);
        }
      }
    }
    // Null here tells the caller that this mapper does not own the layout, leaving it free to look
    // the layout up elsewhere.
    return null;
  }

  /**
   * Overload for layouts whose binding spans several root views. Null or empty input returns null
   * at once. For a registered layout it only checks that the first view has a tag, throwing if it
   * does not, and every path then returns null, so this mapper never builds a binding from an
   * array of views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int id = layoutIdLookup.get(layoutId);
    if(id > 0) {
      // Only views[0] is inspected; tags on the remaining views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: given a root tag such as
   * "layout/item_centre_user_0" it returns R.layout.item_centre_user. Both a null tag and an
   * unknown tag give 0, which callers read as "not found here".
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // InnerLayoutIdLookup is a nested class, so its map is built the first time this line runs
    // rather than when the outer class loads. The null check before the return is needed because
    // unboxing a missing entry would throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the variable name for a numeric binding id; for example, 7 gives "model" and 0 gives
   * "_all". Ids outside 0 to 84 are not stored, and SparseArray.get then returns null, which is
   * passed back unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the mappers of four other modules, starting with the data binding library's own base
   * adapters. A fresh list with fresh mapper instances is created on every call, and the initial
   * capacity of 4 matches the number of entries added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.quanora.common.DataBinderMapperImpl());
    result.add(new com.quanora.home.DataBinderMapperImpl());
    result.add(new com.quanora.user.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the id-to-name table for binding variables in its own nested class so it is built only
   * when convertBrIdToString is first called.
   */
  private static class InnerBrLookup {
    /**
     * The constructor argument is only an initial capacity; the block below stores 85 names under
     * the consecutive keys 0 to 84.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(86);

    static {
      // Key 0 is "_all"; the remaining keys each carry one variable name, and a name is returned
      // exactly as stored here.
      sKeys.put(0, "_all");
      sKeys.put(1, "game");
      sKeys.put(2, "data");
      sKeys.put(3, "longRichModel");
      sKeys.put(4, "forwardModel");
      sKeys.put(5, "imageModel");
      sKeys.put(6, "onClickShare");
      sKeys.put(7, "model");
      sKeys.put(8, "tag");
      sKeys.put(9, "text");
      sKeys.put(10, "headModel");
      sKeys.put(11, "map");
      sKeys.put(12, "userModel");
      sKeys.put(13, "item");
      sKeys.put(14, "commentModel");
      sKeys.put(15, "label");
      sKeys.put(16, "message");
      sKeys.put(17, "click");
      sKeys.put(18, "shareParams");
      sKeys.put(19, "iamgeModel");
      sKeys.put(20, "longModel");
      sKeys.put(21, "face");
      sKeys.put(22, "field");
      sKeys.put(23, "comment");
      sKeys.put(24, "detail");
      sKeys.put(25, "plaintModel");
      sKeys.put(26, "videoModel");
      sKeys.put(27, "qqSpaceModel");
      sKeys.put(28, "con");
      sKeys.put(29, "identi");
      sKeys.put(30, "shareModel");
      sKeys.put(31, "icon");
      sKeys.put(32, "loginItemCreate");
      sKeys.put(33, "qqModel");
      sKeys.put(34, "picture");
      sKeys.put(35, "wbModel");
      sKeys.put(36, "password");
      sKeys.put(37, "wxModel");
      sKeys.put(38, "post");
      // Names sit at fixed numeric keys and are found only by those keys, so inserting an entry in
      // the middle shifts nothing by itself but every later id must still match the number
      // assigned to its name.
      sKeys.put(39, "inviteActivity");
      sKeys.put(40, "topic");
      sKeys.put(41, "login_item_create");
      sKeys.put(42, "createUser");
      sKeys.put(43, "invite");
      sKeys.put(44, "pyqModel");
      sKeys.put(45, "account");
      sKeys.put(46, "explain");
      sKeys.put(47, "showProgressBar");
      sKeys.put(48, "image");
      sKeys.put(49, "clickItemListener");
      sKeys.put(50, "backgroundColor");
      sKeys.put(51, "describe");
      sKeys.put(52, "emptyViewParams");
      sKeys.put(53, "error");
      sKeys.put(54, "userInfo");
      sKeys.put(55, "contactModel");
      sKeys.put(56, "myWorkModel");
      sKeys.put(57, "debugModel");
      sKeys.put(58, "edit2Model");
      sKeys.put(59, "changeHostModel");
      sKeys.put(60, "watchStatus");
      sKeys.put(61, "aboutModel");
      sKeys.put(62, "clickAttentionListener");
      sKeys.put(63, "debugWebModel");
      sKeys.put(64, "appInfoModel");
      sKeys.put(65, "passwordModel");
      sKeys.put(66, "follow");
      sKeys.put(67, "version");
      sKeys.put(68, "feedbackModel");
      sKeys.put(69, "fans");
      sKeys.put(70, "accountModel");
      sKeys.put(71, "shieldModel");
      sKeys.put(72, "bindingModel");
      sKeys.put(73, "currentUser");
      sKeys.put(74, "edit1Model");
      sKeys.put(75, "messageModel");
      sKeys.put(76, "questionModel");
      sKeys.put(77, "myPostModel");
      sKeys.put(78, "settingModel");
      sKeys.put(79, "userFaceModel");
      sKeys.put(80, "editModel");
      sKeys.put(81, "cacheModel");
      sKeys.put(82, "myDraftModel");
      sKeys.put(83, "user");
      sKeys.put(84, "upgradeModel");
    }
  }

  /**
   * Maps each root tag string to its layout resource id for getLayoutId. Each key must be the same
   * literal that the corresponding case in getDataBinder compares against, otherwise a tag could
   * be accepted by one method and unknown to the other.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The initial capacity of 39 matches the number of layouts, one key for each case in the
     * switch.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(39);

    static {
      // Every key ends in "_0", the only variant suffix this mapper accepts; a tag with any other
      // suffix makes getLayoutId return 0.
      sKeys.put("layout/activity_about_0", R.layout.activity_about);
      sKeys.put("layout/activity_account_0", R.layout.activity_account);
      sKeys.put("layout/activity_account_edit_0", R.layout.activity_account_edit);
      sKeys.put("layout/activity_debug_setting_0", R.layout.activity_debug_setting);
      sKeys.put("layout/activity_fans_0", R.layout.activity_fans);
      sKeys.put("layout/activity_follow_0", R.layout.activity_follow);
      sKeys.put("layout/activity_follow_topic_0", R.layout.activity_follow_topic);
      sKeys.put("layout/activity_invite_code_0", R.layout.activity_invite_code);
      sKeys.put("layout/activity_modify_0", R.layout.activity_modify);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/activity_universal_list_0", R.layout.activity_universal_list);
      sKeys.put("layout/activity_user_0", R.layout.activity_user);
      sKeys.put("layout/activity_user_new_home_0", R.layout.activity_user_new_home);
      sKeys.put("layout/fragment_centre_0", R.layout.fragment_centre);
      sKeys.put("layout/fragment_centre_back_0", R.layout.fragment_centre_back);
      sKeys.put("layout/fragment_home_work_0", R.layout.fragment_home_work);
      sKeys.put("layout/fragment_space_my_posts_0", R.layout.fragment_space_my_posts);
      sKeys.put("layout/include_centre_core_0", R.layout.include_centre_core);
      sKeys.put("layout/include_centre_dynamic_0", R.layout.include_centre_dynamic);
      sKeys.put("layout/include_centre_function_0", R.layout.include_centre_function);
      sKeys.put("layout/include_user_space_0", R.layout.include_user_space);
      sKeys.put("layout/include_user_space_head_0", R.layout.include_user_space_head);
      sKeys.put("layout/item_centre_drafts_0", R.layout.item_centre_drafts);
      sKeys.put("layout/item_centre_fans_0", R.layout.item_centre_fans);
      sKeys.put("layout/item_centre_follow_0", R.layout.item_centre_follow);
      sKeys.put("layout/item_centre_follow_topic_0", R.layout.item_centre_follow_topic);
      sKeys.put("layout/item_centre_my_game_0", R.layout.item_centre_my_game);
      sKeys.put("layout/item_centre_my_game_title_0", R.layout.item_centre_my_game_title);
      sKeys.put("layout/item_centre_topic_0", R.layout.item_centre_topic);
      sKeys.put("layout/item_centre_user_0", R.layout.item_centre_user);
      sKeys.put("layout/item_invite_code_0", R.layout.item_invite_code);
      sKeys.put("layout/item_invite_code_head_0", R.layout.item_invite_code_head);
      sKeys.put("layout/item_invite_code_single_0", R.layout.item_invite_code_single);
      sKeys.put("layout/item_user_space_head_0", R.layout.item_user_space_head);
      sKeys.put("layout/item_user_space_sort_head_0", R.layout.item_user_space_sort_head);
      sKeys.put("layout/item_view_holder_centre_fans_0", R.layout.item_view_holder_centre_fans);
      sKeys.put("layout/layout_info_edit_0", R.layout.layout_info_edit);
      sKeys.put("layout/layout_setting_0", R.layout.layout_setting);
      sKeys.put("layout/layout_user_0", R.layout.layout_user);
    }
  }
}
