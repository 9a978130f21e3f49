package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static schoolserver.SchoolState.arr;
import static schoolserver.SchoolState.obj;
import static schoolserver.SchoolState.str;

/**
 * Endpoints of the replacement school server for tests (not the real school server):
 * fees, dues, online payment orders, bills and the school store. The tables are described at the
 * top of stubs/data/seed-fees.json; a student's dues are the fee items that apply to them less
 * what their bills paid ({@link #dues}). No payment completes here: an order stays unpaid unless
 * test code marks it paid. Start the server with {@code java -cp <classes> schoolserver.SchoolServer}.
 */
public class FeeEndpoints {

    static void register(SchoolServer server) {
        server.add("getpromotionyear", FeeEndpoints::getpromotionyear);
        server.add("getstudentinfo1", FeeEndpoints::getstudentinfo1);
        server.add("getfeescategories", FeeEndpoints::getfeescategories);
        server.add("Appfeescategories", FeeEndpoints::getfeescategories);
        server.add("getallclassesforapp", FeeEndpoints::getallclassesforapp);
        server.add("loadtenures", FeeEndpoints::loadtenures);
        server.add("gettermdetails", FeeEndpoints::gettermdetails);
        server.add("getschoolwiseroutes", FeeEndpoints::getschoolwiseroutes);
        server.add("loadfees", FeeEndpoints::loadfees);
        server.add("getfeesview", FeeEndpoints::getfeesview);
        server.add("appfeespaidstatus", FeeEndpoints::appfeespaidstatus);
        server.add("Sendtransactionorder", FeeEndpoints::sendtransactionorder);
        server.add("GetOnlineKey", FeeEndpoints::getOnlineKey);
        server.add("Checkpayment", FeeEndpoints::checkpayment);
        server.add("savefeesbyapp", FeeEndpoints::savefeesbyapp);
        server.add("callfeesbillforapp", FeeEndpoints::callfeesbillforapp);
        server.add("appstudentwiseclasslist", FeeEndpoints::appstudentwiseclasslist);
        server.add("appstudentwisecircularsave", FeeEndpoints::appstudentwisecircularsave);
        server.add("appstudentwisecircularUpdate", FeeEndpoints::appstudentwisecircularUpdate);
        server.add("appsalesbillid", FeeEndpoints::appsalesbillid);
        server.add("appsalesdata", FeeEndpoints::appsalesdata);
    }

    static int num(JsonObject row, String field) {
        String text = str(row, field);
        return text == null || text.isEmpty() ? 0 : Integer.parseInt(text);
    }

    /** The student's row of that year (class, section, new admission), found by admission number. */
    static JsonObject studentYear(SchoolState s, String admno, String year) {
        JsonObject student = s.row("students", "admission_no", admno);
        return student == null ? null : s.row("studentyears", "studentid", str(student, "id"), "year", year);
    }

    /**
     * The fee items of the class and year that apply to the student (their bus route, their new
     * admission), each with "due": its total (amount - discamount) less the totals of the
     * student's uncancelled bill lines for it.
     */
    static List<JsonObject> dues(SchoolState s, String schoolid, String year, String classid, String admno) {
        JsonObject yr = studentYear(s, admno, year);
        boolean isNew = yr != null && "Y".equals(str(yr, "newadmission"));
        JsonObject route = s.row("routestudents", "schoolid", schoolid, "year", year, "admission_no", admno);
        String routeno = route == null ? "" : str(route, "routeno");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : s.rows("feeitems", "schoolid", schoolid, "year", year, "classid", classid)) {
            String itemRoute = str(item, "routeno");
            if (itemRoute != null && !itemRoute.equals(routeno)) {
                continue;
            }
            if ("Y".equals(str(item, "newadmission")) && !isNew) {
                continue;
            }
            int paid = 0;
            for (JsonObject line : s.rows("feebilllines", "admission_no", admno, "fsmid", str(item, "id"))) {
                if (!"Y".equals(str(line, "cancelled"))) {
                    paid += num(line, "total");
                }
            }
            JsonObject due = item.deepCopy();
            due.addProperty("due", num(item, "amount") - num(item, "discamount") - paid);
            out.add(due);
        }
        return out;
    }

    /** schoolid → iddisclist: the school's academic years (description), as the year choosers show them. */
    static SchoolServer.Reply getpromotionyear(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject school : s.rows("schools", "id", q.param("schoolid"))) {
            list.add(obj("id", school.get("id"), "description", str(school, "year")));
        }
        return SchoolServer.Reply.json(obj("iddisclist", arr(list)));
    }

    /**
     * id (student) → studentadmn: the student in camel case, with siy, their years (latest first):
     * classsection (section id), admissiontoclass (class id), admissionNo.
     */
    static SchoolServer.Reply getstudentinfo1(SchoolServer.Request q, SchoolState s) {
        JsonObject st = s.row("students", "id", q.param("id"));
        if (st == null) {
            return SchoolServer.Reply.json(obj("statusCode", "404", "statusMessage", "no student"));
        }
        JsonArray siy = new JsonArray();
        String remarks = "";
        List<JsonObject> years = s.rows("studentyears", "studentid", q.param("id"));
        for (int i = years.size() - 1; i >= 0; i--) {
            JsonObject yr = years.get(i);
            if (siy.size() == 0) {
                remarks = StudentEndpoints.classLabel(s, str(yr, "classid"), str(yr, "sectionid"));
            }
            siy.add(obj("classsection", yr.get("sectionid"), "admissiontoclass", yr.get("classid"),
                    "admissionNo", Integer.valueOf(str(st, "admission_no"))));
        }
        return SchoolServer.Reply.json(obj("studentadmn", obj("admissionNo", str(st, "admission_no"),
                "doa", str(st, "doa"), "name", str(st, "name"), "sex", str(st, "sex"), "dob", str(st, "dob"),
                "fName", str(st, "f_name"), "mName", str(st, "m_name"), "address", str(st, "address"),
                "eMail", str(st, "e_mail"), "guardian", str(st, "guardian"),
                "smscontactno", str(st, "smscontactno"), "remarks", remarks, "siy", siy)));
    }

    /**
     * schoolid, year → commondata: the fee categories (id, description, secondid = year); every
     * year's when no year is sent (the administrator's due report sends none).
     */
    static SchoolServer.Reply getfeescategories(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        List<JsonObject> rows = q.param("year").isEmpty() ? s.rows("feecategories", "schoolid", q.param("schoolid"))
                : s.rows("feecategories", "schoolid", q.param("schoolid"), "year", q.param("year"));
        for (JsonObject c : rows) {
            list.add(obj("id", c.get("id"), "description", str(c, "description"), "secondid", str(c, "year")));
        }
        return SchoolServer.Reply.json(obj("commondata", arr(list)));
    }

    /** The school's term types of the year ("" for every year) as feeterm rows. */
    static List<JsonObject> termTypes(SchoolState s, String schoolid, String year) {
        List<JsonObject> list = new ArrayList<>();
        List<JsonObject> rows = year.isEmpty() ? s.rows("feetermtypes", "schoolid", schoolid)
                : s.rows("feetermtypes", "schoolid", schoolid, "year", year);
        for (JsonObject t : rows) {
            list.add(obj("id", t.get("id"), "paymenttype", str(t, "paymenttype"), "termwise", str(t, "termwise"),
                    "schoolid", str(t, "schoolid")));
        }
        return list;
    }

    /** schoolid, acyear → feeterm: the term types of the year; statusMessage "error" when there are none. */
    static SchoolServer.Reply getallclassesforapp(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = termTypes(s, q.param("schoolid"), q.param("acyear"));
        if (list.isEmpty()) {
            return SchoolServer.Reply.json(obj("statusMessage", "error"));
        }
        return SchoolServer.Reply.json(obj("feeterm", arr(list)));
    }

    /** schoolid, acyear, admno → feeterm: the term types of the year (the tenures of the online payment). */
    static SchoolServer.Reply loadtenures(SchoolServer.Request q, SchoolState s) {
        return SchoolServer.Reply.json(obj("feeterm", arr(termTypes(s, q.param("schoolid"), q.param("acyear")))));
    }

    /** schoolid, termtypeid → commonfeeslist: the terms of the term type (id, description). */
    static SchoolServer.Reply gettermdetails(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : s.rows("feeterms", "schoolid", q.param("schoolid"), "termtypeid", q.param("termtypeid"))) {
            list.add(obj("id", t.get("id"), "description", str(t, "description")));
        }
        return SchoolServer.Reply.json(obj("commonfeeslist", arr(list)));
    }

    /** schoolid → routeresp: the bus routes (routeno, routename, schoolid). */
    static SchoolServer.Reply getschoolwiseroutes(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : s.rows("routes", "schoolid", q.param("schoolid"))) {
            list.add(obj("routeno", str(r, "routeno"), "routename", str(r, "routename"), "schoolid", str(r, "schoolid")));
        }
        return SchoolServer.Reply.json(obj("routeresp", arr(list)));
    }

    /**
     * schoolid, termtypeid, termid, classid, sectionid, admno, acyear → feesdata: the student's
     * unpaid fee items of that term (id = the item, sent back as fsmid; total = what is left).
     */
    static SchoolServer.Reply loadfees(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : dues(s, q.param("schoolid"), q.param("acyear"), q.param("classid"), q.param("admno"))) {
            if (num(d, "due") > 0 && q.param("termtypeid").equals(str(d, "termtypeid"))
                    && q.param("termid").equals(str(d, "termid"))) {
                list.add(obj("id", d.get("id"), "feestype", str(d, "feestype"), "total", d.get("due"),
                        "amount", d.get("amount"), "discamount", d.get("discamount"), "categoryid", d.get("categoryid"),
                        "termtypeid", d.get("termtypeid"), "termid", d.get("termid")));
            }
        }
        return SchoolServer.Reply.json(obj("feesdata", arr(list)));
    }

    /**
     * paymenttype, termid, classid, section, schoolid, year, admn → feesview: the annual fee
     * structure of the student (admn) in the year, every term: one row per fee item, feestype
     * "<fee type>-<term type>-<term>", total its amount less discount. The app sends fixed
     * paymenttype and termid and the class it last stored, so the class is the student's own.
     */
    static SchoolServer.Reply getfeesview(SchoolServer.Request q, SchoolState s) {
        JsonObject yr = studentYear(s, q.param("admn"), q.param("year"));
        List<JsonObject> list = new ArrayList<>();
        if (yr != null) {
            for (JsonObject d : dues(s, q.param("schoolid"), q.param("year"), str(yr, "classid"), q.param("admn"))) {
                list.add(obj("feestype", str(d, "feestype") + "-"
                                + s.field("feetermtypes", "id", str(d, "termtypeid"), "paymenttype") + "-"
                                + s.field("feeterms", "id", str(d, "termid"), "description"),
                        "total", num(d, "amount") - num(d, "discamount")));
            }
        }
        return SchoolServer.Reply.json(obj("feesview", arr(list)));
    }

    /**
     * admno, sid (school), year → paidlist: the student's paid fee lines, one per bill line, with
     * bill number and date, category, term type and term names, fees, fine, discount and total.
     */
    static SchoolServer.Reply appfeespaidstatus(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject line : s.rows("feebilllines", "admission_no", q.param("admno"), "schoolid", q.param("sid"),
                "year", q.param("year"))) {
            if ("Y".equals(str(line, "cancelled"))) {
                continue;
            }
            list.add(obj("id", line.get("id"), "billno", str(line, "billno"),
                    "billdate", s.field("feebills", "billno", str(line, "billno"), "billdate"),
                    "feescategory", s.field("feecategories", "id", str(line, "categoryid"), "description"),
                    "termtype", s.field("feetermtypes", "id", str(line, "termtypeid"), "paymenttype"),
                    "term", s.field("feeterms", "id", str(line, "termid"), "description"),
                    "fees", num(line, "amount"), "fine", num(line, "fine"),
                    "discountamount", num(line, "discamount"), "total", num(line, "total")));
        }
        return SchoolServer.Reply.json(obj("paidlist", arr(list)));
    }

    /** amount (paise), admno, schoolid, user → orderid: stores a new, unpaid payment order. */
    static SchoolServer.Reply sendtransactionorder(SchoolServer.Request q, SchoolState s) {
        String orderid = "order_" + q.param("schoolid") + "_" + (s.table("feeorders").size() + 1);
        s.table("feeorders").add(obj("orderid", orderid, "schoolid", q.param("schoolid"), "admno", q.param("admno"),
                "amount", q.param("amount"), "user", q.param("user"), "status", "created",
                "paymentid", null, "signature", null));
        return SchoolServer.Reply.json(obj("orderid", orderid));
    }

    /** schoolid → onlineobj.livekey: the school's key for the payment service. */
    static SchoolServer.Reply getOnlineKey(SchoolServer.Request q, SchoolState s) {
        JsonObject key = s.row("paymentkeys", "schoolid", q.param("schoolid"));
        if (key == null) {
            return SchoolServer.Reply.json(obj("statusCode", "404", "statusMessage", "no key"));
        }
        return SchoolServer.Reply.json(obj("onlineobj", obj("livekey", str(key, "livekey"))));
    }

    /** An order of the school marked paid with that payment id and signature, or null. */
    static JsonObject paidOrder(SchoolState s, String orderid, String paymentid, String signature, String schoolid) {
        JsonObject order = s.row("feeorders", "orderid", orderid, "schoolid", schoolid, "status", "paid");
        if (order == null || !paymentid.equals(str(order, "paymentid")) || !signature.equals(str(order, "signature"))) {
            return null;
        }
        return order;
    }

    /**
     * orderid, signature, paymentid, schoolid → plain text "success" when the order was paid with
     * that payment id and signature, else "failed". Nothing here marks an order paid.
     */
    static SchoolServer.Reply checkpayment(SchoolServer.Request q, SchoolState s) {
        JsonObject order = paidOrder(s, q.param("orderid"), q.param("paymentid"), q.param("signature"), q.param("schoolid"));
        return SchoolServer.Reply.text("text/plain; charset=utf-8", order == null ? "failed" : "success");
    }

    /**
     * acyear, userid, body {feestrans: [fee lines], payment: {admno, mode, amount, schoolid},
     * paymentorder: {amount, paymentid, orderid, signature, admno}} → billno: stores a bill and its
     * lines. An online payment whose order was not paid is refused (statusCode 402, no bill).
     */
    static SchoolServer.Reply savefeesbyapp(SchoolServer.Request q, SchoolState s) {
        JsonObject body = JsonParser.parseString(new String(q.body, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject payment = body.getAsJsonObject("payment");
        JsonObject order = body.has("paymentorder") ? body.getAsJsonObject("paymentorder") : null;
        String schoolid = str(payment, "schoolid");
        if (order != null && paidOrder(s, String.valueOf(str(order, "orderid")), String.valueOf(str(order, "paymentid")),
                String.valueOf(str(order, "signature")), schoolid) == null) {
            return SchoolServer.Reply.json(obj("statusCode", "402", "statusMessage", "order not paid"));
        }
        String billno = String.valueOf(5001 + s.table("feebills").size());
        String admno = str(payment, "admno");
        s.table("feebills").add(obj("billno", billno, "schoolid", schoolid, "year", q.param("acyear"),
                "admission_no", admno, "billdate", java.time.LocalDate.now().toString(), "mode", str(payment, "mode"),
                "amount", num(payment, "amount"), "userid", q.param("userid"),
                "orderid", order == null ? null : str(order, "orderid")));
        for (JsonElement e : body.getAsJsonArray("feestrans")) {
            JsonObject t = e.getAsJsonObject();
            s.table("feebilllines").add(obj("id", s.table("feebilllines").size() + 1, "billno", billno,
                    "schoolid", schoolid, "year", q.param("acyear"), "admission_no", str(t, "admissionNo"),
                    "fsmid", num(t, "fsmid"), "categoryid", num(t, "categoryid"), "termtypeid", num(t, "termtypeid"),
                    "termid", num(t, "termid"), "feestype", str(t, "feestype"), "amount", num(t, "amount"),
                    "discamount", num(t, "discamount"), "fine", num(t, "fine"), "total", num(t, "total"),
                    "cancelled", "N"));
        }
        return SchoolServer.Reply.json(obj("statusCode", "200", "billno", billno));
    }

    /** schoolid, acyear, billno → the bill as a one-page PDF (a 404 text when there is no such bill). */
    static SchoolServer.Reply callfeesbillforapp(SchoolServer.Request q, SchoolState s) {
        JsonObject bill = s.row("feebills", "billno", q.param("billno"), "schoolid", q.param("schoolid"),
                "year", q.param("acyear"));
        if (bill == null) {
            return new SchoolServer.Reply(404, "text/plain", "no bill");
        }
        JsonObject student = s.row("students", "admission_no", str(bill, "admission_no"));
        List<String> lines = new ArrayList<>();
        lines.add(s.field("schools", "id", q.param("schoolid"), "name") + " - Fee receipt");
        lines.add("Bill No: " + str(bill, "billno") + "    Date: " + str(bill, "billdate"));
        lines.add("Student: " + (student == null ? "" : str(student, "name")) + " (" + str(bill, "admission_no") + ")");
        lines.add("Year: " + str(bill, "year") + "    Paid " + ("O".equals(str(bill, "mode")) ? "online, order " + str(bill, "orderid") : "at the office"));
        for (JsonObject line : s.rows("feebilllines", "billno", str(bill, "billno"), "schoolid", q.param("schoolid"))) {
            lines.add(str(line, "feestype") + ", " + s.field("feeterms", "id", str(line, "termid"), "description")
                    + ": Rs. " + str(line, "total"));
        }
        lines.add("Total: Rs. " + str(bill, "amount"));
        return SchoolServer.Reply.text("application/pdf", pdf(lines));
    }

    /** A one-page PDF (A4, Helvetica 12) showing the lines, plain ASCII so offsets are byte counts. */
    static String pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 790 Td 16 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)"))
                    .append(") Tj T*\n");
        }
        text.append("ET\n");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "endstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format("%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return out.toString();
    }

    /**
     * clssid, sectionid, schoolid, gender, year, admno → combined: the store items of the class for
     * that gender; an item the student already requested comes with stat "Y", the request id and
     * its quantity, any other with stat "N" and the default quantity.
     */
    static SchoolServer.Reply appstudentwiseclasslist(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : s.rows("storeitems", "schoolid", q.param("schoolid"), "year", q.param("year"),
                "classid", q.param("clssid"))) {
            String gender = str(item, "gender");
            if (!"A".equals(gender) && !gender.equals(q.param("gender"))) {
                continue;
            }
            JsonObject req = s.row("storerequests", "schoolid", q.param("schoolid"), "year", q.param("year"),
                    "admission_no", q.param("admno"), "itemid", str(item, "id"));
            if (req != null) {
                list.add(obj("stat", "Y", "id", req.get("id"), "quantity", str(req, "quantity"),
                        "item", str(item, "item"), "itemid", str(item, "id")));
            } else {
                list.add(obj("stat", "N", "id", 0, "quantity", str(item, "quantity"),
                        "item", str(item, "item"), "itemid", str(item, "id")));
            }
        }
        return SchoolServer.Reply.json(obj("combined", arr(list)));
    }

    static JsonArray bodyList(SchoolServer.Request q) {
        return JsonParser.parseString(new String(q.body, StandardCharsets.UTF_8)).getAsJsonArray();
    }

    /** Body: [{classid, sectionid, itemid, admission_no, quantity, schoolid, year, enteredby}] → stores new requests. */
    static SchoolServer.Reply appstudentwisecircularsave(SchoolServer.Request q, SchoolState s) {
        for (JsonElement e : bodyList(q)) {
            JsonObject r = e.getAsJsonObject();
            s.table("storerequests").add(obj("id", s.table("storerequests").size() + 1,
                    "schoolid", str(r, "schoolid"), "year", str(r, "year"), "classid", str(r, "classid"),
                    "sectionid", str(r, "sectionid"), "itemid", str(r, "itemid"), "admission_no", str(r, "admission_no"),
                    "quantity", num(r, "quantity"), "bill_qty", 0, "enteredby", str(r, "enteredby")));
        }
        return SchoolServer.Reply.json(obj("statusCode", "200", "statusMessage", "Saved"));
    }

    /** Body: [{id, quantity}] → sets the quantity of each saved request. */
    static SchoolServer.Reply appstudentwisecircularUpdate(SchoolServer.Request q, SchoolState s) {
        for (JsonElement e : bodyList(q)) {
            JsonObject r = e.getAsJsonObject();
            JsonObject req = s.row("storerequests", "id", str(r, "id"));
            if (req != null) {
                req.addProperty("quantity", num(r, "quantity"));
            }
        }
        return SchoolServer.Reply.json(obj("statusCode", "200", "statusMessage", "Updated"));
    }

    /** schoolid, admission → common: the student's store bills (id, description "Bill <id> of <date>"). */
    static SchoolServer.Reply appsalesbillid(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : s.rows("storebills", "schoolid", q.param("schoolid"), "admission_no", q.param("admission"))) {
            list.add(obj("id", b.get("id"), "description", "Bill " + str(b, "id") + " of " + str(b, "billdate")));
        }
        return SchoolServer.Reply.json(obj("common", arr(list)));
    }

    /** schoolid, id (bill) → report: the bill's lines (id, item, item_qty, item_price, bill_amount = qty * price). */
    static SchoolServer.Reply appsalesdata(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        if (s.row("storebills", "id", q.param("id"), "schoolid", q.param("schoolid")) != null) {
            for (JsonObject l : s.rows("storebilllines", "billid", q.param("id"))) {
                list.add(obj("id", str(l, "id"), "item", str(l, "item"), "item_qty", num(l, "item_qty"),
                        "item_price", num(l, "item_price"), "bill_amount", num(l, "item_qty") * num(l, "item_price")));
            }
        }
        return SchoolServer.Reply.json(obj("report", arr(list)));
    }
}
