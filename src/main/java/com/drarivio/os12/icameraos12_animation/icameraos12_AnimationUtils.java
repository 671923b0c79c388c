/*
 * Static helpers that slide or fade a view with ObjectAnimator, each starting at once. The slide
 * helpers animate translationX or translationY, which offsets the view from its layout position
 * without relayout. Each one attaches the caller's listener before start, so the listener also
 * gets the start event.
 */
package com.drarivio.os12.icameraos12_animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class icameraos12_AnimationUtils {


    public static void icameraos12_animationShowFlash(View view, float width, Animator.AnimatorListener listener) {
        // Slides in: with width 300 the view starts 300 pixels right of its laid-out place and
        // reaches it after 200 ms. The hide variant runs the reverse.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", width, 0);
        translationX.setDuration(200);
        translationX.addListener(listener);
        translationX.start();
    }

    public static void icameraos12_animationHideFlash(View view, float width, Animator.AnimatorListener listener) {
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", 0, width);
        translationX.setDuration(200);
        translationX.addListener(listener);
        translationX.start();
    }

    public static void icameraos12_translationViewAlarmRtoL(View view, float widthScreen, Animator.AnimatorListener listener) {
        ObjectAnimator translationAlarmRtoL = ObjectAnimator.ofFloat(view, "translationX", 0, widthScreen);
        translationAlarmRtoL.setDuration(200);
        translationAlarmRtoL.addListener(listener);
        translationAlarmRtoL.start();
    }

    public static void icameraos12_translationViewAlarmLtoR(View view, float width, Animator.AnimatorListener listener) {
        ObjectAnimator translatonAlarmLtoR = ObjectAnimator.ofFloat(view, "translationX", width, 0);
        translatonAlarmLtoR.setDuration(200);
        translatonAlarmLtoR.addListener(listener);
        translatonAlarmLtoR.start();
    }

    public static void icameraos12_translationViewSquare(View view, float height, Animator.AnimatorListener listener) {
        // The same pattern on the vertical axis over 500 ms, moving from height pixels below to
        // the laid-out place.
        ObjectAnimator translatonAlarmLtoR = ObjectAnimator.ofFloat(view, "translationY", height, 0);
        translatonAlarmLtoR.setDuration(500);
        translatonAlarmLtoR.addListener(listener);
        translatonAlarmLtoR.start();
    }

    public static void animationLoadAnhMoi(View view) {
        // Alpha is forced to 1 first so the fade always starts fully opaque. The view is left at
        // alpha 0 afterwards.
        view.setAlpha(1);
        view.animate().alpha(0).setDuration(100).start();
    }

}
