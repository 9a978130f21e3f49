package schoolserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static schoolserver.SchoolState.arr;
import static schoolserver.SchoolState.obj;
import static schoolserver.SchoolState.str;

/**
 * Study-material (gallery) and video-link endpoints of the replacement school server for tests
 * (not the real school server). Start the server with
 * {@code java -cp <classes> schoolserver.SchoolServer}.
 */
public class GalleryEndpoints {

    static void register(SchoolServer server) {
        server.add("getallschoolimagebyschool", GalleryEndpoints::getallschoolimagebyschool);
        server.add("getschoolvideoforschoolstat", GalleryEndpoints::getschoolvideoforschoolstat);
        server.add("getallschoolimagebystaff", GalleryEndpoints::getallschoolimagebystaff);
        server.add("getallschoolimagebyclassdiv", GalleryEndpoints::getallschoolimagebyclassdiv);
        server.add("allschoolimageupload", GalleryEndpoints::allschoolimageupload);
        server.add("schoolimageupload", GalleryEndpoints::schoolimageupload);
        server.add("schoolimageinfoupdate", GalleryEndpoints::schoolimageinfoupdate);
        server.add("appupdateallschoolimages", GalleryEndpoints::appupdateallschoolimages);
        server.add("schoolimagedownload", GalleryEndpoints::schoolimagedownload);
        server.add("getallschoolimage", GalleryEndpoints::getallschoolimage);
        server.add("saveschoolvideolink", GalleryEndpoints::saveschoolvideolink);
        server.add("saveallschoolvideolink", GalleryEndpoints::saveallschoolvideolink);
        server.add("getschoolvideoforstaff", GalleryEndpoints::getschoolvideoforstaff);
        server.add("getschoolvideoforstaffnotapproved", GalleryEndpoints::getschoolvideoforstaffnotapproved);
        server.add("getschoolvideoforschool", GalleryEndpoints::getschoolvideoforschool);
        server.add("getschoolvideoforschoolnotapproved", GalleryEndpoints::getschoolvideoforschoolnotapproved);
        server.add("getschoolvideoforclass", GalleryEndpoints::getschoolvideoforclass);
        server.add("updateschoolvideo", GalleryEndpoints::updateschoolvideo);
        server.add("updateallschoolvideo", GalleryEndpoints::updateallschoolvideo);
        server.add("appupdatevideolinkstat", GalleryEndpoints::appupdatevideolinkstat);
    }

    /** A gallery row as the lists read it (appSchoolImageGalleryList). */
    static JsonObject imageRow(JsonObject g) {
        return obj("id", g.get("id"), "category", str(g, "category"), "status", str(g, "status"),
                "title", str(g, "title"), "userid", str(g, "userid"), "username", str(g, "username"),
                "schoolid", str(g, "schoolid"), "year", str(g, "year"), "uploaddt", str(g, "uploaddt"));
    }

    static SchoolServer.Reply images(List<JsonObject> rows) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : rows) {
            list.add(imageRow(g));
        }
        return SchoolServer.Reply.json(obj("appSchoolImageGalleryList", arr(list)));
    }

    /** staff, year → appSchoolImageGalleryList: the study material the staff member uploaded. */
    static SchoolServer.Reply getallschoolimagebystaff(SchoolServer.Request q, SchoolState s) {
        return images(s.rows("gallery", "userid", q.param("staff"), "year", q.param("year")));
    }

    /** classdiv ("class-division-school"), year → appSchoolImageGalleryList: the material sent to that class-division. */
    static SchoolServer.Reply getallschoolimagebyclassdiv(SchoolServer.Request q, SchoolState s) {
        return images(s.rows("gallery", "username", q.param("classdiv"), "year", q.param("year")));
    }

    /**
     * Parts image (the file) and json ({"schoolimageList":[{category, status, title, userid,
     * username, schoolid, year}...]}) → one gallery row per entry, all holding the file.
     */
    static SchoolServer.Reply allschoolimageupload(SchoolServer.Request q, SchoolState s) {
        java.util.Map<String, MediaEndpoints.Part> parts = MediaEndpoints.multipart(q);
        MediaEndpoints.Part image = parts.get("image");
        MediaEndpoints.Part json = parts.get("json");
        if (image == null || json == null) {
            return SchoolServer.Reply.json(obj("statusCode", "400", "statusMessage", "no file"));
        }
        for (JsonElement e : JsonParser.parseString(json.text()).getAsJsonObject().getAsJsonArray("schoolimageList")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject row = obj("id", MediaEndpoints.nextId(s, "gallery"), "schoolid", str(item, "schoolid"),
                    "year", str(item, "year"), "category", str(item, "category"), "status", str(item, "status"),
                    "title", str(item, "title"), "userid", str(item, "userid"), "username", str(item, "username"),
                    "uploaddt", MediaEndpoints.today());
            MediaEndpoints.storeFile(row, image.data);
            s.table("gallery").add(row);
        }
        return SchoolServer.Reply.json(obj("statusCode", "200", "statusMessage", "file_uploaded"));
    }

    /** Part image; category, status, title, userid, username (class key), schoolid, year → one gallery row. */
    static SchoolServer.Reply schoolimageupload(SchoolServer.Request q, SchoolState s) {
        MediaEndpoints.Part image = MediaEndpoints.multipart(q).get("image");
        if (image == null) {
            return SchoolServer.Reply.json(obj("statusCode", "400", "statusMessage", "no file"));
        }
        JsonObject row = obj("id", MediaEndpoints.nextId(s, "gallery"), "schoolid", q.param("schoolid"),
                "year", q.param("year"), "category", q.param("category"), "status", q.param("status"),
                "title", q.param("title"), "userid", q.param("userid"), "username", q.param("username"),
                "uploaddt", MediaEndpoints.today());
        MediaEndpoints.storeFile(row, image.data);
        s.table("gallery").add(row);
        return SchoolServer.Reply.json(obj("statusCode", "200", "statusMessage", "file_upload"));
    }

    /** imid, stat (Y approve / N reject) → the item's status. */
    static SchoolServer.Reply schoolimageinfoupdate(SchoolServer.Request q, SchoolState s) {
        JsonObject g = s.row("gallery", "id", q.param("imid"));
        if (g == null) {
            return SchoolServer.Reply.json(obj("statusCode", "404", "statusMessage", "no item"));
        }
        g.addProperty("status", q.param("stat"));
        return SchoolServer.Reply.json(obj("statusCode", "200", "statusMessage", "file_info_updated"));
    }

    /** schoolid, acyear → approves every pending item of the school's year. */
    static SchoolServer.Reply appupdateallschoolimages(SchoolServer.Request q, SchoolState s) {
        for (JsonObject g : s.rows("gallery", "schoolid", q.param("schoolid"), "year", q.param("acyear"), "status", "P")) {
            g.addProperty("status", "Y");
        }
        return SchoolServer.Reply.json(obj("statusCode", "200", "statusMessage", "file_info_updated"));
    }

    /** id → the item's file (a generated picture or PDF for seeded items without one). */
    static SchoolServer.Reply schoolimagedownload(SchoolServer.Request q, SchoolState s) {
        JsonObject g = s.row("gallery", "id", q.param("id"));
        if (g == null) {
            return new SchoolServer.Reply(404, "text/plain", "no item");
        }
        boolean pdf = "PDF".equals(str(g, "category"));
        byte[] data = MediaEndpoints.file(g);
        if (data == null) {
            data = pdf ? MediaEndpoints.samplePdf(str(g, "title"), 1) : MediaEndpoints.samplePng();
        }
        return SchoolServer.Reply.bytes(pdf ? "application/pdf" : "image/jpeg", data);
    }

    /** (no parameters) → appSchoolImageGalleryList: every approved picture (not PDFs). */
    static SchoolServer.Reply getallschoolimage(SchoolServer.Request q, SchoolState s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : s.rows("gallery", "status", "Y")) {
            if (!"PDF".equals(str(g, "category"))) {
                list.add(g);
            }
        }
        return images(list);
    }

    /** Adds one video link from a posted record (SchoolVideoLink / AppSchoolVideoLink fields). */
    static void addLink(SchoolState s, JsonObject link) {
        s.table("videolinks").add(obj("id", MediaEndpoints.nextId(s, "videolinks"),
                "schoolid", str(link, "schoolid"), "year", str(link, "year"),
                "classid", str(link, "classid"), "sectionid", str(link, "divisionid"),
                "title", str(link, "title"), "description", str(link, "description"), "link", str(link, "link"),
                "enteredby", str(link, "enteredby"), "entereddt", MediaEndpoints.today(), "active", str(link, "active")));
    }

    /** JSON SchoolVideoLink {title, description, enteredby, classid, divisionid, schoolid, year, active, link} → one link. */
    static SchoolServer.Reply saveschoolvideolink(SchoolServer.Request q, SchoolState s) {
        addLink(s, JsonParser.parseString(new String(q.body, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject());
        return SchoolServer.Reply.json(obj("statusCode", "200", "statusMessage", "link saved"));
    }

    /** JSON {"videoLinkList":[AppSchoolVideoLink...]} → one link per entry. */
    static SchoolServer.Reply saveallschoolvideolink(SchoolServer.Request q, SchoolState s) {
        JsonObject body = JsonParser.parseString(new String(q.body, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : body.getAsJsonArray("videoLinkList")) {
            addLink(s, e.getAsJsonObject());
        }
        return SchoolServer.Reply.json(obj("statusCode", "200", "statusMessage", "links saved"));
    }

    /** The links as the lists read them (appSchoolVideoLinkList); "no link available" when none. */
    static SchoolServer.Reply links(List<JsonObject> rows) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject v : rows) {
            list.add(obj("id", v.get("id"), "title", str(v, "title"), "description", str(v, "description"),
                    "entereddt", str(v, "entereddt"), "link", str(v, "link"), "active", str(v, "active"),
                    "enteredby", str(v, "enteredby"), "classid", str(v, "classid"), "divisionid", str(v, "sectionid"),
                    "schoolid", str(v, "schoolid"), "year", str(v, "year")));
        }
        return SchoolServer.Reply.json(obj("statusCode", "200",
                "statusMessage", list.isEmpty() ? "no link available" : "link available",
                "appSchoolVideoLinkList", arr(list)));
    }

    /** staffid, ayear → the staff member's approved links. */
    static SchoolServer.Reply getschoolvideoforstaff(SchoolServer.Request q, SchoolState s) {
        return links(s.rows("videolinks", "enteredby", q.param("staffid"), "year", q.param("ayear"), "active", "Y"));
    }

    /** staffid, ayear → the staff member's links waiting for approval. */
    static SchoolServer.Reply getschoolvideoforstaffnotapproved(SchoolServer.Request q, SchoolState s) {
        return links(s.rows("videolinks", "enteredby", q.param("staffid"), "year", q.param("ayear"), "active", "N"));
    }

    /** schoolid, ayear → the school's approved links. */
    static SchoolServer.Reply getschoolvideoforschool(SchoolServer.Request q, SchoolState s) {
        return links(s.rows("videolinks", "schoolid", q.param("schoolid"), "year", q.param("ayear"), "active", "Y"));
    }

    /** schoolid, ayear → the school's links waiting for approval. */
    static SchoolServer.Reply getschoolvideoforschoolnotapproved(SchoolServer.Request q, SchoolState s) {
        return links(s.rows("videolinks", "schoolid", q.param("schoolid"), "year", q.param("ayear"), "active", "N"));
    }

    /** classid, divid, schoolid, ayear → the approved links of the class-division. */
    static SchoolServer.Reply getschoolvideoforclass(SchoolServer.Request q, SchoolState s) {
        return links(s.rows("videolinks", "classid", q.param("classid"), "sectionid", q.param("divid"),
                "schoolid", q.param("schoolid"), "year", q.param("ayear"), "active", "Y"));
    }

    /** id, stat (Y approve / N withdraw) → the link's active flag. */
    static SchoolServer.Reply updateschoolvideo(SchoolServer.Request q, SchoolState s) {
        JsonObject v = s.row("videolinks", "id", q.param("id"));
        if (v == null) {
            return SchoolServer.Reply.json(obj("statusCode", "404", "statusMessage", "no link"));
        }
        v.addProperty("active", q.param("stat"));
        return SchoolServer.Reply.json(obj("statusCode", "200", "statusMessage", "video updated"));
    }

    /** schoolid, acyear → approves every pending link of the school's year. */
    static SchoolServer.Reply updateallschoolvideo(SchoolServer.Request q, SchoolState s) {
        for (JsonObject v : s.rows("videolinks", "schoolid", q.param("schoolid"), "year", q.param("acyear"), "active", "N")) {
            v.addProperty("active", "Y");
        }
        return SchoolServer.Reply.json(obj("statusCode", "200", "statusMessage", "all links updated"));
    }

    /** videoid, accessedby, schoolid → records one view; answers with the link's views so far. */
    static SchoolServer.Reply appupdatevideolinkstat(SchoolServer.Request q, SchoolState s) {
        s.table("videoviews").add(obj("videoid", q.param("videoid"), "accessedby", q.param("accessedby"),
                "schoolid", q.param("schoolid"), "vieweddt", MediaEndpoints.today()));
        List<JsonObject> views = s.rows("videoviews", "videoid", q.param("videoid"));
        return SchoolServer.Reply.json(obj("statusCode", "200", "statusMessage", "views " + views.size(),
                "appSchoolVideoLinkList", arr(views)));
    }

    /** school, year → appSchoolImageGalleryList: the school's study material of that year (status P pending, Y approved, N rejected). */
    static SchoolServer.Reply getallschoolimagebyschool(SchoolServer.Request q, SchoolState s) {
        return images(s.rows("gallery", "schoolid", q.param("school"), "year", q.param("year")));
    }

    /** schoolid, ayear → statusMessage "Approved <n> -- Not Approved <m>" over the school's video links. */
    static SchoolServer.Reply getschoolvideoforschoolstat(SchoolServer.Request q, SchoolState s) {
        int approved = s.rows("videolinks", "schoolid", q.param("schoolid"), "year", q.param("ayear"), "active", "Y").size();
        int pending = s.rows("videolinks", "schoolid", q.param("schoolid"), "year", q.param("ayear"), "active", "N").size();
        return SchoolServer.Reply.json(obj("statusCode", "200",
                "statusMessage", "Approved " + approved + " -- Not Approved " + pending));
    }
}
