package schoolserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static schoolserver.SchoolState.arr;
import static schoolserver.SchoolState.obj;
import static schoolserver.SchoolState.str;

/**
 * Endpoints of the replacement school server for tests (not the real school server):
 * the role home screens and the session jobs every role shares. Start the server with
 * {@code java -cp <classes> schoolserver.SchoolServer}.
 */
public class HomeEndpoints {

    static void register(SchoolServer server) {
        server.add("getdashboardinfo", HomeEndpoints::getdashboardinfo);
        server.add("appgetnotificationsbyschool", HomeEndpoints::appgetnotificationsbyschool);
        server.add("getappmenu", HomeEndpoints::getappmenu);
        server.add("appupdateallschoolimages", HomeEndpoints::appupdateallschoolimages);
        server.add("updateallschoolvideo", HomeEndpoints::updateallschoolvideo);
        server.add("updatevoicemessageinfo", HomeEndpoints::updatevoicemessageinfo);
        server.add("getstudentinfo1", HomeEndpoints::getstudentinfo1);
        server.add("getallclasswisesubjteachers", HomeEndpoints::getallclasswisesubjteachers);
        server.add("listassnmentwithclassdiv", HomeEndpoints::listassnmentwithclassdiv);
    }

    /**
     * schoolid, year → dashboard: students enrolled that year, teaching staff (those with a class
     * to teach that year), the school's other staff, and the fees collected that year.
     */
    static SchoolServer.Reply getdashboardinfo(SchoolServer.Request q, SchoolState s) {
        int students = 0;
        for (JsonObject student : s.rows("students", "schoolid", q.param("schoolid"))) {
            if (s.row("studentyears", "studentid", str(student, "id"), "year", q.param("year")) != null) {
                students++;
            }
        }
        Set<String> teaching = new LinkedHashSet<>();
        for (JsonObject t : s.rows("teaching", "schoolid", q.param("schoolid"), "year", q.param("year"))) {
            teaching.add(str(t, "staffid"));
        }
        int others = 0;
        for (JsonObject staff : s.rows("staff", "schoolid", q.param("schoolid"))) {
            if (!teaching.contains(str(staff, "hempid"))) {
                others++;
            }
        }
        long collection = 0;
        for (JsonObject bill : s.rows("feebills", "schoolid", q.param("schoolid"), "year", q.param("year"))) {
            collection += bill.get("amount").getAsLong();
        }
        return SchoolServer.Reply.json(obj("dashboard", obj("studentcount", String.valueOf(students),
                "teachcount", String.valueOf(teaching.size()), "nonteachcount", String.valueOf(others),
                "collection", String.valueOf(collection))));
    }

    /** schoolid → appNotificationsList: the school's active notifications, newest first ("SGPS" holds the app's release notes). */
    static SchoolServer.Reply appgetnotificationsbyschool(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : s.rows("notifications", "schoolid", q.param("schoolid"), "active", "Y")) {
            list.add(0, obj("id", n.get("id"), "message", str(n, "message"), "schoolid", str(n, "schoolid"),
                    "enteredby", str(n, "enteredby"), "entereddt", str(n, "entereddt"), "active", str(n, "active")));
        }
        return SchoolServer.Reply.json(obj("appNotificationsList", arr(list)));
    }

    /** roleid → menuList: the drawer entries the role may use. */
    static SchoolServer.Reply getappmenu(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : s.rows("appmenus", "roleid", q.param("roleid"))) {
            list.add(obj("menu", str(m, "menu")));
        }
        return SchoolServer.Reply.json(obj("menuList", arr(list)));
    }

    /** schoolid, acyear → approves every pending (P) study material of the school's year. */
    static SchoolServer.Reply appupdateallschoolimages(SchoolServer.Request q, SchoolState s) {
        for (JsonObject g : s.rows("gallery", "schoolid", q.param("schoolid"), "year", q.param("acyear"), "status", "P")) {
            g.addProperty("status", "Y");
        }
        return SchoolServer.Reply.json(obj("statusCode", "200", "statusMessage", "file_info_updated"));
    }

    /** schoolid, acyear → approves every pending (active N) video link of the school's year. */
    static SchoolServer.Reply updateallschoolvideo(SchoolServer.Request q, SchoolState s) {
        for (JsonObject v : s.rows("videolinks", "schoolid", q.param("schoolid"), "year", q.param("acyear"), "active", "N")) {
            v.addProperty("active", "Y");
        }
        return SchoolServer.Reply.json(obj("statusCode", "200", "statusMessage", "all links updated"));
    }

    /** iid (recipient row), stat (P notified, R heard) → sets the recipient's status. */
    static SchoolServer.Reply updatevoicemessageinfo(SchoolServer.Request q, SchoolState s) {
        JsonObject info = s.row("voiceinfo", "id", q.param("iid"));
        if (info == null) {
            return SchoolServer.Reply.json(obj("statusCode", "404", "statusMessage", "no recipient"));
        }
        info.addProperty("status", q.param("stat"));
        return SchoolServer.Reply.json(obj("statusCode", "200", "statusMessage", " Saved successfully"));
    }

    /** id (student) → studentadmn: the student with siy, the class and section of the school's current year. */
    static SchoolServer.Reply getstudentinfo1(SchoolServer.Request q, SchoolState s) {
        JsonObject student = s.row("students", "id", q.param("id"));
        if (student == null) {
            return SchoolServer.Reply.json(obj("statusCode", "404", "statusMessage", "no student"));
        }
        String year = s.field("schools", "id", str(student, "schoolid"), "year");
        List<JsonObject> siy = new ArrayList<>();
        for (JsonObject yr : s.rows("studentyears", "studentid", q.param("id"), "year", year)) {
            siy.add(obj("classsection", str(yr, "sectionid"), "admissiontoclass", yr.get("classid"),
                    "admissionNo", Long.parseLong(str(student, "admission_no"))));
        }
        return SchoolServer.Reply.json(obj("studentadmn", obj(
                "admissionNo", str(student, "admission_no"), "doa", str(student, "doa"),
                "name", str(student, "name"), "sex", str(student, "sex"), "dob", str(student, "dob"),
                "fName", str(student, "f_name"), "mName", str(student, "m_name"),
                "address", str(student, "address"), "eMail", str(student, "e_mail"),
                "guardian", str(student, "guardian"), "smscontactno", str(student, "smscontactno"),
                "siy", arr(siy))));
    }

    /** schoolid, year, classid, sectionid → subjteachers: who teaches which subject in the class-section. */
    static SchoolServer.Reply getallclasswisesubjteachers(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : s.rows("teaching", "schoolid", q.param("schoolid"), "year", q.param("year"),
                "classid", q.param("classid"), "sectionid", q.param("sectionid"))) {
            list.add(obj("classid", str(t, "classid"), "sectionid", str(t, "sectionid"),
                    "subjectid", str(t, "subjectid"), "staffid", str(t, "staffid"),
                    "faculty", s.field("staff", "hempid", str(t, "staffid"), "name"),
                    "subjectcode", s.field("subjects", "id", str(t, "subjectid"), "code"),
                    "subject", s.field("subjects", "id", str(t, "subjectid"), "name")));
        }
        return SchoolServer.Reply.json(obj("subjteachers", arr(list)));
    }

    /** schoolid, year, classid, division (section) → assignsinfo: the class-section's assignments. */
    static SchoolServer.Reply listassnmentwithclassdiv(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : s.rows("assignments", "schoolid", q.param("schoolid"), "year", q.param("year"),
                "classid", q.param("classid"), "sectionid", q.param("division"))) {
            JsonObject row = a.deepCopy();
            row.addProperty("subject", s.field("subjects", "id", str(a, "subjectid"), "name"));
            list.add(row);
        }
        return SchoolServer.Reply.json(obj("assignsinfo", arr(list)));
    }
}
