package schoolserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static schoolserver.SchoolState.arr;
import static schoolserver.SchoolState.obj;
import static schoolserver.SchoolState.str;

/**
 * Endpoints of the replacement school server for tests (not the real school server):
 * question papers and their PDFs, certificate PDFs, and the helpers the media endpoints share
 * (multipart parts, stored files, generated sample images and PDFs). Start the server with
 * {@code java -cp <classes> schoolserver.SchoolServer}.
 */
public class MediaEndpoints {

    static void register(SchoolServer server) {
        server.add("appUploadQuestionpaper", MediaEndpoints::appUploadQuestionpaper);
        server.add("appQuestionsByStaff", MediaEndpoints::appQuestionsByStaff);
        server.add("appApprovedQuestions", MediaEndpoints::appApprovedQuestions);
        server.add("appNotApprovedQuestions", MediaEndpoints::appNotApprovedQuestions);
        server.add("appApprovedQuestionsOfClass", MediaEndpoints::appApprovedQuestionsOfClass);
        server.add("appUpdateExamination", MediaEndpoints::appUpdateExamination);
        server.add("appDownloadQuestionpaper", MediaEndpoints::appDownloadQuestionpaper);
        server.add("appgetclasswisesubjects", MediaEndpoints::appgetclasswisesubjects);
        server.add("appartisticsresultprint", MediaEndpoints::appartisticsresultprint);
    }

    /** One part of a multipart/form-data body. */
    static class Part {
        String filename;
        String contentType;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** The parts of a multipart/form-data request by name. */
    static Map<String, Part> multipart(SchoolServer.Request q) {
        Map<String, Part> parts = new HashMap<>();
        int b = q.contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = q.contentType.substring(b + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 keeps one char per byte, so offsets in the text are offsets in the body
        String body = new String(q.body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = body.indexOf(delimiter);
        while (start >= 0) {
            int headersStart = start + delimiter.length();
            if (body.startsWith("--", headersStart)) {
                break;
            }
            headersStart += 2;
            int headersEnd = body.indexOf("\r\n\r\n", headersStart);
            int next = body.indexOf("\r\n" + delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            Part part = new Part();
            String name = null;
            for (String header : body.substring(headersStart, headersEnd).split("\r\n")) {
                String lower = header.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(header, "name");
                    part.filename = attribute(header, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = header.substring(header.indexOf(':') + 1).trim();
                }
            }
            part.data = body.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            if (name != null) {
                parts.put(name, part);
            }
            start = next + 2;
        }
        return parts;
    }

    private static String attribute(String header, String name) {
        int i = header.indexOf(" " + name + "=\"");
        if (i < 0) {
            i = header.indexOf(";" + name + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + name.length() + 3;
        return header.substring(from, header.indexOf('"', from));
    }

    /** The next free id of a table (largest id + 1). */
    static int nextId(SchoolState s, String table) {
        int max = 0;
        for (JsonElement e : s.table(table)) {
            max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    /** Today as the app shows and searches dates: dd-MM-yyyy. */
    static String today() {
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    }

    /** A stored file's bytes (kept Base64 in the row's "file"), or null when the row has none. */
    static byte[] file(JsonObject row) {
        String data = str(row, "file");
        return data == null ? null : Base64.getDecoder().decode(data);
    }

    static void storeFile(JsonObject row, byte[] data) {
        row.addProperty("file", Base64.getEncoder().encodeToString(data));
    }

    /** A small PDF of the given pages, each showing the title (for seeded rows without a file). */
    static byte[] samplePdf(String title, int pages) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(5 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        objects.add("<< >>");
        for (int i = 0; i < pages; i++) {
            String text = "BT /F1 18 Tf 72 760 Td (" + title.replace("(", "").replace(")", "")
                    + " - page " + (i + 1) + ") Tj ET";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (6 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A small PNG picture (for seeded gallery rows without a file). */
    static byte[] samplePng() {
        try {
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(40, 110, 180));
            g.fillRect(0, 0, 64, 48);
            g.setColor(Color.WHITE);
            g.fillOval(16, 8, 32, 32);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A question paper row as the lists read it (examList); schoolid is the "class-division" label. */
    static JsonObject paperRow(SchoolState s, JsonObject p) {
        return obj("id", p.get("id"), "examname", str(p, "examname"), "classid", p.get("classid"),
                "sectionid", p.get("sectionid"),
                "subjectid", s.field("subjects", "id", str(p, "subjectid"), "name"),
                "totalmarks", str(p, "totalmarks"), "startdate", str(p, "examdt"),
                "starttime", str(p, "starttime"), "endtime", str(p, "endtime"), "year", str(p, "year"),
                "schoolid", s.field("classes", "id", str(p, "classid"), "name") + "-"
                        + s.field("sections", "id", str(p, "sectionid"), "name"),
                "enteredby", str(p, "enteredby"), "entereddt", str(p, "entereddt"),
                "approved", str(p, "approved"), "approvedby", str(p, "approvedby"));
    }

    static SchoolServer.Reply papers(SchoolState s, List<JsonObject> rows) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : rows) {
            list.add(paperRow(s, p));
        }
        return SchoolServer.Reply.json(obj("examList", arr(list)));
    }

    /**
     * Part pdf; schoolid, exam, examdt, classid, section, subject, mark, enteredby, starttime,
     * endtime, acyear → stores the paper, not approved (N) until the principal decides.
     */
    static SchoolServer.Reply appUploadQuestionpaper(SchoolServer.Request q, SchoolState s) {
        Part pdf = multipart(q).get("pdf");
        if (pdf == null) {
            return SchoolServer.Reply.json(obj("statusCode", "400", "statusMessage", "no file"));
        }
        JsonObject row = obj("id", nextId(s, "questionpapers"), "schoolid", q.param("schoolid"),
                "year", q.param("acyear"), "classid", q.param("classid"), "sectionid", q.param("section"),
                "subjectid", q.param("subject"), "examname", q.param("exam"), "examdt", q.param("examdt"),
                "starttime", q.param("starttime"), "endtime", q.param("endtime"), "totalmarks", q.param("mark"),
                "enteredby", q.param("enteredby"), "entereddt", today(), "approved", "N", "approvedby", "");
        storeFile(row, pdf.data);
        s.table("questionpapers").add(row);
        return SchoolServer.Reply.json(obj("statusCode", "200", "statusMessage", "file_uploaded"));
    }

    /** enteredby, schoolid, acyear → examList: the papers the staff member uploaded. */
    static SchoolServer.Reply appQuestionsByStaff(SchoolServer.Request q, SchoolState s) {
        return papers(s, s.rows("questionpapers", "enteredby", q.param("enteredby"),
                "schoolid", q.param("schoolid"), "year", q.param("acyear")));
    }

    /** schoolid, acyear → examList: the school's approved papers. */
    static SchoolServer.Reply appApprovedQuestions(SchoolServer.Request q, SchoolState s) {
        return papers(s, s.rows("questionpapers", "schoolid", q.param("schoolid"), "year", q.param("acyear"),
                "approved", "Y"));
    }

    /** schoolid, acyear → examList: the school's papers waiting for approval. */
    static SchoolServer.Reply appNotApprovedQuestions(SchoolServer.Request q, SchoolState s) {
        return papers(s, s.rows("questionpapers", "schoolid", q.param("schoolid"), "year", q.param("acyear"),
                "approved", "N"));
    }

    /** classid, section, schoolid, acyear → examList: the approved papers of the class-division. */
    static SchoolServer.Reply appApprovedQuestionsOfClass(SchoolServer.Request q, SchoolState s) {
        return papers(s, s.rows("questionpapers", "classid", q.param("classid"), "sectionid", q.param("section"),
                "schoolid", q.param("schoolid"), "year", q.param("acyear"), "approved", "Y"));
    }

    /**
     * id, status (Y approve / N reject), approvedby (the other fields come as "0") → the paper
     * becomes approved (Y) or rejected (R: the teacher's list shows it as REJECTED).
     */
    static SchoolServer.Reply appUpdateExamination(SchoolServer.Request q, SchoolState s) {
        JsonObject paper = s.row("questionpapers", "id", q.param("id"));
        if (paper == null) {
            return SchoolServer.Reply.json(obj("statusCode", "404", "statusMessage", "no paper"));
        }
        paper.addProperty("approved", q.param("status").equals("Y") ? "Y" : "R");
        paper.addProperty("approvedby", q.param("approvedby"));
        return SchoolServer.Reply.json(obj("statusCode", "200", "statusMessage", "updated"));
    }

    /** id → the paper's PDF. */
    static SchoolServer.Reply appDownloadQuestionpaper(SchoolServer.Request q, SchoolState s) {
        JsonObject paper = s.row("questionpapers", "id", q.param("id"));
        if (paper == null) {
            return new SchoolServer.Reply(404, "text/plain", "no paper");
        }
        byte[] data = file(paper);
        return SchoolServer.Reply.bytes("application/pdf", data != null ? data : samplePdf(str(paper, "examname"), 2));
    }

    /** acyear, schoolid, classid, sectionid → clsnameinfo: the subjects of the class. */
    static SchoolServer.Reply appgetclasswisesubjects(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject cls = s.row("classes", "id", q.param("classid"), "schoolid", q.param("schoolid"));
        if (cls != null) {
            for (JsonElement id : cls.getAsJsonArray("subjects")) {
                JsonObject subject = s.row("subjects", "id", id.getAsString());
                list.add(obj("subjectid", str(subject, "id"), "subject", str(subject, "name"),
                        "subjectcode", str(subject, "code")));
            }
        }
        return SchoolServer.Reply.json(obj("clsnameinfo", arr(list)));
    }

    /** id, categoryid, subcategoryid, schoolid, acyear → the certificate's PDF, made from its row. */
    static SchoolServer.Reply appartisticsresultprint(SchoolServer.Request q, SchoolState s) {
        JsonObject c = s.row("certificates", "id", q.param("id"), "categoryid", q.param("categoryid"),
                "subcategoryid", q.param("subcategoryid"), "schoolid", q.param("schoolid"), "year", q.param("acyear"));
        if (c == null) {
            return new SchoolServer.Reply(404, "text/plain", "no certificate");
        }
        return SchoolServer.Reply.bytes("application/pdf",
                samplePdf("Certificate: " + str(c, "name") + ", " + str(c, "title"), 1));
    }
}
