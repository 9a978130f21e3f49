package schoolserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static schoolserver.SchoolState.arr;
import static schoolserver.SchoolState.obj;
import static schoolserver.SchoolState.str;

/**
 * Endpoints of the replacement school server for tests (not the real school server):
 * a parent's view of each child's school day: profile, timetable, attendance, exam results, teachers, leave requests
 * (the class's assignments and exams are ClassEndpoints', on the same tables the staff write).
 */
public class AcademicEndpoints {

    static void register(SchoolServer server) {
        server.add("studentfullinfo", AcademicEndpoints::studentfullinfo);
        server.add("getdaywisetimetblrecords", AcademicEndpoints::getdaywisetimetblrecords);
        server.add("gettimetblwiseteachers", AcademicEndpoints::gettimetblwiseteachers);
        server.add("addleavereq", AcademicEndpoints::addleavereq);
        server.add("appattendancedetails", AcademicEndpoints::appattendancedetails);
        server.add("getExamResults", AcademicEndpoints::getExamResults);
        server.add("appgetclassteacher", AcademicEndpoints::appgetclassteacher);
        server.add("getallclasswisesubjteachers", AcademicEndpoints::getallclasswisesubjteachers);
    }

    /**
     * studentmastid, acyear → studentobj: hostel, mess and transport ("0" = no), bus stop, route and
     * driver (from studenttransport), house, blood group, occupations and the SMS number.
     */
    static SchoolServer.Reply studentfullinfo(SchoolServer.Request q, SchoolState s) {
        JsonObject student = s.row("students", "id", q.param("studentmastid"));
        JsonObject yr = s.row("studentyears", "studentid", q.param("studentmastid"), "year", q.param("acyear"));
        if (student == null || yr == null) {
            return SchoolServer.Reply.json(obj("statusCode", "404", "statusMessage", "no student"));
        }
        JsonObject bus = s.row("studenttransport", "studentid", q.param("studentmastid"), "year", q.param("acyear"));
        return SchoolServer.Reply.json(obj("studentobj", obj(
                "hostel", "Y".equals(str(yr, "hostel_status")) ? "1" : "0",
                "mess", "Y".equals(str(yr, "mess_status")) ? "1" : "0",
                "transport", "Y".equals(str(yr, "transportstatus")) ? "1" : "0",
                "busstopid", bus == null ? null : str(bus, "busstop"),
                "busrouteid", bus == null ? null : str(bus, "busroute"),
                "drivername", bus == null ? null : str(bus, "drivername"),
                "schoolhouse", str(yr, "schoolhouse"), "bloodgroup", str(student, "bloodgroup"),
                "fOccupation", str(student, "f_occupation"), "mOccupation", str(student, "m_occupation"),
                "smscontactno", str(student, "smscontactno"))));
    }

    /**
     * schoolid, year, classid, divisionid, dayid (1 = Monday) → statusCode "200" and datas: the
     * periods of that day in order; statusCode "404" when the day has none.
     */
    static SchoolServer.Reply getdaywisetimetblrecords(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> periods = s.rows("timetable", "schoolid", q.param("schoolid"), "year", q.param("year"),
                "classid", q.param("classid"), "sectionid", q.param("divisionid"), "dayid", q.param("dayid"));
        periods.sort((a, b) -> Integer.compare(a.get("periodid").getAsInt(), b.get("periodid").getAsInt()));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : periods) {
            list.add(obj("classid", str(t, "classid"),
                    "classname", s.field("classes", "id", str(t, "classid"), "name"),
                    "divisionid", str(t, "sectionid"),
                    "division", s.field("sections", "id", str(t, "sectionid"), "name"),
                    "dayid", str(t, "dayid"), "periodid", str(t, "periodid"),
                    "subjectid", str(t, "subjectid"),
                    "subject", s.field("subjects", "id", str(t, "subjectid"), "name"),
                    "teacherid", str(t, "staffid"),
                    "teachername", s.field("staff", "hempid", str(t, "staffid"), "name"),
                    "langtype", s.field("subjects", "id", str(t, "subjectid"), "code"),
                    "schoolid", str(t, "schoolid"), "year", str(t, "year")));
        }
        return SchoolServer.Reply.json(obj("statusCode", list.isEmpty() ? "404" : "200", "datas", arr(list)));
    }

    /** schoolid, year, classid, divisionid, subjectid → teachers: who takes that subject in the timetable. */
    static SchoolServer.Reply gettimetblwiseteachers(SchoolServer.Request q, SchoolState s) {
        List<String> seen = new ArrayList<>();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : s.rows("timetable", "schoolid", q.param("schoolid"), "year", q.param("year"),
                "classid", q.param("classid"), "sectionid", q.param("divisionid"), "subjectid", q.param("subjectid"))) {
            String staffid = str(t, "staffid");
            if (!seen.contains(staffid)) {
                seen.add(staffid);
                list.add(obj("teacherid", staffid, "teachername", s.field("staff", "hempid", staffid, "name")));
            }
        }
        return SchoolServer.Reply.json(obj("teachers", arr(list)));
    }

    /** POST (at the host's root), JSON body {referenceno (admission no), fromdt, todate, reason} → stored in leaverequests. */
    static SchoolServer.Reply addleavereq(SchoolServer.Request q, SchoolState s) {
        JsonObject body = JsonParser.parseString(new String(q.body, StandardCharsets.UTF_8)).getAsJsonObject();
        int id = s.table("leaverequests").size() + 1;
        s.table("leaverequests").add(obj("id", id, "admission_no", str(body, "referenceno"),
                "fromdt", str(body, "fromdt"), "todate", str(body, "todate"), "reason", str(body, "reason"),
                "entereddt", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        return SchoolServer.Reply.json(obj("statusCode", "200", "statusMessage", "success", "id", id));
    }

    /**
     * schoolid, acyear, classid, section, admission_no, fromdt, todt (d/M/yyyy) → attdata: the
     * student's attendance on those days, attdate as a timestamp "yyyy-MM-dd HH:mm:ss.S" (the
     * screens parse its date with yyyy-M-d; the month view also splits off the time).
     */
    static SchoolServer.Reply appattendancedetails(SchoolServer.Request q, SchoolState s) throws Exception {
        SimpleDateFormat in = new SimpleDateFormat("d/M/yyyy");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String from = day.format(in.parse(q.param("fromdt")));
        String to = day.format(in.parse(q.param("todt")));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : s.rows("attendance", "schoolid", q.param("schoolid"), "year", q.param("acyear"),
                "classid", q.param("classid"), "sectionid", q.param("section"), "admission_no", q.param("admission_no"))) {
            String date = str(a, "attdate");
            if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0) {
                list.add(obj("academicyear", str(a, "year"), "attstatus", str(a, "attstatus"),
                        "attdate", date + " 00:00:00.0"));
            }
        }
        list.sort((a, b) -> str(a, "attdate").compareTo(str(b, "attdate")));
        return SchoolServer.Reply.json(obj("attdata", arr(list)));
    }

    /**
     * schoolid, year, admno → resultlist: the student's approved marks (approve "Y"), one row per
     * exam and subject; marks and grade are sent as stored
     * (left out where the row has none, null where it holds null).
     */
    static SchoolServer.Reply getExamResults(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : s.rows("exammarks", "schoolid", q.param("schoolid"), "admission_no", q.param("admno"),
                "approve", "Y")) {
            if (!q.param("year").isEmpty() && !q.param("year").equals(str(m, "year"))) {
                continue;
            }
            JsonObject row = obj("id", m.get("id"),
                    "examname", s.field("exams", "id", str(m, "examid"), "termname"),
                    "admissionno", str(m, "admission_no"), "subjectid", str(m, "subjectid"),
                    "subjectname", s.field("subjects", "id", str(m, "subjectid"), "name"));
            if (m.has("marks")) {
                row.add("marks", m.get("marks"));
            }
            if (m.has("grade")) {
                row.add("grade", m.get("grade"));
            }
            list.add(row);
        }
        return SchoolServer.Reply.json(obj("resultlist", arr(list)));
    }

    /** cid, did, sid, yer → clsteachinfo: the class teacher of the class-section (staffid, staffname). */
    static SchoolServer.Reply appgetclassteacher(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject ct : s.rows("classteachers", "classid", q.param("cid"), "sectionid", q.param("did"),
                "schoolid", q.param("sid"), "year", q.param("yer"), "incharge", "Classteacher")) {
            list.add(obj("staffid", str(ct, "staffid"),
                    "staffname", s.field("staff", "hempid", str(ct, "staffid"), "name")));
        }
        return SchoolServer.Reply.json(obj("clsteachinfo", arr(list)));
    }

    /** schoolid, year, classid, sectionid → subjteachers: each subject of the class-section with its teacher (faculty). */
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
}
