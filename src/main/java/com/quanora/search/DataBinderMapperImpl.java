/*
 * Maps the search module's nine data-binding layouts to their generated binding classes.
 * getDataBinder turns a layout resource id into a case number through layoutIdToIndex, demands a
 * tag on the root view, compares it with the one tag that layout accepts, and then creates the
 * matching binding. getLayoutId reverses that through LayoutTags, convertBrIdToString reads the 98
 * property names in BrNames, and collectDependencies returns seven mappers from other modules. All
 * three tables are static, filled once by static initializers and only read afterwards.
 */
package com.quanora.search;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.quanora.search.R;
import com.quanora.search.databinding.ActivityClassifySearchBinding;
import com.quanora.search.databinding.ActivityHotSearchBinding;
import com.quanora.search.databinding.ActivityMainSearchBinding;
import com.quanora.search.databinding.ActivityNetSearchBinding;
import com.quanora.search.databinding.HeaderSearchBarBinding;
import com.quanora.search.databinding.LayoutSearchHistoryBinding;
import com.quanora.search.databinding.LayoutSearchHotBinding;
import com.quanora.search.databinding.LayoutSearchItemHistoryBinding;
import com.quanora.search.databinding.LayoutSearchNewItemBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Layout resource id to case number 1 to 9; an absent key reads as 0, which the callers take
     * to mean the layout is not one of these nine.
     */
    private static final SparseIntArray layoutIdToIndex = new SparseIntArray(9);

    static {
        // Numbers here pick the switch case below, so they must stay in step with it:
        // header_search_bar is 5, and case 5 builds a HeaderSearchBarBinding.
        layoutIdToIndex.put(R.layout.activity_classify_search, 1);
        layoutIdToIndex.put(R.layout.activity_hot_search, 2);
        layoutIdToIndex.put(R.layout.activity_main_search, 3);
        layoutIdToIndex.put(R.layout.activity_net_search, 4);
        layoutIdToIndex.put(R.layout.header_search_bar, 5);
        layoutIdToIndex.put(R.layout.layout_search_history, 6);
        layoutIdToIndex.put(R.layout.layout_search_hot, 7);
        layoutIdToIndex.put(R.layout.layout_search_item_history, 8);
        layoutIdToIndex.put(R.layout.layout_search_new_item, 9);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: R.layout.layout_search_hot gives 7 and a LayoutSearchHotBinding; a layout id
        // not put in the table gives 0 and ends in return null.
        int localizedLayoutId = layoutIdToIndex.get(layoutId);
        // Every value from the table is 1 to 9 and has a case, so every known id returns or throws
        // inside this block.
        if(localizedLayoutId > 0) {
            Object tag = view.getTag();
            // Untagged root of a known layout: throws rather than returning null, since the check
            // below would have nothing to compare.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // Case 1 takes only its own tag: a view tagged layout/activity_hot_search_0
                    // that arrives with the classify-search layout id throws
                    // IllegalArgumentException with that tag in the message.
                    if("layout/activity_classify_search_0".equals(tag)) {
                        return new ActivityClassifySearchBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_classify_search is invalid. Received: " + tag);
                }
                case  2: {
                    if("layout/activity_hot_search_0".equals(tag)) {
                        return new ActivityHotSearchBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_hot_search is invalid. Received: " + tag);
                }
                case  3: {
                    if("layout/activity_main_search_0".equals(tag)) {
                        return new ActivityMainSearchBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main_search is invalid. Received: " + tag);
                }
                case  4: {
                    if("layout/activity_net_search_0".equals(tag)) {
                        return new ActivityNetSearchBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_net_search is invalid. Received: " + tag);
                }
                case  5: {
                    if("layout/header_search_bar_0".equals(tag)) {
                        return new HeaderSearchBarBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for header_search_bar is invalid. Received: " + tag);
                }
                case  6: {
                    if("layout/layout_search_history_0".equals(tag)) {
                        return new LayoutSearchHistoryBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_search_history is invalid. Received: " + tag);
                }
                case  7: {
                    if("layout/layout_search_hot_0".equals(tag)) {
                        return new LayoutSearchHotBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_search_hot is invalid. Received: " + tag);
                }
                case  8: {
                    if("layout/layout_search_item_history_0".equals(tag)) {
                        return new LayoutSearchItemHistoryBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_search_item_history is invalid. Received: " + tag);
                }
                case  9: {
                    if("layout/layout_search_new_item_0".equals(tag)) {
                        return new LayoutSearchNewItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_search_new_item is invalid. Received: " + tag);
                }
            }
        }
        // Only ids outside layoutIdToIndex get here.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdToIndex.get(layoutId);
        // The first view's tag is the only one looked at: null throws for a search layout, and
        // every other path, including a null or empty array, returns null.
        if(localizedLayoutId > 0) {
            if(views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and an unknown tag both give 0.
        if (tag == null) {
            return 0;
        }
        // Example: layout/header_search_bar_0 gives R.layout.header_search_bar; a tag such as
        // layout/item_chat_list_0 is not a key here and gives 0.
        Integer tmpVal = LayoutTags.tagToLayoutId.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Entries run from 0 to 97; 98 or a negative id has none and returns null.
        String tmpVal = BrNames.brIdToName.get(id);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Seven mappers, matching the capacity: the base adapters and the centre, common, find,
        // home, message and user modules, all built anew on each call. The message mapper's own
        // list names common and user again, so those are reachable twice.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.quanora.centre.DataBinderMapperImpl());
        result.add(new com.quanora.common.DataBinderMapperImpl());
        result.add(new com.quanora.find.DataBinderMapperImpl());
        result.add(new com.quanora.home.DataBinderMapperImpl());
        result.add(new com.quanora.message.DataBinderMapperImpl());
        result.add(new com.quanora.user.DataBinderMapperImpl());
        return result;
    }

    /**
     * Property ids 0 to 97 and their names, 0 being _all. Names at 72 to 96 also appear in the
     * message module's table under other numbers, e.g. qqSpaceModel is 72 here but 1 there, and
     * error is 96 here but 29 there.
     */
    private static class BrNames {
        static final SparseArray<String> brIdToName = new SparseArray<String>(99);
        static {
            brIdToName.put(0, "_all");
            brIdToName.put(1, "game");
            brIdToName.put(2, "data");
            brIdToName.put(3, "longRichModel");
            brIdToName.put(4, "forwardModel");
            brIdToName.put(5, "imageModel");
            brIdToName.put(6, "onClickShare");
            brIdToName.put(7, "model");
            brIdToName.put(8, "tag");
            brIdToName.put(9, "text");
            brIdToName.put(10, "headModel");
            brIdToName.put(11, "map");
            brIdToName.put(12, "userModel");
            brIdToName.put(13, "item");
            brIdToName.put(14, "commentModel");
            brIdToName.put(15, "label");
            brIdToName.put(16, "message");
            brIdToName.put(17, "click");
            brIdToName.put(18, "shareParams");
            brIdToName.put(19, "iamgeModel");
            brIdToName.put(20, "longModel");
            brIdToName.put(21, "face");
            brIdToName.put(22, "field");
            brIdToName.put(23, "comment");
            brIdToName.put(24, "detail");
            brIdToName.put(25, "plaintModel");
            brIdToName.put(26, "videoModel");
            brIdToName.put(27, "userInfo");
            brIdToName.put(28, "contactModel");
            brIdToName.put(29, "myWorkModel");
            brIdToName.put(30, "debugModel");
            brIdToName.put(31, "edit2Model");
            brIdToName.put(32, "changeHostModel");
            brIdToName.put(33, "watchStatus");
            brIdToName.put(34, "aboutModel");
            brIdToName.put(35, "clickAttentionListener");
            brIdToName.put(36, "debugWebModel");
            brIdToName.put(37, "appInfoModel");
            brIdToName.put(38, "passwordModel");
            brIdToName.put(39, "follow");
            brIdToName.put(40, "version");
            brIdToName.put(41, "feedbackModel");
            brIdToName.put(42, "fans");
            brIdToName.put(43, "accountModel");
            brIdToName.put(44, "shieldModel");
            brIdToName.put(45, "bindingModel");
            brIdToName.put(46, "clickItemListener");
            brIdToName.put(47, "currentUser");
            brIdToName.put(48, "edit1Model");
            brIdToName.put(49, "messageModel");
            brIdToName.put(50, "questionModel");
            brIdToName.put(51, "myPostModel");
            brIdToName.put(52, "settingModel");
            brIdToName.put(53, "userFaceModel");
            brIdToName.put(54, "editModel");
            brIdToName.put(55, "topic");
            brIdToName.put(56, "cacheModel");
            brIdToName.put(57, "myDraftModel");
            brIdToName.put(58, "user");
            brIdToName.put(59, "upgradeModel");
            brIdToName.put(60, "select");
            brIdToName.put(61, "faceModel");
            brIdToName.put(62, "collectModel");
            brIdToName.put(63, "title");
            brIdToName.put(64, "content");
            brIdToName.put(65, "isHide");
            brIdToName.put(66, "applyModel");
            brIdToName.put(67, "hit");
            brIdToName.put(68, "tagModel");
            brIdToName.put(69, "topicModel");
            brIdToName.put(70, "lines");
            brIdToName.put(71, "essenItem");
            brIdToName.put(72, "qqSpaceModel");
            brIdToName.put(73, "con");
            brIdToName.put(74, "identi");
            brIdToName.put(75, "shareModel");
            brIdToName.put(76, "icon");
            brIdToName.put(77, "loginItemCreate");
            brIdToName.put(78, "qqModel");
            brIdToName.put(79, "picture");
            brIdToName.put(80, "wbModel");
            brIdToName.put(81, "password");
            brIdToName.put(82, "wxModel");
            // login_item_create and loginItemCreate at 77 are kept as separate ids, stored exactly
            // as spelled.
            brIdToName.put(83, "post");
            brIdToName.put(84, "inviteActivity");
            brIdToName.put(85, "login_item_create");
            brIdToName.put(86, "createUser");
            brIdToName.put(87, "invite");
            brIdToName.put(88, "pyqModel");
            brIdToName.put(89, "account");
            brIdToName.put(90, "explain");
            brIdToName.put(91, "showProgressBar");
            brIdToName.put(92, "image");
            brIdToName.put(93, "backgroundColor");
            brIdToName.put(94, "describe");
            brIdToName.put(95, "emptyViewParams");
            brIdToName.put(96, "error");
            brIdToName.put(97, "tips");
        }
    }

    /**
     * Tag to layout id for getLayoutId; its keys are the same literals the switch in getDataBinder
     * compares, so a tag renamed in one place and not the other makes the two disagree.
     */
    private static class LayoutTags {
        static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(9);
        static {
            // Keys follow one pattern, layout/ plus the layout name plus _0, the form every case
            // in getDataBinder accepts.
            tagToLayoutId.put("layout/activity_classify_search_0", R.layout.activity_classify_search);
            tagToLayoutId.put("layout/activity_hot_search_0", R.layout.activity_hot_search);
            tagToLayoutId.put("layout/activity_main_search_0", R.layout.activity_main_search);
            tagToLayoutId.put("layout/activity_net_search_0", R.layout.activity_net_search);
            tagToLayoutId.put("layout/header_search_bar_0", R.layout.header_search_bar);
            tagToLayoutId.put("layout/layout_search_history_0", R.layout.layout_search_history);
            tagToLayoutId.put("layout/layout_search_hot_0", R.layout.layout_search_hot);
            tagToLayoutId.put("layout/layout_search_item_history_0", R.layout.layout_search_item_history);
            tagToLayoutId.put("layout/layout_search_new_item_0", R.layout.layout_search_new_item);
        }
    }
}
