/*
 * Binds the settings screen, where seven included setting rows each take one SettingModel,
 * supplied through its own setter or through setVariable by binding id. Every setter stores its
 * model and calls invalidateAll, and bindViews hands all seven models to their rows in one pass,
 * including any that are still null. Only the debug row is shown or hidden, depending on whether
 * its model is set.
 */
package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.centre.BR;
import com.quanora.centre.R;
import com.quanora.centre.model.SettingModel;
import com.quanora.common.databinding.SimpleBinding;

/**
 * Binding of activity_setting: the settings rows (the developer row only with its model) and the sign-out button (android:onClick logoutClick).
 */
public class ActivitySettingBinding extends SimpleBinding {
    public final TextView signout;
    /**
     * Each row field is the binding of an included layout found by its id under the root, so the
     * row's views are reached through that nested binding.
     */
    public final LayoutSettingBinding accountRow;
    public final LayoutSettingBinding shieldRow;
    public final LayoutSettingBinding messageRow;
    public final LayoutSettingBinding cacheRow;
    public final LayoutSettingBinding questionRow;
    public final LayoutSettingBinding aboutRow;
    public final LayoutSettingBinding debugRow;
    /**
     * The seven model fields pair one to one with the seven row fields, and each stays null until
     * its setter or setVariable supplies it.
     */
    private SettingModel mAccountModel;
    private SettingModel mShieldModel;
    private SettingModel mMessageModel;
    private SettingModel mCacheModel;
    private SettingModel mQuestionModel;
    private SettingModel mAboutModel;
    private SettingModel mDebugModel;

    /**
     * The third super argument matches the number of updateRegistration slots, and bindViews here
     * uses none.
     */
    public ActivitySettingBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        signout = root.findViewById(R.id.signout);
        accountRow = bindInclude(root, R.id.account_row, component);
        shieldRow = bindInclude(root, R.id.shield_row, component);
        messageRow = bindInclude(root, R.id.message_row, component);
        cacheRow = bindInclude(root, R.id.cache_row, component);
        questionRow = bindInclude(root, R.id.question_row, component);
        aboutRow = bindInclude(root, R.id.about_row, component);
        debugRow = bindInclude(root, R.id.debug_row, component);
        bindRoot(root);
    }

    public SettingModel getAccountModel() {
        return mAccountModel;
    }

    public void setAccountModel(SettingModel accountModel) {
        mAccountModel = accountModel;
        invalidateAll();
    }

    public SettingModel getShieldModel() {
        return mShieldModel;
    }

    public void setShieldModel(SettingModel shieldModel) {
        mShieldModel = shieldModel;
        invalidateAll();
    }

    public SettingModel getMessageModel() {
        return mMessageModel;
    }

    public void setMessageModel(SettingModel messageModel) {
        mMessageModel = messageModel;
        invalidateAll();
    }

    public SettingModel getCacheModel() {
        return mCacheModel;
    }

    public void setCacheModel(SettingModel cacheModel) {
        mCacheModel = cacheModel;
        invalidateAll();
    }

    public SettingModel getQuestionModel() {
        return mQuestionModel;
    }

    public void setQuestionModel(SettingModel questionModel) {
        mQuestionModel = questionModel;
        invalidateAll();
    }

    public SettingModel getAboutModel() {
        return mAboutModel;
    }

    public void setAboutModel(SettingModel aboutModel) {
        mAboutModel = aboutModel;
        invalidateAll();
    }

    public SettingModel getDebugModel() {
        return mDebugModel;
    }

    public void setDebugModel(SettingModel debugModel) {
        mDebugModel = debugModel;
        invalidateAll();
    }

    /**
     * Returns true when the id names one of the seven models and stores the value through that
     * model's setter; any other id returns false and changes nothing. The value is cast to
     * SettingModel, so a value of another type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.accountModel) {
            setAccountModel((SettingModel) value);
            return true;
        }
        if (variableId == BR.shieldModel) {
            setShieldModel((SettingModel) value);
            return true;
        }
        if (variableId == BR.messageModel) {
            setMessageModel((SettingModel) value);
            return true;
        }
        if (variableId == BR.cacheModel) {
            setCacheModel((SettingModel) value);
            return true;
        }
        if (variableId == BR.questionModel) {
            setQuestionModel((SettingModel) value);
            return true;
        }
        if (variableId == BR.aboutModel) {
            setAboutModel((SettingModel) value);
            return true;
        }
        if (variableId == BR.debugModel) {
            setDebugModel((SettingModel) value);
            return true;
        }
        return false;
    }

    /**
     * Calls each row's setSettingModel in the same order as the fields, and a row whose model is
     * null is handed that null.
     */
    @Override
    protected void bindViews() {
        accountRow.setSettingModel(mAccountModel);
        shieldRow.setSettingModel(mShieldModel);
        messageRow.setSettingModel(mMessageModel);
        cacheRow.setSettingModel(mCacheModel);
        questionRow.setSettingModel(mQuestionModel);
        aboutRow.setSettingModel(mAboutModel);
        debugRow.setSettingModel(mDebugModel);
        // The debug row stays hidden until setDebugModel or the debugModel variable supplies a
        // non-null model, and setting that model back to null hides the row again on the next
        // bind.
        visible(debugRow.getRoot(), mDebugModel != null);
    }
}
