// Stand-in for ExoPlayer 2's ExtractorMediaSource, written for this project: a uri plus the factory that opens it.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import java.io.IOException;
import java.io.InputStream;

public final class ExtractorMediaSource {
  private final Uri uri;
  private final DefaultDataSourceFactory dataSourceFactory;

  public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory,
      DefaultExtractorsFactory extractorsFactory, Handler eventHandler, Object eventListener) {
    this.uri = uri;
    this.dataSourceFactory = dataSourceFactory;
  }

  /** Opens the media's bytes; called on the player's background thread. */
  public InputStream open() throws IOException {
    return dataSourceFactory.open(uri);
  }
}
