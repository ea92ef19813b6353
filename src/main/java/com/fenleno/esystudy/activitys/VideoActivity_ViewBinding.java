/*
 * Binds the VideoActivity layout to the activity's fields and click handlers. The constructor
 * looks up seven views by id in the source view and stores them on the target. It also wires two
 * views to the target's onViewClicked. The binding keeps those two views so that unbind, which may
 * run once, can clear the fields and detach their listeners.
 */
package com.fenleno.esystudy.activitys;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenleno.esystudy.R;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  private View checkClickView;

  private View backClickView;

  /**
   * Uses the activity's window decor view as the search root, so the content view must already be
   * set when this runs.
   */
  public VideoActivity_ViewBinding(VideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoActivity_ViewBinding(final VideoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is not found or the view is not of the expected type; the
    // quoted string names the field in that error.
    target.topRl = Utils.findRequiredViewAsType(source, R.id.top_rl, "field 'topRl'", RelativeLayout.class);
    target.niceVideoPlayer = Utils.findRequiredViewAsType(source, R.id.nice_video_player, "field 'niceVideoPlayer'", NiceVideoPlayer.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.titleSynopsisTv = Utils.findRequiredViewAsType(source, R.id.title_synopsis_tv, "field 'titleSynopsisTv'", TextView.class);
    target.collectCb = Utils.findRequiredViewAsType(source, R.id.collect_cb, "field 'collectCb'", CheckBox.class);
    target.playRecyclerview = Utils.findRequiredViewAsType(source, R.id.play_recyclerview, "field 'playRecyclerview'", RecyclerView.class);
    target.synopsisTv = Utils.findRequiredViewAsType(source, R.id.synopsis_tv, "field 'synopsisTv'", TextView.class);
    // Views bound only for clicks are kept in fields so unbind can later remove their listeners.
    view = Utils.findRequiredView(source, R.id.back_click, "method 'onViewClicked'");
    backClickView = view;
    // The debouncing listener drops a repeat click that arrives before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Routes to the same handler as the back view; onViewClicked receives the clicked view itself.
    view = Utils.findRequiredView(source, R.id.check_click, "method 'onViewClicked'");
    checkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    VideoActivity target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topRl = null;
    target.niceVideoPlayer = null;
    target.titleTv = null;
    target.titleSynopsisTv = null;
    target.collectCb = null;
    target.playRecyclerview = null;
    target.synopsisTv = null;

    // Clearing the listeners means the views no longer hold a reference to the activity through
    // them.
    backClickView.setOnClickListener(null);
    backClickView = null;
    checkClickView.setOnClickListener(null);
    checkClickView = null;
  }
}
