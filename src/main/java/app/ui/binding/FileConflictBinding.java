/*
 * Binds the views of a file conflict layout. These are a title and a description text; a filename,
 * date and size text for the source and another set for the destination; keep and overwrite
 * ConstraintLayout sections; a scroll view; a selection layout; a remember check box; a filename
 * input with its layout; and three buttons. inflate creates the layout without attaching it and
 * calls bind. bind looks up all eighteen children by ID in a fixed order, and the first one
 * missing ends the search with a NullPointerException naming that ID. An instance therefore exists
 * only when every field holds a view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.resources3.LayoutIds;
import app.resources3.ViewIds;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FileConflictBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final Button cancelButton;

  /**
   * Field names do not always match layout IDs: createNewNameButton comes from createNewNameBtn,
   * descriptionText from descriptionTextVew, filenameLayout from filenameEditTextLayout and
   * titleText from titleTxtV. Search by the ID when tracing a field back to the layout.
   */
  @NonNull
  public final Button createNewNameButton;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView destinationDateText;

  @NonNull
  public final TextView destinationFilenameText;

  @NonNull
  public final TextView destinationSizeText;

  @NonNull
  public final TextInputEditText filenameEditText;

  @NonNull
  public final TextInputLayout filenameLayout;

  @NonNull
  public final ConstraintLayout keepLayout;

  @NonNull
  public final ConstraintLayout overwriteLayout;

  @NonNull
  public final CheckBox rememberCheckBox;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayoutCompat selectionLayout;

  @NonNull
  public final TextView sourceDateText;

  @NonNull
  public final TextView sourceFilenameText;

  @NonNull
  public final TextView sourceSizeText;

  @NonNull
  public final TextView titleText;

  /**
   * All nineteen parameters are positional, and eight of them are TextView. The call in bind must
   * match this order exactly, because a swap of two text views compiles but ties each field to the
   * other view.
   */
  private FileConflictBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull Button cancelButton, @NonNull Button createNewNameButton,
      @NonNull TextView descriptionText, @NonNull TextView destinationDateText,
      @NonNull TextView destinationFilenameText, @NonNull TextView destinationSizeText,
      @NonNull TextInputEditText filenameEditText, @NonNull TextInputLayout filenameLayout,
      @NonNull ConstraintLayout keepLayout, @NonNull ConstraintLayout overwriteLayout,
      @NonNull CheckBox rememberCheckBox, @NonNull ScrollView scrollView,
      @NonNull LinearLayoutCompat selectionLayout, @NonNull TextView sourceDateText,
      @NonNull TextView sourceFilenameText, @NonNull TextView sourceSizeText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.cancelButton = cancelButton;
    this.createNewNameButton = createNewNameButton;
    this.descriptionText = descriptionText;
    this.destinationDateText = destinationDateText;
    this.destinationFilenameText = destinationFilenameText;
    this.destinationSizeText = destinationSizeText;
    this.filenameEditText = filenameEditText;
    this.filenameLayout = filenameLayout;
    this.keepLayout = keepLayout;
    this.overwriteLayout = overwriteLayout;
    this.rememberCheckBox = rememberCheckBox;
    this.scrollView = scrollView;
    this.selectionLayout = selectionLayout;
    this.sourceDateText = sourceDateText;
    this.sourceFilenameText = sourceFilenameText;
    this.sourceSizeText = sourceSizeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileConflictBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported.
    int id;
    // Lookups run in alphabetical order of their ID names, and that order decides which ID is
    // reported. With both titleTxtV and actionButton absent, actionButton is named because it is
    // searched first.
    missingId: {
      id = ViewIds.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewIds.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = ViewIds.createNewNameBtn;
      Button createNewNameBtn = ViewBindings.findChildViewById(rootView, id);
      if (createNewNameBtn == null) {
        break missingId;
      }

      id = ViewIds.descriptionTextVew;
      TextView descriptionTextVew = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextVew == null) {
        break missingId;
      }

      id = ViewIds.destinationDateTextView;
      TextView destinationDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (destinationDateTextView == null) {
        break missingId;
      }

      id = ViewIds.destinationFilenameTextView;
      TextView destinationFilenameTextView = ViewBindings.findChildViewById(rootView, id);
      if (destinationFilenameTextView == null) {
        break missingId;
      }

      id = ViewIds.destinationSizeTextView;
      TextView destinationSizeTextView = ViewBindings.findChildViewById(rootView, id);
      if (destinationSizeTextView == null) {
        break missingId;
      }

      id = ViewIds.filenameEditText;
      TextInputEditText filenameEditText = ViewBindings.findChildViewById(rootView, id);
      if (filenameEditText == null) {
        break missingId;
      }

      id = ViewIds.filenameEditTextLayout;
      TextInputLayout filenameEditTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (filenameEditTextLayout == null) {
        break missingId;
      }

      id = ViewIds.keepLayout;
      ConstraintLayout keepLayout = ViewBindings.findChildViewById(rootView, id);
      if (keepLayout == null) {
        break missingId;
      }

      id = ViewIds.overwriteLayout;
      ConstraintLayout overwriteLayout = ViewBindings.findChildViewById(rootView, id);
      if (overwriteLayout == null) {
        break missingId;
      }

      id = ViewIds.rememberCheckBox;
      CheckBox rememberCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (rememberCheckBox == null) {
        break missingId;
      }

      id = ViewIds.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.selectionLayout;
      LinearLayoutCompat selectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectionLayout == null) {
        break missingId;
      }

      id = ViewIds.sourceDateTextView;
      TextView sourceDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (sourceDateTextView == null) {
        break missingId;
      }

      id = ViewIds.sourceFilenameTextView;
      TextView sourceFilenameTextView = ViewBindings.findChildViewById(rootView, id);
      if (sourceFilenameTextView == null) {
        break missingId;
      }

      id = ViewIds.sourceSizeTextView;
      TextView sourceSizeTextView = ViewBindings.findChildViewById(rootView, id);
      if (sourceSizeTextView == null) {
        break missingId;
      }

      id = ViewIds.titleTxtV;
      TextView titleTxtV = ViewBindings.findChildViewById(rootView, id);
      if (titleTxtV == null) {
        break missingId;
      }

      // The root is cast unchecked only here, so a root that is not a ConstraintLayout throws
      // ClassCastException only after every one of the eighteen children has been found.
      return new FileConflictBinding((ConstraintLayout) rootView, actionButton, cancelButton,
          createNewNameBtn, descriptionTextVew, destinationDateTextView, destinationFilenameTextView,
          destinationSizeTextView, filenameEditText, filenameEditTextLayout, keepLayout,
          overwriteLayout, rememberCheckBox, scrollView, selectionLayout, sourceDateTextView,
          sourceFilenameTextView, sourceSizeTextView, titleTxtV);
    }
    // id still holds the ID of the failed lookup, because each ID is stored before its search and
    // nothing changes it after the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FileConflictBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached and gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileConflictBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater give the root layout parameters from parent
    // without attaching it. The addView below does the attaching, so it needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(LayoutIds.d_file_conflict, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
