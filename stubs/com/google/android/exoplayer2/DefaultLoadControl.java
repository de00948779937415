// Stand-in for ExoPlayer 2's DefaultLoadControl, written for this project: an empty shell.
package com.google.android.exoplayer2;

/**
 * Empty here; ExoPlayer's implements LoadControl.
 */
public class DefaultLoadControl {}
