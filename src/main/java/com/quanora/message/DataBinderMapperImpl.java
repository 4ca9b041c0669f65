/*
 * Maps this module's data-binding layouts to their generated binding classes, and binding ids to
 * property names. getDataBinder turns a layout resource id into a case number through
 * layoutIdToIndex, checks the root view's tag against the tag that layout expects, and only then
 * builds the binding. getLayoutId runs the other way, from tag to layout id, through LayoutTags;
 * convertBrIdToString reads BrNames, and collectDependencies lists the mappers of other modules.
 * The three tables are filled once in static initializers and only read after that.
 */
package com.quanora.message;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.quanora.home.R;
import com.quanora.message.databinding.ChatUserBinding;
import com.quanora.message.databinding.ActivityMessageBinding;
import com.quanora.message.databinding.ActivityMessageDetailBinding;
import com.quanora.message.databinding.FragmentInformSwitchBinding;
import com.quanora.message.databinding.FragmentMessageBinding;
import com.quanora.message.databinding.IncludeMessageHorizontalScrollViewBinding;
import com.quanora.message.databinding.ItemChatListBinding;
import com.quanora.message.databinding.ItemChatUserTextBinding;
import com.quanora.message.databinding.ItemChatUserTextMyselfBinding;
import com.quanora.message.databinding.ItemInformSwitchBinding;
import com.quanora.message.databinding.ItemMessageDetailBinding;
import com.quanora.message.databinding.ItemMessageNotifyBinding;
import com.quanora.message.databinding.LayoutMessageCardBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Layout resource id to case number 1 to 13; SparseIntArray.get gives 0 for an id not put
     * here, which getDataBinder reads as a layout it does not handle.
     */
    private static final SparseIntArray layoutIdToIndex = new SparseIntArray(13);

    static {
        // Each number must match its case in the switch below: 1 here is activity_chat_user, and
        // case 1 builds a ChatUserBinding for it.
        layoutIdToIndex.put(R.layout.activity_chat_user, 1);
        layoutIdToIndex.put(R.layout.activity_message, 2);
        layoutIdToIndex.put(R.layout.activity_message_detail, 3);
        layoutIdToIndex.put(R.layout.fragment_inform_switch, 4);
        layoutIdToIndex.put(R.layout.fragment_message, 5);
        layoutIdToIndex.put(R.layout.include_message_horizontal_scroll_view, 6);
        layoutIdToIndex.put(R.layout.item_chat_list, 7);
        layoutIdToIndex.put(R.layout.item_chat_user_text, 8);
        layoutIdToIndex.put(R.layout.item_chat_user_text_myself, 9);
        layoutIdToIndex.put(R.layout.item_inform_switch, 10);
        layoutIdToIndex.put(R.layout.item_message_detail, 11);
        layoutIdToIndex.put(R.layout.item_message_notify, 12);
        layoutIdToIndex.put(R.layout.layout_message_card, 13);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: R.layout.item_chat_list gives 7 and reaches case 7; an id not in the table
        // gives 0, skips the block and ends in return null.
        int localizedLayoutId = layoutIdToIndex.get(layoutId);
        // Any positive value is one of the 13 cases, so the switch needs no default.
        if(localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A known layout whose root carries no tag cannot be checked, so this throws instead
            // of returning null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // The tag must be this layout's name with the layout/ prefix and _0 suffix; a
                    // known layout id with any other tag throws IllegalArgumentException naming
                    // the tag it got. The same rule holds in every case below.
                    if("layout/activity_chat_user_0".equals(tag)) {
                        return new ChatUserBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_chat_user is invalid. Received: " + tag);
                }
                case  2: {
                    if("layout/activity_message_0".equals(tag)) {
                        return new ActivityMessageBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_message is invalid. Received: " + tag);
                }
                case  3: {
                    if("layout/activity_message_detail_0".equals(tag)) {
                        return new ActivityMessageDetailBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_message_detail is invalid. Received: " + tag);
                }
                case  4: {
                    if("layout/fragment_inform_switch_0".equals(tag)) {
                        return new FragmentInformSwitchBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_inform_switch is invalid. Received: " + tag);
                }
                case  5: {
                    if("layout/fragment_message_0".equals(tag)) {
                        return new FragmentMessageBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_message is invalid. Received: " + tag);
                }
                case  6: {
                    if("layout/include_message_horizontal_scroll_view_0".equals(tag)) {
                        return new IncludeMessageHorizontalScrollViewBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for include_message_horizontal_scroll_view is invalid. Received: " + tag);
                }
                case  7: {
                    if("layout/item_chat_list_0".equals(tag)) {
                        return new ItemChatListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_chat_list is invalid. Received: " + tag);
                }
                case  8: {
                    if("layout/item_chat_user_text_0".equals(tag)) {
                        return new ItemChatUserTextBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_chat_user_text is invalid. Received: " + tag);
                }
                case  9: {
                    if("layout/item_chat_user_text_myself_0".equals(tag)) {
                        return new ItemChatUserTextMyselfBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_chat_user_text_myself is invalid. Received: " + tag);
                }
                case  10: {
                    if("layout/item_inform_switch_0".equals(tag)) {
                        return new ItemInformSwitchBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_inform_switch is invalid. Received: " + tag);
                }
                case  11: {
                    if("layout/item_message_detail_0".equals(tag)) {
                        return new ItemMessageDetailBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_message_detail is invalid. Received: " + tag);
                }
                case  12: {
                    if("layout/item_message_notify_0".equals(tag)) {
                        return new ItemMessageNotifyBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_message_notify is invalid. Received: " + tag);
                }
                case  13: {
                    if("layout/layout_message_card_0".equals(tag)) {
                        return new LayoutMessageCardBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_message_card is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for ids outside the table; each known id has already returned a binding or
        // thrown.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdToIndex.get(layoutId);
        // Only the first view's tag is checked, and only for a layout of this module: a missing
        // tag throws, otherwise the result is null for every layout id, as it is for a null or
        // empty array.
        if(localizedLayoutId > 0) {
            if(views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag gives 0, the same as an unknown tag, so callers need test only for 0.
        if (tag == null) {
            return 0;
        }
        // Example: layout/fragment_message_0 gives R.layout.fragment_message, while
        // layout/fragment_message_1 has no entry and gives 0.
        Integer tmpVal = LayoutTags.tagToLayoutId.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Null for any id without an entry; the table holds 0 through 29, so 30 or -1 gives null.
        String tmpVal = BrNames.brIdToName.get(id);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Three mappers, matching the capacity: the base adapters, common and user.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        // Built fresh on each call rather than cached, so every caller gets its own list and its
        // own mapper instances.
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.quanora.common.DataBinderMapperImpl());
        result.add(new com.quanora.user.DataBinderMapperImpl());
        return result;
    }

    /**
     * Binding property ids 0 to 29 and their names, with 0 as _all. The numbers are this table's
     * own: the search module's table gives 1 to game, where this one gives it to qqSpaceModel.
     */
    private static class BrNames {
        static final SparseArray<String> brIdToName = new SparseArray<String>(31);
        static {
            brIdToName.put(0, "_all");
            brIdToName.put(1, "qqSpaceModel");
            brIdToName.put(2, "con");
            brIdToName.put(3, "identi");
            brIdToName.put(4, "shareModel");
            brIdToName.put(5, "icon");
            brIdToName.put(6, "loginItemCreate");
            brIdToName.put(7, "qqModel");
            brIdToName.put(8, "picture");
            brIdToName.put(9, "wbModel");
            brIdToName.put(10, "password");
            brIdToName.put(11, "face");
            brIdToName.put(12, "wxModel");
            brIdToName.put(13, "post");
            brIdToName.put(14, "inviteActivity");
            brIdToName.put(15, "topic");
            brIdToName.put(16, "login_item_create");
            brIdToName.put(17, "model");
            brIdToName.put(18, "createUser");
            brIdToName.put(19, "invite");
            // Stored exactly as written, so login_item_create here and loginItemCreate at 6 are
            // separate ids with separate names.
            brIdToName.put(20, "pyqModel");
            brIdToName.put(21, "account");
            brIdToName.put(22, "explain");
            brIdToName.put(23, "showProgressBar");
            brIdToName.put(24, "image");
            brIdToName.put(25, "clickItemListener");
            brIdToName.put(26, "backgroundColor");
            brIdToName.put(27, "describe");
            brIdToName.put(28, "emptyViewParams");
            brIdToName.put(29, "error");
        }
    }

    /**
     * Each expected root tag to its layout id, the reverse of the tag checks in getDataBinder;
     * getLayoutId is its only reader.
     */
    private static class LayoutTags {
        static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(13);
        static {
            // Keys repeat the literals in getDataBinder's switch; a key changed in one place and
            // not the other makes the tag check and this lookup disagree.
            tagToLayoutId.put("layout/activity_chat_user_0", R.layout.activity_chat_user);
            tagToLayoutId.put("layout/activity_message_0", R.layout.activity_message);
            tagToLayoutId.put("layout/activity_message_detail_0", R.layout.activity_message_detail);
            tagToLayoutId.put("layout/fragment_inform_switch_0", R.layout.fragment_inform_switch);
            tagToLayoutId.put("layout/fragment_message_0", R.layout.fragment_message);
            tagToLayoutId.put("layout/include_message_horizontal_scroll_view_0", R.layout.include_message_horizontal_scroll_view);
            tagToLayoutId.put("layout/item_chat_list_0", R.layout.item_chat_list);
            tagToLayoutId.put("layout/item_chat_user_text_0", R.layout.item_chat_user_text);
            tagToLayoutId.put("layout/item_chat_user_text_myself_0", R.layout.item_chat_user_text_myself);
            tagToLayoutId.put("layout/item_inform_switch_0", R.layout.item_inform_switch);
            tagToLayoutId.put("layout/item_message_detail_0", R.layout.item_message_detail);
            tagToLayoutId.put("layout/item_message_notify_0", R.layout.item_message_notify);
            tagToLayoutId.put("layout/layout_message_card_0", R.layout.layout_message_card);
        }
    }
}
