/*
 * Holds the short editor's views and redraws its tool bar and media area from a ShortEditModel.
 * setModel registers eight observables in slots 0 to 7 and asks for a full rebind. bindViews then
 * shows each tool button whose has* flag is on, and shows the image strip or the video box by
 * isImage and isVideo. It also writes the upload percentage and points every tool button at the
 * model's onClick. Nothing here reads or writes the editor text; rich and maxTv are only exposed
 * for the screen to use.
 */
package com.quanora.user.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.BR;
import com.quanora.user.R;
import com.quanora.user.richtext.model.ShortEditModel;
import com.quanora.user.widget.EmojiRichEditText;

/**
 * Binding of activity_short_edit: the short editor's text, images, video and tool bar, whose
 * buttons follow the model's has* flags (the @ button, which the screen wires, always shows) and
 * hand their clicks to it.
 */
public class ActivityShortEditBinding extends SimpleBinding {
    public final EmojiRichEditText rich;
    public final TextView maxTv;
    public final FlexboxLayout images;
    public final RelativeLayout videoRv;
    public final ImageView videoCover;
    public final ImageView videoClose;
    public final TextView videoProgress;
    public final TextView addTag;
    public final ImageView imageIv;
    public final ImageView videoIv;
    public final ImageView topicIv;
    public final ImageView remindIv;
    public final ImageView linkIv;
    public final TextView seniorTv;
    private ShortEditModel mModel;

    public ActivityShortEditBinding(DataBindingComponent component, View root) {
        // Eight observable slots, matching the ids 0 to 7 registered in setModel.
        super(component, root, 8);
        rich = root.findViewById(R.id.rich);
        maxTv = root.findViewById(R.id.max_tv);
        images = root.findViewById(R.id.images);
        videoRv = root.findViewById(R.id.video_rv);
        videoCover = root.findViewById(R.id.video_cover);
        videoClose = root.findViewById(R.id.video_close);
        videoProgress = root.findViewById(R.id.video_progress);
        addTag = root.findViewById(R.id.add_tag);
        imageIv = root.findViewById(R.id.image_iv);
        videoIv = root.findViewById(R.id.video_iv);
        topicIv = root.findViewById(R.id.topic_iv);
        remindIv = root.findViewById(R.id.remind_iv);
        linkIv = root.findViewById(R.id.link_iv);
        seniorTv = root.findViewById(R.id.senior_tv);
        bindRoot(root);
    }

    public ShortEditModel getModel() {
        return mModel;
    }

    public void setModel(ShortEditModel model) {
        mModel = model;
        // A null model registers nothing, and bindViews returns early, so the views stay as last
        // drawn.
        if (model != null) {
            updateRegistration(0, model.getHasImage());
            updateRegistration(1, model.getHasVideo());
            updateRegistration(2, model.getHasTopic());
            updateRegistration(3, model.getHasLink());
            updateRegistration(4, model.getHasSenior());
            updateRegistration(5, model.isImage());
            updateRegistration(6, model.isVideo());
            updateRegistration(7, model.getProgress());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((ShortEditModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final ShortEditModel model = mModel;
        if (model == null) {
            return;
        }
        // Each flag shows or hides its own button on its own; remindIv has no flag here and keeps
        // its layout visibility.
        visible(imageIv, model.getHasImage().get());
        visible(videoIv, model.getHasVideo().get());
        visible(topicIv, model.getHasTopic().get());
        visible(linkIv, model.getHasLink().get());
        visible(seniorTv, model.getHasSenior().get());
        visible(images, model.isImage().get());
        visible(videoRv, model.isVideo().get());
        int progress = model.getProgress().get();
        // Only 0 to 99 is shown as a percentage: 42 gives "42%", while 100 or any negative value
        // clears the text.
        setText(videoProgress, progress >= 0 && progress < 100 ? progress + "%" : null);
        // One method reference serves all six buttons, so the model must tell them apart by the
        // View it receives. It is rebuilt on every rebind, so a newly set model's onClick takes
        // over.
        View.OnClickListener click = model::onClick;
        imageIv.setOnClickListener(click);
        videoIv.setOnClickListener(click);
        topicIv.setOnClickListener(click);
        remindIv.setOnClickListener(click);
        linkIv.setOnClickListener(click);
        seniorTv.setOnClickListener(click);
    }
}
