package com.pelreto.rudoplaylist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelreto.rudoplaylist.R;

/**
 * Views of main_fragment: the header, the player with its blocked overlay, the banner and the EPG list.
 */
public final class MainFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonRetryEpg;

  @NonNull
  public final FrameLayout containerChannelBlocked;

  @NonNull
  public final ImageView imageViewChannelBlocked;

  @NonNull
  public final ImageView imageviewShareApp;

  @NonNull
  public final FrameLayout layoutBannerContainer;

  @NonNull
  public final FrameLayout layoutVideoContainer;

  @NonNull
  public final MediaRouteButton mediaRouteButton;

  @NonNull
  public final ProgressBar progressbarEpg;

  @NonNull
  public final RecyclerView recyclerEpg;

  @NonNull
  public final TextView textViewChannelBlockedReason;

  @NonNull
  public final TextView textviewEpgTime;

  @NonNull
  public final FrameLayout viewBannerContainer;

  @NonNull
  public final FrameLayout viewHeader;

  private MainFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonRetryEpg,
      @NonNull FrameLayout containerChannelBlocked,
      @NonNull ImageView imageViewChannelBlocked,
      @NonNull ImageView imageviewShareApp,
      @NonNull FrameLayout layoutBannerContainer,
      @NonNull FrameLayout layoutVideoContainer,
      @NonNull MediaRouteButton mediaRouteButton,
      @NonNull ProgressBar progressbarEpg,
      @NonNull RecyclerView recyclerEpg,
      @NonNull TextView textViewChannelBlockedReason,
      @NonNull TextView textviewEpgTime,
      @NonNull FrameLayout viewBannerContainer,
      @NonNull FrameLayout viewHeader) {
    this.rootView = rootView;
    this.buttonRetryEpg = buttonRetryEpg;
    this.containerChannelBlocked = containerChannelBlocked;
    this.imageViewChannelBlocked = imageViewChannelBlocked;
    this.imageviewShareApp = imageviewShareApp;
    this.layoutBannerContainer = layoutBannerContainer;
    this.layoutVideoContainer = layoutVideoContainer;
    this.mediaRouteButton = mediaRouteButton;
    this.progressbarEpg = progressbarEpg;
    this.recyclerEpg = recyclerEpg;
    this.textViewChannelBlockedReason = textViewChannelBlockedReason;
    this.textviewEpgTime = textviewEpgTime;
    this.viewBannerContainer = viewBannerContainer;
    this.viewHeader = viewHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so that bind gets this layout's root and not the parent.
    View root = inflater.inflate(R.layout.main_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named below.
    int id;
    missingId: {
      id = R.id.button_retry_epg;
      Button buttonRetryEpg = ViewBindings.findChildViewById(rootView, id);
      if (buttonRetryEpg == null) {
        break missingId;
      }

      id = R.id.container_channel_blocked;
      FrameLayout containerChannelBlocked = ViewBindings.findChildViewById(rootView, id);
      if (containerChannelBlocked == null) {
        break missingId;
      }

      id = R.id.image_view_channel_blocked;
      ImageView imageViewChannelBlocked = ViewBindings.findChildViewById(rootView, id);
      if (imageViewChannelBlocked == null) {
        break missingId;
      }

      id = R.id.imageview_share_app;
      ImageView imageviewShareApp = ViewBindings.findChildViewById(rootView, id);
      if (imageviewShareApp == null) {
        break missingId;
      }

      id = R.id.layout_banner_container;
      FrameLayout layoutBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutBannerContainer == null) {
        break missingId;
      }

      id = R.id.layout_video_container;
      FrameLayout layoutVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideoContainer == null) {
        break missingId;
      }

      id = R.id.media_route_button;
      MediaRouteButton mediaRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (mediaRouteButton == null) {
        break missingId;
      }

      id = R.id.progressbar_epg;
      ProgressBar progressbarEpg = ViewBindings.findChildViewById(rootView, id);
      if (progressbarEpg == null) {
        break missingId;
      }

      id = R.id.recycler_epg;
      RecyclerView recyclerEpg = ViewBindings.findChildViewById(rootView, id);
      if (recyclerEpg == null) {
        break missingId;
      }

      id = R.id.text_view_channel_blocked_reason;
      TextView textViewChannelBlockedReason = ViewBindings.findChildViewById(rootView, id);
      if (textViewChannelBlockedReason == null) {
        break missingId;
      }

      id = R.id.textview_epg_time;
      TextView textviewEpgTime = ViewBindings.findChildViewById(rootView, id);
      if (textviewEpgTime == null) {
        break missingId;
      }

      id = R.id.view_banner_container;
      FrameLayout viewBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewBannerContainer == null) {
        break missingId;
      }

      id = R.id.view_header;
      FrameLayout viewHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewHeader == null) {
        break missingId;
      }

      return new MainFragmentBinding((ConstraintLayout) rootView, buttonRetryEpg,
          containerChannelBlocked, imageViewChannelBlocked, imageviewShareApp,
          layoutBannerContainer, layoutVideoContainer, mediaRouteButton, progressbarEpg,
          recyclerEpg, textViewChannelBlockedReason, textviewEpgTime, viewBannerContainer,
          viewHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
