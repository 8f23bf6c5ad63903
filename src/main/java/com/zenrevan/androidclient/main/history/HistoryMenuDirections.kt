/*
 * Builds the navigation action that opens the history menu, packing the chosen entry into the
 * argument Bundle under the key "item".
 */
package com.zenrevan.androidclient.main.history

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import app.resources3.AppDirections
import app.resources3.ViewIds
import java.io.Serializable

abstract class HistoryMenuDirections private constructor() {
  /**
   * Private, so create is the only way to build it.
   */
  private data class ToHistoryMenu(
    val item: HistoryEntryViewState
  ) : NavDirections {
    override val actionId: Int = ViewIds.toHistoryMenu

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(HistoryEntryViewState::class.java)) {
          result.putParcelable("item", this.item as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(HistoryEntryViewState::class.java)) {
          result.putSerializable("item", this.item as Serializable)
        } else {
          throw UnsupportedOperationException(HistoryEntryViewState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun create(item: HistoryEntryViewState): NavDirections = ToHistoryMenu(item)

    /**
     * Returns the preferences action from AppDirections, not a history menu action.
     */
    fun empty(): NavDirections = AppDirections.toPreferences()
  }
}
