// Stand-in for AndroidVideoCache's FileNameGenerator (the library is not served): names the cache file of a url.
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}
