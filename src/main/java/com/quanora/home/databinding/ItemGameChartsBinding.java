/*
 * Binds a GameChartsModel to one entry of a game's charts. setModel registers ranking, image URL,
 * topic, read count and attend count in slots 0 to 4. bindViews writes the place, name and
 * combined counts, loads the picture with img_card_type_topic as the fallback, and makes a tap on
 * the row call onClick().
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.fragment.game.model.GameChartsModel;

/**
 * Binding of item_game_charts: one topic of a game type's charts: place, picture, name, reads and talks; a tap opens the topic.
 */
public class ItemGameChartsBinding extends SimpleBinding {
    public final TextView ranking;
    public final ImageView image;
    public final TextView topic;
    public final TextView counts;
    private GameChartsModel mModel;

    public ItemGameChartsBinding(DataBindingComponent component, View root) {
        super(component, root, 6);
        ranking = root.findViewById(R.id.ranking);
        image = root.findViewById(R.id.image);
        topic = root.findViewById(R.id.topic);
        counts = root.findViewById(R.id.counts);
        bindRoot(root);
    }

    public GameChartsModel getModel() {
        return mModel;
    }

    public void setModel(GameChartsModel value) {
        mModel = value;
        if (value != null) {
            updateRegistration(0, value.getRanking());
            updateRegistration(1, value.getImageUrl());
            updateRegistration(2, value.getTopic());
            updateRegistration(3, value.getReadCount());
            updateRegistration(4, value.getAttendCount());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((GameChartsModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final GameChartsModel model = mModel;
        if (model == null) {
            return;
        }
        // The place text comes from getPosition() through String.valueOf, so position 3 shows "3";
        // it is not one of the registered observables.
        setText(ranking, String.valueOf(model.getPosition()));
        setText(topic, model.getTopic().get());
        // The read count is passed before the attend count to string_home_counts, filling its
        // first and second format arguments.
        setText(counts, getRoot().getContext().getString(R.string.string_home_counts, model.getReadCount().get(), model.getAttendCount().get()));
        HomeBindings.image(image, model.getImageUrl().get(), R.drawable.img_card_type_topic);
        // The tapped view is ignored; onClick takes no arguments.
        getRoot().setOnClickListener(v -> model.onClick());
    }
}
