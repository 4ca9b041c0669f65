/*
 * Shows an update-count message in a bar that hides itself again after a timed sequence. showCount
 * cancels any sequence still held in animatorSet, sets the text, and starts a text fade together
 * with a delayed upward slide of the whole view. The slide's end or cancel callback hides the view
 * and resets its offset and the text alpha, so each call starts from the same state.
 */
package com.quanora.home.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanora.home.R;

/**
 * Tip bar that fades its text in, holds it, then slides up out of view. It starts GONE and only
 * shows while showCount runs.
 */
public class RefreshTipAnimView extends RelativeLayout {

    private TextView tipText;

    /**
     * Sequence from the latest showCount call, kept so the next call can cancel it; null before
     * the first call.
     */
    private AnimatorSet animatorSet;

    public RefreshTipAnimView(Context context) {
        super(context);
        initViews();
    }

    public RefreshTipAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RefreshTipAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_refresh_tip_view, this);
        tipText = (TextView) contentView.findViewById(R.id.text);
        setVisibility(GONE);
    }

    public void showCount(int count) {
        // A call during a running sequence restarts it instead of running two sets on the same
        // properties.
        if (null != animatorSet) {
            animatorSet.cancel();
            animatorSet = null;
        }

        tipText.setText(getContext().getString(R.string.update_dynamic_count, count));

        ObjectAnimator alpha = ObjectAnimator.ofFloat(tipText, "alpha", 0f, 1f).setDuration(500);
        alpha.setInterpolator(new AccelerateInterpolator());
        alpha.addListener(new NoOpAnimatorListener(){
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationCancel(animation);
                // The view becomes visible only when the fade starts, since initViews left it
                // GONE.
                setVisibility(VISIBLE);
            }
        });

        ObjectAnimator translationY = ObjectAnimator.ofFloat(this, "translationY", 0, -300).setDuration(300);
        translationY.setInterpolator(new AccelerateInterpolator());
        // Both animators start together, so the bar holds for 2000 ms (the 500 ms fade long done),
        // then moves 300 px up over 300 ms, finishing at about 2300 ms.
        translationY.setStartDelay(2000);
        translationY.addListener(new NoOpAnimatorListener(){
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationCancel(animation);
                // Back to the start state: hidden, offset 0 and text fully transparent, which the
                // next fade from 0 relies on.
                setVisibility(GONE);
                setTranslationY(0);
                tipText.setAlpha(0f);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                setVisibility(GONE);
                setTranslationY(0);
                tipText.setAlpha(0f);
            }
        });

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(alpha, translationY);
        animatorSet.start();
    }

    /**
     * Empty callbacks, so the listeners above override only what they use.
     */
    private static class NoOpAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationStart(Animator animation) {

        }
    }
}
