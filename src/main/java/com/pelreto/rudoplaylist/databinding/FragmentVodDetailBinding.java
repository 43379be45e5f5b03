/*
 * Wraps the fragment_vod_detail layout, exposing its retry button, media route button, progress
 * bar and episode list as typed final fields. The inflate overloads inflate the layout and pass
 * its root to bind, which can also be applied to an existing view tree. bind checks the four ids
 * in a fixed order and builds the binding only when every lookup succeeds; the first missing one
 * ends the search with an exception naming it. All fields are fixed at construction.
 */
package com.pelreto.rudoplaylist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelreto.rudoplaylist.R;

public final class FragmentVodDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonRetry;

  @NonNull
  public final MediaRouteButton mediaRouteButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewVodTitleEpisodes;

  private FragmentVodDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonRetry, @NonNull MediaRouteButton mediaRouteButton,
      @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerViewVodTitleEpisodes) {
    this.rootView = rootView;
    this.buttonRetry = buttonRetry;
    this.mediaRouteButton = mediaRouteButton;
    this.progressBar = progressBar;
    this.recyclerViewVodTitleEpisodes = recyclerViewVodTitleEpisodes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVodDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root is detached and the caller adds getRoot() to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVodDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater returns the inflated root itself, while the
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_vod_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVodDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named below.
    int id;
    missingId: {
      id = R.id.button_retry;
      Button buttonRetry = ViewBindings.findChildViewById(rootView, id);
      if (buttonRetry == null) {
        break missingId;
      }

      id = R.id.media_route_button;
      // The view's type is taken from the assignment, so a view of another class under this id
      // raises ClassCastException instead of yielding null.
      MediaRouteButton mediaRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaRouteButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view_vod_title_episodes;
      RecyclerView recyclerViewVodTitleEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewVodTitleEpisodes == null) {
        break missingId;
      }

      // Casting rootView requires the layout's top view to be a ConstraintLayout; this is checked
      // only after all four lookups succeed.
      return new FragmentVodDetailBinding((ConstraintLayout) rootView, buttonRetry,
          mediaRouteButton, progressBar, recyclerViewVodTitleEpisodes);
    }
    // Only the id of the first failed lookup reaches here, so one missing view is reported even if
    // several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
