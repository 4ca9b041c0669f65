/*
 * Maps layout resource ids and root-view tags to binding classes for five layouts, and lists the
 * mappers of other modules. getDataBinder turns an R.layout id into a small local code through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the view's tag names the same layout before it
 * builds the matching binding. getLayoutId goes the other way, from a tag string to an R.layout
 * id, and convertBrIdToString turns a numeric variable id into its name. All tables are static and
 * filled once, when their class initializes, and are only read afterwards.
 */
package com.quanora.app;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.quanora.app.databinding.ActivityAdvertiBinding;
import com.quanora.app.databinding.DialogForceUpdateBinding;
import com.quanora.app.databinding.ActivityGameWebBinding;
import com.quanora.app.databinding.ActivityMainBinding;
import com.quanora.app.databinding.QrcodeScanBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state, so any number of instances share the same static tables.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    
    /**
     * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 must
     * mean that the layout is not one of these five.
     */
    private static final int LAYOUT_ACTIVITYADVERTI = 1;
    
    private static final int LAYOUT_ACTIVITYGAMEWEB = 2;
    
    private static final int LAYOUT_ACTIVITYMAIN = 3;
    
    private static final int LAYOUT_ACTIVITYQRCODESCAN = 4;
    
    private static final int LAYOUT_DIALOGFORCEUPDATE = 5;
    
    /**
     * Keys are R.layout resource ids and values are the local codes above; the capacity of 5
     * matches the five entries.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);
    
    static {
        // Adding a layout needs an entry here, a case in the switch and a tag entry in
        // InnerLayoutIdLookup, all agreeing on the same layout.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_adverti, LAYOUT_ACTIVITYADVERTI);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_game_web, LAYOUT_ACTIVITYGAMEWEB);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qrcode_scan, LAYOUT_ACTIVITYQRCODESCAN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_force_update, LAYOUT_DIALOGFORCEUPDATE);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, R.layout.activity_main yields 3, while a layout id not put above yields 0
        // and skips straight to returning null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag records which layout file the view came from, so requiring it keeps a
            // binding class from being built over a view of a different layout.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only its exact "_0" tag; any other tag throws
            // IllegalArgumentException naming the received value instead of returning null.
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYADVERTI: {
                    if ("layout/activity_adverti_0".equals(tag)) {
                        return new ActivityAdvertiBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_adverti is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYGAMEWEB: {
                    if ("layout/activity_game_web_0".equals(tag)) {
                        return new ActivityGameWebBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_game_web is invalid. Received: " + tag);
                }
                // Trace: R.layout.activity_main gives code 3, the tag "layout/activity_main_0"
                // matches, and an ActivityMainBinding wraps the view.
                case  LAYOUT_ACTIVITYMAIN: {
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                // The activity_qrcode_scan layout binds to QrcodeScanBinding, whose name lacks the
                // Activity prefix used by the other cases.
                case  LAYOUT_ACTIVITYQRCODESCAN: {
                    if ("layout/activity_qrcode_scan_0".equals(tag)) {
                        return new QrcodeScanBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_qrcode_scan is invalid. Received: " + tag);
                }
                case  LAYOUT_DIALOGFORCEUPDATE: {
                    if ("layout/dialog_force_update_0".equals(tag)) {
                        return new DialogForceUpdateBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_force_update is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layout ids outside the table, since codes 1 to 5 each have a case; the
        // tag is never read on this path.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] is never read out of
        // range.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Only the first view's tag is checked, and no case follows, so this overload returns null
        // for every input that does not throw.
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0, the same value as an unknown tag, so callers see one "not found"
        // result.
        if (tag == null) {
            return 0;
        }
        // Example: "layout/dialog_force_update_0" gives R.layout.dialog_force_update; the Integer
        // is unboxed only after the null test, which avoids a NullPointerException for unknown
        // tags.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for an id with no entry, so any id outside 0 to 98 gives
        // null; for example 7 gives "model".
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 8 matches the eight mappers added below, and each call builds fresh
        // instances.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.quanora.centre.DataBinderMapperImpl());
        result.add(new com.quanora.common.DataBinderMapperImpl());
        result.add(new com.quanora.find.DataBinderMapperImpl());
        result.add(new com.quanora.home.DataBinderMapperImpl());
        result.add(new com.quanora.message.DataBinderMapperImpl());
        result.add(new com.quanora.search.DataBinderMapperImpl());
        result.add(new com.quanora.user.DataBinderMapperImpl());
        return result;
    }

    /**
     * Nested so that its table is built only when convertBrIdToString first reads sKeys, not when
     * the outer class loads.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(100);
        static {
            // Id 0 is "_all"; the ids run without gaps from 0 to 98, which is 99 entries within
            // the initial capacity of 100.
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
            sKeys.put(27, "userInfo");
            sKeys.put(28, "contactModel");
            sKeys.put(29, "myWorkModel");
            sKeys.put(30, "debugModel");
            sKeys.put(31, "edit2Model");
            sKeys.put(32, "changeHostModel");
            sKeys.put(33, "watchStatus");
            sKeys.put(34, "aboutModel");
            sKeys.put(35, "clickAttentionListener");
            sKeys.put(36, "debugWebModel");
            sKeys.put(37, "appInfoModel");
            sKeys.put(38, "passwordModel");
            sKeys.put(39, "follow");
            sKeys.put(40, "version");
            sKeys.put(41, "feedbackModel");
            sKeys.put(42, "fans");
            sKeys.put(43, "accountModel");
            sKeys.put(44, "shieldModel");
            sKeys.put(45, "bindingModel");
            sKeys.put(46, "clickItemListener");
            sKeys.put(47, "currentUser");
            sKeys.put(48, "edit1Model");
            sKeys.put(49, "messageModel");
            sKeys.put(50, "questionModel");
            sKeys.put(51, "myPostModel");
            sKeys.put(52, "settingModel");
            sKeys.put(53, "userFaceModel");
            sKeys.put(54, "editModel");
            sKeys.put(55, "topic");
            sKeys.put(56, "cacheModel");
            sKeys.put(57, "myDraftModel");
            sKeys.put(58, "user");
            sKeys.put(59, "upgradeModel");
            sKeys.put(60, "select");
            sKeys.put(61, "faceModel");
            sKeys.put(62, "collectModel");
            sKeys.put(63, "title");
            sKeys.put(64, "content");
            sKeys.put(65, "isHide");
            sKeys.put(66, "applyModel");
            sKeys.put(67, "hit");
            sKeys.put(68, "tagModel");
            sKeys.put(69, "topicModel");
            sKeys.put(70, "lines");
            sKeys.put(71, "essenItem");
            sKeys.put(72, "qqSpaceModel");
            sKeys.put(73, "con");
            sKeys.put(74, "identi");
            sKeys.put(75, "shareModel");
            sKeys.put(76, "icon");
            sKeys.put(77, "loginItemCreate");
            sKeys.put(78, "qqModel");
            sKeys.put(79, "picture");
            sKeys.put(80, "wbModel");
            sKeys.put(81, "password");
            sKeys.put(82, "wxModel");
            sKeys.put(83, "post");
            sKeys.put(84, "inviteActivity");
            sKeys.put(85, "login_item_create");
            sKeys.put(86, "createUser");
            sKeys.put(87, "invite");
            sKeys.put(88, "pyqModel");
            sKeys.put(89, "account");
            sKeys.put(90, "tips");
            sKeys.put(91, "explain");
            sKeys.put(92, "showProgressBar");
            sKeys.put(93, "image");
            sKeys.put(94, "backgroundColor");
            sKeys.put(95, "describe");
            sKeys.put(96, "emptyViewParams");
            sKeys.put(97, "error");
            sKeys.put(98, "gameWebModel");
        }
    }

    /**
     * Maps tag strings to R.layout ids, the reverse of the tag tests in getDataBinder; it is first
     * loaded by a getLayoutId call with a non-null tag.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);
        static {
            // Each key must equal the literal tested in the matching switch case, or getLayoutId
            // and getDataBinder would disagree about the same view.
            sKeys.put("layout/activity_adverti_0", com.quanora.app.R.layout.activity_adverti);
            sKeys.put("layout/activity_game_web_0", com.quanora.app.R.layout.activity_game_web);
            sKeys.put("layout/activity_main_0", com.quanora.app.R.layout.activity_main);
            sKeys.put("layout/activity_qrcode_scan_0", com.quanora.app.R.layout.activity_qrcode_scan);
            sKeys.put("layout/dialog_force_update_0", com.quanora.app.R.layout.dialog_force_update);
        }
    }
}
