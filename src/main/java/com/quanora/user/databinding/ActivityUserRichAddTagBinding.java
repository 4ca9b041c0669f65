/*
 * Shows or hides three parts of the add-tag screen from an AddTagModel's flags. setModel registers
 * uploadTags, hasResult and commonTag in slots 0 to 2 and requests a full rebind. bindViews then
 * maps each flag to one view. The tag chips, the search box and the list contents are left to the
 * screen; only these three visibilities are driven here.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.richtext.model.AddTagModel;

/**
 * Binding of activity_user_rich_add_tag: the chosen tags, the search box, and the list of usual
 * or found tags, with the "submit a new tag" row while the model's uploadTags is on.
 */
public class ActivityUserRichAddTagBinding extends SimpleBinding {
    public final FlexboxLayout flexbox;
    public final EditText edit;
    public final TextView oftenTag;
    public final TextView notTag;
    public final RecyclerView recycler;
    private AddTagModel mModel;

    public ActivityUserRichAddTagBinding(DataBindingComponent component, View root) {
        // Three slots, one for each flag registered in setModel.
        super(component, root, 3);
        flexbox = root.findViewById(R.id.flexbox);
        edit = root.findViewById(R.id.edit);
        oftenTag = root.findViewById(R.id.often_tag);
        notTag = root.findViewById(R.id.not_tag);
        recycler = root.findViewById(R.id.recycler);
        bindRoot(root);
    }

    public AddTagModel getModel() {
        return mModel;
    }

    public void setModel(AddTagModel model) {
        mModel = model;
        if (model != null) {
            updateRegistration(0, model.getUploadTags());
            updateRegistration(1, model.getHasResult());
            updateRegistration(2, model.getCommonTag());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((AddTagModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final AddTagModel model = mModel;
        if (model == null) {
            // Without a model the three views keep whatever visibility they had.
            return;
        }
        // Each view follows exactly one flag, so the flags act independently. For example,
        // uploadTags on with hasResult off shows the new-tag row while the list stays hidden.
        visible(notTag, model.getUploadTags().get());
        visible(oftenTag, model.getCommonTag().get());
        visible(recycler, model.getHasResult().get());
    }
}
