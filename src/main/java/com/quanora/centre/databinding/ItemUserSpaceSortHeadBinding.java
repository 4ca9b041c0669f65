/*
 * Binds the sort bar of the posts from a UserSortModel. Its observable text is registered in the
 * single slot and shown in sortText, and a click on that text is passed with the view to the
 * model's onClickSort. The label shows only getText(); the binding itself changes nothing on
 * click.
 */
package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.TextView;
import com.quanora.centre.BR;
import com.quanora.centre.R;
import com.quanora.centre.activity.user.model.UserSortModel;
import com.quanora.common.databinding.SimpleBinding;

/**
 * Binding of item_user_space_sort_head: the sort order of the posts; a click changes it.
 */
public class ItemUserSpaceSortHeadBinding extends SimpleBinding {
    public final TextView sortText;
    private UserSortModel mModel;

    public ItemUserSpaceSortHeadBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        sortText = root.findViewById(R.id.sort_text);
        bindRoot(root);
    }

    public UserSortModel getModel() {
        return mModel;
    }

    public void setModel(UserSortModel model) {
        mModel = model;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((UserSortModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        // Local copy so the listener keeps the model bound in this pass; a null model leaves the
        // label and any earlier listener untouched.
        final UserSortModel model = mModel;
        if (model == null) {
            return;
        }
        updateRegistration(0, model.getText());
        setText(sortText, model.getText().get());
        sortText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.onClickSort(v);
            }
        });
    }
}
