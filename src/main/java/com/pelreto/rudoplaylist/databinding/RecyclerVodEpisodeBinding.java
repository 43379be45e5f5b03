/*
 * Wraps the recycler_vod_episode layout, exposing a title image, a card container, and duration
 * and title text as typed final fields. The inflate overloads inflate the layout and pass its root
 * to bind, which also accepts an existing view tree. bind looks up the four ids in a fixed order
 * and constructs the binding only if each is present; otherwise it throws, naming the first id
 * found missing. All fields are final and set only in the constructor.
 */
package com.pelreto.rudoplaylist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelreto.rudoplaylist.R;

public final class RecyclerVodEpisodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageviewVodTitle;

  /**
   * A CardView found by id beneath the root, separate from rootView, which is a ConstraintLayout.
   */
  @NonNull
  public final CardView layoutCard;

  @NonNull
  public final TextView textviewVodEpisodeDuration;

  @NonNull
  public final TextView textviewVodEpisodeTitle;

  private RecyclerVodEpisodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageviewVodTitle, @NonNull CardView layoutCard,
      @NonNull TextView textviewVodEpisodeDuration, @NonNull TextView textviewVodEpisodeTitle) {
    this.rootView = rootView;
    this.imageviewVodTitle = imageviewVodTitle;
    this.layoutCard = layoutCard;
    this.textviewVodEpisodeDuration = textviewVodEpisodeDuration;
    this.textviewVodEpisodeTitle = textviewVodEpisodeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerVodEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated detached and the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerVodEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the returned root is the item view itself; the parent is used
    // only for layout params.
    View root = inflater.inflate(R.layout.recycler_vod_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerVodEpisodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named below.
    int id;
    missingId: {
      id = R.id.imageview_vod_title;
      ImageView imageviewVodTitle = ViewBindings.findChildViewById(rootView, id);
      if (imageviewVodTitle == null) {
        break missingId;
      }

      // Typed as CardView by the assignment, so a view of another class under layout_card raises
      // ClassCastException rather than counting as missing.
      id = R.id.layout_card;
      CardView layoutCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutCard == null) {
        break missingId;
      }

      id = R.id.textview_vod_episode_duration;
      TextView textviewVodEpisodeDuration = ViewBindings.findChildViewById(rootView, id);
      if (textviewVodEpisodeDuration == null) {
        break missingId;
      }

      id = R.id.textview_vod_episode_title;
      TextView textviewVodEpisodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewVodEpisodeTitle == null) {
        break missingId;
      }

      // rootView is cast only after all four lookups succeed; a top view of another type raises
      // ClassCastException here.
      return new RecyclerVodEpisodeBinding((ConstraintLayout) rootView, imageviewVodTitle,
          layoutCard, textviewVodEpisodeDuration, textviewVodEpisodeTitle);
    }
    // Only the first failed lookup reaches here; views later in the order are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
