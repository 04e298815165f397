// Stand-in for the video cache library's FileNameGenerator (the library is not served).
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}
