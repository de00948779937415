// Stand-in for ExoPlayer 2's DefaultExtractorsFactory, written for this project: extracts nothing, so its settings have no effect.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
  public DefaultExtractorsFactory setConstantBitrateSeekingEnabled(boolean enabled) {
    return this;
  }
}
