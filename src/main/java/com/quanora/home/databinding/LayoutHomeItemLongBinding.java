/*
 * Binds an article summary from a LongFields model: title text, plus a cover picture with its
 * visibility and scale. When the model is set, the title and cover fields are registered in slots
 * 0 and 1, and invalidateAll is called. bindViews reads both fields afresh. The summary view
 * textContent is only looked up, never written by this class.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.model.item.LongFields;
import com.quanora.user.widget.EmojiTextView;

/**
 * Binding of layout_home_item_long: an article in the older lists: cover, title and summary (the model fills the summary).
 */
public class LayoutHomeItemLongBinding extends SimpleBinding {
    public final ImageView coverLong;
    public final TextView titleLong;
    public final EmojiTextView textContent;
    private LongFields mModel;

    public LayoutHomeItemLongBinding(DataBindingComponent component, View root) {
        super(component, root, 3);
        coverLong = root.findViewById(R.id.cover_long);
        titleLong = root.findViewById(R.id.title_long);
        textContent = root.findViewById(R.id.text_content);
        bindRoot(root);
    }

    public LongFields getModel() {
        return mModel;
    }

    public void setModel(LongFields value) {
        mModel = value;
        if (value != null) {
            // Slot 0 holds the title field and slot 1 the cover field; the two slots are distinct.
            updateRegistration(0, value.getTitleLong());
            updateRegistration(1, value.getCoverLong());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((LongFields) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final LongFields model = mModel;
        if (model == null) {
            return;
        }
        // The title is written without a visibility check, so an empty title leaves the view shown
        // but empty.
        setText(titleLong, model.getTitleLong().get());
        // The cover is hidden when its URL is null or empty. The image call and setCoverScale
        // still run in either case.
        visible(coverLong, !android.text.TextUtils.isEmpty(model.getCoverLong().get()));
        HomeBindings.image(coverLong, model.getCoverLong().get(), R.drawable.img_card_type_topic);
        // The model adjusts the cover view after the image is requested. Code that changes the
        // cover's size should go through this call.
        model.setCoverScale(coverLong);
    }
}
