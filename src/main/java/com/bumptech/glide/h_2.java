package com.bumptech.glide;

import android.content.Context;
import android.text.format.Formatter;

/** Formats data sizes ("0 B", "1.5 MB"), or speeds with perSecond ("1.5 MB/s"). */
public class h_2 {
    public final Context context;

    public h_2(Context context) {
        this.context = context;
    }

    public String l(boolean perSecond, long bytes) {
        return Formatter.formatFileSize(context, bytes) + (perSecond ? "/s" : "");
    }
}
