/*
 * Binds a GameCardModel to a ranking card. setModel registers cover, title and describe in slots 0
 * to 2. bindViews writes the title and description, loads the cover with
 * icon_game_classify_default as the fallback, and makes a tap on the card head call
 * onGameClick(false). The recycler view is found but gets no adapter or data from this binding.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;
import com.quanora.home.fragment.game.model.GameCardModel;

/**
 * Binding of item_game_card: a game type's ranking card: cover, name and text, its top topics in a row; a tap opens its charts.
 */
public class ItemGameCardBinding extends SimpleBinding {
    public final ImageView cover;
    public final TextView title;
    public final TextView describe;
    public final RecyclerView recycler;
    private GameCardModel mModel;

    /**
     * Looks up the head by card_head from the root on each call; unlike the other views, it is not
     * kept in a field.
     */
    private View findHead() {
        return getRoot().findViewById(R.id.card_head);
    }

    public ItemGameCardBinding(DataBindingComponent component, View root) {
        super(component, root, 4);
        cover = root.findViewById(R.id.cover);
        title = root.findViewById(R.id.title);
        describe = root.findViewById(R.id.describe);
        recycler = root.findViewById(R.id.recycler);
        bindRoot(root);
    }

    public GameCardModel getModel() {
        return mModel;
    }

    public void setModel(GameCardModel value) {
        mModel = value;
        if (value != null) {
            updateRegistration(0, value.getCover());
            updateRegistration(1, value.getTitle());
            updateRegistration(2, value.getDescribe());
        }
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((GameCardModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        final GameCardModel model = mModel;
        if (model == null) {
            return;
        }
        setText(title, model.getTitle().get());
        setText(describe, model.getDescribe().get());
        HomeBindings.image(cover, model.getCover().get(), R.drawable.icon_game_classify_default);
        // The lambda ignores the tapped view and always passes false to onGameClick.
        findHead().setOnClickListener(v -> model.onGameClick(false));
    }
}
