package com.umeng.socialize.media;

import java.io.File;

/**
 * Stand-in for Umeng share's {@code UMVideo} (the SDK is not served here): a video file to share,
 * with a title, a thumbnail and a description.
 */
public class UMVideo {

    private final String path;
    private String title;
    private String description;
    private UMImage thumb;

    public UMVideo(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** Whether the video file exists and is readable. */
    public boolean exists() {
        return path != null && file().isFile() && file().canRead();
    }

    public File file() {
        return new File(path);
    }

    @Override
    public String toString() {
        return "video " + path + " \"" + title + "\" (" + description + ")" + (thumb == null ? "" : " thumb " + thumb);
    }
}
