/*
 * Holds typed references to every required view of the database_setup_layout resource, so callers
 * can reach those views without doing their own id lookups. Callers get an instance in one of two
 * ways: they inflate the layout through either inflate method, both of which end in bind, or they
 * pass an already inflated root view straight to bind. bind resolves each view by id under the
 * root, checks each one for null and passes them all to the private constructor, so a returned
 * instance never holds a null view. If any id cannot be found, no instance is built and a
 * NullPointerException naming that id is thrown instead.
 */
package com.dortezo.oleg.passwordoid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortezo.oleg.passwordoid.R;

/**
 * Instances do not change after construction: every field is final and is set once, from bind,
 * which is the only caller of the private constructor.
 */
public final class DatabaseSetupLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy. It is kept private and exposed through getRoot, and it is
   * typed as ConstraintLayout because bind casts the root view to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backUpToDropboxNowButton;

  @NonNull
  public final RadioButton backupDaily;

  @NonNull
  public final RadioButton backupEachTime;

  @NonNull
  public final RadioButton backupMonthly;

  @NonNull
  public final TextView backupToDropboxCaption;

  @NonNull
  public final RadioButton backupWeekly;

  @NonNull
  public final Button connectToDropboxButton;

  @NonNull
  public final TextView databaseSendNote;

  @NonNull
  public final ConstraintLayout databaseSetupCard;

  /**
   * Refers to the same object as the root, because bind takes it from the root view by a cast
   * instead of an id lookup.
   */
  @NonNull
  public final ConstraintLayout databaseSetupCardLayout;

  @NonNull
  public final ScrollView databaseSetupCardScrollContainer;

  @NonNull
  public final ProgressBar databasesProgressBar;

  @NonNull
  public final Button disconnectButton;

  @NonNull
  public final Button importDatabaseButton;

  @NonNull
  public final TextView importDatabaseTextView;

  @NonNull
  public final RadioButton radioButtonOverwrite;

  @NonNull
  public final RadioButton radioButtonSeparateFile;

  @NonNull
  public final RadioGroup radioGroupBackupFrequency;

  @NonNull
  public final RadioGroup radioGroupFileManagement;

  @NonNull
  public final Button sendDatabaseButton;

  @NonNull
  public final View separatorView;

  /**
   * Receives views that bind has already checked for null; it does no checks of its own and only
   * stores each argument in its field.
   */
  private DatabaseSetupLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backUpToDropboxNowButton, @NonNull RadioButton backupDaily,
      @NonNull RadioButton backupEachTime, @NonNull RadioButton backupMonthly,
      @NonNull TextView backupToDropboxCaption, @NonNull RadioButton backupWeekly,
      @NonNull Button connectToDropboxButton, @NonNull TextView databaseSendNote,
      @NonNull ConstraintLayout databaseSetupCard,
      @NonNull ConstraintLayout databaseSetupCardLayout,
      @NonNull ScrollView databaseSetupCardScrollContainer,
      @NonNull ProgressBar databasesProgressBar, @NonNull Button disconnectButton,
      @NonNull Button importDatabaseButton, @NonNull TextView importDatabaseTextView,
      @NonNull RadioButton radioButtonOverwrite, @NonNull RadioButton radioButtonSeparateFile,
      @NonNull RadioGroup radioGroupBackupFrequency, @NonNull RadioGroup radioGroupFileManagement,
      @NonNull Button sendDatabaseButton, @NonNull View separatorView) {
    this.rootView = rootView;
    this.backUpToDropboxNowButton = backUpToDropboxNowButton;
    this.backupDaily = backupDaily;
    this.backupEachTime = backupEachTime;
    this.backupMonthly = backupMonthly;
    this.backupToDropboxCaption = backupToDropboxCaption;
    this.backupWeekly = backupWeekly;
    this.connectToDropboxButton = connectToDropboxButton;
    this.databaseSendNote = databaseSendNote;
    this.databaseSetupCard = databaseSetupCard;
    this.databaseSetupCardLayout = databaseSetupCardLayout;
    this.databaseSetupCardScrollContainer = databaseSetupCardScrollContainer;
    this.databasesProgressBar = databasesProgressBar;
    this.disconnectButton = disconnectButton;
    this.importDatabaseButton = importDatabaseButton;
    this.importDatabaseTextView = importDatabaseTextView;
    this.radioButtonOverwrite = radioButtonOverwrite;
    this.radioButtonSeparateFile = radioButtonSeparateFile;
    this.radioGroupBackupFrequency = radioGroupBackupFrequency;
    this.radioGroupFileManagement = radioGroupFileManagement;
    this.sendDatabaseButton = sendDatabaseButton;
    this.separatorView = separatorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object on every call, namely the view that was passed to bind.
    return rootView;
  }

  @NonNull
  public static DatabaseSetupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes get no parent to build layout
    // params from, and the root is attached nowhere; the caller must add getRoot to a view tree
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DatabaseSetupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it. attachToRoot stays
    // false, so the view is attached only by the explicit addView below.
    View root = inflater.inflate(R.layout.database_setup_layout, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so if a view is missing, bind throws only after the root
    // has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static DatabaseSetupLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in a fixed order, so the reported id is the first missing one in that order. For
    // example, if both backupDaily and separatorView are absent, the break happens at backupDaily
    // and the message names it. Each step sets id before it searches, so the value left after the
    // block always matches the view that failed.
    missingId: {
      id = R.id.backUpToDropboxNowButton;
      // ViewBindings.findChildViewById searches below the root, not the root itself, and returns
      // null when nothing matches. Because the result is assigned to the declared widget type, a
      // view with this id but of another class raises ClassCastException rather than yielding
      // null.
      Button backUpToDropboxNowButton = ViewBindings.findChildViewById(rootView, id);
      if (backUpToDropboxNowButton == null) {
        break missingId;
      }

      id = R.id.backupDaily;
      RadioButton backupDaily = ViewBindings.findChildViewById(rootView, id);
      if (backupDaily == null) {
        break missingId;
      }

      id = R.id.backupEachTime;
      RadioButton backupEachTime = ViewBindings.findChildViewById(rootView, id);
      if (backupEachTime == null) {
        break missingId;
      }

      id = R.id.backupMonthly;
      RadioButton backupMonthly = ViewBindings.findChildViewById(rootView, id);
      if (backupMonthly == null) {
        break missingId;
      }

      id = R.id.backupToDropboxCaption;
      TextView backupToDropboxCaption = ViewBindings.findChildViewById(rootView, id);
      if (backupToDropboxCaption == null) {
        break missingId;
      }

      id = R.id.backupWeekly;
      RadioButton backupWeekly = ViewBindings.findChildViewById(rootView, id);
      if (backupWeekly == null) {
        break missingId;
      }

      id = R.id.connectToDropboxButton;
      Button connectToDropboxButton = ViewBindings.findChildViewById(rootView, id);
      if (connectToDropboxButton == null) {
        break missingId;
      }

      id = R.id.databaseSendNote;
      TextView databaseSendNote = ViewBindings.findChildViewById(rootView, id);
      if (databaseSendNote == null) {
        break missingId;
      }

      id = R.id.databaseSetupCard;
      // A separate ConstraintLayout inside the root, found by id like the other views, unlike
      // databaseSetupCardLayout.
      ConstraintLayout databaseSetupCard = ViewBindings.findChildViewById(rootView, id);
      if (databaseSetupCard == null) {
        break missingId;
      }

      // The root is this layout's own ConstraintLayout, so it is cast instead of searched for. The
      // cast throws ClassCastException if bind is given a root of another type, and the same cast
      // is repeated for the constructor's first argument.
      ConstraintLayout databaseSetupCardLayout = (ConstraintLayout) rootView;

      id = R.id.databaseSetupCardScrollContainer;
      ScrollView databaseSetupCardScrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (databaseSetupCardScrollContainer == null) {
        break missingId;
      }

      id = R.id.databasesProgressBar;
      ProgressBar databasesProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (databasesProgressBar == null) {
        break missingId;
      }

      id = R.id.disconnectButton;
      Button disconnectButton = ViewBindings.findChildViewById(rootView, id);
      if (disconnectButton == null) {
        break missingId;
      }

      id = R.id.importDatabaseButton;
      Button importDatabaseButton = ViewBindings.findChildViewById(rootView, id);
      if (importDatabaseButton == null) {
        break missingId;
      }

      id = R.id.importDatabaseTextView;
      TextView importDatabaseTextView = ViewBindings.findChildViewById(rootView, id);
      if (importDatabaseTextView == null) {
        break missingId;
      }

      id = R.id.radioButtonOverwrite;
      RadioButton radioButtonOverwrite = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonOverwrite == null) {
        break missingId;
      }

      id = R.id.radioButtonSeparateFile;
      RadioButton radioButtonSeparateFile = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonSeparateFile == null) {
        break missingId;
      }

      id = R.id.radioGroupBackupFrequency;
      RadioGroup radioGroupBackupFrequency = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupBackupFrequency == null) {
        break missingId;
      }

      id = R.id.radioGroupFileManagement;
      RadioGroup radioGroupFileManagement = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupFileManagement == null) {
        break missingId;
      }

      id = R.id.sendDatabaseButton;
      Button sendDatabaseButton = ViewBindings.findChildViewById(rootView, id);
      if (sendDatabaseButton == null) {
        break missingId;
      }

      id = R.id.separatorView;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      // All lookups have succeeded at this point, so every argument is non-null. The root appears
      // twice: once as rootView and once as databaseSetupCardLayout.
      return new DatabaseSetupLayoutBinding((ConstraintLayout) rootView, backUpToDropboxNowButton,
          backupDaily, backupEachTime, backupMonthly, backupToDropboxCaption, backupWeekly,
          connectToDropboxButton, databaseSendNote, databaseSetupCard, databaseSetupCardLayout,
          databaseSetupCardScrollContainer, databasesProgressBar, disconnectButton,
          importDatabaseButton, importDatabaseTextView, radioButtonOverwrite,
          radioButtonSeparateFile, radioGroupBackupFrequency, radioGroupFileManagement,
          sendDatabaseButton, separatorView);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, so the message shows a name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull return contract. A caller that
    // catches the exception finds the missing view's name in its message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
