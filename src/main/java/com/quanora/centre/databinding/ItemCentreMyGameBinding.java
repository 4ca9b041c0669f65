/*
 * Binds one game row from a MyGameModel. bindViews copies the name, description, player count with
 * creation time, and cover into the views, then wires the play and share buttons back to the
 * model. The count passed to super is 0 and no updateRegistration call is made, so the row shows
 * the model's values as they were at binding. They are read again only on a later bindViews, such
 * as after setModel.
 */
package com.quanora.centre.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.centre.BR;
import com.quanora.centre.R;
import com.quanora.centre.activity.content.model.MyGameModel;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.common.extend.ViewExtendKt;

/**
 * Binding of item_centre_my_game: a game: cover, name, description, players and time, play and share buttons.
 */
public class ItemCentreMyGameBinding extends SimpleBinding {
    public final ImageView gameImage;
    public final TextView gameName;
    public final TextView gameInfo;
    public final TextView gameTime;
    public final TextView gamePlay;
    public final TextView gameShare;
    private MyGameModel mModel;

    public ItemCentreMyGameBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        gameImage = root.findViewById(R.id.game_image);
        gameName = root.findViewById(R.id.game_name);
        gameInfo = root.findViewById(R.id.game_info);
        gameTime = root.findViewById(R.id.game_time);
        gamePlay = root.findViewById(R.id.game_play);
        gameShare = root.findViewById(R.id.game_share);
        bindRoot(root);
    }

    public MyGameModel getModel() {
        return mModel;
    }

    public void setModel(MyGameModel model) {
        mModel = model;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.model) {
            setModel((MyGameModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected void bindViews() {
        // The field is copied to a final local so the listeners below capture this model. A later
        // setModel does not reach them until bindViews installs new listeners.
        final MyGameModel model = mModel;
        if (model == null) {
            return;
        }
        setText(gameName, model.getName().get());
        setText(gameInfo, model.getGameInfo().get());
        // 120 total players and a formatted time t give "120人玩过 · t".
        setText(gameTime, model.getTotalPlayer().get() + "人玩过 · " + model.getCreateTimeFormatted());
        ViewExtendKt.loadImage(gameImage, model.getImageUrl().get(), null, null, null);
        gamePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the clicked view to the model; what playing does is decided there, not in
                // the binding.
                model.playTheGame(v);
            }
        });
        gameShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.shareTheGame(v);
            }
        });
    }
}
