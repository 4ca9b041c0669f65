/*
 * Looks up the detail bar's views once and exposes them as public final fields. The binding has no
 * variables and binds nothing itself, so the counts, the like icon and all taps must be set by
 * whoever holds the binding.
 */
package com.quanora.home.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.quanora.common.databinding.SimpleBinding;
import com.quanora.home.BR;
import com.quanora.home.R;

/**
 * Binding of layout_home_detail_comment: the bar under a post's detail: write a comment, and like, comment and forward with their counts.
 */
public class LayoutHomeDetailCommentBinding extends SimpleBinding {
    public final TextView commentTv;
    public final ImageView praiseIcon;
    public final TextView praiseCount;
    public final TextView commentCount;
    public final TextView forwardCount;

    public LayoutHomeDetailCommentBinding(DataBindingComponent component, View root) {
        super(component, root, 1);
        // The fields are final and filled only here, so a view missing from the layout stays null
        // for the life of the binding.
        commentTv = root.findViewById(R.id.comment_tv);
        praiseIcon = root.findViewById(R.id.praise_icon);
        praiseCount = root.findViewById(R.id.praise_count);
        commentCount = root.findViewById(R.id.comment_count);
        forwardCount = root.findViewById(R.id.forward_count);
        bindRoot(root);
    }
}
