/*
 * Answers three staff queries from the in-memory seed tables: each handler reads request
 * parameters, matches rows in the staff, classteachers or teaching tables, looks up class, section
 * and subject names by id (an empty string when the id has no row), and wraps the result in a JSON
 * reply; only an unknown hempid gives a 404 status, carried in the reply body.
 */
package schoolserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static schoolserver.SchoolState.arr;
import static schoolserver.SchoolState.obj;
import static schoolserver.SchoolState.str;

/**
 * Staff endpoints of the replacement school server for tests (not the real school server).
 * Start the server with {@code java -cp <classes> schoolserver.SchoolServer}.
 */
public class StaffEndpoints {

    static void register(SchoolServer server) {
        server.add("appgetemployeeinfo", StaffEndpoints::appgetemployeeinfo);
        server.add("appexistclsteacherbystaffid", StaffEndpoints::appexistclsteacherbystaffid);
        server.add("gettimetablewiseteacherinfo", StaffEndpoints::gettimetablewiseteacherinfo);
    }

    /** hempid → hemployeemast: the staff member's record. */
    static SchoolServer.Reply appgetemployeeinfo(SchoolServer.Request q, SchoolState s) {
        JsonObject staff = s.row("staff", "hempid", q.param("hempid"));
        if (staff == null) {
            return SchoolServer.Reply.json(obj("statusCode", "404", "statusMessage", "no employee"));
        }
        return SchoolServer.Reply.json(obj("hemployeemast", obj(
                "hempid", str(staff, "hempid"),
                "hempname", str(staff, "name"),
                "hempjoindt", str(staff, "joindt"),
                "hempbirthdt", str(staff, "birthdt"),
                "hpreaddr1", str(staff, "addr1"),
                "hpreaddr2", str(staff, "addr2"),
                "hprepin", str(staff, "pin"),
                "hemailid", str(staff, "email"),
                "phonenumber", str(staff, "phone"))));
    }

    /** staffid, schoolid, year → clsteachinfo: the class-sections the staff member is in charge of. */
    static SchoolServer.Reply appexistclsteacherbystaffid(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject ct : s.rows("classteachers", "staffid", q.param("staffid"),
                "schoolid", q.param("schoolid"), "year", q.param("year"))) {
            list.add(obj("id", ct.get("id"), "staffid", str(ct, "staffid"),
                    "classid", ct.get("classid"), "sectionid", ct.get("sectionid"),
                    "classname", s.field("classes", "id", str(ct, "classid"), "name"),
                    "section", s.field("sections", "id", str(ct, "sectionid"), "name"),
                    "incharge", str(ct, "incharge")));
        }
        return SchoolServer.Reply.json(obj("clsteachinfo", arr(list)));
    }

    /**
     * schoolid, year, teacherid → teacherinfo: one row per class-section-subject the teacher
     * teaches; classteacher is "<class> - <section>" of the teacher's own class, or "Nil".
     */
    static SchoolServer.Reply gettimetablewiseteacherinfo(SchoolServer.Request q, SchoolState s) {
        String classteacher = "Nil";
        JsonObject own = s.row("classteachers", "staffid", q.param("teacherid"), "schoolid", q.param("schoolid"),
                "year", q.param("year"), "incharge", "Classteacher");
        if (own != null) {
            classteacher = s.field("classes", "id", str(own, "classid"), "name") + " - "
                    + s.field("sections", "id", str(own, "sectionid"), "name");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : s.rows("teaching", "staffid", q.param("teacherid"),
                "schoolid", q.param("schoolid"), "year", q.param("year"))) {
            list.add(obj("subject", s.field("subjects", "id", str(t, "subjectid"), "name"),
                    "classteacher", classteacher,
                    "classname", s.field("classes", "id", str(t, "classid"), "name"),
                    "division", s.field("sections", "id", str(t, "sectionid"), "name"),
                    "classid", t.get("classid"), "divisionid", t.get("sectionid")));
        }
        return SchoolServer.Reply.json(obj("teacherinfo", arr(list)));
    }
}
