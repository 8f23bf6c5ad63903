/*
 * Turns file-system files into HistoryEntry rows and forwards each history operation to the
 * HistoryDao taken from the app database. Methods other than getHistory pass the DAO's suspension
 * marker through and otherwise return Unit, dropping the DAO's own result.
 */
package app.history;

import android.app.Application;

import com.zenrevan.androidclient.app.NoklDB;
import com.zenrevan.androidclient.sources.history.HistoryEntry;
import com.evvitia.filesystems.connections.FsUrl;
import com.evvitia.filesystems.file.operations.FsFile;

import java.util.Calendar;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class HistoryRepository {
    private final HistoryDao historyDao;

    public HistoryRepository(Application app) {
        // The DAO comes from the database factory for this application; no other DAO is used.
        this.historyDao = NoklDB.factory.getDatabase(app).getHistoryDao();
    }

    public final Object addHistoryEntry(FsFile fsFile, Continuation continuation) {
        // Wall-clock milliseconds at the moment of the call, stored as DOCUMENT_TIME, which getAll
        // sorts by, newest first.
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        FsUrl url = fsFile.getUrl();
        // The entry id is the account id joined directly to the full URL, for example account "a1"
        // with URL "/x" gives "a1/x", so the same file under the same account always yields the
        // same id.
        HistoryEntry entry = new HistoryEntry(
                url.getAccountId() + url.getFullUrl(),
                url.getAccountId(),
                url.getRootUrl(),
                url.getRootName(),
                url.getPath(),
                url.getSpecialRoot(),
                fsFile.getSizeBytes(),
                timeInMillis
        );
        Object result = historyDao.insert(entry, continuation);
        // If the insert suspended, the marker is returned so the caller resumes later; otherwise
        // Unit is returned in place of the DAO's value.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    public final Object clearHistory(Continuation continuation) {
        Object deleteAll = historyDao.deleteAll(continuation);
        return deleteAll == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? deleteAll : Unit.INSTANCE;
    }

    public final Object getHistory(Continuation<? super java.util.List<HistoryEntry>> continuation) {
        // Returned as is, so the caller receives the DAO's list, newest first, or the suspension
        // marker.
        return historyDao.getAll(continuation);
    }

    public final Object deleteHistoryEntry(String str, Continuation continuation) {
        Object deleteById = historyDao.deleteById(str, continuation);
        return deleteById == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? deleteById : Unit.INSTANCE;
    }
}
