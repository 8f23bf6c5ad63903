/*
 * A UI action that builds an alert dialog by calling the given function on a Material dialog
 * builder.
 */
package app.events

import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class DialogAction(val dialogBuilder: (MaterialAlertDialogBuilder) -> AlertDialog.Builder) : UiAction(null)
