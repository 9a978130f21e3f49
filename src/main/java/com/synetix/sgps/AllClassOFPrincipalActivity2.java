/*
 * Shows a principal the classes of their school, loaded from the server, and opens the attendance
 * list for whichever class is tapped. onCreate reads session values from the "SchoolUserInfo"
 * preferences, starts an inactivity countdown, binds the RecyclerView to mySubjectClassesList and
 * then calls allclassofschool, whose asynchronous callback fills that list and rebinds the
 * adapter. Any user interaction restarts the countdown; if it runs out, displaylogoutdialog
 * replaces this screen with TestActivity. Each way of leaving the screen shown here cancels the
 * timer and resets tmpc first, so a pending onFinish cannot navigate away a second time.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.AllClassesAdaoptor;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.interfaceapi.PrincipalAPI;
import com.synetix.sgps.model.MySubjectClasses;
import com.synetix.sgps.model.TimerValue;
import com.synetix.sgps.util.RecyclerTouchListener;
import com.synetix.sgps.util.TypefaceSpan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AllClassOFPrincipalActivity2 extends AppCompatActivity {

	String PREFS_NAME = "SchoolUserInfo";
	SharedPreferences settings;

	/**
	 * Shared by the adapters and the click listener: a tapped row's position is used directly as
	 * an index into this list.
	 */
	List<MySubjectClasses> mySubjectClassesList = new ArrayList<>();
	MySubjectClasses mySubjectClasses;
	RecyclerView recyclerView, recyclerView1;
	Button srch_mrd, camcel_search;
	Button assign, exam, std, teach;
	EditText searchMrd;
	AllClassesAdaoptor allClassesAdaoptor;
	private ProgressDialog progress;

	String user_id, user_type, user_name, school_name, school_year, academic_year, school_id, std_id, admission_id, std_name, std_class, class_id, division_id, tname;
	String dname, tid;
	String BASE_URL, BASE_URL2, IP_OP, sid, subj, doc;
	/**
	 * Restarted on every user interaction; when it finishes, the inactivity exit runs.
	 */
	MyCountDownTimer countDownTimer;
	/**
	 * Counts timer ticks since the last restart; every cancel sets it back to 0.
	 */
	int tmpc = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_teacher_subject_fab);

		TimerValue setTime = new TimerValue();
		// Start time and tick interval both come from TimerValue, so all countdown lengths are set
		// there.
		countDownTimer = new MyCountDownTimer(setTime.getStartTime(), setTime.getInterval());
		countDownTimer.start();
		ConnectionUrl conn = new ConnectionUrl();
		BASE_URL = conn.getBaseurl();
		BASE_URL2 = conn.getBaseurl();

		// Keys that were never stored come back as empty strings rather than null, so later string
		// calls such as toUpperCase do not throw on a missing value.
		settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		user_id = settings.getString("user_id", "");

		System.out.println("USERID = " + user_id);

		tid=settings.getString("tid", "");
		user_type = settings.getString("user_type", "");
		user_name = settings.getString("user_name", "");
		school_id = settings.getString("school_id", "");
		school_name = settings.getString("school_name", "");
		school_year = settings.getString("school_year", "");
		academic_year = settings.getString("academic_year", "");
		std_id = settings.getString("std_id", "");
		admission_id = settings.getString("admission_id", "");
		std_name = settings.getString("std_name", "");
		class_id = settings.getString("class_id", "");
		division_id = settings.getString("division_id", "");
		std_class = settings.getString("std_class", "");

		SpannableString s = new SpannableString("All CLASSES OF " + school_name.toUpperCase());
		// The span covers the whole title, from 0 to its length, so the entire action bar title
		// uses the custom font.
		s.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Update the action bar title with the TypefaceSpan instance
		getSupportActionBar().setTitle(s);

		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setVisibility(View.GONE);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view);
		// The adapter starts on the still-empty list so the RecyclerView has an adapter before the
		// server data arrives.
		allClassesAdaoptor = new AllClassesAdaoptor(mySubjectClassesList);

		recyclerView.setHasFixedSize(true);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(allClassesAdaoptor);

		recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerTouchListener.ClickListener() {
			@Override
			public void onClick(View view, final int position) {
				MySubjectClasses allClass = mySubjectClassesList.get(position);
				String cid = allClass.getClassid();
				String did = allClass.getDivisionid();
				String subj = allClass.getSubject();
				String subjid = allClass.getSubjectid();
				String cname = allClass.getClassname();
				String dname = allClass.getDivision();

				// Stopping the countdown before leaving keeps onFinish from firing later and
				// launching TestActivity over the attendance screen.
				countDownTimer.cancel();
				tmpc = 0;

				finish();
				// Only the class id, division id and class name are passed on, under the keys
				// "cid", "did" and "classess".
				Intent i = new Intent(getApplicationContext(), StudentAttendanceListActivity.class);
				i.putExtra("cid", cid);
				i.putExtra("did", did);
				i.putExtra("classess", cname);
				startActivity(i);
			}

			@Override
			public void onLongClick(View view, final int position) {
			}
		}));
		allclassofschool();

	}

	/**
	 * Builds a cancelable dialog from search_layout and keeps its text field and button in the
	 * activity's fields.
	 */
	public void displaySearchDialog() {
		View dialogView = LayoutInflater.from(this).inflate(R.layout.search_layout, null);
		final AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setTitle("TEACHER SEARCH");
		alert.setCancelable(true);

		searchMrd = (EditText) dialogView.findViewById(R.id.mrd);
		srch_mrd = (Button) dialogView.findViewById(R.id.srch);
		srch_mrd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		alert.setView(dialogView);
		alert.show();
	}

	/**
	 * Shows a cancelable progress dialog, then requests the class list for school_id through
	 * Retrofit with a Gson converter; the result arrives later in the callback, not when this
	 * method returns.
	 */
	public void allclassofschool(){
		progress = new ProgressDialog(this);
		progress.setTitle("PLEASE WAIT");
		progress.setMessage("Loading information . . .");
		progress.setIndeterminate(false);
		progress.setCancelable(true);
		progress.show();
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(BASE_URL2)
				.addConverterFactory(GsonConverterFactory.create())
				.build();
		PrincipalAPI api = retrofit.create(PrincipalAPI.class);
		Call<JsonObject> call = api.getclasssectionname(school_id);
		System.out.println("OUTPUT URL = " + BASE_URL2+"appgetallclass?schoolid="+school_id);

		// On Android, Retrofit delivers these callbacks on the main thread, so the views and the
		// progress dialog can be updated directly.
		call.enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				try {
					System.out.println("OUTPUT RESPONSE CODE " + response.code() );
					// A non-success response has a null body, so toString throws here and control
					// goes to the catch, which shows "NO DATA FOUND".
					JSONObject jObj = new JSONObject(response.body().toString());
					IP_OP = String.valueOf(jObj);
					System.out.println("OUTPUT RESPONSE JSON OBJ "+ IP_OP );
					// getJSONArray throws if "classmast" is missing or is not an array, which
					// leads to the same "NO DATA FOUND" toast.
					JSONArray jsonArray = jObj.getJSONArray("classmast");
					System.out.println("OUTPUT JARY IP  " +  jsonArray );
					JSONObject jobj;
					for (int i = 0; i < jsonArray.length(); i++) {
						jobj = jsonArray.getJSONObject(i);
						// The numeric id is kept both as an int and as its string form; for
						// example, an id of 7 gives cid 7 and classid "7".
						int cid = jobj.getInt("id");
						String classconfigid = jobj.getString("classconfigid");
						String classid=String.valueOf(cid);
						String cname = jobj.getString("classname");
						String sid = jobj.getString("schoolid");
						mySubjectClasses = new MySubjectClasses(cid,classconfigid, classid, cname,sid);
						// Rows are appended without clearing the list, so each call to this method
						// adds to any entries already present.
						mySubjectClassesList.add(mySubjectClasses);

					}
					// A new adapter over the filled list replaces the initial one, so the
					// RecyclerView redraws with the parsed rows.
					allClassesAdaoptor = new AllClassesAdaoptor(mySubjectClassesList);
					recyclerView.setAdapter(allClassesAdaoptor);
					progress.cancel();

				} catch (Exception e) {
					progress.cancel();
					Toast.makeText(AllClassOFPrincipalActivity2.this.getBaseContext(), "NO DATA FOUND", Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				// Runs on network or conversion failure, when no HTTP response could be read at
				// all.
				System.out.println("OUTPUT "+t.toString());
				progress.cancel();
				Toast.makeText(AllClassOFPrincipalActivity2.this.getBaseContext(), "UNABLE TO LOAD INFORMATION", Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onBackPressed() {
		countDownTimer.cancel();
		tmpc = 0;
		finish();
		startActivity(new Intent(getApplicationContext(), PrincipalMainActivity.class));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only action_settings is handled here; every item, handled or not, is still passed to the
		// superclass.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			// countdown stop here
			countDownTimer.cancel();
			tmpc = 0;
			finish();
			startActivity(new Intent(getApplicationContext(), PrincipalMainActivity.class));
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		countDownTimer.cancel();
		tmpc = 0;
		countDownTimer.start();
	}

	@Override
	protected void onDestroy() {
		countDownTimer.cancel();
		super.onDestroy();
	}

	/**
	 * This is a non-static inner class, so it reads and resets the activity's countDownTimer and
	 * tmpc directly.
	 */
	public class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			countDownTimer.cancel();
			tmpc = 0;
			System.out.println("Ticking: Finished from PrincipalClassList");
			AllClassOFPrincipalActivity2.this.displaylogoutdialog();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tmpc++;
			System.out.println("Ticking " + tmpc + " from PrincipalClassList");
		}
	}

	/**
	 * Despite its name, this method shows no dialog: it stops the timer, ends this screen and
	 * starts TestActivity.
	 */
	private void displaylogoutdialog() {

		countDownTimer.cancel();
		tmpc = 0;
		finish();
		startActivity(new Intent(getApplicationContext(), TestActivity.class));

	}

}
