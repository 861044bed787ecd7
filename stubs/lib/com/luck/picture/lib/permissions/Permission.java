package com.luck.picture.lib.permissions;

/**
 * Stand-in for PictureSelector's {@code Permission} (the library is not served here): the answer
 * for one permission that {@link RxPermissions#requestEach(String...)} emits.
 */
public class Permission {

    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
