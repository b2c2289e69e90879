package ports;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuProvider;

import com.seltalix.wifiheart.R;

import suite.ports.presentation.PortsFragment;

/** The ports screen's search: the list shows the ports whose number, service or description match the typed text. */
public class PortsMenuProvider implements MenuProvider, SearchView.OnQueryTextListener {
    public final PortsFragment fragment;

    public PortsMenuProvider(PortsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.ports_menu, menu);
        ((SearchView) menu.findItem(R.id.search_action).getActionView()).setOnQueryTextListener(this);
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem item) {
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        fragment.viewModel.search(text);
        return true;
    }
}
