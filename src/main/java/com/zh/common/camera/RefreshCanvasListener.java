package com.zh.common.camera;

/**
 * Told which background source the user picked: 160 for the gallery, 161 for the camera
 * (BasePhotoActivity's request codes).
 */
public interface RefreshCanvasListener {
    void refreshCanvas(int requestCode);
}
