/*
 * Single activity that hosts the navigation graph behind a bottom navigation bar and routes
 * incoming intents to the right tab. An intent carrying a FileBrowserRoot is stored in
 * pendingRootToNavigate, and a tab is then selected. That selection fires the bar's listeners, and
 * those call openFolderIfPending. On the main tab, that call opens the file browser for the root
 * and clears it. Share intents switch to the main tab.
 */
package com.zenrevan.androidclient.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.onNavDestinationSelected
import androidx.navigation.ui.setupWithNavController
import app.events.ThemeColors
import app.resources3.ViewIds
import com.zenrevan.androidclient.file.browser.NkFileBrowserFragment
import com.evvitia.filesystems.file.browser.FileBrowserRoot
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
	private val isOnTv: Boolean by lazy {
		ThemeColors.isTv(this)
	}
	/**
	 * Looked up on every access; the cast throws if the fcv container holds anything other than a
	 * NavHostFragment.
	 */
	private val hostFragment: NavHostFragment
		get() = supportFragmentManager.findFragmentById(ViewIds.fcv) as NavHostFragment

	var pendingRootToNavigate: FileBrowserRoot? = null

	/**
	 * Returns the pending root and clears it, so each root is handed out at most once.
	 */
	fun takePendingRoot(): FileBrowserRoot? = pendingRootToNavigate.also { pendingRootToNavigate = null }

	/**
	 * On the main tab it pops back to the main destination, keeping it, then pushes the file
	 * browser for the root and clears it. On the downloads tab it only pops to that tab's start,
	 * and the root stays pending.
	 */
	private fun openFolderIfPending(menuItem: MenuItem, controller: NavController) {
		if (pendingRootToNavigate == null) return
		if (menuItem.itemId == ViewIds.nfMain) {
			controller.popBackStack(ViewIds.nfMain, false)
			controller.navigate(MainNavigationArgs.Companion.fileBrowser(pendingRootToNavigate!!))
			pendingRootToNavigate = null
		} else if (menuItem.itemId == ViewIds.nfDownloads) {
			controller.popBackStack(ViewIds.nfDownloads, false)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		hostFragment.also { navHostFragment ->
			navHostFragment.navController.also {
				bottomNavBar.setupWithNavController(it)
				// Reselecting main while deeper in its stack returns to its start. Reselecting
				// downloads asks the shown browser fragment, if it is one, to move to its first
				// folder.
				bottomNavBar.setOnItemReselectedListener { item ->
					if (item.itemId == ViewIds.nfMain && it.currentDestination?.id != ViewIds.nfMain) {
						it.popBackStack(ViewIds.nfMain, false)
						openFolderIfPending(item, it)
						return@setOnItemReselectedListener
					} else if (item.itemId == ViewIds.nfDownloads) {
						val fragment = navHostFragment.childFragmentManager.fragments.firstOrNull() as? NkFileBrowserFragment
						fragment?.viewModel?.navigateToFirstFolderIfNeeded()
					}
					openFolderIfPending(item, it)
				}
				// Navigation runs first, so a pending root is pushed on top of the newly selected
				// destination.
				bottomNavBar.setOnItemSelectedListener { menuItem ->
					val res = menuItem.onNavDestinationSelected(it)
					openFolderIfPending(menuItem, it)
					menuItem.setChecked(true)
					res
				}
			}
		}
		// The launch intent goes through the same handling as later ones.
		intent?.let(::onNewIntent)
	}

	override fun onNewIntent(intent: Intent) {
		super.onNewIntent(intent)
		intent ?: return
		if (intent.action == Intent.ACTION_SEND || intent.action == Intent.ACTION_SEND_MULTIPLE) {
			// Replaces the activity's intent so later getIntent calls see the share data.
			setIntent(intent)
			if (bottomNavBar.selectedItemId != ViewIds.nfMain) {
				bottomNavBar.selectedItemId = ViewIds.nfMain
			}
			bottomNavBar.selectedItemId = ViewIds.nfMain
		}

		if (intent.hasExtra(FILE_BROWSER_ROOT_EXTRA)) {
			// The non-null assertion throws if the extra is present but holds null.
			pendingRootToNavigate = intent.getParcelableExtra(FILE_BROWSER_ROOT_EXTRA)!!

			// Setting selectedItemId triggers the selection listener, or the reselection listener
			// if that tab is already selected, and either one consumes the pending root.
			if (pendingRootToNavigate!!.isInDownloads) {
				bottomNavBar.selectedItemId = ViewIds.nfDownloads
			} else {
				bottomNavBar.selectedItemId = ViewIds.nfMain
			}
		}
	}

	companion object {
		const val OPEN_FOLDER_REQUEST = 141
		private const val FILE_BROWSER_ROOT_EXTRA = "com.zenrevan.androidclient.FILE_BROWSER_ROOT_EXTRA"

		fun createIntent(context: Context, root: FileBrowserRoot): Intent {
			return Intent(context, MainActivity::class.java).apply {
				// Brings an existing instance to the front, so the root arrives through
				// onNewIntent instead of starting a new activity.
				addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
				putExtra(FILE_BROWSER_ROOT_EXTRA, root)
			}
		}
	}
}
