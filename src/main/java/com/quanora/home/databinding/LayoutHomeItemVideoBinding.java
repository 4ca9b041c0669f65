/*
 * Binds a video post's cover and play button from a VideoFields model. setModel registers the
 * video cover field in slot 0 and calls invalidateAll. bindViews loads the cover with the topic
 * placeholder, lets the model scale the cover view, and sets the play button's tap.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.model.item.VideoFields;

/**
 * Binding of layout_home_item_video: the video of a post in the older lists: its cover and play button.
 */
public class LayoutHomeItemVideoBinding extends SimpleBinding {
    public final ImageView videoCover;
    public final ImageView play;
    private VideoFields mModel;

    public LayoutHomeItemVideoBinding(DataBindingComponent component, View root) {
        super(component, root, 2);
        videoCover = root.findViewById(R.id.video_cover);
        play = root.findViewById(R.id.play);
        bindRoot(root);
    }

    public VideoFields getModel() {
        return mModel;
    }

    public void setModel(VideoFields value) {
        mModel = value;
        if (value != null) {
            // Only the cover field is registered; the play action is read from the model at each
            // bind.
            updateRegistration(0, value.getVideoCover());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((VideoFields) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final VideoFields model = mModel;
        if (model == null) {
            return;
        }
        HomeBindings.image(videoCover, model.getVideoCover().get(), R.drawable.img_card_type_topic);
        // The model sizes the cover view after the image call.
        model.setVideoScale(videoCover);
        // The play listener is set again on each bind, so a recycled row calls the current model's
        // playVideo.
        play.setOnClickListener(model::playVideo);
    }
}
