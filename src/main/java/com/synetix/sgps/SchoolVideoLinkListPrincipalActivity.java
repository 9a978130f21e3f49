/*
 * Shows a principal the school's classroom video links as an approved list and a pending list, and
 * lets them approve or reject each link. Startup runs allclassofschool first, because getvideolink
 * and getNotApprovedVideoLinks use its class list (mySubjectClassesList) to label each link and
 * drop any link whose class and division match no entry. Both loaders refill the shared
 * schoolVideoLinkList and rebuild the recycler adapter. The class/division and staff filters copy
 * matching rows into a new list and point shownVideoLinkList at it, so a row tap reads the same
 * list the recycler shows. Tapping a row opens a dialog whose action button calls update, and flag
 * decides whether it sends "N" or "Y" and which list is reloaded afterwards.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.SchoolvideoLinkPrincipalAdaptor;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.AllStaffAPI;
import com.synetix.sgps.interfaceapi.ClassAndDivisionAPI;
import com.synetix.sgps.interfaceapi.GetSubjetTeacherNameAPI;
import com.synetix.sgps.interfaceapi.PrincipalAPI;
import com.synetix.sgps.interfaceapi.SchoolVideoLinkAPI;
import com.synetix.sgps.model.AllSubjectTeacherOfClass;
import com.synetix.sgps.model.Due;
import com.synetix.sgps.model.MySubjectClasses;
import com.synetix.sgps.model.SchoolVideoLink;
import com.synetix.sgps.util.RecyclerTouchListener;
import com.synetix.sgps.util.TypefaceSpan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * All screen state lives in fields because the Retrofit callbacks and dialog listeners below are
 * anonymous classes. They read and write these values after the method that created them has
 * returned.
 */
public class SchoolVideoLinkListPrincipalActivity extends AppCompatActivity {

    /**
     * Standalone material button. Like fab2 in the floating menu, it opens AddNewLinkActivity.
     */
    FloatingActionButton fab;
    String std_name, std_id, std_class;
    String school_name, school_id, academic_year, school_year;
    String user_id, user_name, user_type;
    /**
     * Name of the SharedPreferences file whose login values onCreate copies into the fields above
     * and below.
     */
    String PREFS_NAME = "SchoolUserInfo";
    String admission_id, division_id, class_id;
    SharedPreferences settings;


    /**
     * Text of the last parsed response body. Several callbacks overwrite it, and it is only
     * printed.
     */
    String IP_OP;
    /**
     * BASE_URL comes from ConnectionUrl and serves the video list, update, staff, teacher and
     * class-name requests. BASE_URL2 is a fixed host used only by the two spinner loaders.
     */
    String BASE_URL,BASE_URL2;
    /**
     * Progress dialog of the most recent loader or filter. Every path that shows one first
     * reassigns this field and later cancels whatever it holds at that moment.
     */
    AlertDialog ad;
    /**
     * Recreated with a new list each time the shown rows change; it is never updated in place.
     */
    SchoolvideoLinkPrincipalAdaptor schoolvideoLinkAdaptor;
    /**
     * Scratch holder for the row being built inside the loader loops.
     */
    SchoolVideoLink schoolVideoLink;
    RecyclerView recyclerView;
    /**
     * Master list for the current tab. The loaders clear and refill it in place, so the same
     * object stays passed to each new adapter until a filter swaps in a copy.
     */
    List<SchoolVideoLink> schoolVideoLinkList = new ArrayList<>();
    // The rows currently shown in the recycler, either the full list or a filtered copy
    List<SchoolVideoLink> shownVideoLinkList = schoolVideoLinkList;


    /**
     * Spinners and button of the class/division dialog. They are reassigned each time
     * displayclassdivdialog opens it.
     */
    Spinner spclass, spdiv;
    Button classdivselect;
    /**
     * Staff-id field and OK button of the staff filter dialog, set in displayusersrchdialog.
     */
    EditText staffidet;
    Button classdivselect1;

    /**
     * Written only by the callback started in getTeacherName.
     */
    String staffname, staffid;
    /**
     * Floating menu holding search (fab1, class filter), addnew (fab2) and user (fab3, staff
     * filter).
     */
    FloatingActionMenu materialDesignFAM;
    com.github.clans.fab.FloatingActionButton fab1, fab2, fab3;

    /**
     * Staff name and id returned by the lookup in the staff filter, used to build the subtitle.
     */
    String sempid;
    String sempname;

    String year;
    MySubjectClasses mySubjectClasses;
    /**
     * Class entries from allclassofschool. It is only appended to and is read by both loaders to
     * map a link's class and division ids to a label.
     */
    List<MySubjectClasses> mySubjectClassesList = new ArrayList<MySubjectClasses>();

    /**
     * Spinner adapters wrapping divStringList and classStringList. They are recreated each time
     * the class/division dialog opens.
     */
    ArrayAdapter<String> adapter2;
    ArrayAdapter<String> adapter1;
    String sw;

    EditText searchMrd;
    Button camcel_search, srch_mrd;
    Due clas, divis;
    /**
     * classList and classStringList are filled together in the same order, so a spinner position
     * indexes both. divList and divStringList follow the same rule.
     */
    List<Due> classList = new ArrayList<Due>();
    List<String> classStringList = new ArrayList<String>();
    List<Due> divList = new ArrayList<Due>();
    List<String> divStringList = new ArrayList<String>();
    String dname;
    String ph;
    AllSubjectTeacherOfClass allSubjectTeacherOfClass;

    String schoolid, schoolname, sid, sname, doc;

    /**
     * appll and noappll act as the approved and pending tabs, and btnll holds them.
     */
    LinearLayout appll, noappll, btnll;

    // "A" while the approved list is shown, "N" while the pending list is shown
    String flag = "A";


    /**
     * Wires the views and listeners, then starts the chain allclassofschool → getvideolink.
     * Nothing is listed until the class request has answered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_meterial_fab1);

        //// CHANGE NAVIGATION BAR COLOR
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setNavigationBarColor exists only from API 21, hence the version check.
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        }

        // PREF
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Every key defaults to an empty string when absent. Later requests are then sent with
        // empty values instead of failing here.
        user_id = settings.getString("user_id", "");
        user_type = settings.getString("user_type", "");
        user_name = settings.getString("user_name", "");

        // school_id and school_year are the values sent with the video-list and class requests.
        school_id = settings.getString("school_id", "");
        school_name = settings.getString("school_name", "");
        System.out.println("SCHOOL NAME = " + school_name);
        school_year = settings.getString("school_year", "");
        academic_year = settings.getString("academic_year", "");
        std_id = settings.getString("std_id", "");
        admission_id = settings.getString("admission_id", "");
        std_name = settings.getString("std_name", "");
        class_id = settings.getString("class_id", "");
        division_id = settings.getString("division_id", "");
        std_class = settings.getString("std_class", "");
        // PREF

        btnll = (LinearLayout) findViewById(R.id.btnll);
        appll = (LinearLayout) findViewById(R.id.appll);
        noappll = (LinearLayout) findViewById(R.id.noappll);

        // Makes the approved/pending tab row visible for this principal screen.
        btnll.setVisibility(View.VISIBLE);
        // FAB
        materialDesignFAM = (FloatingActionMenu) findViewById(R.id.material_design_android_floating_action_menu);
        fab1 = (com.github.clans.fab.FloatingActionButton) findViewById(R.id.search);
        fab2 = (com.github.clans.fab.FloatingActionButton) findViewById(R.id.addnew);
        fab3 = (com.github.clans.fab.FloatingActionButton) findViewById(R.id.user);
        // FAB


        BASE_URL = new ConnectionUrl().getBaseurl();
        // Host used only by loadintospinner1 and loadintospinner2.
        BASE_URL2 = "https://school-erp.example/api/";

        SpannableString s = new SpannableString("CLASS ROOM VIDEO LIBRARY");
        // The span covers the whole title, from index 0 to its length, so the full text uses
        // font.otf.
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);




        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty videolink extra goes along with the start of AddNewLinkActivity. The
                // finish() call below removes this screen from the back stack.
                Intent iv = new Intent(getApplicationContext(), AddNewLinkActivity.class);
                iv.putExtra("videolink", "");
                startActivity(iv);
                finish();
            }
        });

        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same start as the standalone fab, reached from the floating menu.
                Intent iv = new Intent(getApplicationContext(), AddNewLinkActivity.class);
                iv.putExtra("videolink", "");
                startActivity(iv);
                finish();
            }
        });
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the class/division filter, which narrows the current tab's list.
                displayclassdivdialog();

            }
        });
        fab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the staff filter, which keeps rows whose enteredby equals the typed id.
                displayusersrchdialog();
            }
        });


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The first adapter wraps schoolVideoLinkList while it is still empty. getvideolink later
        // replaces the adapter once data arrives.
        schoolvideoLinkAdaptor = new SchoolvideoLinkPrincipalAdaptor(schoolVideoLinkList);
        // Row content does not change the recycler's own size, so it can skip relayout on adapter
        // changes.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        recyclerView.setAdapter(schoolvideoLinkAdaptor);



        // Taps are caught with a touch listener rather than in the adapter. The position it
        // reports must index shownVideoLinkList, which is why every adapter swap also updates that
        // field.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this,
                recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // A filter may be active, so the row comes from shownVideoLinkList. Reading
                // schoolVideoLinkList here would open the wrong link whenever a filter is showing
                // a subset.
                final SchoolVideoLink c = shownVideoLinkList.get(position);

                View v = LayoutInflater.from(SchoolVideoLinkListPrincipalActivity.this).inflate(R.layout.layout_vlinks_option, null);
                final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(SchoolVideoLinkListPrincipalActivity.this).create();

                alertDialog.setCancelable(true);

                Button viewv=(Button)v.findViewById(R.id.viewv);
                Button approve=(Button)v.findViewById(R.id.approve);
                Button cancel=(Button)v.findViewById(R.id.cancel);
                TextView title=(TextView) v.findViewById(R.id.title);
                TextView description=(TextView) v.findViewById(R.id.description);
                TextView link=(TextView) v.findViewById(R.id.classdiv);
                TextView entereddt=(TextView) v.findViewById(R.id.date);
                TextView active=(TextView) v.findViewById(R.id.stat);
                TextView enteredby=(TextView) v.findViewById(R.id.entered);

                title.setText(c.getTitle());
                description.setText(c.getDescription());
                // The classdiv view shows getClassid(). The class filter compares this same value
                // against "class-division" text.
                link.setText(c.getClassid());
                entereddt.setText(c.getDate());
                // Only "Y" counts as approved; any other value, including "N", shows PENDING. A
                // null active value would throw here.
                if (c.getActive().equals("Y"))
                    active.setText("APROVED");
                else
                    active.setText("PENDING");

                // The action button offers the opposite of the current tab. In the approved tab
                // (flag "A") it reads REJECT, and in the pending tab it reads APPROVE.
                if (flag.equals("A"))
                    approve.setText("REJECT");
                else if (flag.equals("N"))
                    approve.setText("APPROVE");

                // A separate staff lookup runs for each tap to turn the link's enteredby id into a
                // name.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                Call<JsonObject> call = retrofit.create(AllStaffAPI.class).getstaffsearch(c.getEnteredby());

                System.out.println("OUTPUT URL = " + BASE_URL + "appgetemployeeinfo?hempid=" + c.getEnteredby());

                // The dialog is shown before this reply arrives. enteredby is filled in later, and
                // stays at its layout text if the lookup fails.
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            System.out.println("OUTPUT RESPONSE CODE " + response.code());

                            // Retrofit leaves body() null for a non-success HTTP code. toString()
                            // then throws and the catch below only logs it.
                            JSONObject jsonResponse = new JSONObject(response.body().toString());
                            JSONObject jsonObj = jsonResponse.getJSONObject("hemployeemast");
                            String empname = jsonObj.getString("hempname");
                            String empid = jsonObj.getString("hempid");

                            // Shown as "name - id", for example "ANITA - 104".
                            enteredby.setText(empname + " - " + empid);


                        } catch (Exception e) {
                            System.out.println("OUTPUT E" + e.toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        System.out.println("OUTPUT F" + t.toString());
                    }
                });


                viewv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // String.valueOf turns a null link into the text "null", which still
                        // parses as a Uri.
                        String url = String.valueOf(c.getLink());
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        Intent i1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // A direct view intent is tried first. If no app can handle it,
                        // startActivity throws ActivityNotFoundException and the chooser is
                        // offered instead with the second intent.
                        try {
                            startActivity(i);
                        } catch (Exception e) {
                            startActivity(Intent.createChooser(i1, "Open video link"));
                        }

                    }
                });
                approve.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is read from the tapped link and turned into text for
                        // the update request.
                        String Id=String.valueOf(c.getId());

                        // Rejecting from the approved tab sends "N", and any other flag sends "Y".
                        // Example: tapping a row while the pending tab is shown calls update(id,
                        // "Y"), and after success its OK button reloads the pending list.
                        if (flag.equals("A")) {
                            update(Id, "N");
                            // The option dialog closes straight away, before the server answers.
                            // update reports the outcome in its own dialog.
                            alertDialog.cancel();
                        }
                        else
                        {
                            update(Id, "Y");
                            alertDialog.cancel();
                        }

                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.cancel();
                    }
                });

                // The custom view must be set before show() so the dialog opens with the filled
                // layout.
                alertDialog.setView(v);
                alertDialog.show();

            }

            // Long presses are ignored.
            @Override
            public void onLongClick(View view, int position) {

            }
        }));



        appll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The approved list is requested before flag changes. The request is asynchronous,
                // so its reply still finds flag set to "A".
                getvideolink();
                flag = "A";
                // The highlighted tab uses colorPrimary and the other uses dark gray, showing
                // which list is on screen.
                appll.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                noappll.setBackgroundColor(getResources().getColor(R.color.color_gray_dark));
            }
        });
        noappll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the approved tab, setting flag to "N" and swapping the tab colours.
                getNotApprovedVideoLinks();
                flag = "N";
                noappll.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                appll.setBackgroundColor(getResources().getColor(R.color.color_gray_dark));
            }
        });



        // Starts the class lookup. Its success branch calls getvideolink, so this is the only load
        // that runs on start.
        allclassofschool();

    }

    /**
     * Inflates search_layout into a cancelable dialog titled STAFF SEARCH and keeps its field and
     * button in searchMrd and srch_mrd.
     */
    public void displaySearchDialog(){
        AlertDialog alertDialog;
        View v = LayoutInflater.from(SchoolVideoLinkListPrincipalActivity.this).inflate(R.layout.search_layout, null);
        alertDialog = new android.app.AlertDialog.Builder(SchoolVideoLinkListPrincipalActivity.this).create();
        alertDialog.setTitle("STAFF SEARCH");

        alertDialog.setCancelable(true);

        searchMrd = (EditText) v.findViewById(R.id.mrd);

        srch_mrd = (Button) v.findViewById(R.id.srch);

        srch_mrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        alertDialog.setView(v);
        alertDialog.show();


    }

    // Approved video links of the school
    public void getvideolink(){

        // The title is reset and the subtitle set to a single space. This clears any " of …" or "
        // by …" subtitle left by a filter.
        SpannableString s = new SpannableString("CLASS ROOM VIDEO LIBRARY");
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString s1 = new SpannableString(" ");
        s1.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(s);
        actionBar.setSubtitle(s1);

        // Each branch of the callback below, success, empty, parse error or network failure,
        // cancels this progress dialog.
        ad = new MyProgressDialog(SchoolVideoLinkListPrincipalActivity.this).display("Loading . . . ");
        ad.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Asks for the approved links of school_id for school_year.
        Call<JsonObject> call = retrofit.create(SchoolVideoLinkAPI.class).getschoolvideoforschool(school_id, school_year);

        System.out.println("TEST OUTPUT URL :" + BASE_URL + "getschoolvideoforschool?schoolid=" + school_id+
                "&ayear="+school_year);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Any filter copy is dropped before parsing, so row taps index the list being
                // rebuilt here.
                shownVideoLinkList = schoolVideoLinkList;
                try {
                    System.out.println("TEST OUTPUT RESPONSE CODE " + response.code());

                    // A null body on an HTTP error makes this line throw, which leads to the "NO
                    // DATA AVAILABLE NOW" branch.
                    JSONObject jsonResponse = new JSONObject(response.body().toString());
                    IP_OP = String.valueOf(jsonResponse);
                    System.out.println("TEST OUTPUT RESPONSE JSON OBJ " + IP_OP);
                    // The array is read before statusMessage. A reply without
                    // appSchoolVideoLinkList therefore goes to the catch branch, even if its
                    // message says no link is available.
                    JSONArray jsonArray = jsonResponse.getJSONArray("appSchoolVideoLinkList");
                    System.out.println("TEST OUTPUT JARY IP  " + jsonArray);
                    System.out.println("TEST OUTPUT JARY LENGTH  " + jsonArray.length());

                    String mes = jsonResponse.getString("statusMessage");

                    String message1 = "no link available";

                    // The message must match exactly, including case. Any other message is treated
                    // as a list to parse.
                    if (mes.equals(message1)) {
                        // The list is emptied and a fresh adapter attached, so the recycler shows
                        // nothing behind the notice dialog.
                        schoolVideoLinkList.clear();
                        schoolvideoLinkAdaptor = new SchoolvideoLinkPrincipalAdaptor(schoolVideoLinkList);
                        recyclerView.setAdapter(schoolvideoLinkAdaptor);
                        View v = LayoutInflater.from(SchoolVideoLinkListPrincipalActivity.this).inflate(R.layout.layout_alert_dialog, null);
                        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(SchoolVideoLinkListPrincipalActivity.this).create();

                        alertDialog.setCancelable(true);

                        TextView dialogtext = (TextView) v.findViewById(R.id.dialogtext);
                        Button reconnect = (Button) v.findViewById(R.id.reconnect);
                        GifImageView img = (GifImageView) v.findViewById(R.id.imgview);
                        img.setImageResource(R.drawable.db_alert);

                        reconnect.setText("OK");
                        dialogtext.setText("NO VIDEO LINKS AVAILABLE NOW");

                        reconnect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.cancel();

                            }
                        });

                        alertDialog.setView(v);
                        alertDialog.show();
                        ad.cancel();

                    } else {
                        // The old rows are removed before the new ones are added, so repeated
                        // loads do not pile up.
                        schoolVideoLinkList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            int id = jsonObject.getInt("id");
                            String title = jsonObject.getString("title");
                            String description = jsonObject.getString("description");
                            String entereddt = jsonObject.getString("entereddt");
                            String link = jsonObject.getString("link");
                            String active = jsonObject.getString("active");
                            String enteredby = jsonObject.getString("enteredby");
                            String classid = jsonObject.getString("classid");
                            String divisionid = jsonObject.getString("divisionid");

                            // A link is kept only when an entry in mySubjectClassesList matches
                            // both its classid and divisionid. Its label is then that entry's
                            // getClassname(). Example: classid "3" with divisionid "7" needs an
                            // entry returning "3" and "7". A link with no match is silently
                            // dropped, and one matching two entries is added twice. If the class
                            // list is empty, the tab ends up empty with no notice.
                            for (int j = 0; j < mySubjectClassesList.size(); j++) {
                                MySubjectClasses allSubject = mySubjectClassesList.get(j);
                                if (classid.equals(allSubject.getClassid()) && divisionid.equals(allSubject.getDivisionid())) {
                                    String cls_div = allSubject.getClassname();
                                    schoolVideoLink = new SchoolVideoLink(id, title, description, link, entereddt, active, enteredby, cls_div);
                                    schoolVideoLinkList.add(schoolVideoLink);
                                }
                            }
                        }
                        // A new adapter over the refilled master list replaces the one that held
                        // the previous rows or a filter copy.
                        schoolvideoLinkAdaptor = new SchoolvideoLinkPrincipalAdaptor(schoolVideoLinkList);

                        recyclerView.setAdapter(schoolvideoLinkAdaptor);
                        ad.cancel();
                    }


                } catch (Exception e) {
                    // Any parse problem, such as a missing key or a non-numeric id, empties the
                    // list and shows a notice instead of leaving stale rows.
                    schoolVideoLinkList.clear();
                    schoolvideoLinkAdaptor = new SchoolvideoLinkPrincipalAdaptor(schoolVideoLinkList);
                    recyclerView.setAdapter(schoolvideoLinkAdaptor);
                    System.out.println("OUTPUT RESPONSE Exception  " + e);
                    View v = LayoutInflater.from(SchoolVideoLinkListPrincipalActivity.this).inflate(R.layout.layout_alert_dialog, null);
                    final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(SchoolVideoLinkListPrincipalActivity.this).create();

                    alertDialog.setCancelable(true);

                    TextView dialogtext = (TextView) v.findViewById(R.id.dialogtext);
                    Button reconnect = (Button) v.findViewById(R.id.reconnect);
                    GifImageView img = (GifImageView) v.findViewById(R.id.imgview);
                    img.setImageResource(R.drawable.db_alert);

                    reconnect.setText("OK");
                    dialogtext.setText("NO DATA AVAILABLE NOW");

                    reconnect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            alertDialog.cancel();

                        }
                    });

                    alertDialog.setView(v);

                    alertDialog.show();
                    ad.cancel();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a network failure the filter copy is also dropped, so taps index the
                // now-empty master list.
                shownVideoLinkList = schoolVideoLinkList;
                schoolVideoLinkList.clear();
                schoolvideoLinkAdaptor = new SchoolvideoLinkPrincipalAdaptor(schoolVideoLinkList);
                recyclerView.setAdapter(schoolvideoLinkAdaptor);
                System.out.println("OUTPUT FAIL" + t.toString());
                View v = LayoutInflater.from(SchoolVideoLinkListPrincipalActivity.this).inflate(R.layout.layout_alert_dialog, null);
                final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(SchoolVideoLinkListPrincipalActivity.this).create();

                alertDialog.setCancelable(true);

                TextView dialogtext = (TextView) v.findViewById(R.id.dialogtext);
                Button reconnect = (Button) v.findViewById(R.id.reconnect);
                GifImageView img = (GifImageView) v.findViewById(R.id.imgview);
                img.setImageResource(R.drawable.db_alert);

                reconnect.setText("OK");
                dialogtext.setText("NO DATA AVAILABLE NOW");

                reconnect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        alertDialog.cancel();

                    }
                });

                alertDialog.setView(v);

                alertDialog.show();
                ad.cancel();
            }
        });

    }

    // Not yet approved video links of the school
    public void getNotApprovedVideoLinks(){

        // Same title reset as getvideolink, clearing any filter subtitle.
        SpannableString s = new SpannableString("CLASS ROOM VIDEO LIBRARY");
        s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString s1 = new SpannableString(" ");
        s1.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(s);
        actionBar.setSubtitle(s1);

        // As in getvideolink, every branch of the callback cancels this dialog.
        ad = new MyProgressDialog(SchoolVideoLinkListPrincipalActivity.this).display("Loading . . . ");
        ad.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Differs from getvideolink only in this endpoint, which returns the links still waiting
        // for approval.
        Call<JsonObject> call = retrofit.create(SchoolVideoLinkAPI.class).getschoolvideoforschoolnotapproved(school_id, school_year);

        System.out.println("TEST OUTPUT URL :" + BASE_URL + "getschoolvideoforschoolnotapproved?schoolid=" + school_id+
                "&ayear="+school_year);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Drops any filter copy so taps index the list rebuilt below.
                shownVideoLinkList = schoolVideoLinkList;
                try {
                    System.out.println("TEST OUTPUT RESPONSE CODE " + response.code());

                    // A null body on an HTTP error throws here and ends in the catch notice.
                    JSONObject jsonResponse = new JSONObject(response.body().toString());
                    IP_OP = String.valueOf(jsonResponse);
                    System.out.println("TEST OUTPUT RESPONSE JSON OBJ " + IP_OP);
                    // A reply lacking the array fails here before the status message is checked.
                    JSONArray jsonArray = jsonResponse.getJSONArray("appSchoolVideoLinkList");
                    System.out.println("TEST OUTPUT JARY IP  " + jsonArray);
                    System.out.println("TEST OUTPUT JARY LENGTH  " + jsonArray.length());

                    String mes = jsonResponse.getString("statusMessage");

                    String message1 = "no link available";

                    // The same exact "no link available" text marks an empty pending list.
                    if (mes.equals(message1)) {
                        schoolVideoLinkList.clear();
                        schoolvideoLinkAdaptor = new SchoolvideoLinkPrincipalAdaptor(schoolVideoLinkList);
                        recyclerView.setAdapter(schoolvideoLinkAdaptor);
                        View v = LayoutInflater.from(SchoolVideoLinkListPrincipalActivity.this).inflate(R.layout.layout_alert_dialog, null);
                        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(SchoolVideoLinkListPrincipalActivity.this).create();

                        alertDialog.setCancelable(true);

                        TextView dialogtext = (TextView) v.findViewById(R.id.dialogtext);
                        Button reconnect = (Button) v.findViewById(R.id.reconnect);
                        GifImageView img = (GifImageView) v.findViewById(R.id.imgview);
                        img.setImageResource(R.drawable.db_alert);

                        reconnect.setText("OK");
                        dialogtext.setText("NO VIDEO LINKS AVAILABLE NOW");

                        reconnect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.cancel();

                            }
                        });

                        alertDialog.setView(v);
                        alertDialog.show();
                        ad.cancel();

                    } else {
                        // The previous tab's rows are cleared before the pending rows are added.
                        schoolVideoLinkList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            int id = jsonObject.getInt("id");
                            String title = jsonObject.getString("title");
                            String description = jsonObject.getString("description");
                            String entereddt = jsonObject.getString("entereddt");
                            String link = jsonObject.getString("link");
                            String active = jsonObject.getString("active");
                            String enteredby = jsonObject.getString("enteredby");
                            String classid = jsonObject.getString("classid");
                            String divisionid = jsonObject.getString("divisionid");

                            // Same class-and-division join as getvideolink. Links whose class and
                            // division match no entry are left out, and links matching several
                            // entries repeat.
                            for (int j = 0; j < mySubjectClassesList.size(); j++) {
                                MySubjectClasses allSubject = mySubjectClassesList.get(j);
                                if (classid.equals(allSubject.getClassid()) && divisionid.equals(allSubject.getDivisionid())) {
                                    String cls_div = allSubject.getClassname();
                                    schoolVideoLink = new SchoolVideoLink(id, title, description, link, entereddt, active, enteredby, cls_div);
                                    schoolVideoLinkList.add(schoolVideoLink);
                                }
                            }
                        }
                        // The recycler is rebound to the refilled master list.
                        schoolvideoLinkAdaptor = new SchoolvideoLinkPrincipalAdaptor(schoolVideoLinkList);

                        recyclerView.setAdapter(schoolvideoLinkAdaptor);
                        ad.cancel();
                    }


                } catch (Exception e) {
                    // A parse failure empties the list and shows the no-data notice.
                    schoolVideoLinkList.clear();
                    schoolvideoLinkAdaptor = new SchoolvideoLinkPrincipalAdaptor(schoolVideoLinkList);
                    recyclerView.setAdapter(schoolvideoLinkAdaptor);
                    System.out.println("OUTPUT RESPONSE Exception  " + e);
                    View v = LayoutInflater.from(SchoolVideoLinkListPrincipalActivity.this).inflate(R.layout.layout_alert_dialog, null);
                    final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(SchoolVideoLinkListPrincipalActivity.this).create();

                    alertDialog.setCancelable(true);

                    TextView dialogtext = (TextView) v.findViewById(R.id.dialogtext);
                    Button reconnect = (Button) v.findViewById(R.id.reconnect);
                    GifImageView img = (GifImageView) v.findViewById(R.id.imgview);
                    img.setImageResource(R.drawable.db_alert);

                    reconnect.setText("OK");
                    dialogtext.setText("NO DATA AVAILABLE NOW");

                    reconnect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            alertDialog.cancel();

                        }
                    });

                    alertDialog.setView(v);

                    alertDialog.show();
                    ad.cancel();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On a network failure the filter copy is dropped and the master list emptied,
                // matching the approved loader.
                shownVideoLinkList = schoolVideoLinkList;
                schoolVideoLinkList.clear();
                schoolvideoLinkAdaptor = new SchoolvideoLinkPrincipalAdaptor(schoolVideoLinkList);
                recyclerView.setAdapter(schoolvideoLinkAdaptor);
                System.out.println("OUTPUT FAIL" + t.toString());
                View v = LayoutInflater.from(SchoolVideoLinkListPrincipalActivity.this).inflate(R.layout.layout_alert_dialog, null);
                final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(SchoolVideoLinkListPrincipalActivity.this).create();

                alertDialog.setCancelable(true);

                TextView dialogtext = (TextView) v.findViewById(R.id.dialogtext);
                Button reconnect = (Button) v.findViewById(R.id.reconnect);
                GifImageView img = (GifImageView) v.findViewById(R.id.imgview);
                img.setImageResource(R.drawable.db_alert);

                reconnect.setText("OK");
                dialogtext.setText("NO DATA AVAILABLE NOW");

                reconnect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        alertDialog.cancel();

                    }
                });

                alertDialog.setView(v);

                alertDialog.show();
                ad.cancel();
            }
        });

    }
    /**
     * Sends the new active value for one link id and reports the outcome in a dialog. stat is "N"
     * when rejecting from the approved tab and "Y" when approving from the pending tab.
     */
    public void update(String id,String stat){

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // One request per call, carrying the id text and the new status.
        Call<JsonObject> call = retrofit.create(SchoolVideoLinkAPI.class).updateschoolvideo(id, stat);

        System.out.println("TEST OUTPUT URL :" + BASE_URL + "updateschoolvideo?id=" + id+"&stat=" + stat);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("TEST OUTPUT RESPONSE CODE " + response.code());

                    // A null body on an HTTP error throws here and leads to the catch notice
                    // below.
                    JSONObject jsonResponse = new JSONObject(response.body().toString());
                    IP_OP = String.valueOf(jsonResponse);
                    System.out.println("TEST OUTPUT RESPONSE JSON OBJ " + IP_OP);

                    String mes = jsonResponse.getString("statusMessage");

                    // Only this exact message counts as success. Any other text shows the error
                    // dialog and leaves the list as it is.
                    String message1 = "video updated";

                    if (mes.equals(message1)) {
                        View v = LayoutInflater.from(SchoolVideoLinkListPrincipalActivity.this).inflate(R.layout.layout_alert_dialog, null);
                        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(SchoolVideoLinkListPrincipalActivity.this).create();

                        alertDialog.setCancelable(true);

                        TextView dialogtext = (TextView) v.findViewById(R.id.dialogtext);
                        Button reconnect = (Button) v.findViewById(R.id.reconnect);
                        GifImageView img = (GifImageView) v.findViewById(R.id.imgview);
                        img.setImageResource(R.drawable.db_alert);

                        reconnect.setText("OK");
                        dialogtext.setText("VIDEO LINK AVAILABLE STATUS UPDATED");

                        // The reload runs only when OK is pressed. The dialog is cancelable, so
                        // dismissing it another way skips the reload and leaves the changed row on
                        // screen until a tab is tapped.
                        reconnect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // reload the list the updated link was taken from
                                if (stat.equals("N"))
                                    getvideolink();
                                else if (stat.equals("Y"))
                                    getNotApprovedVideoLinks();
                                alertDialog.cancel();

                            }
                        });

                        alertDialog.setView(v);
                        alertDialog.show();


                    } else {
                        // A non-success message leaves the list and flag untouched, so the user
                        // can try the same row again.
                        View v = LayoutInflater.from(SchoolVideoLinkListPrincipalActivity.this).inflate(R.layout.layout_alert_dialog, null);
                        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(SchoolVideoLinkListPrincipalActivity.this).create();

                        alertDialog.setCancelable(true);

                        TextView dialogtext = (TextView) v.findViewById(R.id.dialogtext);
                        Button reconnect = (Button) v.findViewById(R.id.reconnect);
                        GifImageView img = (GifImageView) v.findViewById(R.id.imgview);
                        img.setImageResource(R.drawable.db_alert);

                        reconnect.setText("OK");
                        dialogtext.setText("SOME ERROR OCCURE, PLEASE TRY AGAIN");

                        reconnect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                alertDialog.cancel();

                            }
                        });

                        alertDialog.setView(v);
                        alertDialog.show();

                    }


                } catch (Exception e) {
                    // Unlike the non-matching message branch, a parse failure also empties the
                    // master list and the recycler.
                    schoolVideoLinkList.clear();
                    schoolvideoLinkAdaptor = new SchoolvideoLinkPrincipalAdaptor(schoolVideoLinkList);
                    recyclerView.setAdapter(schoolvideoLinkAdaptor);
                    System.out.println("OUTPUT RESPONSE Exception  " + e);
                    View v = LayoutInflater.from(SchoolVideoLinkListPrincipalActivity.this).inflate(R.layout.layout_alert_dialog, null);
                    final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(SchoolVideoLinkListPrincipalActivity.this).create();

                    alertDialog.setCancelable(true);

                    TextView dialogtext = (TextView) v.findViewById(R.id.dialogtext);
                    Button reconnect = (Button) v.findViewById(R.id.reconnect);
                    GifImageView img = (GifImageView) v.findViewById(R.id.imgview);
                    img.setImageResource(R.drawable.db_alert);

                    reconnect.setText("OK");
                    dialogtext.setText("NO DATA AVAILABLE NOW");

                    reconnect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            alertDialog.cancel();

                        }
                    });

                    alertDialog.setView(v);

                    alertDialog.show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure during an update clears the list and recycler the same way.
                schoolVideoLinkList.clear();
                schoolvideoLinkAdaptor = new SchoolvideoLinkPrincipalAdaptor(schoolVideoLinkList);
                recyclerView.setAdapter(schoolvideoLinkAdaptor);
                System.out.println("OUTPUT FAIL" + t.toString());
                View v = LayoutInflater.from(SchoolVideoLinkListPrincipalActivity.this).inflate(R.layout.layout_alert_dialog, null);
                final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(SchoolVideoLinkListPrincipalActivity.this).create();

                alertDialog.setCancelable(true);

                TextView dialogtext = (TextView) v.findViewById(R.id.dialogtext);
                Button reconnect = (Button) v.findViewById(R.id.reconnect);
                GifImageView img = (GifImageView) v.findViewById(R.id.imgview);
                img.setImageResource(R.drawable.db_alert);

                reconnect.setText("OK");
                dialogtext.setText("NO DATA AVAILABLE NOW");

                reconnect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        alertDialog.cancel();

                    }
                });

                alertDialog.setView(v);

                alertDialog.show();

            }
        });

    }


    /**
     * Back opens FirstActivity and finishes this screen instead of returning to whatever came
     * before it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), FirstActivity.class));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the shared main menu. Returning true makes it visible.
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item also leads to FirstActivity. Other items fall through to the default
        // handling.
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(getApplicationContext(), FirstActivity.class));
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Returns staffname as it is at call time, because the request is only enqueued. The callback
     * updates staffid and staffname later, so the value returned is the one from an earlier call,
     * or null before any answer.
     */
    public String getTeacherName(String subjectId, String classId, String sectionId, String schoolId, String acYear) {


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Call<JsonObject> call = retrofit.create(GetSubjetTeacherNameAPI.class).getTeachername(subjectId, classId, sectionId, schoolId, acYear);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("TOUTPUT RESPONSE CODE " + response.code());

                    JSONObject jsonResponse = new JSONObject(response.body().toString());
                    IP_OP = String.valueOf(jsonResponse);
                    System.out.println("TOUTPUT RESPONSE JSON OBJ " + IP_OP);
                    JSONArray jsonArray = jsonResponse.getJSONArray("teachersubj");
                    System.out.println("TOUTPUT JARY IP  " + jsonArray);

                    // Only the first teacher in teachersubj is used. An empty array throws, and
                    // the empty catch leaves both fields unchanged.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    staffid = jsonObject.getString("staffid");
                    staffname = jsonObject.getString("staffname");

                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                System.out.println("OUTPUT " + t.toString());
            }
        });
        return staffname;
    }

    /**
     * Builds the class/division filter. The spinners are filled over the network after the dialog
     * opens, and OK filters the current tab locally.
     */
    private void displayclassdivdialog() {
        View v = LayoutInflater.from(SchoolVideoLinkListPrincipalActivity.this).inflate(R.layout.layout_class_div_select, null);
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(SchoolVideoLinkListPrincipalActivity.this).create();

        alertDialog.setCancelable(true);

        classdivselect = (Button) v.findViewById(R.id.okbutton);
        spclass = (Spinner) v.findViewById(R.id.spclass);
        spdiv = (Spinner) v.findViewById(R.id.spdiv);


        // The adapters wrap the shared string lists and must exist before loadintospinner1 runs,
        // because its callback attaches adapter1 to spclass.
        adapter1 = new ArrayAdapter<>(SchoolVideoLinkListPrincipalActivity.this, android.R.layout.simple_spinner_item, classStringList);
        adapter2 = new ArrayAdapter<>(SchoolVideoLinkListPrincipalActivity.this, android.R.layout.simple_spinner_item, divStringList);


        // Only the class list is loaded here. Divisions follow from the class selection listener.
        loadintospinner1(school_id, school_year);

        // Android reports the first selection once the adapter is set, so divisions load for the
        // first class without a tap. Later picks reload them.
        spclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int index_Of_Class = spclass.getSelectedItemPosition();
                // The spinner position indexes classList, which relies on it being filled in the
                // same order as classStringList.
                Due s = classList.get(index_Of_Class);
                loadintospinner2(school_id, String.valueOf(s.getId()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }


        });

        classdivselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyProgressDialog myProgressDialog = new MyProgressDialog(SchoolVideoLinkListPrincipalActivity.this);
                // If either spinner is still empty, for example because a request failed, the
                // click does nothing. It returns before any progress dialog is shown, and the
                // dialog stays open.
                if (spclass.getSelectedItem() == null || spdiv.getSelectedItem() == null) {
                    return;
                }
                ad = myProgressDialog.display("Loading . . . ");
                ad.show();

                // Both values are the displayed names from the spinners, not ids.
                String sppclass = spclass.getSelectedItem().toString();
                String sppdiv = spdiv.getSelectedItem().toString();

                List<SchoolVideoLink> temp = new ArrayList<>();

                // The filter starts from the master list, not the previous filter result, so
                // filters never stack. Example: class "5" and division "B" keep only rows whose
                // getClassid() equals "5-B".
                for (int i = 0; i < schoolVideoLinkList.size(); i++) {
                    SchoolVideoLink stud = schoolVideoLinkList.get(i);
                    if (stud.getClassid().equals(sppclass + "-" + sppdiv)) {
                        temp.add(stud);
                    }
                }
                schoolvideoLinkAdaptor = new SchoolvideoLinkPrincipalAdaptor(temp);
                // Pointing taps at the filtered copy keeps row positions in line with the new
                // adapter.
                shownVideoLinkList = temp;
                // Old row views are dropped before the adapter changes, so none of the previous
                // list stays drawn.
                recyclerView.removeAllViewsInLayout();
                recyclerView.setAdapter(schoolvideoLinkAdaptor);

                SpannableString s = new SpannableString("CLASS ROOM VIDEO LIBRARY");
                s.setSpan(new TypefaceSpan(SchoolVideoLinkListPrincipalActivity.this, "font.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The subtitle names the chosen class, for example " of 5-B".
                SpannableString s1 = new SpannableString(" of " + sppclass + "-" + sppdiv);
                s1.setSpan(new TypefaceSpan(SchoolVideoLinkListPrincipalActivity.this, "hnormal.otf"), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ActionBar actionBar = getSupportActionBar();
                actionBar.setTitle(s);
                actionBar.setSubtitle(s1);

                // The filter runs synchronously, so its progress dialog is closed in the same
                // click. Then the selection dialog and the floating menu close too.
                ad.cancel();
                alertDialog.cancel();
                materialDesignFAM.close(true);
            }
        });


        alertDialog.setView(v);
        alertDialog.show();
    }


    /**
     * Builds the staff filter. It narrows the current tab to links entered by one staff id, then
     * looks that id up to name it in the subtitle.
     */
    private void displayusersrchdialog() {
        View v = LayoutInflater.from(SchoolVideoLinkListPrincipalActivity.this).inflate(R.layout.layout_user_search, null);
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(SchoolVideoLinkListPrincipalActivity.this).create();

        alertDialog.setCancelable(true);

        classdivselect1 = (Button) v.findViewById(R.id.okbutton);
        staffidet = (EditText) v.findViewById(R.id.staffid);


        classdivselect1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyProgressDialog myProgressDialog = new MyProgressDialog(SchoolVideoLinkListPrincipalActivity.this);
                ad = myProgressDialog.display("Loading . . . ");
                ad.show();

                // The typed id is trimmed and must equal getEnteredby() exactly. Empty input keeps
                // only rows whose enteredby is empty.
                String staffid = staffidet.getText().toString().trim();

                List<SchoolVideoLink> temp = new ArrayList<>();

                // Like the class filter, this scans the master list, so a new staff search
                // replaces any earlier filter.
                for (int i = 0; i < schoolVideoLinkList.size(); i++) {
                    SchoolVideoLink stud = schoolVideoLinkList.get(i);
                    if (stud.getEnteredby().equals(staffid))
                        temp.add(stud);
                }
                schoolvideoLinkAdaptor = new SchoolvideoLinkPrincipalAdaptor(temp);
                // Taps are pointed at the filtered copy so positions match the new adapter.
                shownVideoLinkList = temp;
                recyclerView.removeAllViewsInLayout();
                recyclerView.setAdapter(schoolvideoLinkAdaptor);


                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                // The lookup only sets the subtitle. The filtered rows are already on screen
                // before it answers.
                Call<JsonObject> call = retrofit.create(AllStaffAPI.class).getstaffsearch(staffid);

                System.out.println("OUTPUT URL = " + BASE_URL + "appgetemployeeinfo?hempid=" + staffid);

                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        try {
                            System.out.println("OUTPUT RESPONSE CODE " + response.code());

                            // A null body or missing hemployeemast throws here. The subtitle then
                            // keeps its previous text.
                            JSONObject jsonResponse = new JSONObject(response.body().toString());
                            JSONObject jsonObj = jsonResponse.getJSONObject("hemployeemast");
                            sempname = jsonObj.getString("hempname");
                            sempid = jsonObj.getString("hempid");
                            System.out.println("OUTPUT NAME: " + sempname);
                            System.out.println("OUTPUT ID: " + sempid);

                            SpannableString s = new SpannableString("CLASS ROOM VIDEO LIBRARY");
                            s.setSpan(new TypefaceSpan(SchoolVideoLinkListPrincipalActivity.this, "font.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The subtitle reads " by name (id)", for example " by ANITA (104)".
                            SpannableString s1 = new SpannableString(" by " + sempname + " (" + sempid + ")");
                            s1.setSpan(new TypefaceSpan(SchoolVideoLinkListPrincipalActivity.this, "hnormal.otf"), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            ActionBar actionBar = getSupportActionBar();
                            actionBar.setTitle(s);
                            actionBar.setSubtitle(s1);


                        } catch (Exception e) {
                            System.out.println("OUTPUT E" + e.toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        System.out.println("OUTPUT F" + t.toString());
                    }
                });


                // The progress dialog closes right after the lookup is enqueued, not when it
                // answers. Only the subtitle changes later.
                ad.cancel();
                alertDialog.cancel();
                materialDesignFAM.close(true);
            }
        });


        alertDialog.setView(v);
        alertDialog.show();
    }

    // Loads the classes into the class spinner
    private void loadintospinner1(String schoolid, String ayear) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Call<JsonObject> call = retrofit.create(ClassAndDivisionAPI.class).getactiveclass(schoolid);
        System.out.println("Load Spinner load class: " + BASE_URL2 + "getactiveclass?schoolid=" + schoolid);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("Load Spinner load class: JOUTPUT RESPONSE CODE " + response.code());

                    // A null body on an HTTP error throws here. spclass is then never given an
                    // adapter, so the filter's OK button returns early.
                    JSONObject jsonResponse = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jsonResponse.getJSONArray("classmast");

                        // Both lists are cleared and refilled together so a spinner position
                        // indexes the same class in each.
                        classList.clear();
                        classStringList.clear();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Each class is kept as a Due built from its id, name and school id.
                            // The id later drives the division request.
                            clas = new Due(jsonObject.getInt("id"), jsonObject.getString("classname"), jsonObject.getString("schoolid"));
                            classList.add(clas);
                            classStringList.add(jsonObject.getString("classname"));

                        }
                        // The adapter is attached only after the lists are filled, so the spinner
                        // never shows a half-built list.
                        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spclass.setAdapter(adapter1);


                } catch (Exception e) {
                    System.out.println("OUTPUT " + e.toString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                System.out.println("OUTPUT " + t.toString());
            }
        });
    }

    // Loads the divisions of the chosen class into the division spinner
    private void loadintospinner2(String Schoolid, String classid) {


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL2)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Call<JsonObject> call = retrofit.create(ClassAndDivisionAPI.class).getsectionwithclass(Schoolid, classid);
        System.out.println("Load Spinner load division: " + BASE_URL2 + "getsectionwithclass?schoolid=" + Schoolid + "&classid=" + classid);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("Load Spinner load division: JOUTPUT RESPONSE CODE " + response.code());
                    JSONObject jsonResponse = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jsonResponse.getJSONArray("section");

                    // Cleared together to keep division names and Due entries aligned by position.
                    divList.clear();
                    divStringList.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        divis = new Due(jsonObject.getInt("id"), jsonObject.getString("section"), jsonObject.getString("schoolid"));
                        divList.add(divis);
                        divStringList.add(jsonObject.getString("section"));
                    }
                    // The freshly filled division list is attached, replacing the one from the
                    // previously chosen class.
                    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spdiv.setAdapter(adapter2);

                } catch (Exception e) {
                    // When the reply cannot be parsed, the division lists are reduced to a single
                    // "All" entry with id 0.
                    divList.clear();
                    divStringList.clear();
                    divis = new Due(0, "All", "Test");
                    divList.add(divis);
                    divStringList.add("All");
                    System.out.println("OUTPUT " + e.toString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                System.out.println("OUTPUT " + t.toString());
            }
        });
    }

    /**
     * Fills mySubjectClassesList for the whole school, then loads the approved list. It runs once
     * from onCreate and appends without clearing.
     */
    public void allclassofschool() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Uses BASE_URL and the school id only; the academic year is not part of this request.
        Call<JsonObject> call = retrofit.create(PrincipalAPI.class).getclasssectionname(school_id);

        System.out.println("OUTPUT URL = " + BASE_URL + "appgetallclass?schoolid=" + school_id);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("OUTPUT RESPONSE CODE " + response.code());

                    JSONObject jsonResponse = new JSONObject(response.body().toString());
                    JSONArray jsonArray = jsonResponse.getJSONArray("classmast");


                    // Each class row must carry integer id and classconfigid fields. Any missing
                    // or non-numeric value aborts the loop in the catch below.
                    for (int i = 0; i < jsonArray.length(); i++) {


                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        int id = jsonObject.getInt("id");
                        int cnf = jsonObject.getInt("classconfigid");
                        String classConfigID = String.valueOf(cnf);
                        String classiD = String.valueOf(id);
                        String className = jsonObject.getString("classname");
                        String schoolID = jsonObject.getString("schoolid");

                        // The class id goes in twice, as the int and as its text form, along with
                        // the config id, name and school id.
                        mySubjectClasses = new MySubjectClasses(id, classConfigID, classiD, className, schoolID);
                        mySubjectClassesList.add(mySubjectClasses);


                    }


                    // The approved list loads only after every class entry has been added, so the
                    // join in getvideolink sees the full class list.
                    getvideolink();



                } catch (Exception e) {
                    // On any parse error only a toast appears. No video list loads until one of
                    // the tabs is tapped.
                    Toast.makeText(getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                // A network failure is only logged. The screen stays empty until a tab is tapped.
                System.out.println("OUTPUT " + t.toString());

            }
        });
    }
}
