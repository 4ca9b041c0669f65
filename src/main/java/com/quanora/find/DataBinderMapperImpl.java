/*
 * Maps the find module's layout resources to their binding classes, so that an inflated view
 * hierarchy can be wrapped in the right ViewDataBinding subclass, and answers the reverse lookups
 * the data binding library asks of a mapper. A layout resource id is first turned into a small
 * internal number by INTERNAL_LAYOUT_ID_LOOKUP. The switch in the single-view getDataBinder then
 * picks the case for that number, and the root view's tag must match the expected
 * "layout/<name>_0" string before the binding is constructed. getLayoutId runs the other way, from
 * such a tag string back to the resource id, through InnerLayoutIdLookup, and convertBrIdToString
 * turns a bindable field id into its name through InnerBrLookup. All tables are static, filled
 * once in static initializers and only read afterwards, and collectDependencies hands back the
 * mappers of the modules this one builds on.
 */
package com.quanora.find;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.quanora.find.databinding.ActivityFindSearchTopicBinding;
import com.quanora.find.databinding.ActivityTopicBinding;
import com.quanora.find.databinding.ActivityTopicDetailBinding;
import com.quanora.find.databinding.ActivityTopicDetailsBinding;
import com.quanora.find.databinding.ActivityTopicEditBinding;
import com.quanora.find.databinding.ActivityTopicTopTitleEditBinding;
import com.quanora.find.databinding.FragmentTopicSelectPlatformBinding;
import com.quanora.find.databinding.FragmentTopicSelectTypeBinding;
import com.quanora.find.databinding.HeaderFindEssenceStickBinding;
import com.quanora.find.databinding.IncludeTopicDetailHeadBinding;
import com.quanora.find.databinding.IncludeTopicHeadBinding;
import com.quanora.find.databinding.IncludeTopicSectionBinding;
import com.quanora.find.databinding.ItemEssenceBinding;
import com.quanora.find.databinding.ItemFindSearchTopicBinding;
import com.quanora.find.databinding.ItemKnowledgeClassifyBinding;
import com.quanora.find.databinding.ItemRemoveTopicBinding;
import com.quanora.find.databinding.ItemTopicBinding;
import com.quanora.find.databinding.ItemTopicCollectBinding;
import com.quanora.find.databinding.ItemTopicDetailsSelectBinding;
import com.quanora.find.databinding.ItemTopicEditBinding;
import com.quanora.find.databinding.ItemTopicFaceBinding;
import com.quanora.find.databinding.ItemTopicHeadBinding;
import com.quanora.find.databinding.ItemTopicRankingBinding;
import com.quanora.find.databinding.ItemTopicSelectBinding;
import com.quanora.find.databinding.ItemTopicSelectTypeBinding;
import com.quanora.find.databinding.ItemTopicTabBinding;
import com.quanora.find.databinding.ItemTopicUserApplyBinding;
import com.quanora.find.databinding.ItemTopicUserBinding;
import com.quanora.find.databinding.LayoutRankingFooterBinding;
import com.quanora.find.databinding.LayoutTopicDetailsEditBaseInfoBinding;
import com.quanora.find.databinding.LayoutTopicDetailsEditGameInfoBinding;
import com.quanora.find.databinding.LayoutTopicDetailsInfoBarBinding;
import com.quanora.find.databinding.LayoutTopicDetailsInfoHeadBinding;
import com.quanora.find.databinding.LayoutTopicDetailsInfoItemBinding;
import com.quanora.find.databinding.LayoutTopicDetailsMasterManageBinding;
import com.quanora.find.databinding.LayoutTopicDetailsMoreBinding;
import com.quanora.find.databinding.FragmentEssenceBinding;
import com.quanora.find.databinding.FragmentFindBinding;
import com.quanora.find.databinding.FragmentKnowledgeTabBinding;
import com.quanora.find.databinding.FragmentOmnibusRankingBinding;
import com.quanora.find.databinding.FragmentTopicBinding;
import com.quanora.find.databinding.FragmentTopicDetailsBinding;
import com.quanora.find.databinding.FragmentTopicSelectBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every layout handled here appears in four places that must agree: an internal constant, an entry
 * in INTERNAL_LAYOUT_ID_LOOKUP, a switch case in the single-view getDataBinder with its tag
 * string, and an entry in InnerLayoutIdLookup. Adding or renaming a layout means updating all
 * four, plus the import of its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal layout numbers run densely from 1 to 43, one per layout, and 0 is left unused.
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder treats any value not above 0
   * as a layout that does not belong here. The constants are private, so a new layout only has to
   * take a number unused in this class, such as 44.
   */
  private static final int LAYOUT_ACTIVITYFINDSEARCHTOPIC = 1;

  private static final int LAYOUT_ACTIVITYTOPIC = 2;

  private static final int LAYOUT_ACTIVITYTOPICDETAIL = 3;

  private static final int LAYOUT_ACTIVITYTOPICDETAILS = 4;

  private static final int LAYOUT_ACTIVITYTOPICEDIT = 5;

  private static final int LAYOUT_ACTIVITYTOPICTOPTITLEEDIT = 6;

  private static final int LAYOUT_FRAGMENTESSENCE = 7;

  private static final int LAYOUT_FRAGMENTFIND = 8;

  private static final int LAYOUT_FRAGMENTKNOWLEDGETAB = 9;

  private static final int LAYOUT_FRAGMENTOMNIBUSRANKING = 10;

  private static final int LAYOUT_FRAGMENTTOPIC = 11;

  private static final int LAYOUT_FRAGMENTTOPICDETAILS = 12;

  private static final int LAYOUT_FRAGMENTTOPICSELECT = 13;

  private static final int LAYOUT_FRAGMENTTOPICSELECTPLATFORM = 14;

  private static final int LAYOUT_FRAGMENTTOPICSELECTTYPE = 15;

  private static final int LAYOUT_HEADERFINDESSENCESTICK = 16;

  private static final int LAYOUT_INCLUDETOPICDETAILHEAD = 17;

  private static final int LAYOUT_INCLUDETOPICHEAD = 18;

  private static final int LAYOUT_INCLUDETOPICSECTION = 19;

  private static final int LAYOUT_ITEMESSENCE = 20;

  private static final int LAYOUT_ITEMFINDSEARCHTOPIC = 21;

  private static final int LAYOUT_ITEMKNOWLEDGECLASSIFY = 22;

  private static final int LAYOUT_ITEMREMOVETOPIC = 23;

  private static final int LAYOUT_ITEMTOPIC = 24;

  private static final int LAYOUT_ITEMTOPICCOLLECT = 25;

  private static final int LAYOUT_ITEMTOPICDETAILSSELECT = 26;

  private static final int LAYOUT_ITEMTOPICEDIT = 27;

  private static final int LAYOUT_ITEMTOPICFACE = 28;

  private static final int LAYOUT_ITEMTOPICHEAD = 29;

  private static final int LAYOUT_ITEMTOPICRANKING = 30;

  private static final int LAYOUT_ITEMTOPICSELECT = 31;

  private static final int LAYOUT_ITEMTOPICSELECTTYPE = 32;

  private static final int LAYOUT_ITEMTOPICTAB = 33;

  private static final int LAYOUT_ITEMTOPICUSER = 34;

  private static final int LAYOUT_ITEMTOPICUSERAPPLY = 35;

  /**
   * The layout_ prefixed resources take 36 to 43, so LAYOUT_LAYOUTTOPICDETAILSMORE at 43 is the
   * highest value and equals both the table capacity below and the number of cases in the switch.
   */
  private static final int LAYOUT_LAYOUTRANKINGFOOTER = 36;

  private static final int LAYOUT_LAYOUTTOPICDETAILSEDITBASEINFO = 37;

  private static final int LAYOUT_LAYOUTTOPICDETAILSEDITGAMEINFO = 38;

  private static final int LAYOUT_LAYOUTTOPICDETAILSINFOBAR = 39;

  private static final int LAYOUT_LAYOUTTOPICDETAILSINFOHEAD = 40;

  private static final int LAYOUT_LAYOUTTOPICDETAILSINFOITEM = 41;

  private static final int LAYOUT_LAYOUTTOPICDETAILSMASTERMANAGE = 42;

  private static final int LAYOUT_LAYOUTTOPICDETAILSMORE = 43;

  /**
   * Keyed by the R.layout resource id and valued by the internal constant above. The initial
   * capacity of 43 matches the number of entries the static block adds, so the array does not have
   * to grow while it is filled.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(43);

  static {
    // Runs once when the class is initialized, before any getDataBinder call can read the table.
    // Each put pairs a resource with its constant; for example, R.layout.item_topic is stored
    // against 24 and R.layout.layout_topic_details_more against 43.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_find_search_topic, LAYOUT_ACTIVITYFINDSEARCHTOPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_topic, LAYOUT_ACTIVITYTOPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_topic_detail, LAYOUT_ACTIVITYTOPICDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_topic_details, LAYOUT_ACTIVITYTOPICDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_topic_edit, LAYOUT_ACTIVITYTOPICEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_topic_top_title_edit, LAYOUT_ACTIVITYTOPICTOPTITLEEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_essence, LAYOUT_FRAGMENTESSENCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_find, LAYOUT_FRAGMENTFIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_knowledge_tab, LAYOUT_FRAGMENTKNOWLEDGETAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_omnibus_ranking, LAYOUT_FRAGMENTOMNIBUSRANKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_topic, LAYOUT_FRAGMENTTOPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_topic_details, LAYOUT_FRAGMENTTOPICDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_topic_select, LAYOUT_FRAGMENTTOPICSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_topic_select_platform, LAYOUT_FRAGMENTTOPICSELECTPLATFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_topic_select_type, LAYOUT_FRAGMENTTOPICSELECTTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header_find_essence_stick, LAYOUT_HEADERFINDESSENCESTICK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_topic_detail_head, LAYOUT_INCLUDETOPICDETAILHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_topic_head, LAYOUT_INCLUDETOPICHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_topic_section, LAYOUT_INCLUDETOPICSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_essence, LAYOUT_ITEMESSENCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_find_search_topic, LAYOUT_ITEMFINDSEARCHTOPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_knowledge_classify, LAYOUT_ITEMKNOWLEDGECLASSIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_remove_topic, LAYOUT_ITEMREMOVETOPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_topic, LAYOUT_ITEMTOPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_topic_collect, LAYOUT_ITEMTOPICCOLLECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_topic_details_select, LAYOUT_ITEMTOPICDETAILSSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_topic_edit, LAYOUT_ITEMTOPICEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_topic_face, LAYOUT_ITEMTOPICFACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_topic_head, LAYOUT_ITEMTOPICHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_topic_ranking, LAYOUT_ITEMTOPICRANKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_topic_select, LAYOUT_ITEMTOPICSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_topic_select_type, LAYOUT_ITEMTOPICSELECTTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_topic_tab, LAYOUT_ITEMTOPICTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_topic_user, LAYOUT_ITEMTOPICUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_topic_user_apply, LAYOUT_ITEMTOPICUSERAPPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_ranking_footer, LAYOUT_LAYOUTRANKINGFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_topic_details_edit_base_info, LAYOUT_LAYOUTTOPICDETAILSEDITBASEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_topic_details_edit_game_info, LAYOUT_LAYOUTTOPICDETAILSEDITGAMEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_topic_details_info_bar, LAYOUT_LAYOUTTOPICDETAILSINFOBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_topic_details_info_head, LAYOUT_LAYOUTTOPICDETAILSINFOHEAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_topic_details_info_item, LAYOUT_LAYOUTTOPICDETAILSINFOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_topic_details_master_manage, LAYOUT_LAYOUTTOPICDETAILSMASTERMANAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_topic_details_more, LAYOUT_LAYOUTTOPICDETAILSMORE);
  }

  /**
   * Wraps an already inflated root view in the binding class for layoutId. Returns null when
   * layoutId is not one of the 43 layouts in the table. Throws when it is one of them but the view
   * carries no tag or a tag for some other layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id absent from the table yields 0 from SparseIntArray.get, so layouts of other
    // modules fall straight through to the null return without the view being touched.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Because the constants start at 1, this test is the whole membership check; any layout whose
    // lookup gave 0 is treated as unknown.
    if(localizedLayoutId > 0) {
      // Only the root view's own tag is checked, not its children's. Each case compares it with
      // String.equals called on a constant, so a tag of any other type or text fails to match and
      // ends in that case's IllegalArgumentException.
      final Object tag = view.getTag();
      // A missing tag raises a plain RuntimeException. A tag that is present but wrong raises an
      // IllegalArgumentException, so the two failures can be told apart by exception type.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case has the same shape: accept only the exact tag "layout/<resource name>_0",
      // construct the binding from component and view, and otherwise throw with the received tag
      // in the message. As a trace, layoutId R.layout.item_topic gives 24, case LAYOUT_ITEMTOPIC
      // compares the tag with "layout/item_topic_0", and a match returns a new ItemTopicBinding.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFINDSEARCHTOPIC: {
          if ("layout/activity_find_search_topic_0".equals(tag)) {
            return new ActivityFindSearchTopicBinding(component, view);
          }
          // Reached when the tag exists but names another layout or variant, for instance
          // "layout/activity_topic_0" arriving with the id of activity_find_search_topic. The
          // message echoes the tag so the failure shows what the view actually carries.
          throw new IllegalArgumentException("The tag for activity_find_search_topic is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTOPIC: {
          if ("layout/activity_topic_0".equals(tag)) {
            return new ActivityTopicBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_topic is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTOPICDETAIL: {
          if ("layout/activity_topic_detail_0".equals(tag)) {
            return new ActivityTopicDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_topic_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTOPICDETAILS: {
          if ("layout/activity_topic_details_0".equals(tag)) {
            return new ActivityTopicDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_topic_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTOPICEDIT: {
          if ("layout/activity_topic_edit_0".equals(tag)) {
            return new ActivityTopicEditBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_topic_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTOPICTOPTITLEEDIT: {
          if ("layout/activity_topic_top_title_edit_0".equals(tag)) {
            return new ActivityTopicTopTitleEditBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_topic_top_title_edit is invalid. Received: " + tag);
        }
        // Cases 7 to 15 cover the fragment layouts. As with every case, the string literal must
        // stay in step with the matching key in InnerLayoutIdLookup, or getLayoutId and this
        // method will disagree about the same view.
        case  LAYOUT_FRAGMENTESSENCE: {
          if ("layout/fragment_essence_0".equals(tag)) {
            return new FragmentEssenceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_essence is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFIND: {
          if ("layout/fragment_find_0".equals(tag)) {
            return new FragmentFindBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_find is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTKNOWLEDGETAB: {
          if ("layout/fragment_knowledge_tab_0".equals(tag)) {
            return new FragmentKnowledgeTabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_knowledge_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOMNIBUSRANKING: {
          if ("layout/fragment_omnibus_ranking_0".equals(tag)) {
            return new FragmentOmnibusRankingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_omnibus_ranking is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOPIC: {
          if ("layout/fragment_topic_0".equals(tag)) {
            return new FragmentTopicBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_topic is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOPICDETAILS: {
          if ("layout/fragment_topic_details_0".equals(tag)) {
            return new FragmentTopicDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_topic_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOPICSELECT: {
          if ("layout/fragment_topic_select_0".equals(tag)) {
            return new FragmentTopicSelectBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_topic_select is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOPICSELECTPLATFORM: {
          if ("layout/fragment_topic_select_platform_0".equals(tag)) {
            return new FragmentTopicSelectPlatformBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_topic_select_platform is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOPICSELECTTYPE: {
          if ("layout/fragment_topic_select_type_0".equals(tag)) {
            return new FragmentTopicSelectTypeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_topic_select_type is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADERFINDESSENCESTICK: {
          if ("layout/header_find_essence_stick_0".equals(tag)) {
            return new HeaderFindEssenceStickBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for header_find_essence_stick is invalid. Received: " + tag);
        }
        // Header and include layouts, 16 to 19, follow the same rule: nothing in this switch
        // treats included layouts differently from top-level ones, and the tag alone decides.
        case  LAYOUT_INCLUDETOPICDETAILHEAD: {
          if ("layout/include_topic_detail_head_0".equals(tag)) {
            return new IncludeTopicDetailHeadBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_topic_detail_head is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDETOPICHEAD: {
          if ("layout/include_topic_head_0".equals(tag)) {
            return new IncludeTopicHeadBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_topic_head is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDETOPICSECTION: {
          if ("layout/include_topic_section_0".equals(tag)) {
            return new IncludeTopicSectionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_topic_section is invalid. Received: " + tag);
        }
        // Item layouts run from 20 to 35; several share the item_topic prefix, so each tag literal
        // has to be spelled out in full, because a prefix such as "layout/item_topic" would not
        // match.
        case  LAYOUT_ITEMESSENCE: {
          if ("layout/item_essence_0".equals(tag)) {
            return new ItemEssenceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_essence is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFINDSEARCHTOPIC: {
          if ("layout/item_find_search_topic_0".equals(tag)) {
            return new ItemFindSearchTopicBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_find_search_topic is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMKNOWLEDGECLASSIFY: {
          if ("layout/item_knowledge_classify_0".equals(tag)) {
            return new ItemKnowledgeClassifyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_knowledge_classify is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMREMOVETOPIC: {
          if ("layout/item_remove_topic_0".equals(tag)) {
            return new ItemRemoveTopicBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_remove_topic is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTOPIC: {
          if ("layout/item_topic_0".equals(tag)) {
            return new ItemTopicBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_topic is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTOPICCOLLECT: {
          if ("layout/item_topic_collect_0".equals(tag)) {
            return new ItemTopicCollectBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_topic_collect is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTOPICDETAILSSELECT: {
          if ("layout/item_topic_details_select_0".equals(tag)) {
            return new ItemTopicDetailsSelectBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_topic_details_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTOPICEDIT: {
          if ("layout/item_topic_edit_0".equals(tag)) {
            return new ItemTopicEditBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_topic_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTOPICFACE: {
          if ("layout/item_topic_face_0".equals(tag)) {
            return new ItemTopicFaceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_topic_face is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTOPICHEAD: {
          if ("layout/item_topic_head_0".equals(tag)) {
            return new ItemTopicHeadBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_topic_head is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTOPICRANKING: {
          if ("layout/item_topic_ranking_0".equals(tag)) {
            return new ItemTopicRankingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_topic_ranking is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTOPICSELECT: {
          if ("layout/item_topic_select_0".equals(tag)) {
            return new ItemTopicSelectBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_topic_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTOPICSELECTTYPE: {
          if ("layout/item_topic_select_type_0".equals(tag)) {
            return new ItemTopicSelectTypeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_topic_select_type is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTOPICTAB: {
          if ("layout/item_topic_tab_0".equals(tag)) {
            return new ItemTopicTabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_topic_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTOPICUSER: {
          if ("layout/item_topic_user_0".equals(tag)) {
            return new ItemTopicUserBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_topic_user is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTOPICUSERAPPLY: {
          if ("layout/item_topic_user_apply_0".equals(tag)) {
            return new ItemTopicUserApplyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_topic_user_apply is invalid. Received: " + tag);
        }
        // Layouts 36 to 43 finish the switch. A number that is in the table but lacks a case here
        // would fall out of the switch and return null instead of throwing, so every table entry
        // needs its case.
        case  LAYOUT_LAYOUTRANKINGFOOTER: {
          if ("layout/layout_ranking_footer_0".equals(tag)) {
            return new LayoutRankingFooterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_ranking_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTOPICDETAILSEDITBASEINFO: {
          if ("layout/layout_topic_details_edit_base_info_0".equals(tag)) {
            return new LayoutTopicDetailsEditBaseInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_topic_details_edit_base_info is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTOPICDETAILSEDITGAMEINFO: {
          if ("layout/layout_topic_details_edit_game_info_0".equals(tag)) {
            return new LayoutTopicDetailsEditGameInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_topic_details_edit_game_info is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTOPICDETAILSINFOBAR: {
          if ("layout/layout_topic_details_info_bar_0".equals(tag)) {
            return new LayoutTopicDetailsInfoBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_topic_details_info_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTOPICDETAILSINFOHEAD: {
          if ("layout/layout_topic_details_info_head_0".equals(tag)) {
            return new LayoutTopicDetailsInfoHeadBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_topic_details_info_head is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTOPICDETAILSINFOITEM: {
          if ("layout/layout_topic_details_info_item_0".equals(tag)) {
            return new LayoutTopicDetailsInfoItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_topic_details_info_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTOPICDETAILSMASTERMANAGE: {
          if ("layout/layout_topic_details_master_manage_0".equals(tag)) {
            return new LayoutTopicDetailsMasterManageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_topic_details_master_manage is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTOPICDETAILSMORE: {
          if ("layout/layout_topic_details_more_0".equals(tag)) {
            return new LayoutTopicDetailsMoreBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_topic_details_more is invalid. Received: " + tag);
        }
      }
    }
    // Reached for any layoutId missing from the table, and for a known internal number with no
    // case; null tells the caller this mapper has no binding for the layout.
    return null;
  }

  /**
   * Variant for a binding that spans several root views, where only the first view in the array is
   * expected to carry the tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so the views[0] read below never goes
    // out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same resource-to-internal lookup as the single-view method; a 0 result skips the tag check
    // entirely.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a layout of this module the first view must carry a tag, or a RuntimeException is
      // thrown; the value of the tag itself is not compared in this method.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path through this method that does not throw ends here with null.
    return null;
  }

  /**
   * Maps a root-view tag back to its R.layout resource id, the inverse of the single-view switch.
   * Returns 0 for a null tag and for any tag not listed, e.g. "layout/item_topic_1", since only
   * the _0 strings are keys.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap.get would accept null and simply find no entry, so this early return only makes the
    // 0 result explicit and skips the lookup.
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an unknown key, and the conditional below turns that into 0.
    // Returning tmpVal directly would auto-unbox null and throw a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a bindable field id into its name, such as 40 into "topic". SparseArray.get returns null
   * for an id with no entry, and that null is passed back unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers of the modules this one builds on: the library's base adapters and the
   * common, home and user packages. A new list is built on each call, so a caller may keep or
   * change it without affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 4 matches the four mappers added below, so the list never has to grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.quanora.common.DataBinderMapperImpl());
    result.add(new com.quanora.home.DataBinderMapperImpl());
    result.add(new com.quanora.user.DataBinderMapperImpl());
    return result;
  }

  /**
   * Names of bindable fields indexed by their numeric id, read only by convertBrIdToString. Being
   * a nested class, its table is built the first time sKeys is touched rather than when the outer
   * class is initialized.
   */
  private static class InnerBrLookup {
    /**
     * Ids 0 through 67 are filled, 68 names in all. Nothing here validates an id passed in; an
     * unknown one just finds no entry.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(69);

    static {
      // Id 0 is "_all", and every other name is returned exactly as stored. For example, ids 32
      // and 41 hold the distinct strings "loginItemCreate" and "login_item_create", and they are
      // never merged.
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
      sKeys.put(54, "select");
      sKeys.put(55, "faceModel");
      sKeys.put(56, "collectModel");
      sKeys.put(57, "title");
      sKeys.put(58, "content");
      sKeys.put(59, "isHide");
      sKeys.put(60, "applyModel");
      sKeys.put(61, "hit");
      sKeys.put(62, "edit1Model");
      sKeys.put(63, "tagModel");
      sKeys.put(64, "editModel");
      sKeys.put(65, "topicModel");
      sKeys.put(66, "lines");
      // 67 is the highest id stored, so convertBrIdToString returns null for 68 and above as well
      // as for negative ids.
      sKeys.put(67, "essenItem");
    }
  }

  /**
   * Maps each root-view tag string to its R.layout id for getLayoutId, and like InnerBrLookup it
   * is built on first use. Its keys must be exactly the strings tested in the getDataBinder
   * switch.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds the requested 43 up to 64 buckets, giving a resize threshold of 48 with the
     * default load factor of 0.75, so the 43 entries fit without a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(43);

    static {
      // Each key is "layout/" plus the resource name plus "_0", and the value is the same resource
      // id the first table is keyed by. So "layout/item_topic_0" leads back to
      // R.layout.item_topic, which INTERNAL_LAYOUT_ID_LOOKUP maps to 24.
      sKeys.put("layout/activity_find_search_topic_0", com.quanora.find.R.layout.activity_find_search_topic);
      sKeys.put("layout/activity_topic_0", com.quanora.find.R.layout.activity_topic);
      sKeys.put("layout/activity_topic_detail_0", com.quanora.find.R.layout.activity_topic_detail);
      sKeys.put("layout/activity_topic_details_0", com.quanora.find.R.layout.activity_topic_details);
      sKeys.put("layout/activity_topic_edit_0", com.quanora.find.R.layout.activity_topic_edit);
      sKeys.put("layout/activity_topic_top_title_edit_0", com.quanora.find.R.layout.activity_topic_top_title_edit);
      sKeys.put("layout/fragment_essence_0", com.quanora.find.R.layout.fragment_essence);
      sKeys.put("layout/fragment_find_0", com.quanora.find.R.layout.fragment_find);
      sKeys.put("layout/fragment_knowledge_tab_0", com.quanora.find.R.layout.fragment_knowledge_tab);
      sKeys.put("layout/fragment_omnibus_ranking_0", com.quanora.find.R.layout.fragment_omnibus_ranking);
      sKeys.put("layout/fragment_topic_0", com.quanora.find.R.layout.fragment_topic);
      sKeys.put("layout/fragment_topic_details_0", com.quanora.find.R.layout.fragment_topic_details);
      sKeys.put("layout/fragment_topic_select_0", com.quanora.find.R.layout.fragment_topic_select);
      sKeys.put("layout/fragment_topic_select_platform_0", com.quanora.find.R.layout.fragment_topic_select_platform);
      sKeys.put("layout/fragment_topic_select_type_0", com.quanora.find.R.layout.fragment_topic_select_type);
      sKeys.put("layout/header_find_essence_stick_0", com.quanora.find.R.layout.header_find_essence_stick);
      sKeys.put("layout/include_topic_detail_head_0", com.quanora.find.R.layout.include_topic_detail_head);
      sKeys.put("layout/include_topic_head_0", com.quanora.find.R.layout.include_topic_head);
      sKeys.put("layout/include_topic_section_0", com.quanora.find.R.layout.include_topic_section);
      sKeys.put("layout/item_essence_0", com.quanora.find.R.layout.item_essence);
      sKeys.put("layout/item_find_search_topic_0", com.quanora.find.R.layout.item_find_search_topic);
      sKeys.put("layout/item_knowledge_classify_0", com.quanora.find.R.layout.item_knowledge_classify);
      sKeys.put("layout/item_remove_topic_0", com.quanora.find.R.layout.item_remove_topic);
      sKeys.put("layout/item_topic_0", com.quanora.find.R.layout.item_topic);
      sKeys.put("layout/item_topic_collect_0", com.quanora.find.R.layout.item_topic_collect);
      sKeys.put("layout/item_topic_details_select_0", com.quanora.find.R.layout.item_topic_details_select);
      sKeys.put("layout/item_topic_edit_0", com.quanora.find.R.layout.item_topic_edit);
      sKeys.put("layout/item_topic_face_0", com.quanora.find.R.layout.item_topic_face);
      sKeys.put("layout/item_topic_head_0", com.quanora.find.R.layout.item_topic_head);
      sKeys.put("layout/item_topic_ranking_0", com.quanora.find.R.layout.item_topic_ranking);
      sKeys.put("layout/item_topic_select_0", com.quanora.find.R.layout.item_topic_select);
      sKeys.put("layout/item_topic_select_type_0", com.quanora.find.R.layout.item_topic_select_type);
      sKeys.put("layout/item_topic_tab_0", com.quanora.find.R.layout.item_topic_tab);
      sKeys.put("layout/item_topic_user_0", com.quanora.find.R.layout.item_topic_user);
      sKeys.put("layout/item_topic_user_apply_0", com.quanora.find.R.layout.item_topic_user_apply);
      sKeys.put("layout/layout_ranking_footer_0", com.quanora.find.R.layout.layout_ranking_footer);
      sKeys.put("layout/layout_topic_details_edit_base_info_0", com.quanora.find.R.layout.layout_topic_details_edit_base_info);
      sKeys.put("layout/layout_topic_details_edit_game_info_0", com.quanora.find.R.layout.layout_topic_details_edit_game_info);
      sKeys.put("layout/layout_topic_details_info_bar_0", com.quanora.find.R.layout.layout_topic_details_info_bar);
      sKeys.put("layout/layout_topic_details_info_head_0", com.quanora.find.R.layout.layout_topic_details_info_head);
      sKeys.put("layout/layout_topic_details_info_item_0", com.quanora.find.R.layout.layout_topic_details_info_item);
      sKeys.put("layout/layout_topic_details_master_manage_0", com.quanora.find.R.layout.layout_topic_details_master_manage);
      // Last entry; each of the 43 layouts in INTERNAL_LAYOUT_ID_LOOKUP has exactly one tag here,
      // so both tables hold the same set of resource ids.
      sKeys.put("layout/layout_topic_details_more_0", com.quanora.find.R.layout.layout_topic_details_more);
    }
  }
}
