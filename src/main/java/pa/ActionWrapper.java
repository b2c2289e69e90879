package pa;

import p4.Action;

/** A console line's step: type 0 the DNS step of an xg.StepCallback, any other the analysis of an xg.ProbeContext. */
public class ActionWrapper implements Action {
    public final Object target;
    public final int type;

    public ActionWrapper(Object target, int type) {
        this.target = target;
        this.type = type;
    }
}
