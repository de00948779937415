// Stand-in for ExoPlayer 2's TrackSelectionArray, written for this project: an empty shell (only used as a callback parameter type).
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {}
