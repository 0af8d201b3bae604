/*
 * Immutable pair of save path and source URL. Builder takes both values at once, and FileLoaderImp
 * reads them back through the getters.
 */
package com.welvonix.library.util.fileloader.downloader;

/**
 * Where a download comes from and where it is saved.
 */
public class FileLoadOptions {

    private final String path;
    private final String url;

    /**
     * Copies both values from the builder without checking them, so a null path or URL is only
     * noticed when a download uses it.
     */
    private FileLoadOptions(Builder builder) {
        path = builder.path;
        url = builder.url;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public static class Builder {
        private final String path;
        private final String url;

        public Builder(String path, String url) {
            this.path = path;
            this.url = url;
        }

        public FileLoadOptions build() {
            return new FileLoadOptions(this);
        }
    }
}
