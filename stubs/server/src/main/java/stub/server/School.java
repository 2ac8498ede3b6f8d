/*
 * STAND-IN: part of the stand-in school server in stubs/server. The school's real JSON server can't be
 * had here; this in-memory school answers the app's ApiService calls so the app can run and be tested.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The school's data (classes, teachers, students, periods, works, notices, comments, notifications,
 * results) and one method per server call. Each call reads its request values, filters, pages and
 * changes the data as the call says. Every answer carries "Status" ("Success" or "Error") and the
 * list keys its caller reads.
 */
public class School {

    private static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};

    private final JsonObject data;
    private String baseUrl = "";

    public School(JsonObject data) {
        this.data = data;
    }

    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    String token() {
        return data.get("Token").getAsString();
    }

    /** Answers one JSON call by name. */
    public synchronized JsonObject call(String method, JsonObject req) {
        if (req.has("DbCon") && !str(req, "DbCon").equals(data.get("DbCon").getAsString())) {
            return error("Unknown school database " + str(req, "DbCon"));
        }
        switch (method) {
            case "getFreeTeachers": return getFreeTeachers(req);
            case "searchStudent": return searchStudent(req);
            case "getNotifications": return getNotifications(req);
            case "markNotificationAsRead": return markNotificationAsRead(req);
            case "getClassResults": return classResults(req, false);
            case "getTermClassResults": return classResults(req, true);
            case "getStudentTests": return studentTests(req, false);
            case "getTermStudentTests": return studentTests(req, true);
            case "getTimeTable": return getTimeTable(req);
            case "fetchWorkDetail": return fetchWorkDetail(req);
            case "submitWorkApproval": return setWorkField(req, "WorkId", "ApprovalStatus", 1);
            case "submitWorkRejection": return setWorkField(req, "WorkId", "ApprovalStatus", 2);
            case "updateWorkDescription": return setWorkField(req, "WorkId", "Description", str(req, "Description"));
            case "enableWorkComments": return setWorkField(req, "Id", "EnableComment", true);
            case "removeWork": return remove("Works", "WorkId", num(req, "WorkId"));
            case "removeNotice": return remove("Notices", "Id", num(req, "NoticeId"));
            case "fetchNoticeDetail": return fetchNoticeDetail(req);
            case "fetchAudioUrl": return fetchAudioUrl(req);
            case "sendNoticeSeen": return markSeen("Notices", "Id", num(req, "NoticeId"), str(req, "Id"));
            case "sendWorkSeen": return markSeen("Works", "WorkId", num(req, "WorkId"), str(req, "StudentId"));
            case "addComment": return addComment(req);
            case "deleteComment": return deleteComment(req);
            case "deleteSubComment": return deleteSubComment(req);
            case "getComments": return getComments(req);
            case "getNotices": return getNotices(req);
            case "getWorks": return getWorks(req);
            case "getDayReport": return getDayReport(req);
            case "getPreviousWorks": return getPreviousWorks(req);
            case "getUserNotices": return getUserNotices(req);
            case "getTeacherNotices": return getTeacherNotices(req);
            case "getNoticesById": return getNoticesById(req);
            case "getClassStudents": return getClassStudents(req);
            case "getClassList": return getClassList(req);
            case "getClassTimeTable": return classTimeTable(req, false);
            case "getStudentTimeTable": return classTimeTable(req, true);
            default: return error("Unknown call " + method);
        }
    }

    /** Keeps an uploaded file's record; the server keeps its bytes. */
    public synchronized void recordUpload(String schoolId, String userId, String fileName, int size) {
        JsonObject upload = new JsonObject();
        upload.addProperty("SchoolId", schoolId);
        upload.addProperty("UserId", userId);
        upload.addProperty("FileName", fileName);
        upload.addProperty("Size", size);
        list("Uploads").add(upload);
    }

    // ---- calls ----

    private JsonObject getFreeTeachers(JsonObject req) {
        int day = num(req, "Id");
        if (day < 1 || day > DAYS.length) return error("Unknown day " + day);
        JsonArray free = new JsonArray();
        for (JsonObject teacher : items("Teachers")) {
            boolean busy = false;
            for (JsonObject period : items("Periods")) {
                busy |= same(period, "TeacherId", teacher.get("Id")) && str(period, "Day").equalsIgnoreCase(DAYS[day - 1]);
            }
            if (!busy) free.add(teacher.deepCopy());
        }
        return success("FreeTeachersInfo", free);
    }

    private JsonObject searchStudent(JsonObject req) {
        String text = str(req, "Searchstring").trim().toLowerCase(Locale.ENGLISH);
        if (text.isEmpty()) return error("Search text is empty");
        int teacherUserId = num(req, "TeacherId");
        boolean coordinator = req.has("IsCord") && req.get("IsCord").getAsBoolean();
        List<Integer> classes = teacherUserId == -1 || coordinator ? null : classesOfTeacher(String.valueOf(teacherUserId));
        JsonArray found = new JsonArray();
        for (JsonObject student : items("Students")) {
            if (classes != null && !classes.contains(num(student, "ClassId"))) continue;
            if (str(student, "Name").toLowerCase(Locale.ENGLISH).contains(text)) found.add(student.deepCopy());
        }
        return success("Students", found);
    }

    private JsonObject getNotifications(JsonObject req) {
        String userId = str(req, "UserId");
        int userType = num(req, "UserTypeId");
        int status = num(req, "StatusId");
        int category = num(req, "CategoryId");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject n : items("Notifications")) {
            if (num(n, "UserTypeId") != userType) continue;
            if (!userId.equals("-1") && !str(n, "UserId").equals(userId)) continue;
            if (status != -1 && n.get("IsRead").getAsBoolean() != (status == 1)) continue;
            if (category != -1 && num(n, "CategoryId") != category) continue;
            mine.add(n);
        }
        return success("RetreiveNotification", page(mine, "Id", req));
    }

    private JsonObject markNotificationAsRead(JsonObject req) {
        JsonObject n = find("Notifications", "Id", num(req, "Id"));
        if (n == null) return error("No notification " + num(req, "Id"));
        n.addProperty("IsRead", true);
        return success(null, null);
    }

    private JsonObject classResults(JsonObject req, boolean term) {
        JsonArray results = new JsonArray();
        for (JsonObject r : items("Results")) {
            if (r.get("Term").getAsBoolean() == term && num(r, "ClassId") == num(req, "ClassId") && subjectMatches(r, req)) {
                results.add(r.deepCopy());
            }
        }
        return success("ClassResults", results);
    }

    private JsonObject studentTests(JsonObject req, boolean term) {
        if (find("Students", "StudentId", num(req, "StudentId")) == null) return error("No student " + str(req, "StudentId"));
        JsonArray results = new JsonArray();
        for (JsonObject r : items("Results")) {
            if (r.get("Term").getAsBoolean() == term && num(r, "StudentId") == num(req, "StudentId") && subjectMatches(r, req)) {
                results.add(r.deepCopy());
            }
        }
        return success("ListOfAllTest", results);
    }

    private JsonObject getTimeTable(JsonObject req) {
        JsonObject teacher = find("Teachers", "Id", num(req, "TeacherId"));
        if (teacher == null) return error("No teacher " + str(req, "TeacherId"));
        JsonArray rows = new JsonArray();
        for (JsonObject period : items("Periods")) {
            if (!same(period, "TeacherId", teacher.get("Id"))) continue;
            JsonObject row = new JsonObject();
            row.add("Day", period.get("Day"));
            row.add("PeriodTime", period.get("Time"));
            row.add("PeriodOrder", period.get("PeriodOrder"));
            row.add("TeacherClassId", period.get("TeacherClassId"));
            row.add("ClassId", period.get("ClassId"));
            row.addProperty("ClassName", className(num(period, "ClassId")));
            row.add("SubjectId", period.get("SubjectId"));
            row.add("SubjectName", period.get("SubjectName"));
            row.add("UserTeacherId", teacher.get("UserId"));
            row.add("IsNoticeAllowed", period.get("IsNoticeAllowed"));
            rows.add(row);
        }
        return success("TimeTableData", rows);
    }

    private JsonObject classTimeTable(JsonObject req, boolean forStudent) {
        int classId = num(req, "ClassId");
        if (find("Classes", "ClassId", classId) == null) return error("No class " + classId);
        if (forStudent) {
            JsonObject student = find("Students", "StudentId", num(req, "StudentId"));
            if (student == null || num(student, "ClassId") != classId) return error("No student " + str(req, "StudentId") + " in class " + classId);
        }
        List<JsonObject> periods = new ArrayList<>();
        for (JsonObject period : items("Periods")) {
            if (num(period, "ClassId") == classId) periods.add(period);
        }
        periods.sort(Comparator.comparingInt(p -> num(p, "PeriodOrder")));
        JsonArray rows = new JsonArray();
        for (JsonObject period : periods) {
            JsonObject teacher = find("Teachers", "Id", num(period, "TeacherId"));
            JsonObject row = new JsonObject();
            row.add("Day", period.get("Day"));
            row.add("Time", period.get("Time"));
            row.add("IsClassTeacher", period.get("IsClassTeacher"));
            row.add("TeacherClassId", period.get("TeacherClassId"));
            row.add("ClassId", period.get("ClassId"));
            row.addProperty("ClassName", className(classId));
            row.add("SubjectId", period.get("SubjectId"));
            row.add("SubjectName", period.get("SubjectName"));
            row.add("TeacherId", period.get("TeacherId"));
            row.add("UserTeacherId", teacher == null ? JsonNull.INSTANCE : teacher.get("UserId"));
            row.add("TeacherName", teacher == null ? JsonNull.INSTANCE : teacher.get("Name"));
            rows.add(row);
        }
        return success("TimeTableData", rows);
    }

    private JsonObject fetchWorkDetail(JsonObject req) {
        JsonObject work = find("Works", "WorkId", num(req, "WorkId"));
        if (work == null) return error("No work " + num(req, "WorkId"));
        return success("Work", forStudent(work, str(req, "StudentId")));
    }

    private JsonObject setWorkField(JsonObject req, String idKey, String field, Object value) {
        JsonObject work = find("Works", "WorkId", num(req, idKey));
        if (work == null) return error("No work " + num(req, idKey));
        if (value instanceof Number) work.addProperty(field, (Number) value);
        else if (value instanceof Boolean) work.addProperty(field, (Boolean) value);
        else work.addProperty(field, (String) value);
        return success(null, null);
    }

    private JsonObject remove(String listName, String idKey, int id) {
        JsonObject item = find(listName, idKey, id);
        if (item == null) return error("No item " + id);
        list(listName).remove(item);
        return success(null, null);
    }

    private JsonObject fetchNoticeDetail(JsonObject req) {
        JsonObject notice = find("Notices", "Id", num(req, "NoticeId"));
        if (notice == null) return error("No notice " + num(req, "NoticeId"));
        return success("Notice", notice.deepCopy());
    }

    private JsonObject fetchAudioUrl(JsonObject req) {
        String name = str(req, "FileName");
        for (String listName : new String[]{"Notices", "Works"}) {
            for (JsonObject item : items(listName)) {
                for (JsonElement a : item.has("Attachments") ? item.getAsJsonArray("Attachments") : new JsonArray()) {
                    if (str(a.getAsJsonObject(), "FileName").equals(name)) {
                        JsonObject answer = success(null, null);
                        answer.addProperty("Message", baseUrl + "NoticeImages/" + str(req, "SchoolCode") + "/" + name);
                        return answer;
                    }
                }
            }
        }
        return error("No audio file " + name);
    }

    private JsonObject markSeen(String listName, String idKey, int id, String who) {
        JsonObject item = find(listName, idKey, id);
        if (item == null) return error("No item " + id);
        if (!item.has("SeenBy")) item.add("SeenBy", new JsonArray());
        JsonArray seen = item.getAsJsonArray("SeenBy");
        for (JsonElement e : seen) {
            if (e.getAsString().equals(who)) return success(null, null);
        }
        seen.add(who);
        return success(null, null);
    }

    private JsonObject addComment(JsonObject req) {
        String text = str(req, "Comment").trim();
        if (text.isEmpty()) return error("Comment is empty");
        String on = str(req, "CommentOn");
        int refId = num(req, "Id");
        if (on.equalsIgnoreCase("work") ? find("Works", "WorkId", refId) == null : find("Notices", "Id", refId) == null) {
            return error("No " + on + " " + refId);
        }
        int next = 0;
        for (JsonObject c : items("Comments")) next = Math.max(next, num(c, "Id"));
        JsonObject comment = new JsonObject();
        comment.addProperty("Id", String.valueOf(next + 1));
        comment.addProperty("CommentOn", on);
        comment.addProperty("RefId", refId);
        comment.addProperty("Comment", text);
        comment.addProperty("Date", new SimpleDateFormat("MMM dd yyyy hh:mma", Locale.ENGLISH).format(new Date()));
        comment.addProperty("IsPublic", req.get("IsPublic").getAsBoolean());
        comment.addProperty("LoggedInId", str(req, "LoggedInId"));
        JsonObject user = new JsonObject();
        user.addProperty("Name", userName(str(req, "LoggedInId")));
        user.add("PhotoPath", JsonNull.INSTANCE);
        comment.add("UserDetails", user);
        comment.add("Reply", new JsonArray());
        list("Comments").add(comment);
        JsonObject answer = success(null, null);
        answer.addProperty("Message", "SUCCESS");
        return answer;
    }

    private JsonObject deleteComment(JsonObject req) {
        JsonObject comment = find("Comments", "Id", num(req, "CommentId"));
        if (comment == null) return error("No comment " + str(req, "CommentId"));
        list("Comments").remove(comment);
        return success(null, null);
    }

    private JsonObject deleteSubComment(JsonObject req) {
        for (JsonObject comment : items("Comments")) {
            JsonArray replies = comment.getAsJsonArray("Reply");
            for (JsonElement reply : replies) {
                if (str(reply.getAsJsonObject(), "SubId").equals(str(req, "SubCommentId"))) {
                    replies.remove(reply);
                    return success(null, null);
                }
            }
        }
        return error("No reply " + str(req, "SubCommentId"));
    }

    private JsonObject getComments(JsonObject req) {
        JsonArray found = new JsonArray();
        for (JsonObject c : items("Comments")) {
            if (!str(c, "CommentOn").equalsIgnoreCase(str(req, "CommentOn")) || num(c, "RefId") != num(req, "Id")) continue;
            if (c.get("IsPublic").getAsBoolean() || str(c, "LoggedInId").equals(str(req, "LoggedInId"))) found.add(c.deepCopy());
        }
        return success("Comments", found);
    }

    private JsonObject getNotices(JsonObject req) {
        JsonObject student = find("Students", "StudentId", num(req, "StudentId"));
        if (student == null) return error("No student " + str(req, "StudentId"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject notice : items("Notices")) {
            if (visibleTo(notice, student) && effective(req, str(notice, "SelectedDate"))) found.add(notice);
        }
        return success("Notices", page(found, "WorkId", req));
    }

    private JsonObject getWorks(JsonObject req) {
        JsonObject student = find("Students", "StudentId", num(req, "StudentId"));
        if (student == null) return error("No student " + str(req, "StudentId"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject work : items("Works")) {
            if (num(work, "ClassId") == num(student, "ClassId") && effective(req, str(work, "SelectedDate"))) found.add(work);
        }
        JsonArray page = page(found, "WorkId", req);
        JsonArray works = new JsonArray();
        for (JsonElement w : page) works.add(forStudent(w.getAsJsonObject(), str(student, "StudentId")));
        return success("Works", works);
    }

    private JsonObject getDayReport(JsonObject req) {
        JsonObject student = find("Students", "StudentId", num(req, "StudentId"));
        if (student == null) return error("No student " + str(req, "StudentId"));
        boolean pendingOnly = str(req, "EffectiveText").equalsIgnoreCase("PENDING");
        JsonArray works = new JsonArray();
        for (JsonObject work : items("Works")) {
            if (num(work, "ClassId") != num(student, "ClassId") || !effective(req, str(work, "SelectedDate"))) continue;
            JsonObject copy = forStudent(work, str(student, "StudentId"));
            if (!pendingOnly || !copy.get("IsWorkSubmitted").getAsBoolean()) works.add(copy);
        }
        JsonObject report = new JsonObject();
        report.add("Works", works);
        return success("DayReport", report);
    }

    private JsonObject getPreviousWorks(JsonObject req) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject work : items("Works")) {
            if (num(work, "TeacherClassId") == num(req, "TeacherClassId")) found.add(work);
        }
        return success("PrevWorks", page(found, "WorkId", req));
    }

    private JsonObject getUserNotices(JsonObject req) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject notice : items("Notices")) {
            if (str(notice, "UserId").equals(str(req, "UserId"))) found.add(notice);
        }
        return success("ShowNotices", page(found, "Id", req));
    }

    private JsonObject getTeacherNotices(JsonObject req) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject notice : items("Notices")) {
            if (notice.has("TeacherClassId") && num(notice, "TeacherClassId") == num(req, "TeacherClassId")) found.add(notice);
        }
        return success("ShowNotices", page(found, "Id", req));
    }

    private JsonObject getNoticesById(JsonObject req) {
        List<JsonObject> children = new ArrayList<>();
        for (JsonObject student : items("Students")) {
            if (str(student, "ParentId").equals(str(req, "Id"))) children.add(student);
        }
        if (children.isEmpty()) return error("No parent " + str(req, "Id"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject notice : items("Notices")) {
            for (JsonObject child : children) {
                if (visibleTo(notice, child)) {
                    found.add(notice);
                    break;
                }
            }
        }
        return success("ShowNotices", page(found, "Id", req));
    }

    private JsonObject getClassStudents(JsonObject req) {
        int classId = num(req, "ClassId");
        if (find("Classes", "ClassId", classId) == null) return error("No class " + classId);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject student : items("Students")) {
            if (num(student, "ClassId") == classId) found.add(student);
        }
        if (str(req, "SortBy").equalsIgnoreCase("Name")) found.sort(Comparator.comparing(s -> str(s, "Name").toLowerCase(Locale.ENGLISH)));
        else found.sort(Comparator.comparingInt(s -> num(s, "RollNo")));
        JsonArray students = new JsonArray();
        for (JsonObject s : found) students.add(s.deepCopy());
        return success("Students", students);
    }

    private JsonObject getClassList(JsonObject req) {
        String coordinator = str(req, "Id");
        JsonArray classes = new JsonArray();
        for (JsonObject c : items("Classes")) {
            if (coordinator.equals("-1") || str(c, "CoordinatorId").equals(coordinator)) classes.add(c.deepCopy());
        }
        return success("Classes", classes);
    }

    // ---- rules ----

    /** A notice reaches the whole school, a class, or the students it names. */
    private boolean visibleTo(JsonObject notice, JsonObject student) {
        String entity = str(notice, "EntityFor");
        if (entity.equalsIgnoreCase("School")) return true;
        if (entity.equalsIgnoreCase("Class")) return num(notice, "ClassId") == num(student, "ClassId");
        if (entity.equalsIgnoreCase("Student") && notice.has("StudentIds")) {
            for (JsonElement id : notice.getAsJsonArray("StudentIds")) {
                if (id.getAsInt() == num(student, "StudentId")) return true;
            }
        }
        return false;
    }

    /** "ALL" takes every item; any other EffectiveText takes the items of EffectiveDate only. */
    private boolean effective(JsonObject req, String itemDate) {
        if (str(req, "EffectiveText").equalsIgnoreCase("ALL")) return true;
        try {
            Date wanted = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).parse(str(req, "EffectiveDate"));
            Date date = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).parse(itemDate);
            return wanted.equals(date);
        } catch (ParseException e) {
            return false;
        }
    }

    /** The items after the one whose cursor is ChunkStart (all when ChunkStart is not positive), at most ChunkSize. */
    private JsonArray page(List<JsonObject> items, String cursorKey, JsonObject req) {
        int start = num(req, "ChunkStart");
        int size = num(req, "ChunkSize");
        int from = 0;
        if (start > 0) {
            from = items.size();
            for (int i = 0; i < items.size(); i++) {
                if (num(items.get(i), cursorKey) == start) from = i + 1;
            }
        }
        JsonArray page = new JsonArray();
        for (int i = from; i < items.size() && page.size() < size; i++) page.add(items.get(i).deepCopy());
        return page;
    }

    private JsonObject forStudent(JsonObject work, String studentId) {
        JsonObject copy = work.deepCopy();
        boolean submitted = false;
        if (work.has("SubmittedBy")) {
            for (JsonElement id : work.getAsJsonArray("SubmittedBy")) submitted |= id.getAsString().equals(studentId);
        }
        copy.addProperty("IsWorkSubmitted", submitted);
        return copy;
    }

    private boolean subjectMatches(JsonObject result, JsonObject req) {
        return num(req, "SubjectId") == -1 || num(result, "SubjectId") == num(req, "SubjectId");
    }

    private List<Integer> classesOfTeacher(String userId) {
        List<Integer> classes = new ArrayList<>();
        for (JsonObject teacher : items("Teachers")) {
            if (!str(teacher, "UserId").equals(userId)) continue;
            for (JsonObject period : items("Periods")) {
                if (same(period, "TeacherId", teacher.get("Id"))) classes.add(num(period, "ClassId"));
            }
        }
        return classes;
    }

    private String className(int classId) {
        JsonObject c = find("Classes", "ClassId", classId);
        return c == null ? "" : str(c, "ClassName");
    }

    private String userName(String loggedInId) {
        for (JsonObject teacher : items("Teachers")) {
            if (str(teacher, "UserId").equals(loggedInId)) return str(teacher, "Name");
        }
        for (JsonObject student : items("Students")) {
            if (str(student, "ParentId").equals(loggedInId)) return "Parent of " + str(student, "Name");
        }
        return "User " + loggedInId;
    }

    // ---- plumbing ----

    private JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    private List<JsonObject> items(String name) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : list(name)) items.add(e.getAsJsonObject());
        return items;
    }

    private JsonObject find(String listName, String key, int id) {
        for (JsonObject item : items(listName)) {
            if (item.has(key) && num(item, key) == id) return item;
        }
        return null;
    }

    private static boolean same(JsonObject item, String key, JsonElement value) {
        return item.has(key) && item.get(key).getAsString().equals(value.getAsString());
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** A number sent as a number or as text; -1 when absent or not a number. */
    static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonObject success(String key, JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", "Success");
        answer.addProperty("Message", "Success");
        if (key != null) answer.add(key, value);
        return answer;
    }

    static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", "Error");
        answer.addProperty("Message", message);
        return answer;
    }
}
