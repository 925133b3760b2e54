/*
 * Thread that sets up a shared MediaPlayer to play one url once. run resets the player, sets the
 * source, turns looping off, attaches the caller's prepared, error and completion listeners, then
 * starts asynchronous preparation. Nothing here calls start, so playback begins only if the
 * prepared listener starts it.
 */
package com.ax.ad.cpc.view;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.ax.ad.cpc.util.LogUtils;

public class PlayMovie2 extends Thread {
    private SurfaceHolder surfaceHolder;
    MediaPlayer mediaPlayer;
    int position;
    private String url;
    MediaPlayer.OnPreparedListener preparedListener;
    MediaPlayer.OnCompletionListener completionListener;
    MediaPlayer.OnErrorListener onErrorListener;
    public PlayMovie2(int position, String url, SurfaceHolder sv, MediaPlayer m, MediaPlayer.OnPreparedListener preparedListener,
                      MediaPlayer.OnCompletionListener completionListener, MediaPlayer.OnErrorListener onErrorListener){
        this.position=position;
        this.url=url;
        this.surfaceHolder=sv;
        this.mediaPlayer=m;
        this.preparedListener = preparedListener;
        this.completionListener = completionListener;
        this.onErrorListener = onErrorListener;
    }

    @Override
    public void run() {
        try {
            // reset returns the player to the idle state that setDataSource requires, so a player
            // used before can take a new url. If setDataSource throws, the exception is only
            // logged and prepareAsync is never called, so none of the listeners fire.
            mediaPlayer.reset();//重置多媒体  
            mediaPlayer.setDataSource(url);//为多媒体对象设置播放路径  
            mediaPlayer.setLooping(false);// 不循环播放
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnErrorListener(this.onErrorListener);
            mediaPlayer.setOnCompletionListener(this.completionListener);
            mediaPlayer.prepareAsync();//准备播放  
        } catch (Exception e) {
            LogUtils.e("listener", e.toString());
        }
        super.run();
    }
}
