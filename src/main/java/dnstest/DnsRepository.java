/*
 * Measures DNS servers for the test screen: testServers loads the stored list, adds flags through
 * DnsMapper, then queries each server in turn, reporting percent done through progressLiveData.
 * Each measure resets the server to failed, sends one query with a random id and accepts only a
 * reply with that id, recording the round trip. The list, sorted by result, is saved back to
 * storage and emitted by the Single.
 */
package dnstest;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.seltalix.wifiheart.R;

import io.reactivex.rxjava3.core.Single;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import ping.DnsStorage;
import ping.PingState;
import suite.dnsservers.data.DnsServerModel;

/**
 * Tests the DNS servers: one A-record query for a fixed name over UDP to each server's first
 * address, at the port of the "dns_port" setting (53 by default), timing the answer.
 */
public class DnsRepository {
    public static final String PORT_KEY = "dns_port";
    static final String QUERY_NAME = "example.com";
    /**
     * Applies to each receive call; a stray packet starts another wait of this length.
     */
    static final int TIMEOUT_MS = 1000;

    public final Context context;
    public final DnsStorage storage;
    /** Percent of the servers tested so far. */
    public final MutableLiveData<Integer> progressLiveData = new MutableLiveData<>();
    /**
     * Source of the query ids.
     */
    private final Random random = new Random();

    public DnsRepository(Context context) {
        this.context = context.getApplicationContext();
        storage = new DnsStorage(context);
    }

    /** Measures every server of the stored list, sorts it by the result (fastest first) and saves it. */
    public Single<List<DnsServerModel>> testServers() {
        return Single.fromCallable(() -> {
            List<DnsServerModel> servers = new DnsMapper(this, 3).apply(storage.load());
            // Read on each test, so a changed setting applies to the next one.
            int port = storage.preferences.getInt(PORT_KEY, 53);
            for (int i = 0; i < servers.size(); i++) {
                // Percent before each server: 4 servers give 0, 25, 50, 75, then 100; an empty
                // list skips straight to 100 without dividing by zero.
                progressLiveData.postValue(i * 100 / servers.size());
                measure(servers.get(i), port);
            }
            progressLiveData.postValue(100);
            // Successful servers first, fastest first; failed ones rank Float.MAX_VALUE and keep
            // their order, as the sort is stable.
            Collections.sort(servers, (a, b) -> Float.compare(rank(a), rank(b)));
            storage.save(servers);
            return servers;
        });
    }

    private static float rank(DnsServerModel server) {
        return server.getPingState() == PingState.SUCCESS ? server.getPingTime() : Float.MAX_VALUE;
    }

    public void measure(DnsServerModel server, int port) {
        // Reset to failure first, so any early return or IO error leaves a failed result rather
        // than the last test's.
        server.setPingTime(null);
        server.setPingState(PingState.FAILED);
        server.setPingResult(context.getString(R.string.dns_no_answer));
        if (server.getServer1() == null || server.getServer1().isEmpty()) {
            return;
        }
        // A random 16-bit id, e.g. 0x1234 becomes the first two bytes 0x12 and 0x34 of the query.
        byte[] query = query(random.nextInt(0x10000));
        byte[] answer = new byte[512];
        // try-with-resources closes the socket on success and on error.
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(TIMEOUT_MS);
            // connect makes the socket accept datagrams only from that server and port.
            socket.connect(InetAddress.getByName(server.getServer1()), port);
            DatagramPacket packet = new DatagramPacket(answer, answer.length);
            // Timed from just before sending, so resolving the name is not counted.
            long start = System.nanoTime();
            socket.send(new DatagramPacket(query, query.length));
            do {
                packet.setLength(answer.length);
                socket.receive(packet);
            } while (packet.getLength() < 12 || answer[0] != query[0] || answer[1] != query[1]);
            float ms = (System.nanoTime() - start) / 1e6f;
            server.setPingTime(ms);
            server.setPingState(PingState.SUCCESS);
            // Rounded to whole milliseconds for display, e.g. 23.6 shows 24.
            server.setPingResult(context.getString(R.string.dns_ping_time, Math.round(ms)));
        } catch (IOException e) {
            // timed out, refused or unreachable: stays FAILED
        }
    }

    /** A standard recursive query: header with the id, one question for QUERY_NAME, type A, class IN. */
    static byte[] query(int id) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // write(int) keeps the low 8 bits: high byte of the id, then its low byte.
        out.write(id >> 8);
        out.write(id);
        out.write(new byte[]{1, 0, 0, 1, 0, 0, 0, 0, 0, 0}, 0, 10);
        // Each label is length-prefixed: example.com gives 7, example, 3, com.
        for (String label : QUERY_NAME.split("\\.")) {
            out.write(label.length());
            out.write(label.getBytes(StandardCharsets.US_ASCII), 0, label.length());
        }
        out.write(new byte[]{0, 0, 1, 0, 1}, 0, 5);
        return out.toByteArray();
    }
}
