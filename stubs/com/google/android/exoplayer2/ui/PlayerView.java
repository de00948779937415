// Stand-in for ExoPlayer 2's PlayerView, written for this project: a plain FrameLayout holding the player; renders nothing, so its display settings have no effect.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {
  private Player player;

  public PlayerView(Context context) {
    this(context, null);
  }

  public PlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setPlayer(Player player) { this.player = player; }
  public Player getPlayer() { return player; }
  public void setResizeMode(int resizeMode) {}
  public void setUseController(boolean useController) {}
}
