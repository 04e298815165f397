// Stand-in for the video cache library's proxy server (the library is not served; no proxy runs here):
// a URL whose cache file exists maps to that file, any other URL stays as it is.
package com.danikula.videocache;

import android.content.Context;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;

public class HttpProxyCacheServer {
    private final Builder config;

    private HttpProxyCacheServer(Builder config) {
        this.config = config;
    }

    public String getProxyUrl(String url) {
        File file = new File(config.cacheDirectory, config.fileNameGenerator.generate(url));
        // Uncached URLs return unchanged here; the library returns a local proxy URL while its
        // server runs.
        return file.exists() ? file.toURI().toString() : url;
    }

    public static class Builder {
        private File cacheDirectory;
        private FileNameGenerator fileNameGenerator;

        public Builder(Context context) {
        }

        public Builder cacheDirectory(File cacheDirectory) {
            this.cacheDirectory = cacheDirectory;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
