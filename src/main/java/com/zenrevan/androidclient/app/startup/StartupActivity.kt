/*
 * Hosts the startup screen. It inflates the layout, binds the error views lazily and hands the
 * binding and an activity-scoped StartupViewModel to StartupView, which does all observing and
 * navigation.
 */
package com.zenrevan.androidclient.app.startup

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.resources3.LayoutIds
import app.resources3.ViewIds
import app.ui.binding.ErrorBinding

class StartupActivity : AppCompatActivity() {

    /**
     * Resolved on first access, which must come after setContentView so the coordinator view
     * exists. NONE skips locking.
     */
    private val viewBindingDelegate = lazy(LazyThreadSafetyMode.NONE) {
        val rootView = findViewById<View>(ViewIds.coordinatorView)
        ErrorBinding.bind(rootView)
    }

    private val viewModelDelegate: StartupViewModel by viewModels()

    private val viewBinding: ErrorBinding
        get() = viewBindingDelegate.value

    val viewModel: StartupViewModel
        get() = viewModelDelegate

    private lateinit var startupView: StartupView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutIds.a_starter)

        startupView = StartupView(this, viewBinding, viewModel)
    }
}
