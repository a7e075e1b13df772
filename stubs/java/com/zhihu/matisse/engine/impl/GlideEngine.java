// Stand-in for Matisse (com.zhihu.matisse), a photo-picker screen no registry serves:
// the image engine that loads with Glide.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
    @Override
    public boolean supportAnimatedGif() {
        return true;
    }
}
