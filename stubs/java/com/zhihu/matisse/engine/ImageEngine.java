// Stand-in for Matisse (com.zhihu.matisse), a photo-picker screen no registry serves:
// what loads the thumbnails and pictures of the picker.
package com.zhihu.matisse.engine;

public interface ImageEngine {
    boolean supportAnimatedGif();
}
