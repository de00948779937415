// Stand-in for ExoPlayer 2's DefaultTrackSelector, written for this project: an empty shell, no tracks are selected.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {}
