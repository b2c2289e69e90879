/*
 * A bottom sheet listing the actions for one network. Its title comes from the "network" argument,
 * and each of the five action views routes its tap through this class to actionListener.
 */
package networklist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.seltalix.quickpass.application.NetworkModel;
import com.seltalix.wifiheart.R;

/** The actions of one network (argument "network"); a tap closes the sheet and goes to actionListener. */
public class ActionBottomDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Set by the caller before the sheet shows; while it is null, taps only close the sheet.
     */
    public View.OnClickListener actionListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_network_actions, container, false);
        // requireArguments throws when the fragment got no arguments, so the caller must supply a
        // "network" parcelable.
        NetworkModel network = requireArguments().getParcelable("network");
        ((TextView) view.findViewById(R.id.action_title)).setText(network.getName());
        for (int id : new int[]{R.id.action_connect, R.id.action_share, R.id.action_copy, R.id.action_details, R.id.action_delete}) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // Dismissed first, so the sheet is gone even when the listener opens another dialog; the
        // listener tells the actions apart by the tapped view's id.
        dismiss();
        if (actionListener != null) actionListener.onClick(view);
    }
}
