/*
 * Adapts an Android MediaPlayer to the MIDP Player interface and acts as its own VolumeControl.
 * Playback calls go to the wrapped player. Volume is set on the device's music stream through
 * AudioManager, not on the player itself. Several methods do nothing or return fixed values.
 */
package javax.microedition.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

import javax.microedition.media.control.VolumeControl;

/**
 * BasicPlayer实现了Player接口，基于此接口实现音频播放。
 */
public class BasicPlayer implements Player, VolumeControl {
    private MediaPlayer mPlayer;
    int maxVol;
    private AudioManager am;
    public BasicPlayer(MediaPlayer mp, Context context){
        this.mPlayer = mp;
        am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The maximum is cached so that setVolume can scale a percentage to stream steps.
        maxVol = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
    @Override
    public void close() {
        mPlayer.release();
    }

    @Override
    public void deallocate() {

    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public long getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    public long getMediaTime() {
        return 0;
    }

    @Override
    public int getState() {
        return 0;
    }

    @Override
    public void prefetch() {
        try {
            // Errors from prepare are printed and swallowed, so prefetch returns normally either
            // way.
            mPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void realize() {

    }

    @Override
    public void setLoopCount(int count) {
        // Only -1 enables looping; any other count leaves the looping setting unchanged.
        if (count == -1) {
            mPlayer.setLooping(true);
        }
    }

    @Override
    public long setMediaTime(long now) {
        return 0;
    }

    @Override
    public void start() {
        mPlayer.start();
    }

    @Override
    public void stop() {
        try{
            // Pauses rather than stops, and only while playing, so a later start resumes playback.
            if (mPlayer.isPlaying()) {
                System.out.println("播放中，暂停");
                mPlayer.pause();
                System.out.println("执行暂停后");
            }
        } catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    @Override
    public void setVolume(int percent) {
        // Integer scaling: with maxVol 15, 50 percent becomes 750/100 = 7.
        percent = percent*maxVol/100;
        am.setStreamVolume(AudioManager.STREAM_MUSIC, percent, AudioManager.FLAG_VIBRATE);
    }

    @Override
    public VolumeControl getControl(String type) {
        // The same object is returned whatever type is asked for.
        return this;
    }

    @Override
    public void setLevel(int level) {
        setVolume(level);
    }
}
