/*
 * Wraps the recycler_vod_category layout, exposing a list of category titles, a "view all" text
 * and the category label as typed final fields. The inflate overloads inflate the layout and pass
 * its root to bind, which also accepts an existing view tree. bind resolves the three ids in a
 * fixed order and creates the binding only when all are present, otherwise it throws, naming the
 * first id it could not find.
 */
package com.pelreto.rudoplaylist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelreto.rudoplaylist.R;

public final class RecyclerVodCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested RecyclerView inside the row, separate from the list that holds the row.
   */
  @NonNull
  public final RecyclerView recyclerviewVodCategoryTitles;

  @NonNull
  public final TextView textviewViewAll;

  @NonNull
  public final TextView textviewVodCategory;

  private RecyclerVodCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerviewVodCategoryTitles, @NonNull TextView textviewViewAll,
      @NonNull TextView textviewVodCategory) {
    this.rootView = rootView;
    this.recyclerviewVodCategoryTitles = recyclerviewVodCategoryTitles;
    this.textviewViewAll = textviewViewAll;
    this.textviewVodCategory = textviewVodCategory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerVodCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root detached for the caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerVodCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false so the inflated root itself is what bind receives; the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.recycler_vod_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerVodCategoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named below.
    int id;
    missingId: {
      // Lookups run in this order, so the list is checked before either text view.
      id = R.id.recyclerview_vod_category_titles;
      RecyclerView recyclerviewVodCategoryTitles = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewVodCategoryTitles == null) {
        break missingId;
      }

      id = R.id.textview_view_all;
      TextView textviewViewAll = ViewBindings.findChildViewById(rootView, id);
      if (textviewViewAll == null) {
        break missingId;
      }

      id = R.id.textview_vod_category;
      TextView textviewVodCategory = ViewBindings.findChildViewById(rootView, id);
      if (textviewVodCategory == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise the cast raises ClassCastException after
      // the three lookups succeed.
      return new RecyclerVodCategoryBinding((ConstraintLayout) rootView,
          recyclerviewVodCategoryTitles, textviewViewAll, textviewVodCategory);
    }
    // Reached only through a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
