package com.dallezo.smp.utils;

import android.view.View;

public class ViewAnimation {

    /**
     * Fades the view to transparent, then hides it.
     */
    public static void fadeOut(final View v) {
        v.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                v.setVisibility(View.GONE);
            }
        });
    }
}
