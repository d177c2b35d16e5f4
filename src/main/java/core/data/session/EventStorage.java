/*
 * Keeps each event's downloaded JSON as one file in the app's files directory, named
 * event_<id>.json, and reads it back whole.
 */
package core.data.session;

import com.solvavik.general.KnApplication;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Scanner;

public class EventStorage {

    private static File file(String eventId) {
        return new File(KnApplication.getInstance().getFilesDir(), "event_" + eventId + ".json");
    }

    /**
     * The delimiter \A matches only at input start, so the whole stream is one token. An empty
     * stream gives an empty string. Closing the Scanner also closes the stream.
     */
    public static String readAll(InputStream in) {
        try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    /**
     * An existing file is overwritten.
     */
    public static void save(String eventId, String json) throws IOException {
        Files.write(file(eventId).toPath(), json.getBytes("UTF-8"));
    }

    // null when nothing readable is stored for the event
    public static JSONObject read(String eventId) {
        try {
            return new JSONObject(readAll(new FileInputStream(file(eventId))));
        } catch (Exception e) {
            return null;
        }
    }

    public static void clear(String eventId) {
        file(eventId).delete();
    }
}
