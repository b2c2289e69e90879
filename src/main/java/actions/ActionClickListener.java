package actions;

import android.view.View;

import suite.ui.fragments.IPCalculatorFragment;

/** Click actions of screens; 7: the IP calculator's reset clears the address and the console. */
public class ActionClickListener implements View.OnClickListener {
    public final Object target;
    public final int type;

    public ActionClickListener(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 7:
                IPCalculatorFragment fragment = (IPCalculatorFragment) target;
                fragment.ipText = "";
                fragment.ipAddressField.setText("");
                fragment.binding.consoleView.clearOutput();
                break;
        }
    }
}
