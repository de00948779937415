// Stand-in for ExoPlayer 2's DefaultRenderersFactory, written for this project: an empty shell, nothing is rendered.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
  /**
   * The context is ignored; ExoPlayer's factory keeps it to build renderers.
   */
  public DefaultRenderersFactory(Context context) {}
}
