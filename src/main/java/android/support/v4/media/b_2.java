package android.support.v4.media;

import android.view.View;

/** View binding of fragment_widgets: root, ad wrapper and the six widget buttons. */
public final class b_2 {
    public final View a;
    public final View b;
    public final View c;
    public final View d;
    public final View e;
    public final View f;
    public final View g;
    public final View h;

    public b_2(View root, View adViewWrapper, View connection, View devices, View month, View today, View week, View year) {
        this.a = root;
        this.b = adViewWrapper;
        this.c = connection;
        this.d = devices;
        this.e = month;
        this.f = today;
        this.g = week;
        this.h = year;
    }
}
