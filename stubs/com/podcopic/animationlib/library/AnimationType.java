/*
 * Stand-in for the podcopic animation library, which no registry here serves: the fades the
 * app names, each coming in from one side.
 */
package com.podcopic.animationlib.library;

public enum AnimationType {
    FadeInDown(0, -1), FadeInUp(0, 1), FadeInLeft(-1, 0), FadeInRight(1, 0);

    final float fromX;
    final float fromY;

    AnimationType(float fromX, float fromY) {
        this.fromX = fromX;
        this.fromY = fromY;
    }
}
