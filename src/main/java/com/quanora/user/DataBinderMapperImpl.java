/*
 * Turns a layout resource id plus the view inflated from it into the matching data-binding object
 * for 55 layouts, and also maps tag strings to layout ids and binding variable ids to names.
 * getDataBinder first converts the resource id into a local number from 1 to 55 through the static
 * layoutIds table. That number picks one of two switch methods, and the view's tag must then match
 * the expected layout string exactly before the binding class is built. getLayoutId and
 * convertBrIdToString read two nested tables that load lazily, and collectDependencies returns two
 * further mappers from other packages. All tables are filled in static initializers and are only
 * read afterwards.
 */
package com.quanora.user;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.quanora.user.databinding.ActivityRichRemindBinding;
import com.quanora.user.databinding.ActivityRichTopicBinding;
import com.quanora.user.databinding.ActivityShortEditBinding;
import com.quanora.user.databinding.ActivityTestCheckBinding;
import com.quanora.user.databinding.ActivityUserRichAddTagBinding;
import com.quanora.user.databinding.DialogGameoverBinding;
import com.quanora.user.databinding.DialogInvitationBinding;
import com.quanora.user.databinding.DialogUserChoosegenderBinding;
import com.quanora.user.databinding.DialogUserChoosepostBinding;
import com.quanora.user.databinding.DialogUserExperienceBinding;
import com.quanora.user.databinding.DialogUserShareBinding;
import com.quanora.user.databinding.DialogUserShareNewBinding;
import com.quanora.user.databinding.GuideFragmentBinding;
import com.quanora.user.databinding.AppGuideBinding;
import com.quanora.user.databinding.HeaderRichBarBinding;
import com.quanora.user.databinding.ItemCommentCheckBinding;
import com.quanora.user.databinding.ItemDialogOtherBinding;
import com.quanora.user.databinding.ItemDialogShareBinding;
import com.quanora.user.databinding.ItemLoginCreateUserBinding;
import com.quanora.user.databinding.ItemSearchNewTopicBinding;
import com.quanora.user.databinding.ItemSearchRemindBinding;
import com.quanora.user.databinding.ItemSearchTagBinding;
import com.quanora.user.databinding.ItemSearchTopicBinding;
import com.quanora.user.databinding.ItemUserPostBinding;
import com.quanora.user.databinding.ItemUserRichNetSearchBinding;
import com.quanora.user.databinding.ItemUserShareLayoutBinding;
import com.quanora.user.databinding.LayoutAttentionUserBinding;
import com.quanora.user.databinding.LayoutCommentLineBinding;
import com.quanora.user.databinding.LayoutComponentMaxFaceBinding;
import com.quanora.user.databinding.LayoutComponentMiddleFaceBinding;
import com.quanora.user.databinding.LayoutComponentMinFaceBinding;
import com.quanora.user.databinding.LayoutCountEditBinding;
import com.quanora.user.databinding.LayoutCustomViewBinding;
import com.quanora.user.databinding.LayoutLoginEditAccountBinding;
import com.quanora.user.databinding.LayoutLoginEditIdentiCodeBinding;
import com.quanora.user.databinding.LayoutLoginEditInviteBinding;
import com.quanora.user.databinding.LayoutLoginEditPasswordBinding;
import com.quanora.user.databinding.LayoutLoginEditPhoneBinding;
import com.quanora.user.databinding.LayoutLoginEditPictureBinding;
import com.quanora.user.databinding.LayoutLoginPasswordLoginBinding;
import com.quanora.user.databinding.LayoutLoginSmsLoginBinding;
import com.quanora.user.databinding.LayoutUserRichBarBinding;
import com.quanora.user.databinding.WelcomePageBinding;
import com.quanora.user.databinding.ActivityBaseWebBinding;
import com.quanora.user.databinding.ActivityCommentEditBinding;
import com.quanora.user.databinding.ActivityCommentReportBinding;
import com.quanora.user.databinding.ActivityInviteBinding;
import com.quanora.user.databinding.ActivityLoginCreateBinding;
import com.quanora.user.databinding.ActivityLoginForgetBinding;
import com.quanora.user.databinding.ActivityLoginInviteBinding;
import com.quanora.user.databinding.ActivityLoginMainBinding;
import com.quanora.user.databinding.ActivityLoginRegisterBinding;
import com.quanora.user.databinding.ActivityLoginTagBinding;
import com.quanora.user.databinding.LongEditBinding;
import com.quanora.user.databinding.ActivityPhotoViewBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every method reads static tables only, so an instance holds no state of its own and any two
 * instances behave alike.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Key is an R.layout resource id and value is the local number used as a case label below. A
     * resource id missing from the table reads as 0 through SparseIntArray.get, and getDataBinder
     * treats anything not above 0 as a layout this mapper does not handle. The values must stay 1
     * to 55 with no gaps or repeats, because each one is a case label in the two switch methods
     * and the grouping by 50 in getDataBinder assumes that range.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(55);

    static {
        // Only the number given here decides which case runs, not the resource name. Renumbering
        // an entry without renumbering its case would build the wrong binding class or throw on
        // the tag check.
        layoutIds.put(R.layout.activity_app_guide, 1);
        layoutIds.put(R.layout.activity_base_web, 2);
        layoutIds.put(R.layout.activity_comment_edit, 3);
        layoutIds.put(R.layout.activity_comment_report, 4);
        layoutIds.put(R.layout.activity_invite, 5);
        layoutIds.put(R.layout.activity_login_create, 6);
        layoutIds.put(R.layout.activity_login_forget, 7);
        layoutIds.put(R.layout.activity_login_invite, 8);
        layoutIds.put(R.layout.activity_login_main, 9);
        layoutIds.put(R.layout.activity_login_register, 10);
        layoutIds.put(R.layout.activity_login_tag, 11);
        // Number 12 is activity_long_edit, whose binding class is LongEditBinding rather than a
        // name that starts with Activity.
        layoutIds.put(R.layout.activity_long_edit, 12);
        layoutIds.put(R.layout.activity_photo_view, 13);
        layoutIds.put(R.layout.activity_rich_remind, 14);
        layoutIds.put(R.layout.activity_rich_topic, 15);
        layoutIds.put(R.layout.activity_short_edit, 16);
        layoutIds.put(R.layout.activity_test_check, 17);
        layoutIds.put(R.layout.activity_user_rich_add_tag, 18);
        layoutIds.put(R.layout.dialog_gameover, 19);
        layoutIds.put(R.layout.dialog_invitation, 20);
        layoutIds.put(R.layout.dialog_user_choosegender, 21);
        layoutIds.put(R.layout.dialog_user_choosepost, 22);
        layoutIds.put(R.layout.dialog_user_experience, 23);
        layoutIds.put(R.layout.dialog_user_share, 24);
        layoutIds.put(R.layout.dialog_user_share_new, 25);
        // Number 26 is fragment_guide, whose binding class is GuideFragmentBinding, with the two
        // words in the other order.
        layoutIds.put(R.layout.fragment_guide, 26);
        layoutIds.put(R.layout.header_rich_bar, 27);
        layoutIds.put(R.layout.item_comment_check, 28);
        layoutIds.put(R.layout.item_dialog_other, 29);
        layoutIds.put(R.layout.item_dialog_share, 30);
        layoutIds.put(R.layout.item_login_create_user, 31);
        layoutIds.put(R.layout.item_search_new_topic, 32);
        layoutIds.put(R.layout.item_search_remind, 33);
        layoutIds.put(R.layout.item_search_tag, 34);
        layoutIds.put(R.layout.item_search_topic, 35);
        layoutIds.put(R.layout.item_user_post, 36);
        layoutIds.put(R.layout.item_user_rich_net_search, 37);
        layoutIds.put(R.layout.item_user_share_layout, 38);
        layoutIds.put(R.layout.layout_attention_user, 39);
        layoutIds.put(R.layout.layout_comment_line, 40);
        layoutIds.put(R.layout.layout_component_max_face, 41);
        layoutIds.put(R.layout.layout_component_middle_face, 42);
        layoutIds.put(R.layout.layout_component_min_face, 43);
        layoutIds.put(R.layout.layout_count_edit, 44);
        layoutIds.put(R.layout.layout_custom_view, 45);
        layoutIds.put(R.layout.layout_login_edit_account, 46);
        layoutIds.put(R.layout.layout_login_edit_identi_code, 47);
        layoutIds.put(R.layout.layout_login_edit_invite, 48);
        layoutIds.put(R.layout.layout_login_edit_password, 49);
        // Number 50 is the last one handled by createBindingForLayouts1To50; from 51 on,
        // getDataBinder routes the lookup to the second switch method.
        layoutIds.put(R.layout.layout_login_edit_phone, 50);
        layoutIds.put(R.layout.layout_login_edit_picture, 51);
        layoutIds.put(R.layout.layout_login_password_login, 52);
        layoutIds.put(R.layout.layout_login_sms_login, 53);
        layoutIds.put(R.layout.layout_user_rich_bar, 54);
        // 55 is the highest number in the table. A further layout would take 56 and need a case in
        // createBindingForLayouts51To55, and numbers above 100 would need a third group in
        // getDataBinder.
        layoutIds.put(R.layout.welcome_page, 55);
    }

    /**
     * Builds the binding for local numbers 1 to 50. Here layoutId is the local number from
     * layoutIds, not a resource id. In each case the tag must equal the literal "layout/<layout
     * name>_0". Because equals is called on the literal, a tag of another type simply fails the
     * match instead of throwing ClassCastException. A match constructs the binding over the view
     * with the given component. A mismatch throws IllegalArgumentException naming the layout and
     * the tag received. A number outside 1 to 50 matches no case and yields null.
     */
    private final ViewDataBinding createBindingForLayouts1To50(DataBindingComponent bindingComponent, View view, int layoutId, Object tag) {
        switch(layoutId) {
            // Case 1 belongs to activity_app_guide but builds AppGuideBinding. Class names do not
            // always mirror layout names (cases 12 and 26 differ too), so the case number is the
            // reliable link between a layout and its class.
            case  1:
                if ("layout/activity_app_guide_0".equals(tag)) {
                    return new AppGuideBinding(bindingComponent, view);
                }
                // Throwing here instead of falling through keeps a view from being bound with a
                // class meant for another layout. For example, a view tagged
                // "layout/activity_base_web_0" passed with the activity_app_guide resource id
                // fails here rather than producing AppGuideBinding.
                throw new IllegalArgumentException("The tag for activity_app_guide is invalid. Received: " + tag);
            case  2:
                if ("layout/activity_base_web_0".equals(tag)) {
                    return new ActivityBaseWebBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_base_web is invalid. Received: " + tag);
            case  3:
                if ("layout/activity_comment_edit_0".equals(tag)) {
                    return new ActivityCommentEditBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_comment_edit is invalid. Received: " + tag);
            case  4:
                if ("layout/activity_comment_report_0".equals(tag)) {
                    return new ActivityCommentReportBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_comment_report is invalid. Received: " + tag);
            case  5:
                if ("layout/activity_invite_0".equals(tag)) {
                    return new ActivityInviteBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_invite is invalid. Received: " + tag);
            case  6:
                if ("layout/activity_login_create_0".equals(tag)) {
                    return new ActivityLoginCreateBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_login_create is invalid. Received: " + tag);
            case  7:
                if ("layout/activity_login_forget_0".equals(tag)) {
                    return new ActivityLoginForgetBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_login_forget is invalid. Received: " + tag);
            case  8:
                if ("layout/activity_login_invite_0".equals(tag)) {
                    return new ActivityLoginInviteBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_login_invite is invalid. Received: " + tag);
            case  9:
                if ("layout/activity_login_main_0".equals(tag)) {
                    return new ActivityLoginMainBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_login_main is invalid. Received: " + tag);
            case  10:
                if ("layout/activity_login_register_0".equals(tag)) {
                    return new ActivityLoginRegisterBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_login_register is invalid. Received: " + tag);
            case  11:
                if ("layout/activity_login_tag_0".equals(tag)) {
                    return new ActivityLoginTagBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_login_tag is invalid. Received: " + tag);
            // Case 12 is activity_long_edit; the tag string keeps the full layout name even though
            // the class is LongEditBinding.
            case  12:
                if ("layout/activity_long_edit_0".equals(tag)) {
                    return new LongEditBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_long_edit is invalid. Received: " + tag);
            case  13:
                if ("layout/activity_photo_view_0".equals(tag)) {
                    return new ActivityPhotoViewBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_photo_view is invalid. Received: " + tag);
            case  14:
                if ("layout/activity_rich_remind_0".equals(tag)) {
                    return new ActivityRichRemindBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_rich_remind is invalid. Received: " + tag);
            case  15:
                if ("layout/activity_rich_topic_0".equals(tag)) {
                    return new ActivityRichTopicBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_rich_topic is invalid. Received: " + tag);
            case  16:
                if ("layout/activity_short_edit_0".equals(tag)) {
                    return new ActivityShortEditBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_short_edit is invalid. Received: " + tag);
            case  17:
                if ("layout/activity_test_check_0".equals(tag)) {
                    return new ActivityTestCheckBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_test_check is invalid. Received: " + tag);
            case  18:
                if ("layout/activity_user_rich_add_tag_0".equals(tag)) {
                    return new ActivityUserRichAddTagBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_user_rich_add_tag is invalid. Received: " + tag);
            case  19:
                if ("layout/dialog_gameover_0".equals(tag)) {
                    return new DialogGameoverBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_gameover is invalid. Received: " + tag);
            case  20:
                if ("layout/dialog_invitation_0".equals(tag)) {
                    return new DialogInvitationBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_invitation is invalid. Received: " + tag);
            case  21:
                if ("layout/dialog_user_choosegender_0".equals(tag)) {
                    return new DialogUserChoosegenderBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_user_choosegender is invalid. Received: " + tag);
            case  22:
                if ("layout/dialog_user_choosepost_0".equals(tag)) {
                    return new DialogUserChoosepostBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_user_choosepost is invalid. Received: " + tag);
            case  23:
                if ("layout/dialog_user_experience_0".equals(tag)) {
                    return new DialogUserExperienceBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_user_experience is invalid. Received: " + tag);
            case  24:
                if ("layout/dialog_user_share_0".equals(tag)) {
                    return new DialogUserShareBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_user_share is invalid. Received: " + tag);
            case  25:
                if ("layout/dialog_user_share_new_0".equals(tag)) {
                    return new DialogUserShareNewBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dialog_user_share_new is invalid. Received: " + tag);
            // Case 26 is fragment_guide; the expected tag follows the layout name, not the
            // GuideFragmentBinding class name.
            case  26:
                if ("layout/fragment_guide_0".equals(tag)) {
                    return new GuideFragmentBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_guide is invalid. Received: " + tag);
            case  27:
                if ("layout/header_rich_bar_0".equals(tag)) {
                    return new HeaderRichBarBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for header_rich_bar is invalid. Received: " + tag);
            case  28:
                if ("layout/item_comment_check_0".equals(tag)) {
                    return new ItemCommentCheckBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_comment_check is invalid. Received: " + tag);
            case  29:
                if ("layout/item_dialog_other_0".equals(tag)) {
                    return new ItemDialogOtherBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_dialog_other is invalid. Received: " + tag);
            case  30:
                if ("layout/item_dialog_share_0".equals(tag)) {
                    return new ItemDialogShareBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_dialog_share is invalid. Received: " + tag);
            case  31:
                if ("layout/item_login_create_user_0".equals(tag)) {
                    return new ItemLoginCreateUserBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_login_create_user is invalid. Received: " + tag);
            case  32:
                if ("layout/item_search_new_topic_0".equals(tag)) {
                    return new ItemSearchNewTopicBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_search_new_topic is invalid. Received: " + tag);
            case  33:
                if ("layout/item_search_remind_0".equals(tag)) {
                    return new ItemSearchRemindBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_search_remind is invalid. Received: " + tag);
            case  34:
                if ("layout/item_search_tag_0".equals(tag)) {
                    return new ItemSearchTagBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_search_tag is invalid. Received: " + tag);
            case  35:
                if ("layout/item_search_topic_0".equals(tag)) {
                    return new ItemSearchTopicBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_search_topic is invalid. Received: " + tag);
            case  36:
                if ("layout/item_user_post_0".equals(tag)) {
                    return new ItemUserPostBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_user_post is invalid. Received: " + tag);
            case  37:
                if ("layout/item_user_rich_net_search_0".equals(tag)) {
                    return new ItemUserRichNetSearchBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_user_rich_net_search is invalid. Received: " + tag);
            case  38:
                if ("layout/item_user_share_layout_0".equals(tag)) {
                    return new ItemUserShareLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_user_share_layout is invalid. Received: " + tag);
            case  39:
                if ("layout/layout_attention_user_0".equals(tag)) {
                    return new LayoutAttentionUserBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_attention_user is invalid. Received: " + tag);
            case  40:
                if ("layout/layout_comment_line_0".equals(tag)) {
                    return new LayoutCommentLineBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_comment_line is invalid. Received: " + tag);
            case  41:
                if ("layout/layout_component_max_face_0".equals(tag)) {
                    return new LayoutComponentMaxFaceBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_component_max_face is invalid. Received: " + tag);
            case  42:
                if ("layout/layout_component_middle_face_0".equals(tag)) {
                    return new LayoutComponentMiddleFaceBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_component_middle_face is invalid. Received: " + tag);
            case  43:
                if ("layout/layout_component_min_face_0".equals(tag)) {
                    return new LayoutComponentMinFaceBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_component_min_face is invalid. Received: " + tag);
            case  44:
                if ("layout/layout_count_edit_0".equals(tag)) {
                    return new LayoutCountEditBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_count_edit is invalid. Received: " + tag);
            case  45:
                if ("layout/layout_custom_view_0".equals(tag)) {
                    return new LayoutCustomViewBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_custom_view is invalid. Received: " + tag);
            case  46:
                if ("layout/layout_login_edit_account_0".equals(tag)) {
                    return new LayoutLoginEditAccountBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_login_edit_account is invalid. Received: " + tag);
            case  47:
                if ("layout/layout_login_edit_identi_code_0".equals(tag)) {
                    return new LayoutLoginEditIdentiCodeBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_login_edit_identi_code is invalid. Received: " + tag);
            case  48:
                if ("layout/layout_login_edit_invite_0".equals(tag)) {
                    return new LayoutLoginEditInviteBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_login_edit_invite is invalid. Received: " + tag);
            case  49:
                if ("layout/layout_login_edit_password_0".equals(tag)) {
                    return new LayoutLoginEditPasswordBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_login_edit_password is invalid. Received: " + tag);
            // Case 50 is the last in this method. The next layout, layout_login_edit_picture, is
            // number 51 and is handled by createBindingForLayouts51To55.
            case  50:
                if ("layout/layout_login_edit_phone_0".equals(tag)) {
                    return new LayoutLoginEditPhoneBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_login_edit_phone is invalid. Received: " + tag);
        }
        // Reached only when layoutId lies outside 1 to 50. getDataBinder never sends such a number
        // here, because it picks this method only for numbers above 0 whose (n - 1) / 50 is 0.
        return null;
    }

    /**
     * Same pattern for local numbers 51 to 55. An exact tag match builds the binding, a mismatch
     * throws IllegalArgumentException, and an unlisted number returns null. New layouts numbered
     * 56 to 100 belong in this switch.
     */
    private final ViewDataBinding createBindingForLayouts51To55(DataBindingComponent bindingComponent, View view, int layoutId, Object tag) {
        switch(layoutId) {
            case  51:
                if ("layout/layout_login_edit_picture_0".equals(tag)) {
                    return new LayoutLoginEditPictureBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_login_edit_picture is invalid. Received: " + tag);
            case  52:
                if ("layout/layout_login_password_login_0".equals(tag)) {
                    return new LayoutLoginPasswordLoginBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_login_password_login is invalid. Received: " + tag);
            case  53:
                if ("layout/layout_login_sms_login_0".equals(tag)) {
                    return new LayoutLoginSmsLoginBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_login_sms_login is invalid. Received: " + tag);
            case  54:
                if ("layout/layout_user_rich_bar_0".equals(tag)) {
                    return new LayoutUserRichBarBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_user_rich_bar is invalid. Received: " + tag);
            // welcome_page, number 55, is the last entry of layoutIds and the last case of either
            // switch.
            case  55:
                if ("layout/welcome_page_0".equals(tag)) {
                    return new WelcomePageBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for welcome_page is invalid. Received: " + tag);
        }
        // Null only for numbers outside 51 to 55, which getDataBinder does not route to this
        // method.
        return null;
    }

    /**
     * Resolves a layout with a single root view into its binding. The resource id becomes a local
     * number, and 0 for unknown layouts falls through to null. For a known layout the tag is
     * mandatory and is handed to the group method, which performs the exact string match and
     * either builds the binding or throws.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a missing key, so an id from another module's layout
        // becomes 0 here and skips all further work.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read only for layouts in the table, so a view without a tag causes no
            // error when its resource id is unknown.
            final Object tag = view.getTag();
            // For a known layout, a missing tag is an error rather than a null result:
            // RuntimeException is thrown before any switch method runs.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // layouts are split into groups of 50 per factory method
            switch((localizedLayoutId - 1) / 50) {
                // Subtracting 1 before dividing keeps 50 in group 0: 50 gives 49 / 50 = 0, 51
                // gives 50 / 50 = 1, and 55 gives 54 / 50 = 1. Without the subtraction, 50 would
                // give 1, land in the second method, match no case there and return null.
                case 0:
                    return createBindingForLayouts1To50(bindingComponent, view, localizedLayoutId, tag);
                case 1:
                    return createBindingForLayouts51To55(bindingComponent, view, localizedLayoutId, tag);
            }
        }
        // Null for a resource id not in layoutIds, or for a group number with no case here, which
        // the range 1 to 55 never produces.
        return null;
    }

    /**
     * Variant for layouts that inflate to several root views. It returns null at once for a null
     * or empty array. Otherwise, for a known layout, it throws RuntimeException if views[0] has no
     * tag. No case here builds a binding, so every path that does not throw ends in null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // This check comes before any indexing, so a null or empty array never reaches views[0].
        if(views == null || views.length == 0) {
            return null;
        }
        // An unknown resource id reads as 0 and skips the tag check entirely, giving null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is read; the remaining views in the array are not
            // inspected.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Reverse lookup from a tag string to its R.layout id. A null tag returns 0 before the map is
     * touched, and a string not in the map also returns 0, so a caller can treat 0 as unknown in
     * both cases. For example, "layout/welcome_page_0" gives R.layout.welcome_page, while
     * "layout/welcome_page_1" gives 0.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The first access here initializes InnerLayoutIdLookup, so the 55-entry map is built on
        // first use rather than when this class loads.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // The null test must come before unboxing; unboxing a missing entry directly would throw
        // NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Returns the binding variable name stored for a numeric id, or null when SparseArray.get
     * finds no entry. For example, 18 gives "password" and 30 gives null. The first call
     * initializes InnerBrLookup.
     */
    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Builds a new list with two new mapper instances on every call. One is the data binding
     * library's base adapters mapper and the other is the common package's mapper, so layouts and
     * names defined there are not repeated here.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The initial capacity of 2 equals the number of entries added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.quanora.common.DataBinderMapperImpl());
        return result;
    }

    /**
     * Table from numeric binding variable id to its name, read only by convertBrIdToString. Ids
     * run from 0 to 29 with no gaps.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(31);

        static {
            // Id 0 holds "_all", the name the data binding library uses for a change to every
            // property at once.
            sKeys.put(0, "_all");
            sKeys.put(1, "explain");
            sKeys.put(2, "showProgressBar");
            sKeys.put(3, "image");
            sKeys.put(4, "clickItemListener");
            sKeys.put(5, "backgroundColor");
            sKeys.put(6, "describe");
            sKeys.put(7, "emptyViewParams");
            sKeys.put(8, "error");
            sKeys.put(9, "qqSpaceModel");
            sKeys.put(10, "con");
            sKeys.put(11, "identi");
            sKeys.put(12, "shareModel");
            sKeys.put(13, "icon");
            // "loginItemCreate" (14) and "login_item_create" (24) are distinct entries, so each id
            // returns its own spelling and neither replaces the other.
            sKeys.put(14, "loginItemCreate");
            sKeys.put(15, "qqModel");
            sKeys.put(16, "picture");
            sKeys.put(17, "wbModel");
            sKeys.put(18, "password");
            sKeys.put(19, "face");
            sKeys.put(20, "wxModel");
            sKeys.put(21, "post");
            sKeys.put(22, "inviteActivity");
            sKeys.put(23, "topic");
            sKeys.put(24, "login_item_create");
            sKeys.put(25, "model");
            sKeys.put(26, "createUser");
            sKeys.put(27, "invite");
            sKeys.put(28, "pyqModel");
            // 29 is the highest id; any larger id, or a negative one, returns null from
            // convertBrIdToString.
            sKeys.put(29, "account");
        }
    }

    /**
     * Tag string to R.layout id, read only by getLayoutId. Each key is the same literal the
     * matching switch case compares against. Renaming a tag must therefore change both places, or
     * getLayoutId and getDataBinder will disagree about which layout a view belongs to.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(55);

        static {
            // Keys are unique strings, so HashMap.put never replaces an earlier entry. Order here
            // has no effect, unlike layoutIds, where the number given to each layout matters.
            sKeys.put("layout/activity_app_guide_0", R.layout.activity_app_guide);
            sKeys.put("layout/activity_base_web_0", R.layout.activity_base_web);
            sKeys.put("layout/activity_comment_edit_0", R.layout.activity_comment_edit);
            sKeys.put("layout/activity_comment_report_0", R.layout.activity_comment_report);
            sKeys.put("layout/activity_invite_0", R.layout.activity_invite);
            sKeys.put("layout/activity_login_create_0", R.layout.activity_login_create);
            sKeys.put("layout/activity_login_forget_0", R.layout.activity_login_forget);
            sKeys.put("layout/activity_login_invite_0", R.layout.activity_login_invite);
            sKeys.put("layout/activity_login_main_0", R.layout.activity_login_main);
            sKeys.put("layout/activity_login_register_0", R.layout.activity_login_register);
            sKeys.put("layout/activity_login_tag_0", R.layout.activity_login_tag);
            sKeys.put("layout/activity_long_edit_0", R.layout.activity_long_edit);
            sKeys.put("layout/activity_photo_view_0", R.layout.activity_photo_view);
            sKeys.put("layout/activity_rich_remind_0", R.layout.activity_rich_remind);
            sKeys.put("layout/activity_rich_topic_0", R.layout.activity_rich_topic);
            sKeys.put("layout/activity_short_edit_0", R.layout.activity_short_edit);
            sKeys.put("layout/activity_test_check_0", R.layout.activity_test_check);
            sKeys.put("layout/activity_user_rich_add_tag_0", R.layout.activity_user_rich_add_tag);
            sKeys.put("layout/dialog_gameover_0", R.layout.dialog_gameover);
            sKeys.put("layout/dialog_invitation_0", R.layout.dialog_invitation);
            sKeys.put("layout/dialog_user_choosegender_0", R.layout.dialog_user_choosegender);
            sKeys.put("layout/dialog_user_choosepost_0", R.layout.dialog_user_choosepost);
            sKeys.put("layout/dialog_user_experience_0", R.layout.dialog_user_experience);
            sKeys.put("layout/dialog_user_share_0", R.layout.dialog_user_share);
            sKeys.put("layout/dialog_user_share_new_0", R.layout.dialog_user_share_new);
            sKeys.put("layout/fragment_guide_0", R.layout.fragment_guide);
            sKeys.put("layout/header_rich_bar_0", R.layout.header_rich_bar);
            sKeys.put("layout/item_comment_check_0", R.layout.item_comment_check);
            sKeys.put("layout/item_dialog_other_0", R.layout.item_dialog_other);
            sKeys.put("layout/item_dialog_share_0", R.layout.item_dialog_share);
            sKeys.put("layout/item_login_create_user_0", R.layout.item_login_create_user);
            sKeys.put("layout/item_search_new_topic_0", R.layout.item_search_new_topic);
            sKeys.put("layout/item_search_remind_0", R.layout.item_search_remind);
            sKeys.put("layout/item_search_tag_0", R.layout.item_search_tag);
            sKeys.put("layout/item_search_topic_0", R.layout.item_search_topic);
            sKeys.put("layout/item_user_post_0", R.layout.item_user_post);
            sKeys.put("layout/item_user_rich_net_search_0", R.layout.item_user_rich_net_search);
            sKeys.put("layout/item_user_share_layout_0", R.layout.item_user_share_layout);
            sKeys.put("layout/layout_attention_user_0", R.layout.layout_attention_user);
            sKeys.put("layout/layout_comment_line_0", R.layout.layout_comment_line);
            sKeys.put("layout/layout_component_max_face_0", R.layout.layout_component_max_face);
            sKeys.put("layout/layout_component_middle_face_0", R.layout.layout_component_middle_face);
            sKeys.put("layout/layout_component_min_face_0", R.layout.layout_component_min_face);
            sKeys.put("layout/layout_count_edit_0", R.layout.layout_count_edit);
            sKeys.put("layout/layout_custom_view_0", R.layout.layout_custom_view);
            sKeys.put("layout/layout_login_edit_account_0", R.layout.layout_login_edit_account);
            sKeys.put("layout/layout_login_edit_identi_code_0", R.layout.layout_login_edit_identi_code);
            sKeys.put("layout/layout_login_edit_invite_0", R.layout.layout_login_edit_invite);
            sKeys.put("layout/layout_login_edit_password_0", R.layout.layout_login_edit_password);
            sKeys.put("layout/layout_login_edit_phone_0", R.layout.layout_login_edit_phone);
            sKeys.put("layout/layout_login_edit_picture_0", R.layout.layout_login_edit_picture);
            sKeys.put("layout/layout_login_password_login_0", R.layout.layout_login_password_login);
            sKeys.put("layout/layout_login_sms_login_0", R.layout.layout_login_sms_login);
            sKeys.put("layout/layout_user_rich_bar_0", R.layout.layout_user_rich_bar);
            // Last of 55 entries. The map holds one pair for each layout in layoutIds, so every
            // tag accepted by a switch case also resolves here.
            sKeys.put("layout/welcome_page_0", R.layout.welcome_page);
        }
    }
}
