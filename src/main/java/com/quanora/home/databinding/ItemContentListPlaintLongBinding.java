/*
 * Binds a ListLongPlaintModel to an article row. Title and summary come straight from the model's
 * data object, the cover comes from an observable registered in slot 0, and a tap anywhere on the
 * row goes to onClickItem.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.activity.content.model.list.ListLongPlaintModel;

/**
 * Binding of item_content_list_plaint_long: an article in a list: its cover, title and summary.
 */
public class ItemContentListPlaintLongBinding extends SimpleBinding {
    public final ImageView cover;
    public final TextView title;
    public final TextView summary;
    private ListLongPlaintModel mModel;

    public ItemContentListPlaintLongBinding(DataBindingComponent component, View root) {
        super(component, root, 2);
        cover = root.findViewById(R.id.cover);
        title = root.findViewById(R.id.title);
        summary = root.findViewById(R.id.summary);
        bindRoot(root);
    }

    public ListLongPlaintModel getModel() {
        return mModel;
    }

    public void setModel(ListLongPlaintModel value) {
        mModel = value;
        if (value != null) {
            updateRegistration(0, value.getCover());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((ListLongPlaintModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final ListLongPlaintModel model = mModel;
        if (model == null) {
            return;
        }
        // Title and summary have no registration slot, so they are read only when bindViews runs.
        setText(title, model.getData().getTitle());
        setText(summary, model.getData().getSummary());
        // The cover is hidden when its URL is null or empty and shown otherwise. The image call
        // below still runs with the same value either way, using img_card_type_topic as the
        // fallback.
        visible(cover, !android.text.TextUtils.isEmpty(model.getCover().get()));
        HomeBindings.image(cover, model.getCover().get(), R.drawable.img_card_type_topic);
        getRoot().setOnClickListener(model::onClickItem);
    }
}
