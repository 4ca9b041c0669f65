/*
 * Maps layout resource ids and view tags to the binding classes of this package's layouts, for
 * Android's data binding library. A layout id is first turned into a local number from 1 to 89
 * through INTERNAL_LAYOUT_ID_LOOKUP. The switch in getDataBinder then checks the root view's tag
 * and constructs the matching binding class. getLayoutId runs the other way, from tag text to
 * layout id, and convertBrIdToString turns a binding-variable id into its name.
 * collectDependencies hands back three further mappers for layouts and variables outside this
 * package. All lookup tables are static and filled once in static initializers, so instances carry
 * no state of their own.
 */
package com.quanora.home;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.quanora.home.databinding.HeaderSortBarBinding;
import com.quanora.home.databinding.IncludeHomeCommentBinding;
import com.quanora.home.databinding.IncludeHomeDetailTitleBinding;
import com.quanora.home.databinding.ItemDownloadFunBinding;
import com.quanora.home.databinding.IncludeHomeFunTopicBinding;
import com.quanora.home.databinding.IncludeHomeMessageBinding;
import com.quanora.home.databinding.ItemAttentionSortHeadBinding;
import com.quanora.home.databinding.ItemClassifySortHeadBinding;
import com.quanora.home.databinding.ItemCommentDetailTabBinding;
import com.quanora.home.databinding.ItemContentDetailCommentBinding;
import com.quanora.home.databinding.ItemContentDetailCommentTabBinding;
import com.quanora.home.databinding.ItemContentDetailForwardImagesBinding;
import com.quanora.home.databinding.ItemContentDetailForwardLongRichBinding;
import com.quanora.home.databinding.ItemContentDetailForwardPaintBinding;
import com.quanora.home.databinding.ItemContentDetailForwardTitleContentBinding;
import com.quanora.home.databinding.ItemContentDetailForwardVideoBinding;
import com.quanora.home.databinding.ItemContentDetailHeadBinding;
import com.quanora.home.databinding.ItemContentDetailImageBinding;
import com.quanora.home.databinding.ItemContentDetailLongRichBinding;
import com.quanora.home.databinding.ItemContentDetailPlaintBinding;
import com.quanora.home.databinding.ItemContentDetailRecommendBinding;
import com.quanora.home.databinding.ItemContentDetailTagsBinding;
import com.quanora.home.databinding.ItemContentDetailThirdShareBinding;
import com.quanora.home.databinding.ItemContentDetailVideoBinding;
import com.quanora.home.databinding.ItemContentLabelBinding;
import com.quanora.home.databinding.ItemContentListCommentBinding;
import com.quanora.home.databinding.ItemContentListHeadBinding;
import com.quanora.home.databinding.ItemContentListImageMultiBinding;
import com.quanora.home.databinding.ItemContentListImageSingleBinding;
import com.quanora.home.databinding.ItemContentListImageThreeBinding;
import com.quanora.home.databinding.ItemContentListPlaintLongBinding;
import com.quanora.home.databinding.ItemContentListPlaintShortBinding;
import com.quanora.home.databinding.ItemContentListTopBinding;
import com.quanora.home.databinding.ItemContentListTopicBinding;
import com.quanora.home.databinding.ItemContentListVideoBinding;
import com.quanora.home.databinding.ItemGameCardBinding;
import com.quanora.home.databinding.ItemGameChartsBinding;
import com.quanora.home.databinding.ItemGameClassifyBinding;
import com.quanora.home.databinding.ItemGameMoreBinding;
import com.quanora.home.databinding.ItemHomeClassifyHeaderBinding;
import com.quanora.home.databinding.ItemHomeClassifyTagBinding;
import com.quanora.home.databinding.ItemHomeCommentBinding;
import com.quanora.home.databinding.ItemHomeCommentHeadBinding;
import com.quanora.home.databinding.ItemHomeCommentWebviewBinding;
import com.quanora.home.databinding.ItemHomeDetailCommentBinding;
import com.quanora.home.databinding.ItemHomeDetailForwardBinding;
import com.quanora.home.databinding.ItemHomeDetailHeadBinding;
import com.quanora.home.databinding.ItemHomeDetailImageBinding;
import com.quanora.home.databinding.ItemHomeDetailLongBinding;
import com.quanora.home.databinding.ItemHomeDetailPlainttextBinding;
import com.quanora.home.databinding.ItemHomeDetailTabBinding;
import com.quanora.home.databinding.ItemHomeDetailTabItemBinding;
import com.quanora.home.databinding.ItemHomeDetailTailBinding;
import com.quanora.home.databinding.ItemHomeDetailUserBarBinding;
import com.quanora.home.databinding.ItemHomeDetailVideoBinding;
import com.quanora.home.databinding.ItemHomeForwardBinding;
import com.quanora.home.databinding.ItemHomeImageBinding;
import com.quanora.home.databinding.ItemHomeImageManyBinding;
import com.quanora.home.databinding.ItemHomeImageMiddleBinding;
import com.quanora.home.databinding.ItemHomeInterestHeaderBinding;
import com.quanora.home.databinding.ItemHomeInterestTagBinding;
import com.quanora.home.databinding.ItemHomeLastwatchBinding;
import com.quanora.home.databinding.ItemHomeLongBinding;
import com.quanora.home.databinding.ItemHomePlainttextBinding;
import com.quanora.home.databinding.ItemHomeVideoBinding;
import com.quanora.home.databinding.LayoutGameFooterBinding;
import com.quanora.home.databinding.LayoutHomeContentItemRecommendBinding;
import com.quanora.home.databinding.LayoutHomeDetailCommentBinding;
import com.quanora.home.databinding.LayoutHomeDetailItemVideoBinding;
import com.quanora.home.databinding.LayoutHomeItemImageBinding;
import com.quanora.home.databinding.LayoutHomeItemImageManyBinding;
import com.quanora.home.databinding.LayoutHomeItemImageMiddleBinding;
import com.quanora.home.databinding.LayoutHomeItemLongBinding;
import com.quanora.home.databinding.LayoutHomeItemTextBinding;
import com.quanora.home.databinding.LayoutHomeItemVideoBinding;
import com.quanora.home.databinding.LayoutHomeTagHeadBinding;
import com.quanora.home.databinding.FragmentBoutiqueBinding;
import com.quanora.home.databinding.HeaderHomeSortBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the library's DataBinderMapper, whose methods each answer one question about a layout,
 * tag or variable id. A null or 0 result means this mapper has no entry for what was asked. Every
 * method reads only static tables, so any number of instances behave the same and can be created
 * freely.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers for each layout of this package, dense from 1 to 89 with no gaps, used as
   * compact case labels in getDataBinder. Zero is never assigned, which keeps it free to mean "not
   * in this table", since SparseIntArray.get returns 0 for a missing key.
   */
  private static final int LAYOUT_ACTIVITYCOMMENTDETAIL = 1;
  private static final int LAYOUT_ACTIVITYHOMECLIASSIFY = 2;
  private static final int LAYOUT_ACTIVITYHOMEDETAIL = 3;
  private static final int LAYOUT_ACTIVITYHOMEINTEREST = 4;
  private static final int LAYOUT_ACTIVITYTAGLIST = 5;
  /**
   * The numbers follow the alphabetical order of the layout file names. The code depends only on
   * each number being unique and equal to the literal used for the same layout in the static block
   * below.
   */
  private static final int LAYOUT_DIALOGHOMEINVITE = 6;
  private static final int LAYOUT_DIALOGHOMESORT = 7;
  private static final int LAYOUT_DIALOGHOMEUNINTERESTED = 8;
  private static final int LAYOUT_FRAGMENTBOUTIQUE = 9;
  private static final int LAYOUT_FRAGMENTCLASSIFY = 10;
  private static final int LAYOUT_FRAGMENTGAMETAB = 11;
  private static final int LAYOUT_FRAGMENTHOME = 12;
  private static final int LAYOUT_HEADERHOMESORT = 13;
  private static final int LAYOUT_HEADERSORTBAR = 14;
  private static final int LAYOUT_INCLUDEHOMECOMMENT = 15;
  private static final int LAYOUT_INCLUDEHOMEDETAILTITLE = 16;
  /**
   * This constant is keyed by layout include_home_fun_download even though its case builds
   * ItemDownloadFunBinding. Every constant here is LAYOUT_ followed by the layout name upper-cased
   * with its underscores dropped, never the binding class name.
   */
  private static final int LAYOUT_INCLUDEHOMEFUNDOWNLOAD = 17;
  private static final int LAYOUT_INCLUDEHOMEFUNTOPIC = 18;
  private static final int LAYOUT_INCLUDEHOMEMESSAGE = 19;
  private static final int LAYOUT_ITEMATTENTIONSORTHEAD = 20;
  private static final int LAYOUT_ITEMCLASSIFYSORTHEAD = 21;
  private static final int LAYOUT_ITEMCOMMENTDETAILTAB = 22;
  private static final int LAYOUT_ITEMCONTENTDETAILCOMMENT = 23;
  private static final int LAYOUT_ITEMCONTENTDETAILCOMMENTTAB = 24;
  private static final int LAYOUT_ITEMCONTENTDETAILFORWARDIMAGES = 25;
  private static final int LAYOUT_ITEMCONTENTDETAILFORWARDLONGRICH = 26;
  private static final int LAYOUT_ITEMCONTENTDETAILFORWARDPAINT = 27;
  private static final int LAYOUT_ITEMCONTENTDETAILFORWARDTITLECONTENT = 28;
  private static final int LAYOUT_ITEMCONTENTDETAILFORWARDVIDEO = 29;
  private static final int LAYOUT_ITEMCONTENTDETAILHEAD = 30;
  private static final int LAYOUT_ITEMCONTENTDETAILIMAGE = 31;
  private static final int LAYOUT_ITEMCONTENTDETAILLONGRICH = 32;
  private static final int LAYOUT_ITEMCONTENTDETAILPLAINT = 33;
  private static final int LAYOUT_ITEMCONTENTDETAILRECOMMEND = 34;
  private static final int LAYOUT_ITEMCONTENTDETAILTAGS = 35;
  private static final int LAYOUT_ITEMCONTENTDETAILTHIRDSHARE = 36;
  private static final int LAYOUT_ITEMCONTENTDETAILVIDEO = 37;
  private static final int LAYOUT_ITEMCONTENTLABEL = 38;
  private static final int LAYOUT_ITEMCONTENTLISTCOMMENT = 39;
  private static final int LAYOUT_ITEMCONTENTLISTHEAD = 40;
  private static final int LAYOUT_ITEMCONTENTLISTIMAGEMULTI = 41;
  private static final int LAYOUT_ITEMCONTENTLISTIMAGESINGLE = 42;
  private static final int LAYOUT_ITEMCONTENTLISTIMAGETHREE = 43;
  private static final int LAYOUT_ITEMCONTENTLISTPLAINTLONG = 44;
  private static final int LAYOUT_ITEMCONTENTLISTPLAINTSHORT = 45;
  private static final int LAYOUT_ITEMCONTENTLISTTOP = 46;
  private static final int LAYOUT_ITEMCONTENTLISTTOPIC = 47;
  private static final int LAYOUT_ITEMCONTENTLISTVIDEO = 48;
  private static final int LAYOUT_ITEMGAMECARD = 49;
  private static final int LAYOUT_ITEMGAMECHARTS = 50;
  private static final int LAYOUT_ITEMGAMECLASSIFY = 51;
  private static final int LAYOUT_ITEMGAMEMORE = 52;
  private static final int LAYOUT_ITEMHOMECLASSIFYHEADER = 53;
  private static final int LAYOUT_ITEMHOMECLASSIFYTAG = 54;
  private static final int LAYOUT_ITEMHOMECOMMENT = 55;
  private static final int LAYOUT_ITEMHOMECOMMENTHEAD = 56;
  private static final int LAYOUT_ITEMHOMECOMMENTWEBVIEW = 57;
  private static final int LAYOUT_ITEMHOMEDETAILCOMMENT = 58;
  private static final int LAYOUT_ITEMHOMEDETAILFORWARD = 59;
  private static final int LAYOUT_ITEMHOMEDETAILHEAD = 60;
  private static final int LAYOUT_ITEMHOMEDETAILIMAGE = 61;
  private static final int LAYOUT_ITEMHOMEDETAILLONG = 62;
  private static final int LAYOUT_ITEMHOMEDETAILPLAINTTEXT = 63;
  private static final int LAYOUT_ITEMHOMEDETAILTAB = 64;
  private static final int LAYOUT_ITEMHOMEDETAILTABITEM = 65;
  private static final int LAYOUT_ITEMHOMEDETAILTAIL = 66;
  private static final int LAYOUT_ITEMHOMEDETAILUSERBAR = 67;
  private static final int LAYOUT_ITEMHOMEDETAILVIDEO = 68;
  private static final int LAYOUT_ITEMHOMEFORWARD = 69;
  private static final int LAYOUT_ITEMHOMEIMAGE = 70;
  private static final int LAYOUT_ITEMHOMEIMAGEMANY = 71;
  private static final int LAYOUT_ITEMHOMEIMAGEMIDDLE = 72;
  private static final int LAYOUT_ITEMHOMEINTERESTHEADER = 73;
  private static final int LAYOUT_ITEMHOMEINTERESTTAG = 74;
  private static final int LAYOUT_ITEMHOMELASTWATCH = 75;
  private static final int LAYOUT_ITEMHOMELONG = 76;
  private static final int LAYOUT_ITEMHOMEPLAINTTEXT = 77;
  private static final int LAYOUT_ITEMHOMEVIDEO = 78;
  /**
   * Layout files whose names start with layout_ get a doubled prefix by the same naming rule, so
   * layout_game_footer becomes LAYOUT_LAYOUTGAMEFOOTER.
   */
  private static final int LAYOUT_LAYOUTGAMEFOOTER = 79;
  private static final int LAYOUT_LAYOUTHOMECONTENTITEMRECOMMEND = 80;
  private static final int LAYOUT_LAYOUTHOMEDETAILCOMMENT = 81;
  private static final int LAYOUT_LAYOUTHOMEDETAILITEMVIDEO = 82;
  private static final int LAYOUT_LAYOUTHOMEITEMIMAGE = 83;
  private static final int LAYOUT_LAYOUTHOMEITEMIMAGEMANY = 84;
  private static final int LAYOUT_LAYOUTHOMEITEMIMAGEMIDDLE = 85;
  private static final int LAYOUT_LAYOUTHOMEITEMLONG = 86;
  private static final int LAYOUT_LAYOUTHOMEITEMTEXT = 87;
  private static final int LAYOUT_LAYOUTHOMEITEMVIDEO = 88;
  /**
   * 89 is the highest local number and equals the count of layouts handled. It is also the initial
   * capacity given to both the SparseIntArray and the tag HashMap.
   */
  private static final int LAYOUT_LAYOUTHOMETAGHEAD = 89;

  /**
   * Translates a layout resource id (R.layout.*) into the local number above. SparseIntArray keeps
   * its keys sorted and finds them by binary search. A missing key reads back as 0, which
   * getDataBinder treats as a layout it does not handle.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(89);

  static {
    // Each put pairs a resource id with a literal number that must equal the LAYOUT_ constant of
    // the same layout, because the switch matches on the constants while this table stores the
    // literals. For example, activity_comment_detail stores 1, which reaches case
    // LAYOUT_ACTIVITYCOMMENTDETAIL. A mismatch would send a layout to another layout's case, whose
    // tag check would then throw.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_comment_detail, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home_cliassify, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home_detail, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home_interest, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tag_list, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_home_invite, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_home_sort, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_home_uninterested, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_boutique, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_classify, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_game_tab, 11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, 12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header_home_sort, 13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header_sort_bar, 14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_home_comment, 15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_home_detail_title, 16);
    // include_home_fun_download is stored as 17. Its case checks the tag
    // layout/include_home_fun_download_0 and builds ItemDownloadFunBinding, so the layout name,
    // not the binding class name, drives both the key here and the tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_home_fun_download, 17);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_home_fun_topic, 18);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_home_message, 19);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_attention_sort_head, 20);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_classify_sort_head, 21);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_comment_detail_tab, 22);
    // item_content_detail_comment (23) and item_content_detail_comment_tab (24) are separate
    // layouts with separate numbers. The tab one is also distinct from item_comment_detail_tab
    // (22), so entries with similar names must be kept apart when editing.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_content_detail_comment, 23);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_content_detail_comment_tab, 24);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_content_detail_forward_images, 25);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_content_detail_forward_long_rich, 26);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_content_detail_forward_paint, 27);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_content_detail_forward_title_content, 28);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_content_detail_forward_video, 29);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_content_detail_head, 30);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_content_detail_image, 31);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_content_detail_long_rich, 32);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_content_detail_plaint, 33);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_content_detail_recommend, 34);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_content_detail_tags, 35);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_content_detail_third_share, 36);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_content_detail_video, 37);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_content_label, 38);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_content_list_comment, 39);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_content_list_head, 40);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_content_list_image_multi, 41);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_content_list_image_single, 42);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_content_list_image_three, 43);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_content_list_plaint_long, 44);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_content_list_plaint_short, 45);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_content_list_top, 46);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_content_list_topic, 47);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_content_list_video, 48);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_game_card, 49);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_game_charts, 50);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_game_classify, 51);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_game_more, 52);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_classify_header, 53);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_classify_tag, 54);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_comment, 55);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_comment_head, 56);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_comment_webview, 57);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_detail_comment, 58);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_detail_forward, 59);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_detail_head, 60);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_detail_image, 61);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_detail_long, 62);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_detail_plainttext, 63);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_detail_tab, 64);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_detail_tab_item, 65);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_detail_tail, 66);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_detail_user_bar, 67);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_detail_video, 68);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_forward, 69);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_image, 70);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_image_many, 71);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_image_middle, 72);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_interest_header, 73);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_interest_tag, 74);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_lastwatch, 75);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_long, 76);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_plainttext, 77);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_video, 78);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_game_footer, 79);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_home_content_item_recommend, 80);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_home_detail_comment, 81);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_home_detail_item_video, 82);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_home_item_image, 83);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_home_item_image_many, 84);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_home_item_image_middle, 85);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_home_item_long, 86);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_home_item_text, 87);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_home_item_video, 88);
    // Adding a layout takes four matching edits: a LAYOUT_ constant, a put here, a case in the
    // switch with its tag literal, and a tag entry in InnerLayoutIdLookup. Leaving out the put
    // makes getDataBinder return null for that layout. Leaving out the tag entry makes getLayoutId
    // return 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_home_tag_head, 89);
  }

  /**
   * Builds the binding object for an inflated layout with a single root view. Control goes from
   * layoutId to local number to switch case to tag comparison to constructor call. Each
   * constructor receives the caller's bindingComponent and root view unchanged. There are three
   * outcomes: a new binding, null when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP, or an
   * exception when the view's tag is missing or does not match the layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get without a default returns 0 for an unknown key, so any resource id not
    // put in the static block, including 0 itself, yields 0 here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only ids present in the table pass. For any other id the method skips the tag check entirely
    // and falls through to the null at the end, leaving the view's tag unread.
    if(localizedLayoutId > 0) {
      // The root view of a data-binding layout carries a tag naming the layout, such as
      // "layout/item_game_card_0". Comparing that tag is what confirms the view matches the layout
      // the id names.
      final Object tag = view.getTag();
      // A null tag is checked before the switch so every case can assume a non-null tag. It is
      // reported with a plain RuntimeException, distinct from the IllegalArgumentException used
      // for a tag that is present but wrong.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows one pattern: compare the exact literal "layout/<layout name>_0" with
      // the tag, return the binding on a match, otherwise throw. The literal is the receiver of
      // equals, so a tag of a non-String type simply compares unequal and reaches the throw. Every
      // local number from 1 to 89 has a case, and each case either returns or throws, so no case
      // falls through to the next.
      switch(localizedLayoutId) {
        // Example: layoutId R.layout.activity_comment_detail maps to 1 and lands here. A tag of
        // "layout/activity_comment_detail_0" returns ActivityCommentDetailBinding2, while a tag
        // such as "layout/activity_comment_detail_1" or "layout/activity_home_detail_0" reaches
        // the throw below.
        case  LAYOUT_ACTIVITYCOMMENTDETAIL: {
          if("layout/activity_comment_detail_0".equals(tag)) {
            return new com.quanora.home.databinding.ActivityCommentDetailBinding2(bindingComponent, view);
          }
          // The message embeds the received tag by string concatenation, which calls its toString,
          // so a non-String tag appears in the error in its own textual form.
          throw new IllegalArgumentException("The tag for activity_comment_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOMECLIASSIFY: {
          if("layout/activity_home_cliassify_0".equals(tag)) {
            return new com.quanora.home.databinding.ActivityHomeCliassifyBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_home_cliassify is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOMEDETAIL: {
          if("layout/activity_home_detail_0".equals(tag)) {
            return new com.quanora.home.databinding.ActivityHomeDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_home_detail is invalid. Received: " + tag);
        }
        // activity_home_interest is matched by its own tag and constructs ActivityInterestBinding.
        // Which class a case builds is fixed per case here and is not derived from the constant's
        // name.
        case  LAYOUT_ACTIVITYHOMEINTEREST: {
          if("layout/activity_home_interest_0".equals(tag)) {
            return new com.quanora.home.databinding.ActivityInterestBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_home_interest is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTAGLIST: {
          if("layout/activity_tag_list_0".equals(tag)) {
            return new com.quanora.home.databinding.ActivityTagListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_tag_list is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGHOMEINVITE: {
          if("layout/dialog_home_invite_0".equals(tag)) {
            return new com.quanora.home.databinding.DialogHomeInviteBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_home_invite is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGHOMESORT: {
          if("layout/dialog_home_sort_0".equals(tag)) {
            return new com.quanora.home.databinding.DialogHomeSortBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_home_sort is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGHOMEUNINTERESTED: {
          if("layout/dialog_home_uninterested_0".equals(tag)) {
            return new com.quanora.home.databinding.DialogHomeUninterestedBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_home_uninterested is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOUTIQUE: {
          if("layout/fragment_boutique_0".equals(tag)) {
            // Some cases use imported short class names and others use fully qualified ones. Both
            // point into com.quanora.home.databinding.
            return new FragmentBoutiqueBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_boutique is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLASSIFY: {
          if("layout/fragment_classify_0".equals(tag)) {
            return new com.quanora.home.databinding.FragmentClassifyBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_classify is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGAMETAB: {
          if("layout/fragment_game_tab_0".equals(tag)) {
            return new com.quanora.home.databinding.FragmentGameTabBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_game_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if("layout/fragment_home_0".equals(tag)) {
            return new com.quanora.home.databinding.FragmentHomeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADERHOMESORT: {
          if("layout/header_home_sort_0".equals(tag)) {
            // HeaderHomeSortBinding is the class built for header_home_sort, and the tag checked
            // is still "layout/header_home_sort_0".
            return new HeaderHomeSortBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for header_home_sort is invalid. Received: " + tag);
        }
        // header_sort_bar (14) is a separate layout from header_home_sort (13), and each case
        // checks only its own tag literal.
        case  LAYOUT_HEADERSORTBAR: {
          if("layout/header_sort_bar_0".equals(tag)) {
            return new HeaderSortBarBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for header_sort_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEHOMECOMMENT: {
          if("layout/include_home_comment_0".equals(tag)) {
            return new IncludeHomeCommentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_home_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEHOMEDETAILTITLE: {
          if("layout/include_home_detail_title_0".equals(tag)) {
            return new IncludeHomeDetailTitleBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_home_detail_title is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEHOMEFUNDOWNLOAD: {
          if("layout/include_home_fun_download_0".equals(tag)) {
            return new ItemDownloadFunBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_home_fun_download is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEHOMEFUNTOPIC: {
          if("layout/include_home_fun_topic_0".equals(tag)) {
            return new IncludeHomeFunTopicBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_home_fun_topic is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEHOMEMESSAGE: {
          if("layout/include_home_message_0".equals(tag)) {
            return new IncludeHomeMessageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for include_home_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMATTENTIONSORTHEAD: {
          if("layout/item_attention_sort_head_0".equals(tag)) {
            return new ItemAttentionSortHeadBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_attention_sort_head is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCLASSIFYSORTHEAD: {
          if("layout/item_classify_sort_head_0".equals(tag)) {
            return new ItemClassifySortHeadBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_classify_sort_head is invalid. Received: " + tag);
        }
        // item_comment_detail_tab is a different layout from item_content_detail_comment_tab at
        // case 24. Each has its own tag literal, so a view of one passed with the other's id
        // throws instead of being bound to the wrong class.
        case  LAYOUT_ITEMCOMMENTDETAILTAB: {
          if("layout/item_comment_detail_tab_0".equals(tag)) {
            return new ItemCommentDetailTabBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_comment_detail_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTENTDETAILCOMMENT: {
          if("layout/item_content_detail_comment_0".equals(tag)) {
            return new ItemContentDetailCommentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_content_detail_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTENTDETAILCOMMENTTAB: {
          if("layout/item_content_detail_comment_tab_0".equals(tag)) {
            return new ItemContentDetailCommentTabBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_content_detail_comment_tab is invalid. Received: " + tag);
        }
        // The five forward cases from 25 to 29 share a long common prefix and differ only in their
        // suffix. The full tag literal is what tells them apart, and editing one literal affects
        // only that case.
        case  LAYOUT_ITEMCONTENTDETAILFORWARDIMAGES: {
          if("layout/item_content_detail_forward_images_0".equals(tag)) {
            return new ItemContentDetailForwardImagesBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_content_detail_forward_images is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTENTDETAILFORWARDLONGRICH: {
          if("layout/item_content_detail_forward_long_rich_0".equals(tag)) {
            return new ItemContentDetailForwardLongRichBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_content_detail_forward_long_rich is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTENTDETAILFORWARDPAINT: {
          if("layout/item_content_detail_forward_paint_0".equals(tag)) {
            return new ItemContentDetailForwardPaintBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_content_detail_forward_paint is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTENTDETAILFORWARDTITLECONTENT: {
          if("layout/item_content_detail_forward_title_content_0".equals(tag)) {
            return new ItemContentDetailForwardTitleContentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_content_detail_forward_title_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTENTDETAILFORWARDVIDEO: {
          if("layout/item_content_detail_forward_video_0".equals(tag)) {
            return new ItemContentDetailForwardVideoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_content_detail_forward_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTENTDETAILHEAD: {
          if("layout/item_content_detail_head_0".equals(tag)) {
            return new ItemContentDetailHeadBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_content_detail_head is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTENTDETAILIMAGE: {
          if("layout/item_content_detail_image_0".equals(tag)) {
            return new ItemContentDetailImageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_content_detail_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTENTDETAILLONGRICH: {
          if("layout/item_content_detail_long_rich_0".equals(tag)) {
            return new ItemContentDetailLongRichBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_content_detail_long_rich is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTENTDETAILPLAINT: {
          if("layout/item_content_detail_plaint_0".equals(tag)) {
            return new ItemContentDetailPlaintBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_content_detail_plaint is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTENTDETAILRECOMMEND: {
          if("layout/item_content_detail_recommend_0".equals(tag)) {
            return new ItemContentDetailRecommendBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_content_detail_recommend is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTENTDETAILTAGS: {
          if("layout/item_content_detail_tags_0".equals(tag)) {
            return new ItemContentDetailTagsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_content_detail_tags is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTENTDETAILTHIRDSHARE: {
          if("layout/item_content_detail_third_share_0".equals(tag)) {
            return new ItemContentDetailThirdShareBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_content_detail_third_share is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTENTDETAILVIDEO: {
          if("layout/item_content_detail_video_0".equals(tag)) {
            return new ItemContentDetailVideoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_content_detail_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTENTLABEL: {
          if("layout/item_content_label_0".equals(tag)) {
            return new ItemContentLabelBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_content_label is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTENTLISTCOMMENT: {
          if("layout/item_content_list_comment_0".equals(tag)) {
            return new ItemContentListCommentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_content_list_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTENTLISTHEAD: {
          if("layout/item_content_list_head_0".equals(tag)) {
            return new ItemContentListHeadBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_content_list_head is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTENTLISTIMAGEMULTI: {
          if("layout/item_content_list_image_multi_0".equals(tag)) {
            return new ItemContentListImageMultiBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_content_list_image_multi is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTENTLISTIMAGESINGLE: {
          if("layout/item_content_list_image_single_0".equals(tag)) {
            return new ItemContentListImageSingleBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_content_list_image_single is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTENTLISTIMAGETHREE: {
          if("layout/item_content_list_image_three_0".equals(tag)) {
            return new ItemContentListImageThreeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_content_list_image_three is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTENTLISTPLAINTLONG: {
          if("layout/item_content_list_plaint_long_0".equals(tag)) {
            return new ItemContentListPlaintLongBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_content_list_plaint_long is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTENTLISTPLAINTSHORT: {
          if("layout/item_content_list_plaint_short_0".equals(tag)) {
            return new ItemContentListPlaintShortBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_content_list_plaint_short is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTENTLISTTOP: {
          if("layout/item_content_list_top_0".equals(tag)) {
            return new ItemContentListTopBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_content_list_top is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTENTLISTTOPIC: {
          if("layout/item_content_list_topic_0".equals(tag)) {
            return new ItemContentListTopicBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_content_list_topic is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTENTLISTVIDEO: {
          if("layout/item_content_list_video_0".equals(tag)) {
            return new ItemContentListVideoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_content_list_video is invalid. Received: " + tag);
        }
        // Traced example: R.layout.item_game_card looks up to 49, the switch lands here, and a tag
        // of "layout/item_game_card_0" builds ItemGameCardBinding. getLayoutId given that same tag
        // returns R.layout.item_game_card, so the two lookups agree in both directions.
        case  LAYOUT_ITEMGAMECARD: {
          if("layout/item_game_card_0".equals(tag)) {
            return new ItemGameCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_game_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGAMECHARTS: {
          if("layout/item_game_charts_0".equals(tag)) {
            return new ItemGameChartsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_game_charts is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGAMECLASSIFY: {
          if("layout/item_game_classify_0".equals(tag)) {
            return new ItemGameClassifyBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_game_classify is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGAMEMORE: {
          if("layout/item_game_more_0".equals(tag)) {
            return new ItemGameMoreBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_game_more is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMECLASSIFYHEADER: {
          if("layout/item_home_classify_header_0".equals(tag)) {
            return new ItemHomeClassifyHeaderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_home_classify_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMECLASSIFYTAG: {
          if("layout/item_home_classify_tag_0".equals(tag)) {
            return new ItemHomeClassifyTagBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_home_classify_tag is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMECOMMENT: {
          if("layout/item_home_comment_0".equals(tag)) {
            return new ItemHomeCommentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_home_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMECOMMENTHEAD: {
          if("layout/item_home_comment_head_0".equals(tag)) {
            return new ItemHomeCommentHeadBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_home_comment_head is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMECOMMENTWEBVIEW: {
          if("layout/item_home_comment_webview_0".equals(tag)) {
            return new ItemHomeCommentWebviewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_home_comment_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEDETAILCOMMENT: {
          if("layout/item_home_detail_comment_0".equals(tag)) {
            // The class built for item_home_detail_comment is ItemHomeDetailCommentBinding, not a
            // name derived directly from the layout.
            return new ItemHomeDetailCommentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_home_detail_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEDETAILFORWARD: {
          if("layout/item_home_detail_forward_0".equals(tag)) {
            return new ItemHomeDetailForwardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_home_detail_forward is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEDETAILHEAD: {
          if("layout/item_home_detail_head_0".equals(tag)) {
            return new ItemHomeDetailHeadBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_home_detail_head is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEDETAILIMAGE: {
          if("layout/item_home_detail_image_0".equals(tag)) {
            return new ItemHomeDetailImageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_home_detail_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEDETAILLONG: {
          if("layout/item_home_detail_long_0".equals(tag)) {
            return new ItemHomeDetailLongBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_home_detail_long is invalid. Received: " + tag);
        }
        // The tag literal spells the layout as item_home_detail_plainttext, exactly as the
        // resource is named. Tags are compared character for character, so the literal must keep
        // the layout's own spelling.
        case  LAYOUT_ITEMHOMEDETAILPLAINTTEXT: {
          if("layout/item_home_detail_plainttext_0".equals(tag)) {
            return new ItemHomeDetailPlainttextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_home_detail_plainttext is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEDETAILTAB: {
          if("layout/item_home_detail_tab_0".equals(tag)) {
            return new ItemHomeDetailTabBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_home_detail_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEDETAILTABITEM: {
          if("layout/item_home_detail_tab_item_0".equals(tag)) {
            return new ItemHomeDetailTabItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_home_detail_tab_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEDETAILTAIL: {
          if("layout/item_home_detail_tail_0".equals(tag)) {
            return new ItemHomeDetailTailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_home_detail_tail is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEDETAILUSERBAR: {
          if("layout/item_home_detail_user_bar_0".equals(tag)) {
            // The class built for item_home_detail_user_bar is ItemHomeDetailUserBarBinding.
            return new ItemHomeDetailUserBarBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_home_detail_user_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEDETAILVIDEO: {
          if("layout/item_home_detail_video_0".equals(tag)) {
            return new ItemHomeDetailVideoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_home_detail_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEFORWARD: {
          if("layout/item_home_forward_0".equals(tag)) {
            return new ItemHomeForwardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_home_forward is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEIMAGE: {
          if("layout/item_home_image_0".equals(tag)) {
            return new ItemHomeImageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_home_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEIMAGEMANY: {
          if("layout/item_home_image_many_0".equals(tag)) {
            return new ItemHomeImageManyBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_home_image_many is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEIMAGEMIDDLE: {
          if("layout/item_home_image_middle_0".equals(tag)) {
            return new ItemHomeImageMiddleBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_home_image_middle is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEINTERESTHEADER: {
          if("layout/item_home_interest_header_0".equals(tag)) {
            return new ItemHomeInterestHeaderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_home_interest_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEINTERESTTAG: {
          if("layout/item_home_interest_tag_0".equals(tag)) {
            // The class built for item_home_interest_tag is ItemHomeInterestTagBinding.
            return new ItemHomeInterestTagBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_home_interest_tag is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMELASTWATCH: {
          if("layout/item_home_lastwatch_0".equals(tag)) {
            return new ItemHomeLastwatchBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_home_lastwatch is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMELONG: {
          if("layout/item_home_long_0".equals(tag)) {
            return new ItemHomeLongBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_home_long is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEPLAINTTEXT: {
          if("layout/item_home_plainttext_0".equals(tag)) {
            return new ItemHomePlainttextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_home_plainttext is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEVIDEO: {
          if("layout/item_home_video_0".equals(tag)) {
            return new ItemHomeVideoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_home_video is invalid. Received: " + tag);
        }
        // Cases 79 to 89 serve layouts whose file names start with layout_, so their tags read
        // "layout/layout_..._0". The first "layout/" is the tag prefix and the rest is the file
        // name.
        case  LAYOUT_LAYOUTGAMEFOOTER: {
          if("layout/layout_game_footer_0".equals(tag)) {
            return new LayoutGameFooterBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_game_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTHOMECONTENTITEMRECOMMEND: {
          if("layout/layout_home_content_item_recommend_0".equals(tag)) {
            return new LayoutHomeContentItemRecommendBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_content_item_recommend is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTHOMEDETAILCOMMENT: {
          if("layout/layout_home_detail_comment_0".equals(tag)) {
            return new LayoutHomeDetailCommentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_detail_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTHOMEDETAILITEMVIDEO: {
          if("layout/layout_home_detail_item_video_0".equals(tag)) {
            return new LayoutHomeDetailItemVideoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_detail_item_video is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTHOMEITEMIMAGE: {
          if("layout/layout_home_item_image_0".equals(tag)) {
            return new LayoutHomeItemImageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_item_image is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTHOMEITEMIMAGEMANY: {
          if("layout/layout_home_item_image_many_0".equals(tag)) {
            return new LayoutHomeItemImageManyBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_item_image_many is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTHOMEITEMIMAGEMIDDLE: {
          if("layout/layout_home_item_image_middle_0".equals(tag)) {
            return new LayoutHomeItemImageMiddleBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_item_image_middle is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTHOMEITEMLONG: {
          if("layout/layout_home_item_long_0".equals(tag)) {
            return new LayoutHomeItemLongBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_item_long is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTHOMEITEMTEXT: {
          if("layout/layout_home_item_text_0".equals(tag)) {
            return new LayoutHomeItemTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_item_text is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTHOMEITEMVIDEO: {
          if("layout/layout_home_item_video_0".equals(tag)) {
            return new LayoutHomeItemVideoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_item_video is invalid. Received: " + tag);
        }
        // This is the highest local number, 89. The switch has no default branch, but every value
        // that passed the greater-than-zero check has a case above.
        case  LAYOUT_LAYOUTHOMETAGHEAD: {
          if("layout/layout_home_tag_head_0".equals(tag)) {
            return new LayoutHomeTagHeadBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_tag_head is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0, since every matched case returns or throws. The null
    // tells the caller that this mapper has no binding for the layout.
    return null;
  }

  /**
   * Handles layouts inflated into several root views, reading the tag from the first one. An empty
   * or null array returns null, and a known layout whose first view has no tag throws. Every other
   * path, including a known layout with a tag, returns null without constructing any binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // The empty-array guard must come before the tag read, because views[0] on an empty array
    // would throw ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view method: an unknown id gives 0 and skips the tag
    // check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read, and the other entries of the array are never inspected.
      // A null views[0] would throw NullPointerException here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here with null, whatever the tag's content.
    return null;
  }

  /**
   * Turns a layout tag string back into its R.layout id, the reverse of the tag checks in
   * getDataBinder. A null tag and a tag not in the table both give 0, the same "unknown" value
   * that INTERNAL_LAYOUT_ID_LOOKUP produces.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap would accept a null key and return null, so this early return gives the same 0 while
    // skipping the map lookup.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup triggers its class initialization, which fills the
    // map. The JVM runs that initialization once and makes its result visible to every thread, so
    // no locking is needed here.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only after the null test, since unboxing null would throw
    // NullPointerException. Example: "layout/fragment_home_0" yields R.layout.fragment_home, while
    // "layout/fragment_home_1" yields 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name stored for a binding-variable id. It returns null when the id has no
   * entry, because SparseArray.get returns null for a missing key. Ids 0 to 53 are filled; for
   * example, 17 gives "model" and 54 gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers this one works alongside, built fresh on every call: the library's base
   * adapters mapper and the mappers of two other packages. Layouts and variable ids absent from
   * this class's tables are left to those mappers.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three adds, so the list never grows. The order of the adds is the
    // order the caller receives.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.quanora.common.DataBinderMapperImpl());
    result.add(new com.quanora.user.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the tag-to-layout map. As a separate static nested class, it is initialized only when
   * getLayoutId first reads sKeys, so code that never asks for layout ids by tag never builds the
   * 89-entry map.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag literals the switch cases compare against, and values are R.layout
     * ids. The initial capacity of 89 equals the entry count.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(89);

    static {
      // Each key must match its case's literal exactly. If the two drift apart, getLayoutId
      // returns 0 for a tag that getDataBinder accepts, or getLayoutId maps a tag that
      // getDataBinder rejects.
      sKeys.put("layout/activity_comment_detail_0", R.layout.activity_comment_detail);
      sKeys.put("layout/activity_home_cliassify_0", R.layout.activity_home_cliassify);
      sKeys.put("layout/activity_home_detail_0", R.layout.activity_home_detail);
      sKeys.put("layout/activity_home_interest_0", R.layout.activity_home_interest);
      sKeys.put("layout/activity_tag_list_0", R.layout.activity_tag_list);
      sKeys.put("layout/dialog_home_invite_0", R.layout.dialog_home_invite);
      sKeys.put("layout/dialog_home_sort_0", R.layout.dialog_home_sort);
      sKeys.put("layout/dialog_home_uninterested_0", R.layout.dialog_home_uninterested);
      sKeys.put("layout/fragment_boutique_0", R.layout.fragment_boutique);
      sKeys.put("layout/fragment_classify_0", R.layout.fragment_classify);
      sKeys.put("layout/fragment_game_tab_0", R.layout.fragment_game_tab);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/header_home_sort_0", R.layout.header_home_sort);
      sKeys.put("layout/header_sort_bar_0", R.layout.header_sort_bar);
      sKeys.put("layout/include_home_comment_0", R.layout.include_home_comment);
      sKeys.put("layout/include_home_detail_title_0", R.layout.include_home_detail_title);
      sKeys.put("layout/include_home_fun_download_0", R.layout.include_home_fun_download);
      sKeys.put("layout/include_home_fun_topic_0", R.layout.include_home_fun_topic);
      sKeys.put("layout/include_home_message_0", R.layout.include_home_message);
      sKeys.put("layout/item_attention_sort_head_0", R.layout.item_attention_sort_head);
      sKeys.put("layout/item_classify_sort_head_0", R.layout.item_classify_sort_head);
      sKeys.put("layout/item_comment_detail_tab_0", R.layout.item_comment_detail_tab);
      sKeys.put("layout/item_content_detail_comment_0", R.layout.item_content_detail_comment);
      sKeys.put("layout/item_content_detail_comment_tab_0", R.layout.item_content_detail_comment_tab);
      sKeys.put("layout/item_content_detail_forward_images_0", R.layout.item_content_detail_forward_images);
      sKeys.put("layout/item_content_detail_forward_long_rich_0", R.layout.item_content_detail_forward_long_rich);
      sKeys.put("layout/item_content_detail_forward_paint_0", R.layout.item_content_detail_forward_paint);
      sKeys.put("layout/item_content_detail_forward_title_content_0", R.layout.item_content_detail_forward_title_content);
      sKeys.put("layout/item_content_detail_forward_video_0", R.layout.item_content_detail_forward_video);
      sKeys.put("layout/item_content_detail_head_0", R.layout.item_content_detail_head);
      sKeys.put("layout/item_content_detail_image_0", R.layout.item_content_detail_image);
      sKeys.put("layout/item_content_detail_long_rich_0", R.layout.item_content_detail_long_rich);
      sKeys.put("layout/item_content_detail_plaint_0", R.layout.item_content_detail_plaint);
      sKeys.put("layout/item_content_detail_recommend_0", R.layout.item_content_detail_recommend);
      sKeys.put("layout/item_content_detail_tags_0", R.layout.item_content_detail_tags);
      sKeys.put("layout/item_content_detail_third_share_0", R.layout.item_content_detail_third_share);
      sKeys.put("layout/item_content_detail_video_0", R.layout.item_content_detail_video);
      sKeys.put("layout/item_content_label_0", R.layout.item_content_label);
      sKeys.put("layout/item_content_list_comment_0", R.layout.item_content_list_comment);
      sKeys.put("layout/item_content_list_head_0", R.layout.item_content_list_head);
      sKeys.put("layout/item_content_list_image_multi_0", R.layout.item_content_list_image_multi);
      sKeys.put("layout/item_content_list_image_single_0", R.layout.item_content_list_image_single);
      sKeys.put("layout/item_content_list_image_three_0", R.layout.item_content_list_image_three);
      sKeys.put("layout/item_content_list_plaint_long_0", R.layout.item_content_list_plaint_long);
      sKeys.put("layout/item_content_list_plaint_short_0", R.layout.item_content_list_plaint_short);
      sKeys.put("layout/item_content_list_top_0", R.layout.item_content_list_top);
      sKeys.put("layout/item_content_list_topic_0", R.layout.item_content_list_topic);
      sKeys.put("layout/item_content_list_video_0", R.layout.item_content_list_video);
      sKeys.put("layout/item_game_card_0", R.layout.item_game_card);
      sKeys.put("layout/item_game_charts_0", R.layout.item_game_charts);
      sKeys.put("layout/item_game_classify_0", R.layout.item_game_classify);
      sKeys.put("layout/item_game_more_0", R.layout.item_game_more);
      sKeys.put("layout/item_home_classify_header_0", R.layout.item_home_classify_header);
      sKeys.put("layout/item_home_classify_tag_0", R.layout.item_home_classify_tag);
      sKeys.put("layout/item_home_comment_0", R.layout.item_home_comment);
      sKeys.put("layout/item_home_comment_head_0", R.layout.item_home_comment_head);
      sKeys.put("layout/item_home_comment_webview_0", R.layout.item_home_comment_webview);
      sKeys.put("layout/item_home_detail_comment_0", R.layout.item_home_detail_comment);
      sKeys.put("layout/item_home_detail_forward_0", R.layout.item_home_detail_forward);
      sKeys.put("layout/item_home_detail_head_0", R.layout.item_home_detail_head);
      sKeys.put("layout/item_home_detail_image_0", R.layout.item_home_detail_image);
      sKeys.put("layout/item_home_detail_long_0", R.layout.item_home_detail_long);
      sKeys.put("layout/item_home_detail_plainttext_0", R.layout.item_home_detail_plainttext);
      sKeys.put("layout/item_home_detail_tab_0", R.layout.item_home_detail_tab);
      sKeys.put("layout/item_home_detail_tab_item_0", R.layout.item_home_detail_tab_item);
      sKeys.put("layout/item_home_detail_tail_0", R.layout.item_home_detail_tail);
      sKeys.put("layout/item_home_detail_user_bar_0", R.layout.item_home_detail_user_bar);
      sKeys.put("layout/item_home_detail_video_0", R.layout.item_home_detail_video);
      sKeys.put("layout/item_home_forward_0", R.layout.item_home_forward);
      sKeys.put("layout/item_home_image_0", R.layout.item_home_image);
      sKeys.put("layout/item_home_image_many_0", R.layout.item_home_image_many);
      sKeys.put("layout/item_home_image_middle_0", R.layout.item_home_image_middle);
      sKeys.put("layout/item_home_interest_header_0", R.layout.item_home_interest_header);
      sKeys.put("layout/item_home_interest_tag_0", R.layout.item_home_interest_tag);
      sKeys.put("layout/item_home_lastwatch_0", R.layout.item_home_lastwatch);
      sKeys.put("layout/item_home_long_0", R.layout.item_home_long);
      sKeys.put("layout/item_home_plainttext_0", R.layout.item_home_plainttext);
      sKeys.put("layout/item_home_video_0", R.layout.item_home_video);
      sKeys.put("layout/layout_game_footer_0", R.layout.layout_game_footer);
      sKeys.put("layout/layout_home_content_item_recommend_0", R.layout.layout_home_content_item_recommend);
      sKeys.put("layout/layout_home_detail_comment_0", R.layout.layout_home_detail_comment);
      sKeys.put("layout/layout_home_detail_item_video_0", R.layout.layout_home_detail_item_video);
      sKeys.put("layout/layout_home_item_image_0", R.layout.layout_home_item_image);
      sKeys.put("layout/layout_home_item_image_many_0", R.layout.layout_home_item_image_many);
      sKeys.put("layout/layout_home_item_image_middle_0", R.layout.layout_home_item_image_middle);
      sKeys.put("layout/layout_home_item_long_0", R.layout.layout_home_item_long);
      sKeys.put("layout/layout_home_item_text_0", R.layout.layout_home_item_text);
      sKeys.put("layout/layout_home_item_video_0", R.layout.layout_home_item_video);
      // This is the last of the 89 entries, matching local number 89 and the layout_home_tag_head
      // case.
      sKeys.put("layout/layout_home_tag_head_0", R.layout.layout_home_tag_head);
    }
  }

  /**
   * Holds the names of binding variables keyed by integer id. It is read only through
   * convertBrIdToString and is initialized on that first call, as InnerLayoutIdLookup is.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 55 is only an initial size; the 54 ids from 0 through 53 are put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(55);

    static {
      // Id 0 is stored under the name "_all" like any other entry, so convertBrIdToString(0)
      // returns "_all" rather than null.
      sKeys.put(0, "_all");
      // Ids are put in ascending order, so each put lands at the end of the SparseArray's sorted
      // key array and shifts no existing entries.
      sKeys.put(1, "qqSpaceModel");
      sKeys.put(2, "con");
      sKeys.put(3, "identi");
      sKeys.put(4, "shareModel");
      sKeys.put(5, "icon");
      // loginItemCreate (6) and login_item_create (16) are different strings and so have separate
      // ids. A lookup by id returns exactly the string stored for it.
      sKeys.put(6, "loginItemCreate");
      sKeys.put(7, "qqModel");
      sKeys.put(8, "picture");
      sKeys.put(9, "wbModel");
      sKeys.put(10, "password");
      sKeys.put(11, "face");
      sKeys.put(12, "wxModel");
      sKeys.put(13, "post");
      sKeys.put(14, "inviteActivity");
      sKeys.put(15, "topic");
      sKeys.put(16, "login_item_create");
      sKeys.put(17, "model");
      sKeys.put(18, "createUser");
      sKeys.put(19, "invite");
      sKeys.put(20, "pyqModel");
      sKeys.put(21, "account");
      sKeys.put(22, "explain");
      sKeys.put(23, "showProgressBar");
      sKeys.put(24, "image");
      sKeys.put(25, "clickItemListener");
      sKeys.put(26, "backgroundColor");
      sKeys.put(27, "describe");
      sKeys.put(28, "emptyViewParams");
      sKeys.put(29, "error");
      sKeys.put(30, "game");
      sKeys.put(31, "data");
      sKeys.put(32, "longRichModel");
      sKeys.put(33, "forwardModel");
      // imageModel (34) and iamgeModel (47) are likewise two separate names with two ids. The name
      // returned is the one put for that id, so neither stands in for the other.
      sKeys.put(34, "imageModel");
      sKeys.put(35, "onClickShare");
      sKeys.put(36, "tag");
      sKeys.put(37, "text");
      sKeys.put(38, "headModel");
      sKeys.put(39, "map");
      sKeys.put(40, "userModel");
      sKeys.put(41, "item");
      sKeys.put(42, "commentModel");
      sKeys.put(43, "label");
      sKeys.put(44, "message");
      sKeys.put(45, "click");
      sKeys.put(46, "shareParams");
      sKeys.put(47, "iamgeModel");
      sKeys.put(48, "longModel");
      sKeys.put(49, "field");
      sKeys.put(50, "comment");
      sKeys.put(51, "detail");
      sKeys.put(52, "plaintModel");
      // This is the highest id, 53. convertBrIdToString returns null for any id above it and for
      // any negative id.
      sKeys.put(53, "videoModel");
    }
  }
}
