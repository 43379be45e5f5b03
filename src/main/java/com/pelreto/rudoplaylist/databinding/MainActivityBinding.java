/*
 * Wraps the main_activity layout: a bottom navigation view plus a compact player made of a toggle
 * button, cover image, progress bar, title and subtitle, all exposed as typed final fields. Either
 * inflate overload inflates the layout and passes its root to bind, which also works on an
 * existing view tree. bind looks up the seven ids in alphabetical order of their names and builds
 * the binding only when all are present; the first id found missing is the one named in the
 * exception. Fields are assigned once in the constructor and never change.
 */
package com.pelreto.rudoplaylist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelreto.rudoplaylist.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class MainActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton buttonPlayerTogglePlayback;

  /**
   * A nested ConstraintLayout found by its own id, distinct from rootView even though both have
   * the same type.
   */
  @NonNull
  public final ConstraintLayout compactPlayer;

  @NonNull
  public final ImageView imageviewPlayerCover;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final ProgressBar progressbarPlayer;

  @NonNull
  public final TextView textviewPlayerSubtitle;

  @NonNull
  public final TextView textviewPlayerTitle;

  private MainActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton buttonPlayerTogglePlayback,
      @NonNull ConstraintLayout compactPlayer, @NonNull ImageView imageviewPlayerCover,
      @NonNull BottomNavigationView navView, @NonNull ProgressBar progressbarPlayer,
      @NonNull TextView textviewPlayerSubtitle, @NonNull TextView textviewPlayerTitle) {
    this.rootView = rootView;
    this.buttonPlayerTogglePlayback = buttonPlayerTogglePlayback;
    this.compactPlayer = compactPlayer;
    this.imageviewPlayerCover = imageviewPlayerCover;
    this.navView = navView;
    this.progressbarPlayer = progressbarPlayer;
    this.textviewPlayerSubtitle = textviewPlayerSubtitle;
    this.textviewPlayerTitle = textviewPlayerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the outermost view of the layout, the one to place in a window or parent; the
    // compact player and other children are reached only through the fields.
    return rootView;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and must be attached by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching stays false so the inflated root, not
    // the parent, is what bind receives.
    View root = inflater.inflate(R.layout.main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named below.
    int id;
    missingId: {
      id = R.id.button_player_toggle_playback;
      ImageButton buttonPlayerTogglePlayback = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlayerTogglePlayback == null) {
        break missingId;
      }

      id = R.id.compact_player;
      // Typed as ConstraintLayout by the assignment, so a view of another class under
      // compact_player raises ClassCastException rather than counting as missing.
      ConstraintLayout compactPlayer = ViewBindings.findChildViewById(rootView, id);
      if (compactPlayer == null) {
        break missingId;
      }

      id = R.id.imageview_player_cover;
      ImageView imageviewPlayerCover = ViewBindings.findChildViewById(rootView, id);
      if (imageviewPlayerCover == null) {
        break missingId;
      }

      id = R.id.nav_view;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.progressbar_player;
      ProgressBar progressbarPlayer = ViewBindings.findChildViewById(rootView, id);
      if (progressbarPlayer == null) {
        break missingId;
      }

      id = R.id.textview_player_subtitle;
      TextView textviewPlayerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewPlayerSubtitle == null) {
        break missingId;
      }

      id = R.id.textview_player_title;
      TextView textviewPlayerTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewPlayerTitle == null) {
        break missingId;
      }

      // rootView is cast only here, after all seven lookups succeed; a top view that is not a
      // ConstraintLayout raises ClassCastException.
      return new MainActivityBinding((ConstraintLayout) rootView, buttonPlayerTogglePlayback,
          compactPlayer, imageviewPlayerCover, navView, progressbarPlayer, textviewPlayerSubtitle,
          textviewPlayerTitle);
    }
    // id still holds the value set just before the null lookup, so, for example, a missing
    // nav_view is reported even if both text views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
