/*
 * Wires a click on the face ImageView to the TopicItemFaceModel's onFaceClick; the picture itself
 * is not loaded here. No field of the model is observed, so only setFaceModel triggers
 * invalidation.
 */
package com.quanora.find.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.find.BR;
import com.quanora.find.R;
import com.quanora.find.topic.model.item.TopicItemFaceModel;

/** Binding of item_topic_face: the topic's picture (the model loads it). */
public class ItemTopicFaceBinding extends SimpleBinding {
    public final ImageView face;
    private TopicItemFaceModel mFaceModel;

    public ItemTopicFaceBinding(DataBindingComponent component, View root) {
        // The 0 slots match the absence of any updateRegistration call.
        super(component, root, 0);
        face = root.findViewById(R.id.face);
        bindRoot(root);
    }

    public TopicItemFaceModel getFaceModel() {
        return mFaceModel;
    }

    public void setFaceModel(TopicItemFaceModel faceModel) {
        mFaceModel = faceModel;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Answers to the faceModel and model ids; other ids return false.
        if (variableId == BR.faceModel || variableId == BR.model) {
            setFaceModel((TopicItemFaceModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        // A null model leaves any listener from a previous model on the view.
        if (mFaceModel != null) {
            face.setOnClickListener(mFaceModel::onFaceClick);
        }
    }
}
