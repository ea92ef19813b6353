/*
 * Connects MainActivity's home radio button field and the four tab buttons' clicks to views found
 * in the layout, and undoes this in unbind. The constructor looks up each required view, casts the
 * home one into target.homeRb, and gives every button a debouncing listener that forwards to
 * onViewClicked. The views are kept in fields so unbind can clear their listeners. unbind works
 * once; a second call throws.
 */
package com.fenleno.esystudy;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View homeRbView;

  private View videoRbView;

  private View shareRbView;

  private View mineRbView;

  public MainActivity_ViewBinding(MainActivity target) {
    // The one-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised if the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.home_rb, "field 'homeRb' and method 'onViewClicked'");
    target.homeRb = Utils.castView(view, R.id.home_rb, "field 'homeRb'", RadioButton.class);
    homeRbView = view;
    // The debouncing listener ignores a rapid repeat click before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_rb, "method 'onViewClicked'");
    videoRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_rb, "method 'onViewClicked'");
    shareRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_rb, "method 'onViewClicked'");
    mineRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // target doubles as the bound flag: it is nulled first, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeRb = null;

    // Clearing the listeners drops their references to the activity.
    homeRbView.setOnClickListener(null);
    homeRbView = null;
    videoRbView.setOnClickListener(null);
    videoRbView = null;
    shareRbView.setOnClickListener(null);
    shareRbView = null;
    mineRbView.setOnClickListener(null);
    mineRbView = null;
  }
}
