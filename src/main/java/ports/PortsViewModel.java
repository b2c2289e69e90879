package ports;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.seltalix.ddf.database.PortEntity;
import com.seltalix.ddf.database.PortsDatabaseRoom;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import dao.PortDao;

/** The ports catalogue, or the ports matching a search, read page by page off the main thread. */
public class PortsViewModel extends AndroidViewModel {
    public static final int PAGE_SIZE = 20;
    public final MutableLiveData<List<PortEntity>> ports = new MutableLiveData<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<PortEntity> loaded = new ArrayList<>();
    private String query = "";
    private volatile boolean loading;
    private volatile boolean complete;

    public PortsViewModel(Application application) {
        super(application);
        loadNextPage();
    }

    public void loadNextPage() {
        if (!loading && !complete) {
            loading = true;
            executor.execute(this::load);
        }
    }

    public void search(String text) {
        loading = true;
        executor.execute(() -> {
            query = text.trim();
            loaded.clear();
            load();
        });
    }

    private void load() {
        PortDao dao = PortsDatabaseRoom.getInstance(getApplication()).getPortDao();
        List<PortEntity> page = query.isEmpty() ? dao.getPage(PAGE_SIZE, loaded.size()) : dao.search(query, PAGE_SIZE, loaded.size());
        loaded.addAll(page);
        complete = page.size() < PAGE_SIZE;
        loading = false;
        ports.postValue(new ArrayList<>(loaded));
    }

    @Override
    protected void onCleared() {
        executor.shutdown();
    }
}
