package com.ixvivel.android.modules.liveroom.giftanim.biggift

/**
 * Per-player settings of SvgaAnimPlayer; the player creates one and nothing reads a setting yet.
 */
class SvgaAnimConfig
