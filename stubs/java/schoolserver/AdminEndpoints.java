package schoolserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static schoolserver.SchoolState.arr;
import static schoolserver.SchoolState.obj;
import static schoolserver.SchoolState.str;

/**
 * Endpoints of the replacement school server for tests (not the real school server):
 * administration: fee reports, fee status by class, admissions, transfer certificates and the staff dashboard lists.
 * The fee tables are those of stubs/data/seed-fees.json (described at its top), shared with
 * {@link FeeEndpoints}: a student's dues are {@link FeeEndpoints#dues}, the fee items that apply to
 * the student less what their bills paid. Start the server with
 * {@code java -cp <classes> schoolserver.SchoolServer}.
 */
public class AdminEndpoints {

    static void register(SchoolServer server) {
        server.add("getduereportwithamt", AdminEndpoints::getduereportwithamt);
        server.add("getfeesduereportlist", AdminEndpoints::getfeesduereportlist);
        server.add("gettenures", AdminEndpoints::gettenures);
        server.add("liststudentschoolwise", AdminEndpoints::liststudentschoolwise);
        server.add("searchstudentbyclassview", AdminEndpoints::searchstudentbyclassview);
        server.add("getgpsemployees", AdminEndpoints::getgpsemployees);
        server.add("getteachersubjdetails", AdminEndpoints::getteachersubjdetails);
        server.add("appgetallstudentinclass", AdminEndpoints::appgetallstudentinclass);
    }

    /** A student of a year: the student row and its year row. */
    static class Pupil {
        JsonObject student;
        JsonObject year;

        String admno() {
            return str(student, "admission_no");
        }

        String classid() {
            return str(year, "classid");
        }

        String sectionid() {
            return str(year, "sectionid");
        }
    }

    /** The school's students of the year, in seed order. */
    static List<Pupil> pupils(SchoolState s, String schoolid, String year) {
        List<Pupil> list = new ArrayList<>();
        for (JsonObject yr : s.rows("studentyears", "year", year)) {
            JsonObject student = s.row("students", "id", str(yr, "studentid"));
            if (student != null && schoolid.equals(str(student, "schoolid"))) {
                Pupil p = new Pupil();
                p.student = student;
                p.year = yr;
                list.add(p);
            }
        }
        return list;
    }

    /** The bus route the student takes that year, or "". */
    static String route(SchoolState s, String schoolid, String year, String admno) {
        JsonObject r = s.row("routestudents", "schoolid", schoolid, "year", year, "admission_no", admno);
        return r == null ? "" : str(r, "routeno");
    }

    /**
     * The fee items still due from a student of the class ({@link FeeEndpoints#dues}, "due" the
     * amount left); "" for termtypeid, termid or categoryid keeps every one.
     */
    static List<JsonObject> dues(SchoolState s, String schoolid, String year, String classid, String admno,
                                 String termtypeid, String termid, String categoryid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : FeeEndpoints.dues(s, schoolid, year, classid, admno)) {
            if (FeeEndpoints.num(item, "due") <= 0
                    || (!termtypeid.isEmpty() && !termtypeid.equals(str(item, "termtypeid")))
                    || (!termid.isEmpty() && !termid.equals(str(item, "termid")))
                    || (!categoryid.isEmpty() && !categoryid.equals(str(item, "categoryid")))) {
                continue;
            }
            list.add(item);
        }
        return list;
    }

    /** "A" (all) and "0" (none chosen) stand for no filter. */
    static String filter(String value) {
        return "A".equals(value) || "0".equals(value) ? "" : value;
    }

    /**
     * schoolid, year, classid, section, category ("A" = all), routeid, admno ("0" = all), termid,
     * typeid (term type) → feedata: one row per unpaid fee item of each student chosen, with
     * name "student-class-division" and the amount due; monthval, admnclsid and admnsec are not
     * needed (the term chooses the items, the student's own class is known).
     */
    static SchoolServer.Reply getduereportwithamt(SchoolServer.Request q, SchoolState s) {
        String schoolid = q.param("schoolid");
        String year = q.param("year");
        String classid = filter(q.param("classid"));
        String section = filter(q.param("section"));
        String routeid = filter(q.param("routeid"));
        String admno = filter(q.param("admno"));
        List<JsonObject> list = new ArrayList<>();
        for (Pupil p : pupils(s, schoolid, year)) {
            if ((!classid.isEmpty() && !classid.equals(p.classid()))
                    || (!section.isEmpty() && !section.equals(p.sectionid()))
                    || (!admno.isEmpty() && !admno.equals(p.admno()))
                    || (!routeid.isEmpty() && !routeid.equals(route(s, schoolid, year, p.admno())))) {
                continue;
            }
            String name = str(p.student, "name") + "-" + s.field("classes", "id", p.classid(), "name")
                    + "-" + s.field("sections", "id", p.sectionid(), "name");
            for (JsonObject item : dues(s, schoolid, year, p.classid(), p.admno(), q.param("typeid"),
                    q.param("termid"), filter(q.param("category")))) {
                list.add(obj("id", item.get("id"), "feestype", str(item, "feestype"),
                        "amount", str(item, "due"), "name", name, "admno", p.admno()));
            }
        }
        return SchoolServer.Reply.json(obj("feedata", arr(list)));
    }

    /**
     * schoolid, classid, section, category ("A" = all), routeid, admno ("0" = all), year →
     * duereport: per student with dues, feesduelist of its unpaid items (category, month = the
     * term, name = the amount, admissionno "admno(student)").
     */
    static SchoolServer.Reply getfeesduereportlist(SchoolServer.Request q, SchoolState s) {
        String schoolid = q.param("schoolid");
        String year = q.param("year");
        String classid = filter(q.param("classid"));
        String section = filter(q.param("section"));
        String admno = filter(q.param("admno"));
        List<JsonObject> report = new ArrayList<>();
        for (Pupil p : pupils(s, schoolid, year)) {
            if ((!classid.isEmpty() && !classid.equals(p.classid()))
                    || (!section.isEmpty() && !section.equals(p.sectionid()))
                    || (!admno.isEmpty() && !admno.equals(p.admno()))) {
                continue;
            }
            List<JsonObject> lines = new ArrayList<>();
            for (JsonObject item : dues(s, schoolid, year, p.classid(), p.admno(), "", "", filter(q.param("category")))) {
                lines.add(obj("id", item.get("id"),
                        "category", s.field("feecategories", "id", str(item, "categoryid"), "description"),
                        "month", s.field("feeterms", "id", str(item, "termid"), "description"),
                        "name", str(item, "due"),
                        "admissionno", p.admno() + "(" + str(p.student, "name") + ")"));
            }
            if (!lines.isEmpty()) {
                report.add(obj("feesduelist", arr(lines)));
            }
        }
        return SchoolServer.Reply.json(obj("duereport", arr(report)));
    }

    /** school, year (the report sends none: then every year) → feeterm: the term types (tenures). */
    static SchoolServer.Reply gettenures(SchoolServer.Request q, SchoolState s) {
        return SchoolServer.Reply.json(obj("feeterm", arr(FeeEndpoints.termTypes(s, q.param("school"), q.param("year")))));
    }

    /**
     * cid, did, sid (school), year → studentinyearUpdateList: the students of the class-division
     * (routename = the name, remarks = the class label, enteredby = the parent's mobile).
     */
    static SchoolServer.Reply appgetallstudentinclass(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (Pupil p : pupils(s, q.param("sid"), q.param("year"))) {
            if (p.classid().equals(q.param("cid")) && p.sectionid().equals(q.param("did"))) {
                list.add(obj("studentmastid", p.student.get("id"), "routename", str(p.student, "name"),
                        "remarks", StudentEndpoints.classLabel(s, p.classid(), p.sectionid()),
                        "admission_no", p.admno(), "admissiontoclass", p.year.get("classid"),
                        "classsection", str(p.year, "sectionid"), "newadmission", str(p.year, "newadmission"),
                        "enteredby", str(p.student, "smscontactno"), "studentstudying", str(p.year, "studying"),
                        "active", str(p.year, "active")));
            }
        }
        return SchoolServer.Reply.json(obj("studentinyearUpdateList", arr(list)));
    }

    /** One student as the staff dashboard lists read it. */
    static JsonObject listedStudent(SchoolState s, Pupil p) {
        return obj("id", p.student.get("id"), "name", str(p.student, "name"),
                "admissiontoclass", s.field("classes", "id", p.classid(), "name"),
                "sectionid", s.field("sections", "id", p.sectionid(), "name"),
                "admissionNo", p.admno());
    }

    /** schoolid, activeyear → studentlist: every student of the school that year. */
    static SchoolServer.Reply liststudentschoolwise(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (Pupil p : pupils(s, q.param("schoolid"), q.param("activeyear"))) {
            list.add(listedStudent(s, p));
        }
        return SchoolServer.Reply.json(obj("studentlist", arr(list)));
    }

    /** admissiontoclass (class id), schoolid, activeyear → studentlist: the students of that class. */
    static SchoolServer.Reply searchstudentbyclassview(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (Pupil p : pupils(s, q.param("schoolid"), q.param("activeyear"))) {
            if (p.classid().equals(q.param("admissiontoclass"))) {
                list.add(listedStudent(s, p));
            }
        }
        return SchoolServer.Reply.json(obj("studentlist", arr(list)));
    }

    /** schoolid → employeelist: the school's staff (hempid, hempname, phonenumber). */
    static SchoolServer.Reply getgpsemployees(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject staff : s.rows("staff", "schoolid", q.param("schoolid"))) {
            list.add(obj("hempid", str(staff, "hempid"), "hempname", str(staff, "name"),
                    "phonenumber", str(staff, "phone")));
        }
        return SchoolServer.Reply.json(obj("employeelist", arr(list)));
    }

    /**
     * schoolid, year → teachersubj: one row per teacher and subject taught that year (staffid,
     * staffname, phonenumber, subjectname).
     */
    static SchoolServer.Reply getteachersubjdetails(SchoolServer.Request q, SchoolState s) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject t : s.rows("teaching", "schoolid", q.param("schoolid"), "year", q.param("year"))) {
            String staffid = str(t, "staffid");
            String subject = s.field("subjects", "id", str(t, "subjectid"), "name");
            rows.put(staffid + "|" + subject, obj("staffid", staffid,
                    "staffname", s.field("staff", "hempid", staffid, "name"),
                    "phonenumber", s.field("staff", "hempid", staffid, "phone"),
                    "subjectname", subject));
        }
        return SchoolServer.Reply.json(obj("teachersubj", arr(new ArrayList<>(rows.values()))));
    }
}
