/*
 * Binds one row of the drafts list from a DraftsListModel. bindViews writes the title, text, time
 * and cover and wires the click, long-click and delete handlers back to the model. Only the
 * edit-delete flag is registered, in slot 0, while the other observables are read on each bind
 * without registration. With no model, bindViews returns before touching any view.
 */
package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.centre.BR;
import com.quanora.centre.R;
import com.quanora.centre.activity.content.model.DraftsListModel;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.common.extend.ViewExtendKt;

/**
 * Binding of item_centre_drafts: a draft: cover, title (long drafts), text and time; the delete button in edit mode.
 */
public class ItemCentreDraftsBinding extends SimpleBinding {
    public final ImageView draftImage;
    public final TextView draftTitle;
    public final TextView draftContent;
    public final TextView draftTime;
    public final TextView draftDelete;
    private DraftsListModel mModel;

    public ItemCentreDraftsBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        draftImage = root.findViewById(R.id.draft_image);
        draftTitle = root.findViewById(R.id.draft_title);
        draftContent = root.findViewById(R.id.draft_content);
        draftTime = root.findViewById(R.id.draft_time);
        draftDelete = root.findViewById(R.id.draft_delete);
        bindRoot(root);
    }

    public DraftsListModel getModel() {
        return mModel;
    }

    public void setModel(DraftsListModel model) {
        mModel = model;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((DraftsListModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final DraftsListModel model = mModel;
        if (model == null) {
            return;
        }
        updateRegistration(0, model.isEditDelete());
        setText(draftTitle, model.getTitle().get());
        // The title is hidden for drafts whose isTrends is true and shown otherwise.
        visible(draftTitle, !model.isTrends().get());
        setText(draftContent, model.getContent().get());
        setText(draftTime, model.getShowTime().get());
        String image = model.getImageRes().get();
        // The cover is hidden when the image is null or "", and in that case loadImage is still
        // called with null drawables.
        visible(draftImage, image != null && image.length() > 0);
        ViewExtendKt.loadImage(draftImage, image, null, null, null);
        visible(draftDelete, model.isEditDelete().get());
        // The listeners are replaced on each bind and capture the model read at that bind, so
        // after a rebind with another model, clicks reach the new model rather than the earlier
        // one.
        draftDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.onDeleteClick(v);
            }
        });
        getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.onRootClick(v);
            }
        });
        // The boolean from onRootLongClick is returned to Android: true consumes the long press,
        // while false lets it go on to the normal click.
        getRoot().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return model.onRootLongClick(v);
            }
        });
    }
}
