// Stand-in for ExoPlayer 2's ExoPlaybackException, written for this project: wraps the cause of a playback failure.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
  /**
   * Keeps only the cause; ExoPlayer's also records an error type.
   */
  public ExoPlaybackException(Throwable cause) {
    super(cause);
  }
}
