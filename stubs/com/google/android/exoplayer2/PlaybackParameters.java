// Stand-in for ExoPlayer 2's PlaybackParameters, written for this project: an empty shell (only used as a callback parameter type).
package com.google.android.exoplayer2;

/**
 * Empty; ExoPlayer's holds speed and pitch.
 */
public final class PlaybackParameters {}
