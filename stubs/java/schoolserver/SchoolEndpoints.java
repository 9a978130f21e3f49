package schoolserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static schoolserver.SchoolState.arr;
import static schoolserver.SchoolState.obj;
import static schoolserver.SchoolState.str;

/**
 * Class, subject-teacher and admission/TC count endpoints of the replacement school server for
 * tests (not the real school server). Start the server with
 * {@code java -cp <classes> schoolserver.SchoolServer}.
 */
public class SchoolEndpoints {

    static void register(SchoolServer server) {
        server.add("appallclassofteacher", SchoolEndpoints::appallclassofteacher);
        server.add("appgetteacherinclass", SchoolEndpoints::appgetteacherinclass);
        server.add("getnewadmission", SchoolEndpoints::getnewadmission);
        server.add("gettcstatus", SchoolEndpoints::gettcstatus);
        server.add("getactiveclass", SchoolEndpoints::getactiveclass);
        server.add("getsectionwithclass", SchoolEndpoints::getsectionwithclass);
        server.add("appgetallclass", SchoolEndpoints::appgetallclass);
    }

    /** schoolid → classmast: the school's classes (id, classname). */
    static SchoolServer.Reply getactiveclass(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : s.rows("classes", "schoolid", q.param("schoolid"))) {
            list.add(obj("id", c.get("id"), "classname", str(c, "name"), "schoolid", str(c, "schoolid")));
        }
        return SchoolServer.Reply.json(obj("classmast", arr(list)));
    }

    /** schoolid, classid → section: the divisions of the class (id, section name). */
    static SchoolServer.Reply getsectionwithclass(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : s.rows("sections", "schoolid", q.param("schoolid"), "classid", q.param("classid"))) {
            list.add(obj("id", d.get("id"), "section", str(d, "name"), "schoolid", str(d, "schoolid")));
        }
        return SchoolServer.Reply.json(obj("section", arr(list)));
    }

    /** schoolid → classmast: one row per class-division: id (division), classconfigid (class), classname "class-division". */
    static SchoolServer.Reply appgetallclass(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : s.rows("sections", "schoolid", q.param("schoolid"))) {
            list.add(obj("id", d.get("id"), "classconfigid", d.get("classid"),
                    "classname", s.field("classes", "id", str(d, "classid"), "name") + "-" + str(d, "name"),
                    "schoolid", str(d, "schoolid")));
        }
        return SchoolServer.Reply.json(obj("classmast", arr(list)));
    }

    /** One row of the teaching table as the app reads it (teachersubjectlistinfo). */
    static JsonObject teachingRow(SchoolState s, JsonObject t) {
        return obj("id", t.get("id"), "classid", t.get("classid"), "sectionid", t.get("sectionid"),
                "subjectid", t.get("subjectid"),
                "subjectname", s.field("subjects", "id", str(t, "subjectid"), "name"),
                "staffid", str(t, "staffid"),
                "staffname", s.field("staff", "hempid", str(t, "staffid"), "name"),
                "classname", s.field("classes", "id", str(t, "classid"), "name"),
                "section", s.field("sections", "id", str(t, "sectionid"), "name"),
                "active", str(t, "active"));
    }

    /** staffid, sid (school), year → teachersubjectlistinfo: the class-section-subjects the teacher teaches. */
    static SchoolServer.Reply appallclassofteacher(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : s.rows("teaching", "staffid", q.param("staffid"), "schoolid", q.param("sid"),
                "year", q.param("year"))) {
            list.add(teachingRow(s, t));
        }
        return SchoolServer.Reply.json(obj("statusCode", "200", "teachersubjectlistinfo", arr(list)));
    }

    /**
     * cid (class), did (section), sid (school), year → teachersubjectlistinfo: the subject teachers
     * of the class-section; clswisesubjname: the subjects of the class (by cid alone).
     */
    static SchoolServer.Reply appgetteacherinclass(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> teachers = new ArrayList<>();
        for (JsonObject t : s.rows("teaching", "classid", q.param("cid"), "sectionid", q.param("did"),
                "schoolid", q.param("sid"), "year", q.param("year"))) {
            teachers.add(teachingRow(s, t));
        }
        List<JsonObject> subjects = new ArrayList<>();
        JsonObject cls = s.row("classes", "id", q.param("cid"));
        if (cls != null) {
            for (JsonElement id : cls.getAsJsonArray("subjects")) {
                JsonObject subject = s.row("subjects", "id", id.getAsString());
                subjects.add(obj("subjectid", subject.get("id"), "subject", str(subject, "name"),
                        "subjectcode", str(subject, "code")));
            }
        }
        return SchoolServer.Reply.json(obj("teachersubjectlistinfo", arr(teachers), "clswisesubjname", arr(subjects)));
    }

    /** schoolid, acyear → admission: per class, the number of new admissions that year (description). */
    static SchoolServer.Reply getnewadmission(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject cls : s.rows("classes", "schoolid", q.param("schoolid"))) {
            int count = s.rows("studentyears", "classid", str(cls, "id"), "year", q.param("acyear"),
                    "newadmission", "Y").size();
            if (count > 0) {
                list.add(obj("classid", cls.get("id"), "classname", str(cls, "name"), "description", String.valueOf(count)));
            }
        }
        return SchoolServer.Reply.json(obj("admission", arr(list)));
    }

    /** schoolid → admission: per class, the number of transfer certificates issued (description). */
    static SchoolServer.Reply gettcstatus(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject cls : s.rows("classes", "schoolid", q.param("schoolid"))) {
            int count = s.rows("transfercertificates", "schoolid", q.param("schoolid"),
                    "classid", str(cls, "id")).size();
            if (count > 0) {
                list.add(obj("classid", cls.get("id"), "classname", str(cls, "name"), "description", String.valueOf(count)));
            }
        }
        return SchoolServer.Reply.json(obj("admission", arr(list)));
    }
}
