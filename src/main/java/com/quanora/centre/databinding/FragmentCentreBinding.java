/*
 * Binds the me tab from a head model for the nickname, introduction and counts, a separate avatar
 * model, and six included setting rows, with each variable arriving through its setter or through
 * setVariable. bindViews fills the head and the avatar independently, each only when its model is
 * set, and registers their observables in slots 0 to 5. It then hands all six row models to their
 * rows. A null head model leaves the head texts as they were, while a null row model is still
 * passed on.
 */
package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quanora.centre.BR;
import com.quanora.centre.R;
import com.quanora.centre.model.CentreModel;
import com.quanora.centre.model.SettingModel;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.common.extend.ViewExtendKt;
import com.quanora.user.face.UserFaceModel;

/**
 * Binding of fragment_centre: the head (avatar, nickname, introduction, follow/fan/topic counts) and the rows of the me tab.
 */
public class FragmentCentreBinding extends SimpleBinding {
    /**
     * ivSetting, core and homepage are only looked up here; bindViews reads or writes none of
     * them.
     */
    public final ImageView ivSetting;
    public final LinearLayout core;
    public final RelativeLayout homepage;
    public final ImageView centreFace;
    public final TextView centreNickname;
    public final TextView centreAutograph;
    public final TextView centreFollow;
    public final TextView centreFans;
    public final TextView centreTopic;
    /**
     * Six included setting rows, each fed by the matching SettingModel field below.
     */
    public final LayoutSettingBinding myWorkRow;
    public final LayoutSettingBinding myPostRow;
    public final LayoutSettingBinding myDraftRow;
    public final LayoutSettingBinding feedbackRow;
    public final LayoutSettingBinding contactRow;
    public final LayoutSettingBinding upgradeRow;
    /**
     * The head values are kept apart from the avatar: mHeadModel drives the texts and
     * mUserFaceModel drives the image, so either can be set without the other.
     */
    private CentreModel mHeadModel;
    private UserFaceModel mUserFaceModel;
    private SettingModel mMyWorkModel;
    private SettingModel mMyPostModel;
    private SettingModel mMyDraftModel;
    private SettingModel mFeedbackModel;
    private SettingModel mContactModel;
    private SettingModel mUpgradeModel;

    public FragmentCentreBinding(DataBindingComponent component, View root) {
        // The third super argument, 6, matches registration slots 0 to 5, which are five for the
        // head observables and one for the avatar.
        super(component, root, 6);
        ivSetting = root.findViewById(R.id.iv_setting);
        core = root.findViewById(R.id.core);
        homepage = root.findViewById(R.id.homepage);
        centreFace = root.findViewById(R.id.centre_face);
        centreNickname = root.findViewById(R.id.centre_nickname);
        centreAutograph = root.findViewById(R.id.centre_autograph);
        centreFollow = root.findViewById(R.id.centre_follow);
        centreFans = root.findViewById(R.id.centre_fans);
        centreTopic = root.findViewById(R.id.centre_topic);
        myWorkRow = bindInclude(root, R.id.my_work_row, component);
        myPostRow = bindInclude(root, R.id.my_post_row, component);
        myDraftRow = bindInclude(root, R.id.my_draft_row, component);
        feedbackRow = bindInclude(root, R.id.feedback_row, component);
        contactRow = bindInclude(root, R.id.contact_row, component);
        upgradeRow = bindInclude(root, R.id.upgrade_row, component);
        bindRoot(root);
    }

    public CentreModel getHeadModel() {
        return mHeadModel;
    }

    public void setHeadModel(CentreModel headModel) {
        mHeadModel = headModel;
        invalidateAll();
    }

    public UserFaceModel getUserFaceModel() {
        return mUserFaceModel;
    }

    public void setUserFaceModel(UserFaceModel userFaceModel) {
        mUserFaceModel = userFaceModel;
        invalidateAll();
    }

    public SettingModel getMyWorkModel() {
        return mMyWorkModel;
    }

    public void setMyWorkModel(SettingModel myWorkModel) {
        mMyWorkModel = myWorkModel;
        invalidateAll();
    }

    public SettingModel getMyPostModel() {
        return mMyPostModel;
    }

    public void setMyPostModel(SettingModel myPostModel) {
        mMyPostModel = myPostModel;
        invalidateAll();
    }

    public SettingModel getMyDraftModel() {
        return mMyDraftModel;
    }

    public void setMyDraftModel(SettingModel myDraftModel) {
        mMyDraftModel = myDraftModel;
        invalidateAll();
    }

    public SettingModel getFeedbackModel() {
        return mFeedbackModel;
    }

    public void setFeedbackModel(SettingModel feedbackModel) {
        mFeedbackModel = feedbackModel;
        invalidateAll();
    }

    public SettingModel getContactModel() {
        return mContactModel;
    }

    public void setContactModel(SettingModel contactModel) {
        mContactModel = contactModel;
        invalidateAll();
    }

    public SettingModel getUpgradeModel() {
        return mUpgradeModel;
    }

    public void setUpgradeModel(SettingModel upgradeModel) {
        mUpgradeModel = upgradeModel;
        invalidateAll();
    }

    /**
     * Returns true once the id matches one of the eight variables, and returns false for an
     * unknown id. The value is cast to that variable's type, so a mismatched value throws
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.headModel) {
            setHeadModel((CentreModel) value);
            return true;
        }
        if (variableId == BR.userFaceModel) {
            setUserFaceModel((UserFaceModel) value);
            return true;
        }
        if (variableId == BR.myWorkModel) {
            setMyWorkModel((SettingModel) value);
            return true;
        }
        if (variableId == BR.myPostModel) {
            setMyPostModel((SettingModel) value);
            return true;
        }
        if (variableId == BR.myDraftModel) {
            setMyDraftModel((SettingModel) value);
            return true;
        }
        if (variableId == BR.feedbackModel) {
            setFeedbackModel((SettingModel) value);
            return true;
        }
        if (variableId == BR.contactModel) {
            setContactModel((SettingModel) value);
            return true;
        }
        if (variableId == BR.upgradeModel) {
            setUpgradeModel((SettingModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final CentreModel head = mHeadModel;
        // Registers all five head observables in slots 0 to 4, kept apart from the avatar's slot
        // 5, before reading their values.
        if (head != null) {
            updateRegistration(0, head.getNickname());
            updateRegistration(1, head.getAutograph());
            updateRegistration(2, head.getFollownum());
            updateRegistration(3, head.getFansnum());
            updateRegistration(4, head.getTopicnum());
            // The nickname and introduction are written exactly as read, with no fallback text.
            setText(centreNickname, head.getNickname().get());
            setText(centreAutograph, head.getAutograph().get());
            // Each count is followed by a line break and its label, so a follow count of 12 shows
            // as "12" over "关注", and the fans and topic cells below follow the same pattern with
            // "粉丝" and "话题".
            setText(centreFollow, head.getFollownum().get() + "\n关注");
            setText(centreFans, head.getFansnum().get() + "\n粉丝");
            setText(centreTopic, head.getTopicnum().get() + "\n话题");
        }
        // This check is independent of the head check, so the avatar loads even when no head model
        // is set.
        if (mUserFaceModel != null) {
            updateRegistration(5, mUserFaceModel.getAvatar());
            ViewExtendKt.loadImage(centreFace, mUserFaceModel.getAvatar().get(), R.drawable.icon_default_face, R.drawable.icon_default_face, null);
        }
        // The rows receive their models on every bind, whether or not the head or avatar models
        // are set.
        myWorkRow.setSettingModel(mMyWorkModel);
        myPostRow.setSettingModel(mMyPostModel);
        myDraftRow.setSettingModel(mMyDraftModel);
        feedbackRow.setSettingModel(mFeedbackModel);
        contactRow.setSettingModel(mContactModel);
        upgradeRow.setSettingModel(mUpgradeModel);
    }
}
