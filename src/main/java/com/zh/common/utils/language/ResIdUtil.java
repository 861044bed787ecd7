/*
 * Looks up a mipmap resource id from its name at run time.
 */
package com.zh.common.utils.language;

import android.content.Context;

/**
 * Resource ids by name.
 */
public class ResIdUtil {

    public static int getMipmapId(Context context, String name) {
        // Returns 0 when no mipmap has this name.
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }
}
