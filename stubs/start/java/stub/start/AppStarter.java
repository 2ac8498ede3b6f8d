/*
 * STAND-IN start: runs the app here, where no device is. Starts the stand-in school server
 * (stubs/server) on a free loopback port, stores the session of stubs/server/session.json and the
 * server's address in the app's preferences (the full app's sign-in would), opens a screen under
 * Robolectric, waits for the server's answers and prints what the screen shows.
 *
 *   mvn -q test -Dtest=AppStarter -Dscreen=SearchStudentActivity -Dextras=CaldeTra.intent.extra.name=an
 *
 * -Dscreen: an activity of com.caldetra.ui (default NotificationActivity); -Dextras: name=value pairs
 * split by ';' (name:int=5 and name:bool=true for typed values).
 */
package stub.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.SchoolServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStarter {

    @Test
    public void start() throws Exception {
        File dir = new File(System.getProperty("stubs.server", "stubs/server"));
        SchoolServer server = SchoolServer.fromFile(new File(dir, "school.json"), new File(dir, "files"));
        server.start(Integer.getInteger("port", 0));
        try {
            Context context = RuntimeEnvironment.getApplication();
            String session = new String(Files.readAllBytes(new File(dir, "session.json").toPath()), StandardCharsets.UTF_8);
            storeSession(context, JsonParser.parseString(session).getAsJsonObject(), server.baseUrl());

            String screen = System.getProperty("screen", "NotificationActivity");
            Intent intent = new Intent(context, Class.forName(screen.contains(".") ? screen : "com.caldetra.ui." + screen));
            putExtras(intent, System.getProperty("extras", ""));
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            waitForServer(server, 0);
            System.out.println(describe(activity));
        } finally {
            server.stop();
        }
    }

    /** Writes a session (numbers as ints, booleans, text) and the base URL into the app's preferences. */
    public static void storeSession(Context context, JsonObject session, String baseUrl) {
        SharedPreferences.Editor editor = context.getSharedPreferences("caldetra_prefs", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, JsonElement> e : session.entrySet()) {
            if (e.getKey().startsWith("_")) continue;
            if (e.getValue().getAsJsonPrimitive().isBoolean()) editor.putBoolean(e.getKey(), e.getValue().getAsBoolean());
            else if (e.getValue().getAsJsonPrimitive().isNumber()) editor.putInt(e.getKey(), e.getValue().getAsInt());
            else editor.putString(e.getKey(), e.getValue().getAsString());
        }
        editor.putString("BaseUrl", baseUrl).commit();
    }

    /**
     * Runs the main looper until the server has answered more than `answeredBefore` requests in
     * all and nothing new has arrived for a moment (at most ten seconds).
     */
    public static void waitForServer(SchoolServer server, int answeredBefore) throws InterruptedException {
        int seen = -1;
        int quiet = 0;
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end && quiet < 6; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            int now = server.answered();
            quiet = now > answeredBefore && now == seen ? quiet + 1 : 0;
            seen = now;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The toolbar title, the screen's texts, each list's rows and the latest toast. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("Screen: " + activity.getClass().getSimpleName() + "\n");
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            out.append("Title: ").append(((AppCompatActivity) activity).getSupportActionBar().getTitle()).append('\n');
        }
        describe(activity.getWindow().getDecorView(), out);
        if (ShadowToast.getTextOfLatestToast() != null) out.append("Toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            List<String> rows = rows((RecyclerView) view);
            out.append("List (").append(rows.size()).append(" rows):\n");
            for (String row : rows) out.append("  - ").append(row).append('\n');
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.append("Text: ").append(text.toString().trim()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) describe(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The texts of each row of a list, one "a | b | c" string per adapter position. */
    public static List<String> rows(RecyclerView list) {
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            List<String> texts = new ArrayList<>();
            texts(holder.itemView, texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static void texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static void putExtras(Intent intent, String extras) {
        for (String pair : extras.split(";")) {
            if (!pair.contains("=")) continue;
            String name = pair.substring(0, pair.indexOf('='));
            String value = pair.substring(pair.indexOf('=') + 1);
            if (name.endsWith(":int")) intent.putExtra(name.substring(0, name.length() - 4), Integer.parseInt(value));
            else if (name.endsWith(":bool")) intent.putExtra(name.substring(0, name.length() - 5), Boolean.parseBoolean(value));
            else intent.putExtra(name, value);
        }
    }
}
