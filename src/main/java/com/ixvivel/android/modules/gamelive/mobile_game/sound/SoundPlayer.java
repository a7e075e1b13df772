/*
 * Plays one bundled asset sound at a time on the IO pool with a fresh MediaPlayer; busy stays set
 * from the start of playback until completion, an error or release clears it.
 */
package com.ixvivel.android.modules.gamelive.mobile_game.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import app.download.ThreadPools;

public class SoundPlayer {

    private MediaPlayer player;

    private boolean busy = false;

    public void release() {
        if (player != null) {
            try {
                player.release();
                player = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        busy = false;
    }

    public boolean isIdle(){
        return !busy;
    }

    public void play(final Context context, final String path) {
        ThreadPools.getIoPool().execute(new Runnable() {
            @Override
            public void run() {
                // A request that arrives while busy is dropped, not queued; because release clears
                // busy, the flag is set again after it.
                if (busy) return;
                busy = true;
                release();
                try {
                    busy = true;
                    player = new MediaPlayer();
                    // The path is relative to the app's assets folder, and the descriptor's offset
                    // and length locate the file inside the package.
                    AssetFileDescriptor afd = context.getAssets().openFd(path);
                    player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();
                    player.setOnCompletionListener(new SoundCompletionListener(SoundPlayer.this));
                    player.setOnErrorListener(new SoundErrorListener(SoundPlayer.this));
                    player.prepare();
                    player.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while opening or preparing releases the player, so isIdle is
                    // true again for the next request.
                    release();
                }
            }
        });
    }
}
