/*
 * Stand-in for SpinKit (not served by any registry): the animation styles SpriteFactory can make.
 */
package com.github.ybq.android.spinkit;

public enum Style {
    WAVE
}
