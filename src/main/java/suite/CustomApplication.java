package suite;

import android.app.Application;

public class CustomApplication extends Application {
}
