package com.evvitia.filesystems.util.ui

import android.view.Menu
import android.view.MenuItem
import androidx.annotation.IdRes
import androidx.annotation.MenuRes
import androidx.appcompat.widget.Toolbar
import app.coroutines.SupplierDelegate

abstract class MenuBarView(@MenuRes private val menuResId: Int, private val toolbar: Toolbar) {

    protected val menu: Menu
        get() = toolbar.menu

    /**
     * Runs in the base constructor, before any subclass property is initialized.
     */
    init {
        refreshMenu()
    }

    // The item is looked up in the current menu each time the delegate supplies it.
    protected fun lazyMenuItem(@IdRes id: Int): SupplierDelegate<MenuItem> {
        return SupplierDelegate { menu.findItem(id) }
    }

    protected fun refreshMenu() {
        // inflateMenu adds to the existing items, so clearing first avoids duplicates.
        clearMenu()
        toolbar.inflateMenu(menuResId)
    }

    protected fun clearMenu() {
        menu.clear()
    }
}
