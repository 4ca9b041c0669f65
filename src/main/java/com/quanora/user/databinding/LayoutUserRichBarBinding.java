/*
 * Drives the editor tool bar from a RichBarModel's eight observable flags. setModel registers each
 * flag in its own slot (0 to 7) and invalidates; bindViews then shows or hides the whole bar and
 * each button from the current values. All seven buttons share one click listener that forwards
 * the tapped view to the model's onClick. Without a model, bindViews returns early and the views
 * keep whatever state they already had.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.richtext.model.include.RichBarModel;

/**
 * Binding of layout_user_rich_bar: the editor tool bar, shown while the model's showBar is on,
 * each button following its has* flag and handing its click to the model.
 */
public class LayoutUserRichBarBinding extends SimpleBinding {
    public final ImageView imageIv;
    public final ImageView videoIv;
    public final ImageView topicIv;
    public final ImageView remindIv;
    public final ImageView linkIv;
    public final ImageView emojiIv;
    public final TextView seniorTv;
    private RichBarModel mModel;

    public LayoutUserRichBarBinding(DataBindingComponent component, View root) {
        // 8 matches the slots 0 to 7 that setModel registers, one per flag.
        super(component, root, 8);
        imageIv = root.findViewById(R.id.image_iv);
        videoIv = root.findViewById(R.id.video_iv);
        topicIv = root.findViewById(R.id.topic_iv);
        remindIv = root.findViewById(R.id.remind_iv);
        linkIv = root.findViewById(R.id.link_iv);
        emojiIv = root.findViewById(R.id.emoji_iv);
        seniorTv = root.findViewById(R.id.senior_tv);
        bindRoot(root);
    }

    public RichBarModel getModel() {
        return mModel;
    }

    public void setModel(RichBarModel model) {
        mModel = model;
        // A null model registers nothing but still invalidates, and bindViews then returns before
        // touching any view.
        if (model != null) {
            updateRegistration(0, model.getShowBar());
            updateRegistration(1, model.getHasImage());
            updateRegistration(2, model.getHasVideo());
            updateRegistration(3, model.getHasTopic());
            updateRegistration(4, model.getHasRemind());
            updateRegistration(5, model.getHasLink());
            updateRegistration(6, model.getHasEmoji());
            updateRegistration(7, model.getHasSenior());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            // Only BR.model is accepted; a value that is not a RichBarModel throws
            // ClassCastException.
            setModel((RichBarModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final RichBarModel model = mModel;
        if (model == null) {
            return;
        }
        // The root follows showBar, so an off flag hides the whole bar whatever the button flags
        // say. For example, showBar false with hasImage true leaves the image button visible
        // inside a hidden bar.
        visible(getRoot(), model.getShowBar().get());
        visible(imageIv, model.getHasImage().get());
        visible(videoIv, model.getHasVideo().get());
        visible(topicIv, model.getHasTopic().get());
        visible(remindIv, model.getHasRemind().get());
        visible(linkIv, model.getHasLink().get());
        visible(emojiIv, model.getHasEmoji().get());
        visible(seniorTv, model.getHasSenior().get());
        // A single listener serves every button, and model.onClick receives the view that was
        // tapped.
        View.OnClickListener click = model::onClick;
        imageIv.setOnClickListener(click);
        videoIv.setOnClickListener(click);
        topicIv.setOnClickListener(click);
        remindIv.setOnClickListener(click);
        linkIv.setOnClickListener(click);
        emojiIv.setOnClickListener(click);
        seniorTv.setOnClickListener(click);
    }
}
