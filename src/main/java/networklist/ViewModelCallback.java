/*
 * Passes a network from a dialog's Consumer on to QuickPassViewModel; type 0 hands it to save,
 * which writes it on the database executor, and any other type is ignored.
 */
package networklist;

import androidx.core.util.Consumer;

import com.seltalix.quickpass.application.NetworkModel;

/** Hands a network from a dialog to the view model. 0: save it. */
public class ViewModelCallback implements Consumer<NetworkModel> {
    public final QuickPassViewModel target;
    public final int type;

    public ViewModelCallback(QuickPassViewModel target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void accept(NetworkModel network) {
        switch (type) {
            case 0:
                target.save(network);
                break;
        }
    }
}
