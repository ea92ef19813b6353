/*
 * Binds WebViewActivity's back icon, web view and title layout to its fields, and makes the back
 * icon call onViewClicked. unbind clears all three fields and the listener, and it can run only
 * once.
 */
package com.fenleno.esystudy.activitys;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenleno.esystudy.R;
import com.xinhongdian.lib_base.views.FontLayout;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View ivNavBackView;

  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    // The back icon is both a field and a click target. It is found once and then cast, and the
    // uncast view is kept so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.iv_nav_back, "field 'ivNavBack' and method 'onViewClicked'");
    target.ivNavBack = Utils.castView(view, R.id.iv_nav_back, "field 'ivNavBack'", ImageView.class);
    ivNavBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // The web view is bound from the id week, as the id stands.
    target.webView = Utils.findRequiredViewAsType(source, R.id.week, "field 'webView'", WebView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", FontLayout.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // Throws on a second unbind, since the first unbind cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNavBack = null;
    target.webView = null;
    target.layoutTitle = null;

    ivNavBackView.setOnClickListener(null);
    ivNavBackView = null;
  }
}
