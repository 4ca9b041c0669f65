package com.quanora.app.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quanora.app.BR;
import com.quanora.app.R;
import com.quanora.business.webview.GameWebModel;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.user.databinding.ItemUserShareLayoutBinding;
import com.quanora.user.jshare.model.ShareModel;
import com.quanora.common.webview.XFWebView;

/**
 * Binding of activity_game_web: the game's web view, the share button (for a known game) that
 * opens the share panel, and the panel's five share targets.
 */
public class ActivityGameWebBinding extends SimpleBinding {
    public final XFWebView webview;
    public final View shareButton;
    public final FrameLayout funContainer;
    public final LinearLayout layoutShare;
    public final ItemUserShareLayoutBinding wechat;
    public final ItemUserShareLayoutBinding moments;
    public final ItemUserShareLayoutBinding qq;
    public final ItemUserShareLayoutBinding qzone;
    public final ItemUserShareLayoutBinding weibo;
    private GameWebModel mModel;

    public ActivityGameWebBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        webview = root.findViewById(R.id.webview);
        shareButton = root.findViewById(R.id.share_button);
        funContainer = root.findViewById(R.id.fun_container);
        layoutShare = root.findViewById(R.id.layout_share);
        wechat = bindInclude(root, R.id.wechat, component);
        moments = bindInclude(root, R.id.moments, component);
        qq = bindInclude(root, R.id.qq, component);
        qzone = bindInclude(root, R.id.qzone, component);
        weibo = bindInclude(root, R.id.weibo, component);
        bindRoot(root);
    }

    public void setModel(GameWebModel model) {
        mModel = model;
        invalidateAll();
    }

    public void setWechatModel(ShareModel model) {
        wechat.setShareModel(model);
    }

    public void setMomentsModel(ShareModel model) {
        moments.setShareModel(model);
    }

    public void setQqModel(ShareModel model) {
        qq.setShareModel(model);
    }

    public void setQzoneModel(ShareModel model) {
        qzone.setShareModel(model);
    }

    public void setWeiboModel(ShareModel model) {
        weibo.setShareModel(model);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId == BR.gameWebModel) {
            setModel((GameWebModel) value);
        } else if (variableId == BR.wxModel) {
            setWechatModel((ShareModel) value);
        } else if (variableId == BR.pyqModel) {
            setMomentsModel((ShareModel) value);
        } else if (variableId == BR.qqModel) {
            setQqModel((ShareModel) value);
        } else if (variableId == BR.qqSpaceModel) {
            setQzoneModel((ShareModel) value);
        } else if (variableId == BR.wbModel) {
            setWeiboModel((ShareModel) value);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void bindViews() {
        final GameWebModel model = mModel;
        updateRegistration(0, model == null ? null : model.getHasGameId());
        visible(shareButton, model != null && model.getHasGameId().get());
        shareButton.setOnClickListener(model == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.showSharePanel(v);
            }
        });
    }
}
