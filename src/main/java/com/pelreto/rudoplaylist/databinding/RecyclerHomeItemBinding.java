/*
 * Wraps the recycler_home_item layout, exposing a channel card with its images, play icons, title
 * container, now-playing text, dimmer and selection border as typed final fields. The inflate
 * overloads inflate the layout and pass its root to bind, which can also bind an existing item
 * view. bind looks up ten ids in a fixed order and constructs the binding only when every one is
 * found. homeChannelContainer is the root view itself rather than a looked-up child, so rootView
 * and homeChannelContainer refer to the same object. No field changes after construction.
 */
package com.pelreto.rudoplaylist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelreto.rudoplaylist.R;

public final class RecyclerHomeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  /**
   * Same object as rootView; changes made through either field affect the item's top view.
   */
  @NonNull
  public final ConstraintLayout homeChannelContainer;

  @NonNull
  public final ImageView imageviewHomeChannel;

  @NonNull
  public final ImageView imageviewHomeChannelLogo;

  @NonNull
  public final ImageView imageviewHomeChannelRightBackground;

  @NonNull
  public final ImageView imageviewPlayRadio;

  @NonNull
  public final ImageView imageviewPlayVideo;

  @NonNull
  public final FrameLayout layoutTitleContainer;

  @NonNull
  public final TextView textviewHomeChannelNowPlaying;

  /**
   * Declared as a plain View, so any view class under view_background_dimmer is accepted; only its
   * presence is checked.
   */
  @NonNull
  public final View viewBackgroundDimmer;

  /**
   * Also a plain View; bind checks only that a view with this id exists.
   */
  @NonNull
  public final View viewSelectedBorder;

  private RecyclerHomeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView, @NonNull ConstraintLayout homeChannelContainer,
      @NonNull ImageView imageviewHomeChannel, @NonNull ImageView imageviewHomeChannelLogo,
      @NonNull ImageView imageviewHomeChannelRightBackground,
      @NonNull ImageView imageviewPlayRadio, @NonNull ImageView imageviewPlayVideo,
      @NonNull FrameLayout layoutTitleContainer,
      @NonNull TextView textviewHomeChannelNowPlaying, @NonNull View viewBackgroundDimmer,
      @NonNull View viewSelectedBorder) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.homeChannelContainer = homeChannelContainer;
    this.imageviewHomeChannel = imageviewHomeChannel;
    this.imageviewHomeChannelLogo = imageviewHomeChannelLogo;
    this.imageviewHomeChannelRightBackground = imageviewHomeChannelRightBackground;
    this.imageviewPlayRadio = imageviewPlayRadio;
    this.imageviewPlayVideo = imageviewPlayVideo;
    this.layoutTitleContainer = layoutTitleContainer;
    this.textviewHomeChannelNowPlaying = textviewHomeChannelNowPlaying;
    this.viewBackgroundDimmer = viewBackgroundDimmer;
    this.viewSelectedBorder = viewSelectedBorder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerHomeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is inflated detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerHomeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so inflate returns the item root itself; the parent, when given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.recycler_home_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerHomeItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named below.
    int id;
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // findChildViewById searches only beneath rootView, so the root is taken directly as the
      // container; no id is assigned, and the cast raises ClassCastException here, before the
      // remaining lookups, if the root is not a ConstraintLayout.
      ConstraintLayout homeChannelContainer = (ConstraintLayout) rootView;

      id = R.id.imageview_home_channel;
      ImageView imageviewHomeChannel = ViewBindings.findChildViewById(rootView, id);
      if (imageviewHomeChannel == null) {
        break missingId;
      }

      id = R.id.imageview_home_channel_logo;
      ImageView imageviewHomeChannelLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageviewHomeChannelLogo == null) {
        break missingId;
      }

      id = R.id.imageview_home_channel_right_background;
      // Each of the five image lookups uses its own id; one absent image stops the search at that
      // id.
      ImageView imageviewHomeChannelRightBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageviewHomeChannelRightBackground == null) {
        break missingId;
      }

      id = R.id.imageview_play_radio;
      ImageView imageviewPlayRadio = ViewBindings.findChildViewById(rootView, id);
      if (imageviewPlayRadio == null) {
        break missingId;
      }

      id = R.id.imageview_play_video;
      ImageView imageviewPlayVideo = ViewBindings.findChildViewById(rootView, id);
      if (imageviewPlayVideo == null) {
        break missingId;
      }

      id = R.id.layout_title_container;
      FrameLayout layoutTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleContainer == null) {
        break missingId;
      }

      id = R.id.textview_home_channel_now_playing;
      TextView textviewHomeChannelNowPlaying = ViewBindings.findChildViewById(rootView, id);
      if (textviewHomeChannelNowPlaying == null) {
        break missingId;
      }

      id = R.id.view_background_dimmer;
      // Type is inferred from the assignment, so any view class here passes as long as the id
      // exists.
      View viewBackgroundDimmer = ViewBindings.findChildViewById(rootView, id);
      if (viewBackgroundDimmer == null) {
        break missingId;
      }

      id = R.id.view_selected_border;
      View viewSelectedBorder = ViewBindings.findChildViewById(rootView, id);
      if (viewSelectedBorder == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as homeChannelContainer, which is why
      // both fields end up holding the same instance.
      return new RecyclerHomeItemBinding((ConstraintLayout) rootView, cardView,
          homeChannelContainer, imageviewHomeChannel, imageviewHomeChannelLogo,
          imageviewHomeChannelRightBackground, imageviewPlayRadio, imageviewPlayVideo,
          layoutTitleContainer, textviewHomeChannelNowPlaying, viewBackgroundDimmer,
          viewSelectedBorder);
    }
    // Because the container step set no id, a failure after card_view always reports the id of a
    // real child lookup, never the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
