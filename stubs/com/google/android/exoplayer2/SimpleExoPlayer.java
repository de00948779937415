// Stand-in for ExoPlayer 2's SimpleExoPlayer: plays nothing, reads the media's bytes to report states.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
  private final Object lock = new Object();
  private volatile boolean playWhenReady;
  private volatile boolean released;
  private volatile int generation; // bumped by prepare()/release(): older readers and reports become stale
  private volatile int playbackState = STATE_IDLE; // last delivered state

  /**
   * All four arguments are ignored in this stub, whereas ExoPlayer's player builds its renderers,
   * track selection and buffering from them.
   */
  public SimpleExoPlayer(DefaultRenderersFactory renderersFactory, DefaultTrackSelector trackSelector,
      DefaultLoadControl loadControl, Object drmSessionManager) {}

  /**
   * Unlike ExoPlayer, nothing is decoded: a thread reads the source's bytes, reporting READY once
   * opened and ENDED at end of stream, and the two reset flags are ignored.
   */
  public void prepare(ExtractorMediaSource mediaSource, boolean resetPosition, boolean resetState) {
    final int gen;
    synchronized (lock) {
      if (released) return;
      gen = ++generation;
      lock.notifyAll(); // lets a previous reader notice it is stale
    }
    reportState(gen, STATE_BUFFERING);
    Thread reader = new Thread(() -> read(mediaSource, gen), "SimpleExoPlayer-reader");
    reader.setDaemon(true);
    reader.start();
  }

  private boolean isCurrent(int gen) {
    return !released && gen == generation;
  }

  private void read(ExtractorMediaSource mediaSource, int gen) {
    InputStream in = null;
    try {
      in = mediaSource.open();
      if (!isCurrent(gen)) return;
      reportState(gen, STATE_READY);
      byte[] buffer = new byte[64 * 1024];
      while (true) {
        synchronized (lock) {
          while (isCurrent(gen) && !playWhenReady) lock.wait();
        }
        if (!isCurrent(gen)) return;
        if (in.read(buffer) < 0) break;
      }
      reportState(gen, STATE_ENDED);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    } catch (Exception e) {
      reportError(gen, e);
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException ignored) {
          // nothing more to do with this stream
        }
      }
    }
  }

  private void reportState(int gen, int state) {
    mainHandler.post(() -> {
      if (!isCurrent(gen)) return;
      playbackState = state;
      for (EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, state);
    });
  }

  private void reportError(int gen, Exception cause) {
    mainHandler.post(() -> {
      if (!isCurrent(gen)) return;
      ExoPlaybackException error = new ExoPlaybackException(cause);
      for (EventListener listener : listeners) listener.onPlayerError(error);
      playbackState = STATE_IDLE;
      for (EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, STATE_IDLE);
    });
  }

  @Override
  public void setPlayWhenReady(boolean playWhenReady) {
    synchronized (lock) {
      if (released || this.playWhenReady == playWhenReady) return;
      this.playWhenReady = playWhenReady;
      lock.notifyAll();
    }
    mainHandler.post(() -> {
      if (released) return;
      for (EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, playbackState);
    });
  }

  @Override
  public boolean getPlayWhenReady() {
    return playWhenReady;
  }

  @Override
  public int getPlaybackState() {
    return playbackState;
  }

  /** Renders nothing, so the scaling mode has no effect. */
  public void setVideoScalingMode(int videoScalingMode) {
  }

  @Override
  public void addListener(EventListener listener) {
    listeners.addIfAbsent(listener);
  }

  @Override
  public void removeListener(EventListener listener) {
    listeners.remove(listener);
  }

  @Override
  public void release() {
    synchronized (lock) {
      released = true;
      generation++;
      lock.notifyAll();
    }
    mainHandler.removeCallbacksAndMessages(null);
    listeners.clear();
  }
}
