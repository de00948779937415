// Stand-in for ExoPlayer 2's DefaultExtractorsFactory, written for this project: only remembers its settings, extracts nothing.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
  private boolean constantBitrateSeekingEnabled;

  public synchronized DefaultExtractorsFactory setConstantBitrateSeekingEnabled(boolean enabled) {
    constantBitrateSeekingEnabled = enabled;
    return this;
  }
}
