/*
 * Fetches the device's public address. build wraps the blocking call in a Maybe that runs on
 * RxJava's io scheduler, and call reads the first line of the HTTP response body.
 */
package network;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * The external-IP request: an HTTP GET of the service URL (the "ip_api" setting), whose body is the
 * caller's public address. Built as (url, 0); 0 is the only kind.
 */
public class IpRequest implements Callable<String> {
    public final String url;
    public final int type;

    public IpRequest(String url, int type) {
        this.url = url;
        this.type = type;
    }

    /** The address on the io scheduler; an unreachable service is an error, never an empty result. */
    public Maybe<String> build() {
        return Maybe.fromCallable(this).subscribeOn(Schedulers.io());
    }

    @Override
    public String call() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten seconds each for connecting and for reading, so a silent service fails instead of
        // holding an io thread.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        // getInputStream throws for an error status, so such a reply becomes the Maybe's error.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            String line = reader.readLine();
            // An empty body gives "", which the Maybe emits as a value, not as an empty
            // completion; surrounding whitespace and any further lines are dropped.
            return line == null ? "" : line.trim();
        } finally {
            // Runs after the reader closes, and also when reading throws.
            connection.disconnect();
        }
    }
}
