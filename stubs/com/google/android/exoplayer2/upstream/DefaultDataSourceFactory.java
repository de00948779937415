// Stand-in for ExoPlayer 2's DefaultDataSourceFactory, written for this project: opens a uri (file, http(s)) as an InputStream.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

public final class DefaultDataSourceFactory {
  private static final int TIMEOUT_MS = 8000;
  private final String userAgent;

  public DefaultDataSourceFactory(Context context, String userAgent) {
    this.userAgent = userAgent;
  }

  public InputStream open(Uri uri) throws IOException {
    String scheme = uri.getScheme() == null ? null : uri.getScheme().toLowerCase(Locale.ROOT);
    if (scheme == null || scheme.equals("file")) {
      String path = uri.getPath();
      if (path == null || path.isEmpty()) throw new FileNotFoundException("No path in " + uri);
      return new FileInputStream(path);
    }
    if (scheme.equals("http") || scheme.equals("https")) {
      URLConnection connection = new URL(uri.toString()).openConnection();
      connection.setConnectTimeout(TIMEOUT_MS);
      connection.setReadTimeout(TIMEOUT_MS);
      if (userAgent != null) connection.setRequestProperty("User-Agent", userAgent);
      if (connection instanceof HttpURLConnection) {
        int code = ((HttpURLConnection) connection).getResponseCode();
        if (code < 200 || code > 299) {
          ((HttpURLConnection) connection).disconnect();
          throw new IOException("HTTP " + code + " for " + uri);
        }
      }
      return connection.getInputStream();
    }
    throw new IOException("Unsupported uri scheme: " + uri);
  }
}
