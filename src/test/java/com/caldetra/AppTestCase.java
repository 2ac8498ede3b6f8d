package com.caldetra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import stub.server.SchoolServer;
import stub.start.AppStarter;

/**
 * Runs each test against the stand-in school server on loopback, filled with the small school that
 * the test makes (see {@link #school()}), and signed in as the session {@link #session()} gives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected JsonObject data;
    protected SchoolServer server;
    protected Context context;
    /** The server's answer count when the test last waited for it. */
    private int answered;

    @Before
    public void startServer() throws Exception {
        data = school();
        server = new SchoolServer(data, new File("stubs/server/files"));
        server.start(0);
        context = RuntimeEnvironment.getApplication();
        AppStarter.storeSession(context, session(), server.baseUrl());
    }

    /** FileProvider keeps the folders it serves from in a static cache; each test has folders of its own. */
    @Before
    public void forgetFileProviderFolders() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A teacher (user type 3) of class 1 and 2, teacher id 1, user id 21. */
    protected JsonObject session() {
        return json("{UserType:3, UserId:'21', TeacherId:'1', AccountId:'21', ParentId:'', StudentId:'',"
                + "DbCon:'db1', Token:'t1', Entity:'Teacher', EntityId:'1', SchoolEntityId:'1', SchoolCode:'S1',"
                + "SchoolId:'1', IsCoordinator:false, IsLeaveEnabled:true,"
                + "SessionStartDate:'01/01/2000', SessionEndDate:'12/31/2099'}");
    }

    /** Two classes, three teachers, four students, and nothing else; tests add what they need. */
    protected JsonObject school() {
        return json("{DbCon:'db1', Token:'t1', SchoolCode:'S1',"
                + "Classes:[{ClassId:1, ClassName:'5-A', CoordinatorId:'21'}, {ClassId:2, ClassName:'6-B', CoordinatorId:'22'}],"
                + "Teachers:[{Id:1, UserId:'21', Name:'Anita Rao', Subject:'Maths'}, {Id:2, UserId:'22', Name:'Vikram Shah', Subject:'Science'},"
                + " {Id:3, UserId:'23', Name:'Meera Iyer', Subject:'English'}],"
                + "Students:[" + student(101, 1, 1, "Aarav Mehta", "301") + "," + student(102, 1, 2, "Diya Kapoor", "302") + ","
                + student(103, 1, 3, "Kabir Anand", "303") + "," + student(104, 2, 1, "Ananya Das", "301") + "],"
                + "Periods:[], Works:[], Notices:[], Comments:[], Notifications:[], Results:[]}");
    }

    protected static String student(int id, int classId, int roll, String name, String parentId) {
        return "{Id:" + id + ", StudentId:" + id + ", ClassId:" + classId + ", RollNo:" + roll + ", Name:'" + name
                + "', ParentId:'" + parentId + "', AdmissionCode:'A" + id + "', ContactNumber:'900" + id + "', Phone:'900" + id + "'}";
    }

    protected static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    protected void add(String list, String item) {
        data.getAsJsonArray(list).add(json(item));
    }

    protected JsonObject find(String list, String key, int id) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    protected <T extends Activity> T launch(Class<T> screen, Intent intent) throws InterruptedException {
        intent.setClass(context, screen);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        awaitServer();
        return activity;
    }

    /** Lets the app's new requests reach the server and their answers reach the screen. */
    protected void awaitServer() throws InterruptedException {
        AppStarter.waitForServer(server, answered);
        answered = server.answered();
    }

    /** Lays the whole list out and gives the view of the row at the position, to tap. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The activity the screen started last. */
    protected static Intent started(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    protected static JsonArray array(JsonObject o, String key) {
        return o.getAsJsonArray(key);
    }
}
