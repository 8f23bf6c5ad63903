/*
 * Binds the generic file-name ViewModel to this dialog's navigation arguments. During construction
 * it takes the SelectNameAction from the SavedStateHandle through NkSelectFileNameDialogArgs. It
 * then passes that action to the superclass along with the injected application, task manager and
 * file operations.
 */
package com.zenrevan.androidclient.file.action.createrename;

import javax.inject.Inject;
import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import com.evvitia.filesystems.file.operations.select_name.SelectFileNameViewModel;
import com.evvitia.filesystems.file.operations.select_name.SelectNameAction;
import com.evvitia.filesystems.file.operations.tasks.FileTasksManager;
import com.evvitia.filesystems.operations.FileOperations;

/**
 * Select new file name
 */
public final class NkSelectFileNameViewModel extends SelectFileNameViewModel {

    private final static ActionFactory actionFactory = new ActionFactory();
    @Inject
    public NkSelectFileNameViewModel(
            Application app,
            SavedStateHandle ssh,
            FileTasksManager fileTasksManager,
            FileOperations api
     ) {
        // The superclass call throws IllegalArgumentException when the handle lacks a non-null
        // "action", so this ViewModel can only be built with the dialog's arguments present.
        super(app, fileTasksManager, api, actionFactory.createAction(ssh));
    }

    private final static class ActionFactory{

        public final SelectNameAction createAction(SavedStateHandle ssh) {
            return NkSelectFileNameDialogArgs.factory.fromSavedStateHandle(ssh).getAction();
        }

    }

}
