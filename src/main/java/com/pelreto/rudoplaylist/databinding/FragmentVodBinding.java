/*
 * Wraps the inflated fragment_vod layout so callers reach its retry button, share image, progress
 * bar, feed list and header container through typed final fields instead of repeated id lookups.
 * Control enters through either inflate overload, which inflates the layout and hands its root to
 * bind; bind can also be called directly on a view tree that already exists. bind resolves the
 * five children by id in a fixed order and constructs the binding only when all of them are found,
 * so no field is ever null afterward. Every field is set once in the constructor and the class
 * keeps no other state.
 */
package com.pelreto.rudoplaylist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelreto.rudoplaylist.R;

public final class FragmentVodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonRetry;

  @NonNull
  public final ImageView imageviewShareApp;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewVodFeed;

  @NonNull
  public final FrameLayout viewHeader;

  private FragmentVodBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonRetry,
      @NonNull ImageView imageviewShareApp, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerViewVodFeed, @NonNull FrameLayout viewHeader) {
    this.rootView = rootView;
    this.buttonRetry = buttonRetry;
    this.imageviewShareApp = imageviewShareApp;
    this.progressBar = progressBar;
    this.recyclerViewVodFeed = recyclerViewVodFeed;
    this.viewHeader = viewHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVodBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent passed, the root is inflated detached and the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, yet still gets the parent so it can build the
    // root's layout params from it; this way inflate returns the layout's own top view rather than
    // the parent, and bind receives the right view.
    View root = inflater.inflate(R.layout.fragment_vod, parent, false);
    if (attachToParent) {
      // Attaching is done here by hand, only when requested, after inflation has finished.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVodBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named below.
    int id;
    missingId: {
      id = R.id.button_retry;
      // findChildViewById looks among the views beneath rootView, not at rootView itself.
      Button buttonRetry = ViewBindings.findChildViewById(rootView, id);
      if (buttonRetry == null) {
        break missingId;
      }

      id = R.id.imageview_share_app;
      ImageView imageviewShareApp = ViewBindings.findChildViewById(rootView, id);
      if (imageviewShareApp == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view_vod_feed;
      RecyclerView recyclerViewVodFeed = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewVodFeed == null) {
        break missingId;
      }

      id = R.id.view_header;
      FrameLayout viewHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewHeader == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; any other type raises
      // ClassCastException here, after all five lookups have passed.
      return new FragmentVodBinding((ConstraintLayout) rootView, buttonRetry, imageviewShareApp,
          progressBar, recyclerViewVodFeed, viewHeader);
    }
    // Reached only through a break, so id still holds the id of the lookup that returned null;
    // later views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported, with its full resource name, e.g.
    // "com.pelreto.rudoplaylist:id/view_header".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
