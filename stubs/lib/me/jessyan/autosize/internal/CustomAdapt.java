package me.jessyan.autosize.internal;

/**
 * Stand-in for AndroidAutoSize's {@code CustomAdapt} (the library is not served here): the
 * interface by which a page names the width or height (in dp) its layouts are designed for.
 * Nothing here scales layouts by it; the app never starts AutoSize itself.
 */
public interface CustomAdapt {

    boolean isBaseOnWidth();

    float getSizeInDp();
}
