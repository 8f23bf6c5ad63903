/*
 * Binds a keypad made of ten Buttons plus backspace and check ImageViews, all in a
 * ConstraintLayout root that is also exposed as container. bind finds the twelve children one at a
 * time, in alphabetical order of their id names, and builds the binding from all of them. If one
 * is missing, it stops there and throws a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources3.ViewIds;

/**
 * The binding only holds the views. Mapping each button to a value and collecting input are left
 * to the caller.
 */
public final class PinPadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backspace;

  @NonNull
  public final ImageView check;

  @NonNull
  public final Button eight;

  @NonNull
  public final Button five;

  @NonNull
  public final Button four;

  /**
   * container is the same object as rootView, since bind assigns both from the root view it is
   * given.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final Button nine;

  @NonNull
  public final Button one;

  @NonNull
  public final Button seven;

  @NonNull
  public final Button six;

  @NonNull
  public final Button three;

  @NonNull
  public final Button two;

  @NonNull
  public final Button zero;

  /**
   * The parameters follow the same order as the fields and the lookups, with container placed
   * between four and nine. Swapping two Button arguments would still compile but would bind the
   * wrong keys.
   */
  private PinPadBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ImageView backspace, @NonNull final ImageView check,
      @NonNull final Button eight, @NonNull final Button five, @NonNull final Button four,
      @NonNull final ConstraintLayout container, @NonNull final Button nine,
      @NonNull final Button one, @NonNull final Button seven, @NonNull final Button six,
      @NonNull final Button three, @NonNull final Button two, @NonNull final Button zero) {
    this.rootView = rootView;
    this.backspace = backspace;
    this.check = check;
    this.eight = eight;
    this.five = five;
    this.four = four;
    this.container = container;
    this.nine = nine;
    this.one = one;
    this.seven = seven;
    this.six = six;
    this.three = three;
    this.two = two;
    this.zero = zero;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinPadBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run alphabetically by name rather than in keypad order, so when both one and nine
    // are missing, the message names nine.
    missingId: {
      id = ViewIds.backspace;
      final ImageView backspace = ViewBindings.findChildViewById(rootView, id);
      if (backspace == null) {
        break missingId;
      }

      id = ViewIds.check;
      final ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = ViewIds.eight;
      final Button eight = ViewBindings.findChildViewById(rootView, id);
      if (eight == null) {
        break missingId;
      }

      id = ViewIds.five;
      final Button five = ViewBindings.findChildViewById(rootView, id);
      if (five == null) {
        break missingId;
      }

      id = ViewIds.four;
      final Button four = ViewBindings.findChildViewById(rootView, id);
      if (four == null) {
        break missingId;
      }

      // The container is the root, so it needs no lookup and has no null check. A root that is not
      // a ConstraintLayout throws ClassCastException here, before nine and the later keys are
      // checked.
      final ConstraintLayout container = (ConstraintLayout) rootView;

      id = ViewIds.nine;
      final Button nine = ViewBindings.findChildViewById(rootView, id);
      if (nine == null) {
        break missingId;
      }

      id = ViewIds.one;
      final Button one = ViewBindings.findChildViewById(rootView, id);
      if (one == null) {
        break missingId;
      }

      id = ViewIds.seven;
      final Button seven = ViewBindings.findChildViewById(rootView, id);
      if (seven == null) {
        break missingId;
      }

      id = ViewIds.six;
      final Button six = ViewBindings.findChildViewById(rootView, id);
      if (six == null) {
        break missingId;
      }

      id = ViewIds.three;
      final Button three = ViewBindings.findChildViewById(rootView, id);
      if (three == null) {
        break missingId;
      }

      id = ViewIds.two;
      final Button two = ViewBindings.findChildViewById(rootView, id);
      if (two == null) {
        break missingId;
      }

      id = ViewIds.zero;
      final Button zero = ViewBindings.findChildViewById(rootView, id);
      if (zero == null) {
        break missingId;
      }

      return new PinPadBinding((ConstraintLayout) rootView, backspace, check, eight, five, four,
          container, nine, one, seven, six, three, two, zero);
    }
    // This point is reached only through a break, so id is the key or icon that was not found.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
