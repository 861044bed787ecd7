/*
 * Lists the animation styles: fade, scale, and sliding in from the bottom, left or right.
 */
package com.zh.common.animation;

/**
 * 动画类型
 */
public enum AnimationType {
    ALPHA,
    SCALE,
    SLIDE_FROM_BOTTOM,
    SLIDE_FROM_LEFT,
    SLIDE_FROM_RIGHT
}
