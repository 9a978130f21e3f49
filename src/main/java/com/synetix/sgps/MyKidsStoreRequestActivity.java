/*
 * Lets the user pick one of the students returned for the stored user id, edit per-item quantities
 * in a store request list, and send the changes to the school server. The chain starts in onCreate
 * with getAcademicyear, which settles school_year and then calls getStudentForSpinner to fill the
 * student spinner. A spinner selection calls getStudent, which writes that student's ids into the
 * "SchoolUserInfo" preferences before getsavedstoreitems reloads itemMasterList from the server.
 * The save button splits that list into update and save lists and chains the Retrofit calls so
 * updates go first, and a successful save or update offers a reload. An idle timer, restarted on
 * every user interaction, finishes the screen and opens TestActivity when it runs out.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.StoreEditListAdapter;
import com.synetix.sgps.connection.CheckConnection;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.GetStudentsAPI;
import com.synetix.sgps.interfaceapi.LoginSessionAPI;
import com.synetix.sgps.interfaceapi.MyStudentsAPI;
import com.synetix.sgps.interfaceapi.StoreAPI;
import com.synetix.sgps.model.ItemMaster;
import com.synetix.sgps.model.StudentOfParent;
import com.synetix.sgps.model.StudentWiseCircular;
import com.synetix.sgps.model.TimerValue;
import com.synetix.sgps.util.InitCap;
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

public class MyKidsStoreRequestActivity extends AppCompatActivity {
    /**
     * Save button (R.id.save). Its click handler turns the current itemMasterList into the update
     * and save requests.
     */
    Button fab1;
    RecyclerView recyclerView;
    StoreEditListAdapter storeEditListAdapter;
    /**
     * BASE_URL and BASE_URL2 both hold the ConnectionUrl base. BASE_URL serves the session lookup
     * and BASE_URL2 serves the student lookups, while BASE_URL3 is set to the fixed store base
     * before each save or update call. The id strings are re-read from the preferences before each
     * item load. school_year starts from the preferences and is overwritten by getAcademicyear.
     */
    String BASE_URL2,BASE_URL3,std_id, admission_id, std_name, class_id, division_id,
            std_class,school_id,BASE_URL,school_name,school_year,academic_year;
    /**
     * Idle timer. onUserInteraction restarts it, and every path that leaves the screen cancels it
     * first so its onFinish cannot open TestActivity afterwards.
     */
    MyCountDownTimer countDownTimer;
    /**
     * Font loaded from assets in onCreate and applied only to the spinner's closed view.
     */
    Typeface type;
    SharedPreferences settings;
    /**
     * Kept parallel to spinnerArray: index i in both lists refers to the same student, and
     * getstudentfromspinnerlist depends on that match.
     */
    List<StudentOfParent> studentOfParentsList = new ArrayList<>();
    Spinner kids_spinner;
    List<String> spinnerArray;
    /**
     * tsname, tgender, tadmno and tcnos are set from the most recent successful getStudent
     * response. tgender is sent as a query value by the item loads, so it stays null until a
     * getStudent call has succeeded.
     */
    String PREFS_NAME = "SchoolUserInfo",tsname,tgender,tadmno,tcnos;
    /**
     * Progress dialog of the current item load. getsavedstoreitems cancels the previous one before
     * showing a new one, and a failed getStudent also cancels it.
     */
    AlertDialog ad;
    /**
     * A single list instance shared by every adapter built here, by the row +/- handlers, which
     * write into its elements' code, and by the save handler, which reads it. Loads clear it and
     * refill it in place rather than replacing it.
     */
    List<ItemMaster> itemMasterList = new ArrayList<>();
    CheckConnection cc;
    String user_id, user_type, user_name;
    /**
     * Read only by getStoreItem, which passes it to savestudentwisecircular.
     */
    List<StudentWiseCircular> studentWiseCircularList = new ArrayList<>();
    /**
     * Counts timer ticks since the last restart. It is reset to 0 wherever the timer is cancelled
     * and is only printed.
     */
    int tmpc= 0;

    /**
     * Sets up the screen and starts the load chain. The spinner listener is attached after
     * getAcademicyear is called, yet it still sees the results: Retrofit on Android delivers
     * callbacks on the main thread, and they cannot run until onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_kids_store_fab);

        // TimerValue supplies the countdown length and the tick interval, both in milliseconds as
        // CountDownTimer expects.
        TimerValue t = new TimerValue();
        countDownTimer = new MyCountDownTimer(t.getStartTime(), t.getInterval());
        countDownTimer.start();

        cc = new CheckConnection(MyKidsStoreRequestActivity.this);

        boolean conn = cc.isConected();

        type = Typeface.createFromAsset(getAssets(), "fonts/font.otf");
        // Without a connection the rest of the setup is skipped and the activity hands over to
        // CheckConnectionActivity. The timer was already started above, so it is cancelled here to
        // keep its onFinish from opening TestActivity later.
        if(!conn){
            countDownTimer.cancel();
            tmpc =0;
            finish();
            startActivity(new Intent(getApplicationContext(), CheckConnectionActivity.class));
        }else {
            kids_spinner = findViewById(R.id.std_list);

            ConnectionUrl connectionUrl = new ConnectionUrl();
            BASE_URL = connectionUrl.getBaseurl();
            BASE_URL2 = connectionUrl.getBaseurl();

            // A missing key reads as an empty string. The school_year read here is provisional
            // until getAcademicyear replaces it.
            settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            user_id = settings.getString("user_id", "");
            user_type = settings.getString("user_type", "");
            user_name = settings.getString("user_name", "");
            school_id = settings.getString("school_id", "");
            school_name = settings.getString("school_name", "");
            school_year  = settings.getString("school_year", "");
            academic_year  = settings.getString("academic_year", "");
            System.out.println("IPPOZHATHE SCHOOL YEAR "+school_year+" AANU");
            std_id  = settings.getString("std_id", "");
            admission_id  = settings.getString("admission_id", "");
            std_name  = settings.getString("std_name", "");
            class_id  = settings.getString("class_id", "");
            division_id  = settings.getString("division_id", "");
            std_class = settings.getString("std_class","");

            recyclerView = findViewById(R.id.recycler_view);
            fab1 = findViewById(R.id.save);
            // The lists are built from the in-memory codes, so edits made with the +/- controls
            // are sent even though nothing was written back to the server before this point.
            fab1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // CIRCULAR UPDATE

                    List<StudentWiseCircular> studentWiseCircularSvList = new ArrayList<>();
                    List<StudentWiseCircular> studentWiseCircularUpList = new ArrayList<>();
                    // Rows loaded as saved records (active "Y") always go to the update list with
                    // their edited count, even when that count is zero. Other rows go to the save
                    // list only when their edited count (code) is above zero.
                    for (int i = 0; i < itemMasterList.size(); i++) {
                        // Each row's code must be a decimal integer string, because parseInt
                        // throws NumberFormatException otherwise. getActive must also return
                        // non-null for the equals call.
                        ItemMaster s = itemMasterList.get(i);
                        if(s.getActive().equals("Y")) { // EDIT
                            studentWiseCircularUpList.add(new StudentWiseCircular(s.getId(), Integer.parseInt(s.getCode())));
                        }else{ // UNSELECTED
                             // SAVE

                                 if (Integer.parseInt(s.getCode()) > 0) {
                                     // Class, division, admission, school and year come from the
                                     // fields. Those hold the values read in onCreate or refreshed
                                     // by the latest getsavedstoreitems, so they match the student
                                     // whose list is shown.
                                     studentWiseCircularSvList.add(new StudentWiseCircular(class_id, division_id, s.getRemarks(), admission_id, Integer.parseInt(s.getCode()), school_id, school_year, admission_id));
                                 }
                        }
                    }

                        // First Update
                        // Then Save

                        int upcount = studentWiseCircularUpList.size();
                        int svcount = studentWiseCircularSvList.size();

                        // Example: row A (active "Y", code "0"), row B (not "Y", code "2") and row
                        // C (not "Y", code "0") give upcount 1 and svcount 1.
                        // updatestudentwisecircular therefore sends A and posts B only after A's
                        // response parses, and C is sent nowhere. When both counts are 0, no
                        // request is made.
                        if(upcount>0){
                            if(svcount>0){
                                updatestudentwisecircular(studentWiseCircularUpList,studentWiseCircularSvList);
                            }else{
                                updatestudentwisecircular1(studentWiseCircularUpList);
                            }
                        }else{
                            if(svcount>0){
                                savestudentwisecircular(studentWiseCircularSvList);
                            }
                        }




                    // These calls only log the two lists. They run right after the requests are
                    // queued, before any response arrives.
                    testJson(studentWiseCircularSvList);
                    testJson(studentWiseCircularUpList);


                }
            });



            // The adapter wraps the shared itemMasterList, so later edits to its elements show
            // once the adapter is rebuilt.
            storeEditListAdapter = new StoreEditListAdapter(itemMasterList);
            recyclerView.setHasFixedSize(true);

            final RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(storeEditListAdapter);

            // A row tap attaches minus and plus click listeners to the child views that the layout
            // manager holds for that position at that moment. Each listener edits only the element
            // at that position.
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(MyKidsStoreRequestActivity.this, recyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    ItemMaster item = itemMasterList.get(position);
                    View parentView = mLayoutManager.findViewByPosition(position);
                    LinearLayout minusLayout = parentView.findViewById(R.id.minusll);
                    LinearLayout plusLayout = parentView.findViewById(R.id.plussll);
                    final TextView quan = parentView.findViewById(R.id.totalamount);

                    minusLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The count is read from the displayed text, not from the model, so
                            // the text view must always show a plain integer.
                            int count = Integer.parseInt(quan.getText().toString());
                            // A count of 0 is left as it is, so the quantity never goes negative
                            // and the row is not marked. Example: "3" becomes "2" and code becomes
                            // "2".
                            if (count != 0) {
                                count = count - 1;
                                quan.setText(String.valueOf(count));

                                itemMasterList.get(position).setCode(quan.getText().toString().trim());
                                itemMasterList.get(position).setSelected(true);

                                // The adapter is recreated over the same list, and the views are
                                // cleared so every row redraws from the updated codes.
                                // setSelected(true) marks the element as changed by the user.
                                storeEditListAdapter = new StoreEditListAdapter(itemMasterList);
                                recyclerView.removeAllViewsInLayout();
                                recyclerView.setAdapter(storeEditListAdapter);
                            }
                        }
                    });

                    plusLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // From 0 the text becomes "1"; otherwise it increases by one, for
                            // example "3" becomes "4". Both branches therefore end at count + 1
                            // and store it as the code. There is no upper limit apart from int
                            // overflow.
                            int count = Integer.parseInt(quan.getText().toString());
                            if (count == 0) {
                                quan.setText("1");

                                itemMasterList.get(position).setCode(quan.getText().toString().trim());
                                itemMasterList.get(position).setSelected(true);

                                storeEditListAdapter = new StoreEditListAdapter(itemMasterList);
                                recyclerView.removeAllViewsInLayout();
                                recyclerView.setAdapter(storeEditListAdapter);
                            } else if (count != 0) {
                                count = count + 1;
                                quan.setText(String.valueOf(count));

                                itemMasterList.get(position).setCode(quan.getText().toString().trim());
                                itemMasterList.get(position).setSelected(true);

                                storeEditListAdapter = new StoreEditListAdapter(itemMasterList);
                                recyclerView.removeAllViewsInLayout();
                                recyclerView.setAdapter(storeEditListAdapter);
                            }
                        }
                    });

                }


                @Override
                public void onLongClick(View view, int position) {

                }
            }));



            // Starts the chain: year lookup, then spinner fill, and the spinner's first selection
            // then loads a student and that student's items.
            getAcademicyear();

            // Setting an adapter makes Android's Spinner report its initial selection, so the
            // first student in the list is loaded without any user action. Position i indexes
            // straight into studentOfParentsList.
            kids_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    String uSel = kids_spinner.getSelectedItem().toString();
                    getstudentfromspinnerlist(i);

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

    }

    /**
     * Only serialises the list with Gson and prints it; no request is sent.
     */
    private void savestudentwisecircular1(List<StudentWiseCircular> studentWiseCircularSvList) {
        Gson gsonvl = new Gson();
        String svdata = gsonvl.toJson(studentWiseCircularSvList);
        System.out.println("CONVERTED JSON "+svdata);
    }

    /**
     * Posts the save list to the store endpoint. When the response parses, it shows a one-button
     * dialog whose OK reloads the item list from the server.
     */
    private void savestudentwisecircular(List<StudentWiseCircular> studentWiseCircularSvList) {
        Gson gsong = new Gson();
        String svdata = gsong.toJson(studentWiseCircularSvList);
        System.out.println("Save Store  : :URL2  CONVERTED JSON "+svdata);
        // Retrofit rejects a base URL that does not end with "/", so the trailing slash must stay.
        BASE_URL3 = "https://erp.portal.example/onlinesgpspay/";
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL3).addConverterFactory(GsonConverterFactory.create()).build();

        StoreAPI apiservice = retrofit.create(StoreAPI.class);
        Call<JsonObject> call;
        call = apiservice.appstudentwisecircularsave(studentWiseCircularSvList);
        System.out.println("Save Store  : :URL2 " + BASE_URL3 + "appstudentwisecircularsave");

        // On Android, Retrofit delivers these callbacks on the main thread, which is why they
        // build and show dialogs directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("Save Store  : : GETSTUDENT RESPONSE CODE " + response.code());
                    // A non-2xx response has a null body, which throws here; the catch shows the
                    // "Items not saved" dialog.
                    JSONObject jRoot = new JSONObject(response.body().toString());
                    String out = String.valueOf(jRoot);

                    System.out.println("Save Store  : : GETSTUDENT RESPONSE JSON OBJ " + out);

                    // The value is not used. A missing key still throws, and the catch shows the
                    // "Items not saved" dialog instead of reloading the list.
                    String status = jRoot.getString("statusCode");
                    final AlertDialog alertDialog;
                    View dialogView = LayoutInflater.from(MyKidsStoreRequestActivity.this).inflate(R.layout.layout_ok_only, null);
                    alertDialog = new AlertDialog.Builder(MyKidsStoreRequestActivity.this).create();
                    alertDialog.setCancelable(true);
                    Button okbtn = dialogView.findViewById(R.id.button);

                    // The ids are read back from the preferences so the reload targets the student
                    // that getStudent stored last. The reload then replaces itemMasterList with
                    // the server's current rows.
                    okbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            admission_id = settings.getString("admission_id", "");
                            std_name = settings.getString("std_name", "");
                            class_id = settings.getString("class_id", "");
                            division_id = settings.getString("division_id", "");

                            getsavedstoreitems(admission_id,class_id,division_id);
                            alertDialog.cancel();
                        }
                    });

                    alertDialog.setView(dialogView);
                    alertDialog.show();
                } catch (Exception e) {
                    System.out.println("Save Store  : : GETSTUDENT NO DATA FOUND  5" + e.toString());
                    showErrorDialog("Error :  Items not saved");
                }
            }

            // Reached when no HTTP response was obtained, for example a network error or a body
            // that Gson could not convert.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("Save Store  : GETSTUDENT OUTPUT 6" + t.toString());
                showErrorDialog("Error :  Items not saved");
            }
        });


    }

    /**
     * Debug helper that prints a request list as JSON.
     */
    private void testJson(List<StudentWiseCircular> studentWiseCircularSvList) {
        Gson gsonvl = new Gson();
        String svdata = gsonvl.toJson(studentWiseCircularSvList);
        System.out.println("CONVERTED JSON "+svdata);
    }

    /**
     * Debug helper that prints the loaded item list as JSON after each successful load.
     */
    private void testJson1(List<ItemMaster> itemMasterList) {
        Gson gsong = new Gson();
        String svdata = gsong.toJson(itemMasterList);
        System.out.println("CONVERTED JSON "+svdata);
    }

    /**
     * Shows the message in the "pass" text of the OK-only layout, and OK only dismisses it.
     * Nothing is retried, and itemMasterList keeps the user's edits, so pressing save again
     * resends them.
     */
    private void showErrorDialog(String message) {
        final AlertDialog alertDialog;
        View dialogView = LayoutInflater.from(MyKidsStoreRequestActivity.this).inflate(R.layout.layout_ok_only, null);
        alertDialog = new AlertDialog.Builder(MyKidsStoreRequestActivity.this).create();
        alertDialog.setCancelable(true);
        Button okbtn = dialogView.findViewById(R.id.button);
        TextView pass = dialogView.findViewById(R.id.pass);
        pass.setText(message);
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * First step of the update-then-save chain. The save list is final so the callback can hand it
     * on. No success dialog is shown here, because the reload dialog comes from
     * savestudentwisecircular after the save completes.
     */
    private void updatestudentwisecircular(List<StudentWiseCircular> studentWiseCircularUpList, final List<StudentWiseCircular> studentWiseCircularSvList){

        Gson gson = new Gson();
        String data = gson.toJson(studentWiseCircularUpList);
        System.out.println("Save Store CONVERTED JSON " + data);

        BASE_URL3 = "https://erp.portal.example/onlinesgpspay/";

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL3).addConverterFactory(GsonConverterFactory.create()).build();

        StoreAPI apiservice = retrofit.create(StoreAPI.class);



        Call<JsonObject> call;
        call = apiservice.appstudentwisecircularUpdate(studentWiseCircularUpList);
        System.out.println("Save Store  : :URL2 " + BASE_URL3 + "appstudentwisecircularUpdate");


        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("Save Store  : : GETSTUDENT RESPONSE CODE " + response.code());
                    JSONObject jRoot = new JSONObject(response.body().toString());
                    String out = String.valueOf(jRoot);

                    System.out.println("Save Store  : : GETSTUDENT RESPONSE JSON OBJ " + out);

                    String status = jRoot.getString("statusCode");
                    // This is the second half of the update-then-save chain. It is reached only if
                    // the body is non-null, is valid JSON and has "statusCode"; any exception
                    // jumps to the catch, which tells the user the items were not saved.
                    savestudentwisecircular(studentWiseCircularSvList);
                } catch (Exception e) {
                    System.out.println("Save Store  : : GETSTUDENT NO DATA FOUND 1  " + e.toString());
                    showErrorDialog("Error :  Items not saved");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("Save Store  : GETSTUDENT OUTPUT 2" + t.toString());
                showErrorDialog("Error :  Items not saved");
            }
        });

    }

    /**
     * Update-only path, used when no new rows need saving. It sends the same update call as
     * updatestudentwisecircular, but on success it shows the reload dialog itself instead of
     * chaining a save.
     */
    private void updatestudentwisecircular1(List<StudentWiseCircular> studentWiseCircularUpList){
        Gson gson = new Gson();
        String data = gson.toJson(studentWiseCircularUpList);
        System.out.println("Save Store CONVERTED JSON " + data);

        BASE_URL3 = "https://erp.portal.example/onlinesgpspay/";

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL3).addConverterFactory(GsonConverterFactory.create()).build();

        StoreAPI apiservice = retrofit.create(StoreAPI.class);


        Call<JsonObject> call;
        call = apiservice.appstudentwisecircularUpdate(studentWiseCircularUpList);
        System.out.println("Save Store  : :URL2 " + BASE_URL3 + "appstudentwisecircularsave");

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                try {
                    System.out.println("Save Store  : : GETSTUDENT RESPONSE CODE " + response.code());
                    JSONObject jRoot = new JSONObject(response.body().toString());
                    String out = String.valueOf(jRoot);

                    System.out.println("Save Store  : : GETSTUDENT RESPONSE JSON OBJ " + out);

                    String status = jRoot.getString("statusCode");

                    final AlertDialog alertDialog;
                    View dialogView = LayoutInflater.from(MyKidsStoreRequestActivity.this).inflate(R.layout.layout_ok_only, null);
                    alertDialog = new AlertDialog.Builder(MyKidsStoreRequestActivity.this).create();
                    alertDialog.setCancelable(true);
                    Button okbtn = dialogView.findViewById(R.id.button);

                    okbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // As in the save path, the ids are re-read from the preferences so the
                            // reload targets the stored student.
                            admission_id = settings.getString("admission_id", "");
                            std_name = settings.getString("std_name", "");
                            class_id = settings.getString("class_id", "");
                            division_id = settings.getString("division_id", "");

                            getsavedstoreitems(admission_id,class_id,division_id);
                            alertDialog.cancel();
                        }
                    });

                    alertDialog.setView(dialogView);
                    alertDialog.show();
                } catch (Exception e) {
                    System.out.println("Save Store  : : GETSTUDENT NO DATA FOUND 3 " + e.toString());
                    showErrorDialog("Error :  Items not saved");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("Save Store  : GETSTUDENT OUTPUT 4" + t.toString());
                showErrorDialog("Error :  Items not saved");
            }
        });
    }

    /**
     * super is not called. The screen is finished and ParentMainActivity is started explicitly,
     * after the timer is cancelled so it cannot fire once the user has left.
     */
    @Override
    public void onBackPressed() {
        countDownTimer.cancel();
        tmpc = 0;
        finish();
        startActivity(new Intent(getApplicationContext(), ParentMainActivity.class));
    }

    /**
     * Loads one student's details for the action bar, stores the student's ids in the preferences
     * and then loads that student's store items. It runs each time a spinner entry is selected.
     */
    public void getStudent(final String student_id) {
        boolean conn = cc.isConected();
        if (!conn) {

            countDownTimer.cancel();
            tmpc = 0;
            finish();
            startActivity(new Intent(getApplicationContext(), CheckConnectionActivity.class));

        } else {
            System.out.println("MyKids Fee : GETSTUDENT JSON START  " + student_id);

            Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL2).addConverterFactory(GsonConverterFactory.create()).build();
            GetStudentsAPI apiservice = retrofit.create(GetStudentsAPI.class);
            Call<JsonObject> call;

            // Sends the current school_year, which by this point normally holds the value from
            // getAcademicyear.
            call = apiservice.studentinfo1(student_id,school_year);
            System.out.println("MyKids Fee : :URL2 " + BASE_URL2 + "appgetallstudentinfo?id=" + student_id+"&acyear="+school_year);

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    try {
                        System.out.println("MyKids Fee : : GETSTUDENT RESPONSE CODE " + response.code());
                        // The expected shape is studdata containing the objects studmast and
                        // studyr. A missing object or key throws JSONException and ends in the
                        // catch.
                        JSONObject jRoot = new JSONObject(response.body().toString());
                        String out = String.valueOf(jRoot);

                        System.out.println("MyKids Fee : : GETSTUDENT RESPONSE JSON OBJ " + out);

                        JSONObject stdInfo = jRoot.getJSONObject("studdata");
                        JSONObject stdInn = stdInfo.getJSONObject("studmast");
                        JSONObject stdCmnInfo = stdInfo.getJSONObject("studyr");

                        System.out.println("MyKids Fee : : STD INFO  " + stdInfo);
                        System.out.println("MyKids Fee : : STD MAST  " + stdInn);
                        System.out.println("MyKids Fee : : STD IN YEAR  " + stdCmnInfo);

                        String admissionNo = stdInn.getString("admission_no");
                        tadmno = stdInn.getString("admission_no");
                        String doa = stdInn.getString("doa");
                        String name = new InitCap().convert(stdInn.getString("name"));
                        tsname = new InitCap().convert(stdInn.getString("name"));
                        tgender = stdInn.getString("sex");
                        String dob = stdInn.getString("dob");
                        String fName = stdInn.getString("f_name");
                        String mName = stdInn.getString("m_name");

                        String classSection = stdCmnInfo.getString("classsection");
                        // getInt accepts a number or a numeric string, so 5 and "5" both become
                        // "5". A value that cannot be read as a number throws.
                        String admissiontoclass = String.valueOf(stdCmnInfo.getInt("admissiontoclass"));
                        String remarks = String.valueOf(stdCmnInfo.getString("remarks"));
                        tcnos = String.valueOf(stdCmnInfo.getString("remarks"));
                        //Title
                        SpannableString s = new SpannableString("Store Items Request List");
                        s.setSpan(new TypefaceSpan(MyKidsStoreRequestActivity.this, "font.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        //Subtitle
                        SpannableString u = new SpannableString(name + "(" + admissionNo + ")" + " : " + remarks + " , " + school_name);
                        u.setSpan(new TypefaceSpan(MyKidsStoreRequestActivity.this, "hnormal.otf"), 0, u.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                        getSupportActionBar().setTitle(s);
                        getSupportActionBar().setSubtitle(u);

                        System.out.println("MyKids Fee : : GETSTUDENT admissionNo   " + admissionNo);
                        System.out.println("MyKids Fee : : GETSTUDENT doa   " + doa);
                        System.out.println("MyKids Fee : : GETSTUDENT name   " + name);
                        System.out.println("MyKids Fee : : GETSTUDENT sex   " + tgender);
                        System.out.println("MyKids Fee : : GETSTUDENT dob   " + dob);
                        System.out.println("MyKids Fee : : GETSTUDENT fName   " + fName);

                        // This write must come before getsavedstoreitems, because that method
                        // reads these keys from the preferences rather than using its arguments.
                        // class_id is stored from admissiontoclass, and division_id from
                        // classsection.
                        SharedPreferences.Editor edit_sclass = settings.edit();
                        edit_sclass.putString("std_id", student_id);
                        edit_sclass.putString("admission_id", admissionNo);
                        edit_sclass.putString("std_name", name);
                        edit_sclass.putString("class_id", admissiontoclass);
                        edit_sclass.putString("division_id", classSection);
                        edit_sclass.putString("classnameofstd", remarks);
                        edit_sclass.commit();

                        getsavedstoreitems(admissionNo,admissiontoclass,classSection);


                    } catch (Exception e) {
                        System.out.println("MyKidsTeachersActivity : GETSTUDENT NO DATA FOUND  " + e.toString());
                        final AlertDialog alertDialog;

                        View dialogView = LayoutInflater.from(MyKidsStoreRequestActivity.this).inflate(R.layout.layout_alert_dialog, null);
                        alertDialog = new AlertDialog.Builder(MyKidsStoreRequestActivity.this).create();
                        alertDialog.setCancelable(true);

                        TextView dialogText = dialogView.findViewById(R.id.dialogtext);
                        Button btn = dialogView.findViewById(R.id.reconnect);
                        GifImageView imgview = dialogView.findViewById(R.id.imgview);
                        imgview.setImageResource(R.drawable.db_alert);

                        dialogText.setText("No data available");

                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                               alertDialog.cancel();
                            }
                        });

                        alertDialog.setView(dialogView);
                        alertDialog.show();


                    }
                }

                // Besides the message, cancels any open progress dialog from an earlier item load
                // so it does not stay on screen.
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    System.out.println("MyKidsTeachersActivity : GETSTUDENT OUTPUT " + t.toString());
                    final AlertDialog alertDialog;
                    View dialogView = LayoutInflater.from(MyKidsStoreRequestActivity.this).inflate(R.layout.layout_alert_dialog, null);
                    alertDialog = new AlertDialog.Builder(MyKidsStoreRequestActivity.this).create();
                    alertDialog.setCancelable(true);

                    TextView dialogText = dialogView.findViewById(R.id.dialogtext);
                    Button btn = dialogView.findViewById(R.id.reconnect);
                    GifImageView imgview = dialogView.findViewById(R.id.imgview);
                    imgview.setImageResource(R.drawable.db_alert);

                    dialogText.setText("No data available");

                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.cancel();
                        }
                    });

                    alertDialog.setView(dialogView);
                    alertDialog.show();
                    if (ad != null) {
                        ad.cancel();
                    }
                }
            });
        }
    }
    /**
     * Loads the store rows for the stored student into itemMasterList and rebuilds the list view.
     * A progress dialog is shown while the request runs.
     */
    private void getsavedstoreitems(String admissionNo, String classId, String divisionId) {
        // The request uses the values stored in the preferences, not the arguments
        std_id  = settings.getString("std_id", "");
        admission_id  = settings.getString("admission_id", "");
        std_name  = settings.getString("std_name", "");
        class_id  = settings.getString("class_id", "");
        division_id  = settings.getString("division_id", "");
        std_class = settings.getString("std_class","");

        MyProgressDialog mPD = new MyProgressDialog(MyKidsStoreRequestActivity.this);
        // Cancelling the previous dialog first means repeated loads do not stack progress dialogs.
        if (ad != null) {
            ad.cancel();
        }
        ad = mPD.display("Loading . . . ");
        ad.show();
        String BASE_URLX = "https://erp.portal.example/onlinesgpspay/";
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URLX).addConverterFactory(GsonConverterFactory.create()).build();
        StoreAPI apiservice = retrofit.create(StoreAPI.class);

        final Call<JsonObject> call;
        // The query needs tgender from getStudent and school_year from getAcademicyear, so this
        // call is only meaningful after both have run.
        call = apiservice.appstudentwiseclasslist(class_id, division_id,school_id,tgender,school_year,admission_id);
        System.out.println("ItemMaster   :URL1 " + BASE_URLX + "appstudentwiseclasslist?clssid=" + class_id + "&sectionid=" + division_id+"&schoolid="+school_id+"&gender="+tgender+"&year="+school_year+"&admno="+admission_id);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("ItemMaster   : ALL STD RESPONSE CODE " + response.code());
                    JSONObject jRoot = new JSONObject(response.body().toString());
                    String out = String.valueOf(jRoot);

                    System.out.println("ItemMaster   : ALL RESPONSE JSON OBJ " + out);

                    JSONArray jArray = jRoot.getJSONArray("combined");

                    itemMasterList.clear();

                    // An empty array shows "No data found", but the method then continues: both
                    // loops add nothing, the adapter is rebuilt over the empty list and the
                    // progress dialog is closed.
                    if(jArray.length()==0){
                        final AlertDialog alertDialog;
                        View dialogView = LayoutInflater.from(MyKidsStoreRequestActivity.this).inflate(R.layout.layout_ok_only, null);
                        alertDialog = new AlertDialog.Builder(MyKidsStoreRequestActivity.this).create();
                        alertDialog.setCancelable(true);
                        Button okbtn = dialogView.findViewById(R.id.button);
                        TextView pass = dialogView.findViewById(R.id.pass);
                        pass.setText("Error :  No data found");
                        okbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.cancel();
                            }
                        });

                        alertDialog.setView(dialogView);
                        alertDialog.show();
                    }

                    // Two passes place rows with stat "Y" first and all other rows after them,
                    // each group in server order. Example: [Pen stat "N", Book stat "Y" id 7]
                    // becomes [Book (id 7, "Y"), Pen (id 0, "N")]. Only "Y" rows take the server
                    // id.
                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject jObj = jArray.getJSONObject(i);
                        System.out.println("ItemMaster   : ALL STD JOBJ :" + jObj);
                        String circularcheck = jObj.getString("stat");


                        if(circularcheck.equals("Y")){

                            int id = jObj.getInt("id");
                            // The quantity arrives as a string and must parse as an integer. It
                            // also becomes the code that the +/- controls and the save handler
                            // read.
                            int qunt =Integer.parseInt(jObj.getString("quantity"));
                            String item = jObj.getString("item");
                            String itemId = jObj.getString("itemid");

                            System.out.println("ItemMaster   : item " + item);

                            ItemMaster itemMaster = new ItemMaster(id,item,qunt,"Y",itemId);
                            itemMaster.setCode(String.valueOf(qunt));

                            itemMasterList.add(itemMaster);
                        }
                    }

                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject jObj = jArray.getJSONObject(i);
                        System.out.println("ItemMaster   : ALL STD JOBJ :" + jObj);
                        String circularcheck = jObj.getString("stat");



                        if(!circularcheck.equals("Y")){
                            int qunt =Integer.parseInt(jObj.getString("quantity"));
                            String item = jObj.getString("item");
                            String itemId = jObj.getString("itemid");

                            System.out.println("ItemMaster   : item " + item);

                            System.out.println("ItemMaster   : item " + item+"  Qun : "+qunt);

                            // Rows that are not "Y" get id 0 and "N", so the save handler treats
                            // them as new entries and sends them only if their count is above
                            // zero.
                            ItemMaster itemMaster = new ItemMaster(0,item,qunt,"N",itemId);
                            itemMaster.setCode(String.valueOf(qunt));

                            itemMasterList.add(itemMaster);
                        }
                    }

                    // The adapter and views are rebuilt so the RecyclerView redraws from the
                    // refilled list. The progress dialog is closed only after that.
                    storeEditListAdapter = new StoreEditListAdapter(itemMasterList);
                    recyclerView.removeAllViewsInLayout();
                    recyclerView.setAdapter(storeEditListAdapter);
                    ad.cancel();

                    testJson1(itemMasterList);

                } catch (Exception e) {
                    System.out.println("ItemMaster   : : ALL STD exe1" + e.toString());

                    final AlertDialog alertDialog;
                    View dialogView = LayoutInflater.from(MyKidsStoreRequestActivity.this).inflate(R.layout.layout_ok_only, null);
                    alertDialog = new AlertDialog.Builder(MyKidsStoreRequestActivity.this).create();
                    alertDialog.setCancelable(true);
                    Button okbtn = dialogView.findViewById(R.id.button);
                    TextView pass = dialogView.findViewById(R.id.pass);
                    pass.setText("Error :  No data found");
                    okbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.cancel();
                        }
                    });

                    alertDialog.setView(dialogView);
                    alertDialog.show();
                    ad.cancel();


                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("ItemMaster   : : ALL STD exe 2" + t.toString());

                final AlertDialog alertDialog;
                View dialogView = LayoutInflater.from(MyKidsStoreRequestActivity.this).inflate(R.layout.layout_ok_only, null);
                alertDialog = new AlertDialog.Builder(MyKidsStoreRequestActivity.this).create();
                alertDialog.setCancelable(true);
                Button okbtn = dialogView.findViewById(R.id.button);
                TextView pass = dialogView.findViewById(R.id.pass);
                pass.setText("Error :  No data found");
                okbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.cancel();
                    }
                });

                alertDialog.setView(dialogView);
                alertDialog.show();
                ad.cancel();
            }
        });

    }

    /**
     * Loads the same endpoint but reads the rows differently: itemid is parsed as the int id, rows
     * with stat "ADDED" come first, and rows are built with a boolean flag. It then passes
     * studentWiseCircularList to savestudentwisecircular.
     */
    private void getStoreItem() {

        std_id  = settings.getString("std_id", "");
        admission_id  = settings.getString("admission_id", "");
        std_name  = settings.getString("std_name", "");
        class_id  = settings.getString("class_id", "");
        division_id  = settings.getString("division_id", "");
        std_class = settings.getString("std_class","");

        MyProgressDialog mPD = new MyProgressDialog(MyKidsStoreRequestActivity.this);
       ad = mPD.display("Loading . . . ");
       ad.show();

        String BASE_URLX = "https://erp.portal.example/onlinesgpspay/";
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URLX).addConverterFactory(GsonConverterFactory.create()).build();
        StoreAPI apiservice = retrofit.create(StoreAPI.class);

        final Call<JsonObject> call;
        call = apiservice.appstudentwiseclasslist(class_id, division_id,school_id,tgender,school_year,admission_id);
        System.out.println("ItemMaster   :URL1 " + BASE_URLX + "combinedlist?clssid=" + class_id + "&sectionid=" + division_id+"&schoolid="+school_id+"&gender="+tgender+"&year="+school_year+"&admno="+admission_id);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("ItemMaster   : ALL STD RESPONSE CODE " + response.code());
                    JSONObject jRoot = new JSONObject(response.body().toString());
                    String out = String.valueOf(jRoot);

                    System.out.println("ItemMaster   : ALL RESPONSE JSON OBJ " + out);

                    JSONArray jArray = jRoot.getJSONArray("combined");

                    itemMasterList.clear();

                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject jObj = jArray.getJSONObject(i);
                        System.out.println("ItemMaster   : ALL STD JOBJ :" + jObj);

                        // itemid must be a numeric string here, or parseInt throws and the catch
                        // shows "No data available".
                        int id = Integer.parseInt(jObj.getString("itemid"));
                        int qunt =Integer.parseInt(jObj.getString("quantity"));
                        String item = jObj.getString("item");
                        String circularStatus = jObj.getString("stat");

                        System.out.println("ItemMaster   : item " + item);

                        if(circularStatus.equals("ADDED")) {
                            ItemMaster itemMaster = new ItemMaster(id,item,qunt,true);
                            itemMaster.setCode(String.valueOf(qunt));
                            itemMasterList.add(itemMaster);
                        }
                    }

                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject jObj = jArray.getJSONObject(i);
                        System.out.println("ItemMaster   : ALL STD JOBJ :" + jObj);

                        int id = Integer.parseInt(jObj.getString("itemid"));
                        int qunt =Integer.parseInt(jObj.getString("quantity"));
                        String item = jObj.getString("item");
                        String circularStatus = jObj.getString("stat");

                        System.out.println("ItemMaster   : item " + item);

                        if(!circularStatus.equals("ADDED")) {
                            ItemMaster itemMaster = new ItemMaster(id,item,qunt,false);
                            itemMaster.setCode(String.valueOf(qunt));
                            itemMasterList.add(itemMaster);
                        }
                    }







                    savestudentwisecircular(studentWiseCircularList);
                    ad.cancel();
                } catch (Exception e) {
                    System.out.println("ItemMaster   : : ALL STD exe1" + e.toString());

                    final AlertDialog alertDialog;
                    View dialogView = LayoutInflater.from(MyKidsStoreRequestActivity.this).inflate(R.layout.layout_alert_dialog, null);
                    alertDialog = new AlertDialog.Builder(MyKidsStoreRequestActivity.this).create();
                    alertDialog.setCancelable(true);

                    TextView dialogText = dialogView.findViewById(R.id.dialogtext);
                    Button btn = dialogView.findViewById(R.id.reconnect);
                    GifImageView imgview = dialogView.findViewById(R.id.imgview);
                    imgview.setImageResource(R.drawable.db_alert);

                    dialogText.setText("No data available");

                    // OK in this dialog cancels the timer, finishes the activity and returns to
                    // ParentMainActivity.
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            countDownTimer.cancel();
                            tmpc = 0;
                            alertDialog.cancel();
                            finish();
                            Intent i = new Intent(getApplicationContext(), ParentMainActivity.class);
                            startActivity(i);
                        }
                    });

                    alertDialog.setView(dialogView);
                    alertDialog.show();
                    ad.cancel();


                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("ItemMaster   : : ALL STD exe 2" + t.toString());

                final AlertDialog alertDialog;
                View dialogView = LayoutInflater.from(MyKidsStoreRequestActivity.this).inflate(R.layout.layout_alert_dialog, null);
                alertDialog = new AlertDialog.Builder(MyKidsStoreRequestActivity.this).create();
                alertDialog.setCancelable(true);

                TextView dialogText = dialogView.findViewById(R.id.dialogtext);
                Button btn = dialogView.findViewById(R.id.reconnect);
                GifImageView imgview = dialogView.findViewById(R.id.imgview);
                imgview.setImageResource(R.drawable.db_alert);

                dialogText.setText("No data available");

                // Unlike the catch path, this OK does not call finish, so this activity stays on
                // the back stack under ParentMainActivity.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        countDownTimer.cancel();
                        tmpc = 0;
                        alertDialog.cancel();
                        Intent i = new Intent(getApplicationContext(), ParentMainActivity.class);
                        startActivity(i);
                    }
                });

                alertDialog.setView(dialogView);
                alertDialog.show();
                ad.cancel();
            }
        });

    }

    /**
     * Fetches the students for user_id in school_year and fills the spinner with the names of
     * those whose schoolid equals the stored school_id.
     */
    public void getStudentForSpinner() {
        System.out.println("MyKidsFeesActivity :SPIN STARTED");

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL2).addConverterFactory(GsonConverterFactory.create()).build();
        MyStudentsAPI studentsAPI = retrofit.create(MyStudentsAPI.class);

        final Call<JsonObject> call;
        call = studentsAPI.getstudentinfobysmsno(user_id, school_year,school_id);
        System.out.println("MyKidsAcademicsActivity :URL " + BASE_URL2 + "appgetstudentbysmscontactno?smscontactno=" + user_id+"&acyear="+school_year+"&schoolid="+school_id);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("MyKidsAcademicsActivity :SPIN ALL STD OUTPUT PARENT PHONE " + user_id);
                    System.out.println("MyKidsAcademicsActivity :SPIN ALL STD OUTPUT RESPONSE CODE " + response.code());

                    JSONObject jRoot = new JSONObject(response.body().toString());
                    String out = String.valueOf(jRoot);
                    System.out.println("MyKidsAcademicsActivity : SPIN ALL STD OUTPUT RESPONSE JSON OBJ " + out);

                    JSONArray studentmasterlist = jRoot.getJSONArray("studentmasterlist");
                    System.out.println("MyKidsAcademicsActivity :SPIN ALL STD OUTPUT JARY IP  " + studentmasterlist);

                    // A new spinner list is built and studentOfParentsList is cleared. Both are
                    // then filled under the same condition, which keeps their indices aligned.
                    spinnerArray = new ArrayList<String>();


                    studentOfParentsList.clear();

                    for (int i = 0; i < studentmasterlist.length(); i++) {

                        JSONObject data_obj = studentmasterlist.getJSONObject(i);
                        int id = data_obj.getInt("id");
                        String adminNo = data_obj.getString("admission_no");
                        String classNs = data_obj.getString("remarks");
                        String stdName = new InitCap().convert(data_obj.getString("name"));
                        String school_id_x = data_obj.getString("schoolid");

                        // Example: three students returned, one with another schoolid, give two
                        // spinner entries at positions 0 and 1. An empty result leaves the spinner
                        // with no entries, so nothing is selected and no items load.
                        if(school_id_x.equals(school_id)){
                            StudentOfParent studentOfParent = new StudentOfParent(id, adminNo, stdName, classNs);
                            studentOfParentsList.add(studentOfParent);
                            spinnerArray.add(stdName);
                        }



                    }

                    // The closed view uses the asset font, colorPrimary and size 25, and the
                    // drop-down rows use black at size 20. setTextSize(float) is in scaled pixels.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(MyKidsStoreRequestActivity.this,
                            android.R.layout.simple_list_item_1, spinnerArray) {
                        public View getView(int position, View convertView, ViewGroup parent) {
                            // Cast the list view each item as text view
                            TextView item = (TextView) super.getView(position, convertView, parent);

                            // Set the typeface/font for the current item
                            item.setTypeface(type);

                            // Set the list view text color

                            item.setTextColor(getResources().getColor(R.color.colorPrimary));


                            // Change the item text size
                            item.setTextSize(25);

                            // return the view
                            return item;
                        }
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            // Cast the list view each item as text view
                            TextView item = (TextView) super.getDropDownView(position, convertView, parent);

                            // Set the list view text color
                            item.setTextColor(getResources().getColor(R.color.color_black));

                            // Change the item text size
                            item.setTextSize(20);

                            // return the view
                            return item;
                        }
                    };
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // set the view for the Drop down list
                    kids_spinner.setAdapter(adapter);

                } catch (Exception e) {
                    System.out.println("MyKidsFeesActivity :SPIN ALL STD OUTPUT EXE" + e.toString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                System.out.println("MyKidsFeesActivity :SPIN ALL STD OUTPUT FAIL" + t.toString());

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Only action_settings is handled here: it leaves for ParentMainActivity after cancelling the
     * timer. Every item still reaches super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings){
            countDownTimer.cancel();
            tmpc = 0;

            finish();
            Intent i = new Intent(getApplicationContext(), ParentMainActivity.class);
            startActivity(i);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The position must be a valid index into studentOfParentsList, which holds because the
     * spinner's entries were built from the same loop.
     */
    public void getstudentfromspinnerlist(int spinnerPosition){
        StudentOfParent studentOfParent = studentOfParentsList.get(spinnerPosition);
        int std_id = studentOfParent.getId();

        getStudent(String.valueOf(std_id));
    }
    /**
     * Looks up the session data for school_id and takes the school year from it before the spinner
     * is filled.
     */
    public void getAcademicyear() {

        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        LoginSessionAPI sessionAPI = retrofit.create(LoginSessionAPI.class);
        final Call<JsonObject> call;
        call = sessionAPI.getloginsession(school_id);
        System.out.println("Getting Schoool Year: URL : " + BASE_URL + "apploginsession?schoolid=" + school_year);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    System.out.println("Getting Schoool Year: GETSTUDENT RESPONSE CODE " + response.code());
                    JSONObject jRoot = new JSONObject(response.body().toString());
                    JSONArray jArray = jRoot.getJSONArray("acsess");

                    // Every entry overwrites school_year, so the last entry's "year" is the one
                    // kept: with two entries, the second entry's year is used. An empty array
                    // leaves the value from the preferences.
                    for (int j = 0; j < jArray.length(); j++) {

                        JSONObject jObj = jArray.getJSONObject(j);

                        String acyear = jObj.getString("year");
                        school_year = jObj.getString("year");
                    }
                    // The spinner fetch is chained here so it runs with the year from this
                    // response rather than the stored one. If parsing fails, the spinner is filled
                    // with the year held at that point.
                    getStudentForSpinner();
                } catch (Exception e) {
                    System.out.println("Getting Schoool Year: GETSTUDENT NO DATA FOUND  " + e.toString());
                    getStudentForSpinner();

                }
            }

            // A failed request stops the chain here: the spinner is never filled and the user sees
            // no message.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                System.out.println("Getting Schoool Year: FAIL OUTPUT " + t.toString());

            }
        });


    }

    /**
     * Shows the current school_year in an OK-only dialog. OK refills the spinner and closes the
     * dialog.
     */
    private void dispdialog(){
        final AlertDialog alertDialog;
        System.out.println("PLINGGGGGGGG");
        View dialogView = LayoutInflater.from(MyKidsStoreRequestActivity.this).inflate(R.layout.layout_ok_only, null);
        alertDialog = new AlertDialog.Builder(MyKidsStoreRequestActivity.this).create();
        alertDialog.setCancelable(true);
        Button okbtn = dialogView.findViewById(R.id.button);
        TextView pass = dialogView.findViewById(R.id.pass);
        pass.setText("ACADEMIC YEAR = "+school_year);
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               getStudentForSpinner();
               alertDialog.cancel();
            }
        });

        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * Idle countdown for this screen. Ticks only update the tmpc count, and finishing leaves the
     * screen through displaylogoutdialog.
     */
    public class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long startTime, long interval){
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            countDownTimer.cancel();
            tmpc = 0;
            System.out.println("Ticking: Finished from KidsStorerequest");
            displaylogoutdialog();

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: with a 1000 ms interval, tmpc reaches about 5 after five seconds without
            // interaction. It returns to 0 on every restart.
            tmpc++;
            System.out.println("Ticking "+tmpc+" from KidsStorerequest");
        }
    }
    /**
     * Android calls this for every touch, key or trackball event. Cancelling and restarting gives
     * the user the full countdown again from the latest interaction.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // user is no longer idle.

        countDownTimer.cancel();
        tmpc =0;
        countDownTimer.start();
    }

    /**
     * No dialog is shown despite the name: the timer is cancelled, this screen is finished and
     * TestActivity is started.
     */
    private void displaylogoutdialog() {

        countDownTimer.cancel();
        tmpc = 0;
        finish();

        startActivity(new Intent(getApplicationContext(), TestActivity.class));
    }
}
