package com.chinamobile.u2scratch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloudtv.audioplayer.AudioIjkPlayer;
import com.chinamobile.mcloudtv.audioplayer.SimpleAudioStateListener;
import com.chinamobile.mcloudtv.ui.component.banner.CustomBanner;
import com.chinamobile.mcloudtv.ui.component.ijkplayer.IjkVideoView;
import com.chinamobile.mcloudtv.ui.component.roundimageview.RoundedImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class U2ScratchTest {
    @Test
    public void all() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://127.0.0.1/v.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a.getApplicationContext(), Uri.parse(url), null), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        IjkVideoView v = new IjkVideoView(a);
        a.setContentView(v);
        final int[] prepared = {0};
        v.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            public void onPrepared(IMediaPlayer mp) { prepared[0]++; }
        });
        v.initRenders();
        v.setVideoPath(url);
        v.prepare();
        v.seekTo(5000);
        shadowOf(a.getMainLooper()).idle();
        System.out.println("state=" + v.getCurrentState() + " dur=" + v.getDuration() + " pos=" + v.getCurrentPosition());
        assertEquals(1, prepared[0]);
        v.start();
        assertEquals(3, v.getCurrentState());
        assertTrue(v.isPlaying());
        v.setSpeed(1.5f);
        assertTrue(v.isPlaying());
        v.pause();
        v.setSpeed(2f);
        assertFalse(v.isPlaying());
        assertEquals(4, v.getCurrentState());
        System.out.println("frame=" + v.obtainFrameBitmap());
        v.stopPlayback();
        assertEquals(0, v.getCurrentState());

        AudioIjkPlayer p = AudioIjkPlayer.newInstance();
        final int[] ap = {0};
        p.setAudioListener(new SimpleAudioStateListener() {
            @Override public void onPrepared(IMediaPlayer mp) { ap[0]++; }
        });
        p.setAutoPlay(true);
        p.startPlay(url);
        shadowOf(a.getMainLooper()).idle();
        assertEquals(1, ap[0]);
        assertEquals(0, p.getPlayStatus());
        p.pause();
        assertEquals(1, p.getPlayStatus());
        p.destroy();

        CustomBanner<String> b = new CustomBanner<>(a);
        a.setContentView(b);
        b.setPages(new CustomBanner.ViewCreator<String>() {
            public View createView(Context c, int pos) { return new TextView(c); }
            public void updateUI(Context c, View view, int pos, String s) { ((TextView) view).setText(s); }
        }, Arrays.asList("a", "b", "c")).setIndicatorStyle(CustomBanner.IndicatorStyle.ORDINARY).startTurning(5000);
        shadowOf(a.getMainLooper()).idle();
        assertEquals(0, b.getCurrentItem());
        shadowOf(a.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals(1, b.getCurrentItem());

        RoundedImageView r = new RoundedImageView(a);
        r.setCornerRadius(6f);
        r.layout(0, 0, 50, 50);
        r.draw(new Canvas(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)));
    }
}
