/*
 * Wraps the recycler_vod_detail_header layout, exposing a sort button, title image, description
 * text and episodes label as typed final fields. Either inflate overload inflates the layout and
 * passes its root to bind, which can also bind an existing view tree. bind checks four ids in a
 * fixed order and builds the binding only when every one is found; the first missing id is named
 * in the thrown exception. Fields are set once in the constructor.
 */
package com.pelreto.rudoplaylist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelreto.rudoplaylist.R;

public final class RecyclerVodDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonSortEpisodes;

  @NonNull
  public final ImageView imageViewVodTitle;

  @NonNull
  public final TextView textViewVodTitleDescription;

  @NonNull
  public final TextView textviewEpisodesLabel;

  private RecyclerVodDetailHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonSortEpisodes, @NonNull ImageView imageViewVodTitle,
      @NonNull TextView textViewVodTitleDescription, @NonNull TextView textviewEpisodesLabel) {
    this.rootView = rootView;
    this.buttonSortEpisodes = buttonSortEpisodes;
    this.imageViewVodTitle = imageViewVodTitle;
    this.textViewVodTitleDescription = textViewVodTitleDescription;
    this.textviewEpisodesLabel = textviewEpisodesLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerVodDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the header root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerVodDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends only layout params; attach stays false so the inflated root, not the
    // parent, is passed to bind.
    View root = inflater.inflate(R.layout.recycler_vod_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerVodDetailHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named below.
    int id;
    missingId: {
      // The sort button is looked up first, so if it is missing no later view is checked.
      id = R.id.button_sort_episodes;
      Button buttonSortEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (buttonSortEpisodes == null) {
        break missingId;
      }

      id = R.id.image_view_vod_title;
      ImageView imageViewVodTitle = ViewBindings.findChildViewById(rootView, id);
      if (imageViewVodTitle == null) {
        break missingId;
      }

      id = R.id.text_view_vod_title_description;
      TextView textViewVodTitleDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewVodTitleDescription == null) {
        break missingId;
      }

      id = R.id.textview_episodes_label;
      TextView textviewEpisodesLabel = ViewBindings.findChildViewById(rootView, id);
      if (textviewEpisodesLabel == null) {
        break missingId;
      }

      // The cast requires the header's top view to be a ConstraintLayout and happens only after
      // all four lookups succeed.
      return new RecyclerVodDetailHeaderBinding((ConstraintLayout) rootView,
          buttonSortEpisodes, imageViewVodTitle, textViewVodTitleDescription,
          textviewEpisodesLabel);
    }
    // id holds the failed lookup's value, so the message names exactly that view by its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
