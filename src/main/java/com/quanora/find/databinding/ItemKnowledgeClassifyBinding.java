/*
 * Shows one knowledge article: the title in topic, the subtitle in content and a cover picture,
 * with the count view always hidden. setModel registers title, subtitle and image in slots 0 to 2.
 * bindViews fills the views, makes the whole row call the model's onRootClick, and loads the cover
 * only when its address changes.
 */
package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.common.extend.ViewExtendKt;
import com.quanora.find.BR;
import com.quanora.find.R;
import com.quanora.find.fragment.model.KnowledgeClassifyModel;

/** Binding of item_knowledge_classify: one knowledge article: cover, title and subtitle; a tap opens it. */
public class ItemKnowledgeClassifyBinding extends SimpleBinding {
    public final LinearLayout rootLayout;
    public final ImageView image;
    public final TextView topic;
    public final TextView content;
    public final TextView count;
    private KnowledgeClassifyModel mModel;
    /**
     * Holds the address of the cover last passed to loadImage, so rebinds with an unchanged
     * address skip the load.
     */
    private Object shownImage;

    public ItemKnowledgeClassifyBinding(DataBindingComponent component, View root) {
        super(component, root, 3);
        rootLayout = root.findViewById(R.id.root);
        image = root.findViewById(R.id.image);
        topic = root.findViewById(R.id.topic);
        content = root.findViewById(R.id.content);
        count = root.findViewById(R.id.count);
        bindRoot(root);
    }

    public KnowledgeClassifyModel getModel() {
        return mModel;
    }

    public void setModel(KnowledgeClassifyModel model) {
        mModel = model;
        if (model != null) {
            updateRegistration(0, model.getTitle());
            updateRegistration(1, model.getSubTitle());
            updateRegistration(2, model.getImage());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Accepts both the model and the item variable ids; other ids return false.
        if (variableId == BR.model || variableId == BR.item) {
            setModel((KnowledgeClassifyModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final KnowledgeClassifyModel model = mModel;
        if (model == null) {
            return;
        }

        setText(topic, model.getTitle().get());
        setText(content, model.getSubTitle().get());
        // count is hidden on every bind, whatever the model holds.
        visible(count, false);
        // The method reference is bound to this bind's model. Because the listener is replaced on
        // each bind, a tap goes to the model present at the last non-null bind.
        getRoot().setOnClickListener(model::onRootClick);
        if (!TextUtils.equals(model.getImage().get(), (String) shownImage)) {
            shownImage = model.getImage().get();
            ViewExtendKt.loadImage(image, shownImage, null, null, null);
        }
    }
}
