/*
 * Binds a ListVideoModel to a video row. setModel registers the cover URL in slot 0. bindViews
 * loads it into videoCover with img_card_type_topic as the fallback, sends taps on the play button
 * to clickPlayVideo, and sends taps on the rest of the row to onClickItem.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.activity.content.model.list.ListVideoModel;

/**
 * Binding of item_content_list_video: the video of a post in a list: its cover and play button.
 */
public class ItemContentListVideoBinding extends SimpleBinding {
    public final ImageView videoCover;
    public final ImageView play;
    private ListVideoModel mModel;

    public ItemContentListVideoBinding(DataBindingComponent component, View root) {
        super(component, root, 2);
        videoCover = root.findViewById(R.id.video_cover);
        play = root.findViewById(R.id.play);
        bindRoot(root);
    }

    public ListVideoModel getModel() {
        return mModel;
    }

    public void setModel(ListVideoModel value) {
        mModel = value;
        if (value != null) {
            updateRegistration(0, value.getVideoCover());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((ListVideoModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final ListVideoModel model = mModel;
        if (model == null) {
            return;
        }
        HomeBindings.image(videoCover, model.getVideoCover().get(), R.drawable.img_card_type_topic);
        // Play has its own listener, so a tap on it runs clickPlayVideo rather than the row's
        // onClickItem. Both listeners are method references on the model held at this bind.
        play.setOnClickListener(model::clickPlayVideo);
        getRoot().setOnClickListener(model::onClickItem);
    }
}
