// Stand-in for ExoPlayer 2's Timeline, written for this project: an empty shell (only used as a callback parameter type).
package com.google.android.exoplayer2;

public class Timeline {}
