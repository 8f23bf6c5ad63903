package com.zenrevan.androidclient.main.partitions

import android.os.Environment
import android.os.Process
import android.os.storage.StorageManager
import androidx.recyclerview.widget.RecyclerView
import app.resources3.ViewIds
import com.evvitia.filesystems.user.idleUntil
import com.zenrevan.androidclient.MainTabs
import com.zenrevan.androidclient.base.NkProductionApp
import com.zenrevan.androidclient.rows
import com.zenrevan.androidclient.startedApp
import com.zenrevan.androidclient.title
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.StorageVolumeBuilder

/** "My Device": this device's storage volumes, each opened in the browser. */
@RunWith(RobolectricTestRunner::class)
@Config(application = NkProductionApp::class)
class PartitionsScreenTest {

    @Test
    fun myDeviceListsTheStorageOpensItAndLeadsBackHome() {
        // The device's shared storage, as a phone has it.
        val storage = RuntimeEnvironment.getApplication().getSystemService(StorageManager::class.java)
        shadowOf(storage).addStorageVolume(StorageVolumeBuilder("primary", Environment.getExternalStorageDirectory(),
            "Internal storage", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(true).build())
        startedApp()
        val tabs = MainTabs().skipWelcome()
        val devices = tabs.at(ViewIds.nfMain).requireView().findViewById<RecyclerView>(ViewIds.rvNoklDevices)
        idleUntil { devices.adapter!!.itemCount > 0 }
        devices.rows().first { it.title() == "My Device" }.performClick()
        val list = tabs.at(ViewIds.nfPartitions).requireView().findViewById<RecyclerView>(ViewIds.rvPartitions)
        idleUntil { list.adapter!!.itemCount > 0 }
        assertEquals(listOf("Device Storage"), list.rows().map { it.title() })

        list.rows().single().performClick()
        tabs.at(ViewIds.nfFileBrowser)
        tabs.activity.onBackPressedDispatcher.onBackPressed()
        tabs.at(ViewIds.nfPartitions)
        tabs.activity.onBackPressedDispatcher.onBackPressed()
        tabs.at(ViewIds.nfMain)
    }
}
