/*
 * One parsed content URI constant, shared by every caller that queries host suggestions.
 */
package utils;

import android.net.Uri;

/** Content address of the IP calculator's host suggestions. */
public final class PageUris {
    public static final Uri CONTENT_URI = Uri.parse("content://com.seltalix.wifiheart.hosts/hosts");
}
