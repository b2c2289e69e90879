/*
 * Holds the views of the main activity's layout as untyped references, stored as they are passed
 * in.
 */
package binding;

/** Views of a screen's layout; type tells which layout (11: activity_main). */
public class ActivityMainBinding {
    public final Object root;
    public final Object notificationContainer;
    public final Object loadingProgress;
    public final Object loadingText;
    public final Object loadingView;
    public final Object navHostContainer;
    /**
     * Set from the constructor's last argument and kept with the views.
     */
    public final int type;

    public ActivityMainBinding(Object root, Object root2, Object notificationContainer, Object loadingProgress, Object loadingText, Object loadingView, Object navHostContainer, int type) {
        this.root = root;
        this.notificationContainer = notificationContainer;
        this.loadingProgress = loadingProgress;
        this.loadingText = loadingText;
        this.loadingView = loadingView;
        this.navHostContainer = navHostContainer;
        this.type = type;
    }
}
