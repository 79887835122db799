package com.miritix.ppsq.server;

import static com.miritix.ppsq.server.CloudServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The learning endpoints (/app/lri, /app/iai and the course videos of /app/vli): courses with their
 * chapters, unit actions, the member's learning records, the common mistakes he marks and his AI
 * analysis tasks. A group's videos, marks and records refer to it by groupId.
 */
class LearnApi {
    private final CloudServer s;

    LearnApi(CloudServer s) {
        this.s = s;
        s.route("POST", "/app/lri/syllabus", this::syllabus);
        s.route("GET", "/app/lri/syllabusOfChapter", this::syllabusOfChapter);
        s.route("POST", "/app/lri/actions", req -> page(actions(req.member(), "teachVideoGroup"), req.body()));
        s.route("GET", "/app/lri/playActions", this::playActions);
        s.route("POST", "/app/lri/selectStandar", req -> page(actions(req.member(), "groupList"), req.body()));
        s.route("GET", "/app/lri/lastLearn", this::lastLearn);
        s.route("GET", "/app/lri/stuTime", this::stuTime);
        s.route("GET", "/app/lri/syMarkup", this::syMarkup);
        s.route("GET", "/app/lri/errorOfMarkup", req -> marks(req.member(), group(req.param("groupId"))));
        s.route("GET", "/app/lri/saveDefctMarkup", this::saveMarkup);
        s.route("GET", "/app/vli/courseVid", this::courseVideos);
        s.route("POST", "/app/iai/memberAiTasks", this::aiTasks);
        s.route("GET", "/app/iai/taskByRecordInfo", this::aiTask);
        s.route("GET", "/app/lri/saveOrUpdateRecodeCourse", req -> record(req, "1", req.param("cid")));
        s.route("GET", "/app/lri/saveOrUpdateRecodeAction", req -> record(req, "2", req.param("groupId")));
    }

    /** The courses a page at a time, each with the member's progress through its chapters. */
    private Object syllabus(CloudServer.Req req) {
        JsonObject member = req.member();
        JsonArray back = new JsonArray();
        for (JsonElement e : s.data.list("learnCourses")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String f : new String[]{"id", "name", "pictureUrl"}) row.add(f, c.get(f));
            row.addProperty("progress", progress(member, "1", "syllabusId", str(c, "id"), "chapterId", c.getAsJsonArray("chapters")));
            back.add(row);
        }
        return page(back, req.body());
    }

    private Object syllabusOfChapter(CloudServer.Req req) {
        req.member();
        JsonObject course = s.data.find("learnCourses", "id", req.param("syllabusId"));
        if (course == null) throw new CloudServer.Fail("没有这个课程");
        return syllabusOf(course);
    }

    /** A course with its chapters; each group knows its course and chapter. */
    private static JsonObject syllabusOf(JsonObject course) {
        JsonObject back = course.deepCopy();
        for (JsonElement ch : back.getAsJsonArray("chapters")) {
            JsonObject chapter = ch.getAsJsonObject();
            if (chapter.has("group")) fill(chapter.getAsJsonObject("group"), course, chapter);
            if (!chapter.has("nodeVos")) chapter.add("nodeVos", new JsonArray());
            for (JsonElement n : chapter.getAsJsonArray("nodeVos")) fill(n.getAsJsonObject().getAsJsonObject("group"), course, chapter);
        }
        return back;
    }

    private static void fill(JsonObject group, JsonObject course, JsonObject chapter) {
        group.addProperty("type", "1");
        group.add("syllabusId", course.get("id"));
        group.add("chapterId", chapter.get("id"));
        group.add("chapterName", chapter.get("name"));
    }

    private Object playActions(CloudServer.Req req) {
        String id = req.param("actionId");
        for (JsonElement e : actions(req.member(), "teachVideoGroup")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) return e;
        }
        throw new CloudServer.Fail("没有这个动作");
    }

    /** The unit actions with the member's progress, their groups under the field the caller reads. */
    private JsonArray actions(JsonObject member, String groupsField) {
        JsonArray back = new JsonArray();
        for (JsonElement e : s.data.list("learnActions")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String f : new String[]{"id", "name", "pictureUrl", "depiction"}) row.add(f, a.get(f));
            JsonArray groups = new JsonArray();
            for (JsonElement g : a.getAsJsonArray("groups")) groups.add(actionGroup(a, g.getAsJsonObject()));
            row.add(groupsField, groups);
            row.addProperty("progress", progress(member, "2", "actionsId", str(a, "id"), "groupId", groups));
            back.add(row);
        }
        return back;
    }

    private static JsonObject actionGroup(JsonObject action, JsonObject g) {
        JsonObject group = g.deepCopy();
        group.addProperty("type", "2");
        group.add("actionsId", action.get("id"));
        return group;
    }

    /**
     * The percentage of parts (a course's chapters, an action's groups) the member has a learning
     * record of.
     */
    private String progress(JsonObject member, String type, String field, String id, String partField, JsonArray parts) {
        if (parts.size() == 0) return "0";
        Set<String> learned = new LinkedHashSet<>();
        for (JsonObject r : records(member)) {
            if (type.equals(str(r, "type")) && id.equals(str(r, field))) learned.add(str(r, partField));
        }
        int n = 0;
        for (JsonElement g : parts) if (learned.contains(str(g.getAsJsonObject(), "id"))) n++;
        return String.valueOf(n * 100 / parts.size());
    }

    /**
     * Adds the seconds watched to the member's record of a course chapter (type 1, by chapter id) or
     * of an action's group (type 2, by group id), and makes it the latest.
     */
    private Object record(CloudServer.Req req, String type, String id) {
        JsonObject member = req.member();
        long seconds;
        try {
            seconds = Long.parseLong(req.param("time"));
        } catch (NumberFormatException e) {
            throw new CloudServer.Fail("时间格式错误");
        }
        JsonObject key = new JsonObject();
        key.addProperty("type", type);
        if ("1".equals(type)) {
            for (JsonElement c : s.data.list("learnCourses")) {
                for (JsonElement ch : c.getAsJsonObject().getAsJsonArray("chapters")) {
                    if (id.equals(str(ch.getAsJsonObject(), "id"))) key.add("syllabusId", c.getAsJsonObject().get("id"));
                }
            }
            key.addProperty("chapterId", id);
        } else {
            for (JsonElement a : s.data.list("learnActions")) {
                for (JsonElement g : a.getAsJsonObject().getAsJsonArray("groups")) {
                    if (id.equals(str(g.getAsJsonObject(), "id"))) key.add("actionsId", a.getAsJsonObject().get("id"));
                }
            }
            key.addProperty("groupId", id);
        }
        if (!key.has("syllabusId") && !key.has("actionsId")) throw new CloudServer.Fail("没有这个章节");
        synchronized (s.data) {
            JsonObject had = null;
            for (JsonObject r : records(member)) {
                if (type.equals(str(r, "type")) && id.equals(str(r, "1".equals(type) ? "chapterId" : "groupId"))) had = r;
            }
            if (had == null) {
                had = key;
                had.add("memberId", member.get("id"));
                had.addProperty("seconds", 0);
                s.data.list("learnRecords").add(had);
            }
            had.addProperty("seconds", had.get("seconds").getAsLong() + seconds);
            had.addProperty("updateTime", System.currentTimeMillis());
        }
        return null;
    }

    private static JsonArray courseGroups(JsonObject course) {
        JsonArray groups = new JsonArray();
        for (JsonElement ch : course.getAsJsonArray("chapters")) {
            JsonObject chapter = ch.getAsJsonObject();
            if (chapter.has("group")) groups.add(chapter.get("group"));
            if (chapter.has("nodeVos")) {
                for (JsonElement n : chapter.getAsJsonArray("nodeVos")) groups.add(n.getAsJsonObject().get("group"));
            }
        }
        return groups;
    }

    /** The member's learning records, the latest first. */
    private List<JsonObject> records(JsonObject member) {
        List<JsonObject> back = new ArrayList<>();
        for (JsonElement e : s.data.list("learnRecords")) {
            if (str(member, "id").equals(str(e.getAsJsonObject(), "memberId"))) back.add(e.getAsJsonObject());
        }
        back.sort(Comparator.comparingLong((JsonObject r) -> r.get("updateTime").getAsLong()).reversed());
        return back;
    }

    /** The latest record's type and group (a course chapter's first); for a course also the chapter. */
    private Object lastLearn(CloudServer.Req req) {
        for (JsonObject r : records(req.member())) {
            JsonObject back = new JsonObject();
            JsonObject record = new JsonObject();
            record.add("type", r.get("type"));
            back.add("record", record);
            if ("1".equals(str(r, "type"))) {
                JsonObject course = s.data.find("learnCourses", "id", str(r, "syllabusId"));
                if (course == null) continue;
                for (JsonElement ch : syllabusOf(course).getAsJsonArray("chapters")) {
                    JsonObject chapter = ch.getAsJsonObject();
                    List<JsonObject> groups = chapterGroups(chapter);
                    if (!str(chapter, "id").equals(str(r, "chapterId")) || groups.isEmpty()) continue;
                    JsonObject c = new JsonObject();
                    for (String f : new String[]{"id", "name"}) c.add(f, chapter.get(f));
                    c.add("syllabusId", course.get("id"));
                    back.add("chapter", c);
                    back.add("group", groups.get(0));
                    return back;
                }
            } else {
                for (JsonElement a : s.data.list("learnActions")) {
                    if (!String.valueOf(str(r, "actionsId")).equals(str(a.getAsJsonObject(), "id"))) continue;
                    for (JsonElement g : a.getAsJsonObject().getAsJsonArray("groups")) {
                        if (str(g.getAsJsonObject(), "id").equals(str(r, "groupId"))) {
                            back.add("group", actionGroup(a.getAsJsonObject(), g.getAsJsonObject()));
                            return back;
                        }
                    }
                }
            }
        }
        return null;
    }

    private static List<JsonObject> chapterGroups(JsonObject chapter) {
        List<JsonObject> back = new ArrayList<>();
        if (chapter.has("group")) back.add(chapter.getAsJsonObject("group"));
        for (JsonElement n : chapter.getAsJsonArray("nodeVos")) back.add(n.getAsJsonObject().getAsJsonObject("group"));
        return back;
    }

    /** The member's time on the courses (sytime) and on the unit actions (cotime), "HH:mm:ss". */
    private Object stuTime(CloudServer.Req req) {
        long course = 0, action = 0;
        for (JsonObject r : records(req.member())) {
            long sec = r.get("seconds").getAsLong();
            if ("1".equals(str(r, "type"))) course += sec;
            else action += sec;
        }
        JsonObject back = new JsonObject();
        back.addProperty("sytime", clock(course));
        back.addProperty("cotime", clock(action));
        return back;
    }

    static String clock(long seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** The actions that have common mistakes, each group with its count (iCount) and the member's marks (eCount). */
    private Object syMarkup(CloudServer.Req req) {
        JsonObject member = req.member();
        JsonArray back = new JsonArray();
        for (JsonElement e : s.data.list("learnActions")) {
            JsonObject a = e.getAsJsonObject();
            JsonArray groups = new JsonArray();
            for (JsonElement g : a.getAsJsonArray("groups")) {
                JsonArray marks = marks(member, g.getAsJsonObject());
                if (marks.size() == 0) continue;
                JsonObject group = actionGroup(a, g.getAsJsonObject());
                int marked = 0;
                for (JsonElement m : marks) if (m.getAsJsonObject().get("flg").getAsBoolean()) marked++;
                group.addProperty("eCount", marked);
                group.addProperty("iCount", marks.size());
                groups.add(group);
            }
            if (groups.size() == 0) continue;
            JsonObject row = new JsonObject();
            for (String f : new String[]{"id", "name", "pictureUrl"}) row.add(f, a.get(f));
            row.add("groups", groups);
            back.add(row);
        }
        return back;
    }

    /** The common mistakes of a group, flg set on those the member marked. */
    private JsonArray marks(JsonObject member, JsonObject group) {
        JsonArray back = new JsonArray();
        for (JsonElement e : s.data.list("learnMarks")) {
            JsonObject m = e.getAsJsonObject();
            if (!str(group, "id").equals(str(m, "groupId"))) continue;
            JsonObject row = m.deepCopy();
            row.addProperty("flg", markup(member, str(group, "id"), str(m, "id")) != null);
            back.add(row);
        }
        return back;
    }

    private JsonObject markup(JsonObject member, String groupId, String errId) {
        for (JsonElement e : s.data.list("learnMarkups")) {
            JsonObject u = e.getAsJsonObject();
            if (str(member, "id").equals(str(u, "memberId")) && groupId.equals(str(u, "groupId"))
                    && errId.equals(str(u, "errId"))) return u;
        }
        return null;
    }

    /** Marks the mistake for the member, or takes his mark off; gives the group's marks back. */
    private Object saveMarkup(CloudServer.Req req) {
        JsonObject member = req.member();
        JsonObject group = group(req.param("groupId"));
        String errId = req.param("errId");
        JsonObject mark = s.data.find("learnMarks", "id", errId);
        if (mark == null || !str(group, "id").equals(str(mark, "groupId"))) throw new CloudServer.Fail("没有这个错误");
        synchronized (s.data) {
            JsonObject had = markup(member, str(group, "id"), errId);
            if (had != null) {
                s.data.list("learnMarkups").remove(had);
            } else {
                JsonObject u = new JsonObject();
                u.add("memberId", member.get("id"));
                u.add("groupId", group.get("id"));
                u.addProperty("errId", errId);
                s.data.list("learnMarkups").add(u);
            }
        }
        return marks(member, group);
    }

    /** A group of a course or of an action, by its id. */
    private JsonObject group(String id) {
        for (JsonElement a : s.data.list("learnActions")) {
            for (JsonElement g : a.getAsJsonObject().getAsJsonArray("groups")) {
                if (id.equals(str(g.getAsJsonObject(), "id"))) return g.getAsJsonObject();
            }
        }
        for (JsonElement c : s.data.list("learnCourses")) {
            for (JsonElement g : courseGroups(c.getAsJsonObject())) {
                if (id.equals(str(g.getAsJsonObject(), "id"))) return g.getAsJsonObject();
            }
        }
        throw new CloudServer.Fail("没有这个小节");
    }

    /** The videos of a group, one per camera seat. */
    private Object courseVideos(CloudServer.Req req) {
        req.member();
        String groupId = str(group(req.param("groupId")), "id");
        JsonArray back = new JsonArray();
        for (JsonElement e : s.data.list("learnVideos")) {
            if (groupId.equals(str(e.getAsJsonObject(), "groupId"))) back.add(e);
        }
        return back;
    }

    private static final Pattern MONTH = Pattern.compile("(\\d{4})\\D+(\\d{1,2})");

    /**
     * The member's AI tasks of the month asked for ("yyyy年MM月", none for all), newest first when
     * desc is 1, a page of them in the tasks of one entry.
     */
    private Object aiTasks(CloudServer.Req req) {
        JsonObject member = req.member();
        JsonObject body = req.body();
        String date = str(body, "date");
        String month = null;
        if (date != null) {
            Matcher m = MONTH.matcher(date);
            if (!m.find()) throw new CloudServer.Fail("日期格式错误");
            month = String.format("%s-%02d", m.group(1), Integer.parseInt(m.group(2)));
        }
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonElement e : s.data.list("aiTasks")) {
            JsonObject t = e.getAsJsonObject();
            if (!str(member, "id").equals(str(t, "memberId"))) continue;
            long time = t.get("createTime").getAsLong();
            if (month != null && !month.equals(new SimpleDateFormat("yyyy-MM").format(new Date(time)))) continue;
            tasks.add(t);
        }
        Comparator<JsonObject> byTime = Comparator.comparingLong(t -> t.get("createTime").getAsLong());
        tasks.sort(body.has("desc") && body.get("desc").getAsInt() == 1 ? byTime.reversed() : byTime);
        JsonArray rows = new JsonArray();
        for (JsonObject t : tasks) {
            JsonObject row = new JsonObject();
            for (String f : new String[]{"id", "taskName", "createTime", "startTime", "memberId", "videoPath"}) row.add(f, t.get(f));
            rows.add(row);
        }
        JsonArray paged = page(rows, body);
        JsonArray back = new JsonArray();
        if (paged.size() == 0) return back;
        JsonObject entry = new JsonObject();
        entry.add("memberId", member.get("id"));
        entry.add("tasks", paged);
        back.add(entry);
        return back;
    }

    /** One of the member's tasks: the task, its front and flank recordings and its action segments. */
    private Object aiTask(CloudServer.Req req) {
        JsonObject member = req.member();
        JsonObject t = s.data.find("aiTasks", "id", req.param("taskId"));
        if (t == null || !str(member, "id").equals(str(t, "memberId"))) throw new CloudServer.Fail("没有这个分析任务");
        JsonObject task = t.deepCopy();
        JsonObject back = new JsonObject();
        back.add("info", task.remove("info"));
        back.add("record", task.remove("record"));
        back.add("task", task);
        return back;
    }

    /** A page of a list: page from 1 and rows, flat or under "pager" as the app's beans send them. */
    static JsonArray page(JsonArray all, JsonObject body) {
        JsonObject pager = body.has("pager") && body.get("pager").isJsonObject() ? body.getAsJsonObject("pager") : body;
        int page = pager.has("page") ? Math.max(1, pager.get("page").getAsInt()) : 1;
        int rows = pager.has("rows") ? pager.get("rows").getAsInt() : 10;
        JsonArray back = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(all.size(), page * rows); i++) back.add(all.get(i));
        return back;
    }
}
