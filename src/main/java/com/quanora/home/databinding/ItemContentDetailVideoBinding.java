/*
 * Fills the video of a post's detail from a DetailVideoModel. setModel hands the cover observable
 * to updateRegistration at index 0 and calls invalidateAll. bindViews loads the cover through
 * HomeBindings.image and sends taps on the play button to the model's onClickVideo.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.activity.content.model.detail.DetailVideoModel;

/**
 * Binding of item_content_detail_video: the video of a post's detail: its cover and play button.
 */
public class ItemContentDetailVideoBinding extends SimpleBinding {
    public final ImageView cover;
    public final ImageView play;
    private DetailVideoModel mModel;

    public ItemContentDetailVideoBinding(DataBindingComponent component, View root) {
        super(component, root, 2);
        cover = root.findViewById(R.id.cover);
        play = root.findViewById(R.id.play);
        bindRoot(root);
    }

    public DetailVideoModel getModel() {
        return mModel;
    }

    /**
     * A null model registers nothing. bindViews then returns early, keeping the old cover and
     * listener.
     */
    public void setModel(DetailVideoModel value) {
        mModel = value;
        if (value != null) {
            updateRegistration(0, value.getCover());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((DetailVideoModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final DetailVideoModel model = mModel;
        if (model == null) {
            return;
        }
        HomeBindings.image(cover, model.getCover().get(), R.drawable.img_card_type_topic);
        // Only the play button is made clickable here; the cover gets no listener in this binding.
        play.setOnClickListener(model::onClickVideo);
    }
}
