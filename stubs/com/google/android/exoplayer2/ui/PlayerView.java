// Stand-in for ExoPlayer 2's PlayerView, written for this project: a plain FrameLayout holding the player and its settings; renders nothing.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {
  private Player player;
  private int resizeMode;
  private boolean useController = true;

  public PlayerView(Context context) {
    this(context, null);
  }

  public PlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setPlayer(Player player) { this.player = player; }
  public Player getPlayer() { return player; }
  public void setResizeMode(int resizeMode) { this.resizeMode = resizeMode; }
  public void setUseController(boolean useController) { this.useController = useController; }
}
