/*
 * Shows a list of one class division's assignments, fetched from the server, and a detail dialog
 * for any row that is tapped. onCreate reads the class, division, school and academic year from
 * the launching intent and user details from shared preferences. It then sets up the action bar
 * and the RecyclerView and calls getAllAssignmentOfClass. That method runs an asynchronous
 * Retrofit request and parses the "assignmentlist" array into AllAssignmentOfClass objects
 * appended to allAssignmentOfClassList, the list shared with the adapter and the click handler.
 * Empty or unparsable responses end in a dialog whose OK finishes the activity, while a network
 * failure offers a Retry that repeats the request.
 */
package com.synetix.sgps;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.synetix.sgps.adaptor.AllAssignmentOfClassAdapter;
import com.synetix.sgps.connection.ConnectionUrl;
import com.synetix.sgps.dialogbox.MyProgressDialog;
import com.synetix.sgps.interfaceapi.AssignmentOfClassAPI;
import com.synetix.sgps.model.AllAssignmentOfClass;
import com.synetix.sgps.util.RecyclerTouchListener;
import com.synetix.sgps.util.TypefaceSpan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AllAssignmentOfClassPrincipalActivity extends AppCompatActivity {
	String BASE_URL;
	SharedPreferences settings;
	/**
	 * Scratch fields overwritten for each array entry in the response loop; IP_OP keeps the whole
	 * response JSON as a string for logging.
	 */
	String assgmntdt, subj, descr, entereddt, title, request_type, IP_OP,year,sw;
	RecyclerView recyclerView, recyclerView1;
	/**
	 * Holds the model object built most recently in the response loop.
	 */
	AllAssignmentOfClass allAssignmentOfClass;
	String schoolid;
	String schoolname;
	String classid;
	String classname;
	String division;
	String sid;
	String dname;
	String doc;
	String stdname;
	String ayear;
	String subject;
	/**
	 * Filled from the intent extra "school_id" and sent in the request, unlike schoolid, which
	 * comes from preferences and is not sent.
	 */
	String school_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_all_subject_of_class);


		// PREFS_NAME is initialised at construction, so it already holds "SchoolUserInfo" here
		// even though it is declared at the end of the class.
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// cid, did, school_id and ayear become the request arguments; classname is used only for
		// the action bar subtitle.
		classid = getIntent().getStringExtra("cid");
		division = getIntent().getStringExtra("did");
		school_id= getIntent().getStringExtra("school_id");
		ayear = getIntent().getStringExtra("ayear");
		classname = getIntent().getStringExtra("classname");

		// Missing preference keys fall back to the empty string; sname is declared near the end of
		// the class.
		sid = settings.getString("sid", "");
		sname = settings.getString("sname", "");
		schoolid = settings.getString("schoolid", "");
		schoolname = settings.getString("schoolname", "");
		year = settings.getString("year", "");
		stdname = settings.getString("std_name", "");
		subject = settings.getString("subject", "");
		// BASE_URL must be set before getAllAssignmentOfClass runs at the end of onCreate, because
		// the Retrofit builder reads it.
		ConnectionUrl conn = new ConnectionUrl();
		BASE_URL = conn.getBaseurl();
		SpannableString s = new SpannableString("ASSIGNMENT LIST");
		s.setSpan(new TypefaceSpan(this, "font.otf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableString s1 = new SpannableString("of "+classname);
		s1.setSpan(new TypefaceSpan(this, "hnormal.otf"), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ActionBar ab = getSupportActionBar();
		ab.setTitle(s);
		ab.setSubtitle(s1);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		recyclerView1 = (RecyclerView) findViewById(R.id.recycler_view);
		// The first adapter wraps the still-empty list so the RecyclerView has an adapter before
		// any data arrives.
		allAssignmentOfClassAdaptor = new AllAssignmentOfClassAdapter(allAssignmentOfClassList);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(AllAssignmentOfClassPrincipalActivity.this);
		recyclerView.setLayoutManager(mLayoutManager1);
		recyclerView.addItemDecoration(new DividerItemDecoration(AllAssignmentOfClassPrincipalActivity.this, DividerItemDecoration.VERTICAL));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(allAssignmentOfClassAdaptor);
		// The click handler indexes allAssignmentOfClassList by adapter position, so the list must
		// stay in the same order the adapter shows.
		recyclerView.addOnItemTouchListener(new RecyclerTouchListener(AllAssignmentOfClassPrincipalActivity.this, recyclerView, new RecyclerTouchListener.ClickListener() {
			@Override
			public void onClick(View view, int position) {
				AllAssignmentOfClass allAssignmentOfClass = allAssignmentOfClassList.get(position);
				String title = allAssignmentOfClass.getTitle();
				String descrp = allAssignmentOfClass.getDescription();
				String subject = allAssignmentOfClass.getSubj();
				String enty = allAssignmentOfClass.getEntereddt();
				String subdt = allAssignmentOfClass.getSubmitdt();
				displaySearchDialog(title, descrp, subject, enty, subdt);
			}

			@Override
			public void onLongClick(View view, int position) {
			}
		}));
		// Started last, because the callbacks write to recyclerView and the list that the lines
		// above have just wired up.
		getAllAssignmentOfClass();
	}


	/**
	 * Inflates the assignment layout, fills it with the tapped row's values and converts both
	 * dates; the dialog closes through the OK button or, being cancelable, by back or an outside
	 * tap.
	 */
	public void displaySearchDialog(String title, String descrp, String subject, String enty, String subdt) {
		View dialogView1 = LayoutInflater.from(this).inflate(R.layout.layout_assignment, null);
		final AlertDialog alertDialog = (new AlertDialog.Builder(this)).create();
		alertDialog.setCancelable(true);

		final TextView dialogtext = (TextView) dialogView1.findViewById(R.id.dialogtext);
		final TextView title1 = (TextView) dialogView1.findViewById(R.id.title);
		final TextView desc = (TextView) dialogView1.findViewById(R.id.desc);
		final TextView subj = (TextView) dialogView1.findViewById(R.id.subj);
		final TextView subdate = (TextView) dialogView1.findViewById(R.id.subdate);
		final TextView edate = (TextView) dialogView1.findViewById(R.id.edate);
		final Button okbtn = (Button) dialogView1.findViewById(R.id.okbutton);

		// The header is the upper-cased subject plus a suffix, for example "math" gives "MATH
		// ASSIGNMENT".
		dialogtext.setText(subject.toUpperCase() + " ASSIGNMENT");
		title1.setText(title);
		desc.setText(descrp);
		subj.setText(subject);
		// A date that cannot be parsed is shown as empty text, because convertdate returns "" on
		// any exception.
		String SUBDT = convertdate(subdt);
		subdate.setText(SUBDT);
		String ENTDT = convertdate(enty);
		edate.setText(ENTDT);
		okbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});


		alertDialog.setView(dialogView1);
		alertDialog.show();
	}

	/**
	 * Reorders a "yyyy-MM-dd" string into "dd-MM-yyyy" by parsing and reformatting.
	 * SimpleDateFormat.parse reads from the start and may ignore trailing text, so a value with a
	 * time part still converts and the time is dropped.
	 */
	private String convertdate(String datepro) {
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Date convertedDate = null;
			convertedDate = dateFormat.parse(datepro);
			System.out.println("Converted date: " + datepro + "\t" + convertedDate);
			SimpleDateFormat postFormater = new SimpleDateFormat("dd-MM-yyyy");
			String newDateStr = postFormater.format(convertedDate);
			System.out.println("Converted String: " + newDateStr);
			return newDateStr;
		} catch (Exception e) {
			// A null or unparsable input lands here, so callers always receive a string.
			return "";
		}
	}

	// Loads the assignments of the selected class and division
	public void getAllAssignmentOfClass() {
		// The progress dialog is kept in the field ad so every callback path can cancel it once
		// the outcome is shown.
		AlertDialog dialog = new MyProgressDialog(this).display("Loading . . . ");
		ad = dialog;
		ad.show();
		// A new Retrofit instance is built on each call, including each Retry; Retrofit requires
		// BASE_URL to end with "/".
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(BASE_URL)
				.addConverterFactory(GsonConverterFactory.create())
				.build();
		AssignmentOfClassAPI api = retrofit.create(AssignmentOfClassAPI.class);
		Call<JsonObject> apicall = api.assignment1(classid, division, school_id, ayear);
		// enqueue runs the request off the main thread, and Retrofit on Android delivers these
		// callbacks on the main thread, so they can touch views directly.
		apicall.enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				try {
					System.out.println("ASSIGN OUTPUT RESPONSE CODE " + response.code());
					System.out.println("ASSIGN OUTPUT RESPONSE URLs " + BASE_URL + "appgetassignmentinclass?cid=" + classid + "&did=" + division + "&sid=" + school_id+"&yer=" + ayear);
					// The Gson body is turned back into text and re-parsed with org.json; a null
					// body from a non-success response throws here and falls into the catch
					// branch.
					JSONObject jsonObject = new JSONObject(response.body().toString());
					IP_OP = String.valueOf(jsonObject);
					System.out.println("ASSIGN OUTPUT RESPONSE JSON OBJ "+IP_OP);
					// A missing "assignmentlist" key, or any entry lacking one of the five string
					// keys, throws JSONException and sends the whole response to the catch branch.
					JSONArray jarray = jsonObject.getJSONArray("assignmentlist");
					System.out.println("ASSIGN OUTPUT JARY IP  "+jarray);
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject object = jarray.getJSONObject(i);
						assgmntdt = object.getString("submitdt");
						subj = object.getString("subject");
						descr = object.getString("description");
						entereddt = object.getString("entereddt");
						title = object.getString("title");
						System.out.println("OUTPUT 7");
						// Constructor order is submitdt, subject, description, entereddt, title,
						// so the getters used in the click handler depend on this order.
						allAssignmentOfClass = new AllAssignmentOfClass(assgmntdt, subj, descr, entereddt, title);
						allAssignmentOfClassList.add(allAssignmentOfClass);
						System.out.println("OUTPUT 8");
					}
					// Tests the accumulated list rather than jarray, so entries already in the
					// list from an earlier successful load would also count.
					if(allAssignmentOfClassList.size()>0)
					{
						// A fresh adapter over the same list is set instead of notifying the old
						// one, which makes the RecyclerView rebind every row.
						allAssignmentOfClassAdaptor = new AllAssignmentOfClassAdapter(allAssignmentOfClassList);
						recyclerView.setAdapter(allAssignmentOfClassAdaptor);

						ad.cancel();
					}
					else
					{
						// With zero entries the user sees a message whose OK closes the activity,
						// so there is no retry from this path.
						View dialogView1 = LayoutInflater.from(AllAssignmentOfClassPrincipalActivity.this).inflate(R.layout.layout_ok_only, null);
						final AlertDialog alertDialog = (new AlertDialog.Builder(AllAssignmentOfClassPrincipalActivity.this)).create();
						alertDialog.setCancelable(true);
						final TextView commentDisplay = (TextView) dialogView1.findViewById(R.id.pass);
						Button okbtn = (Button) dialogView1.findViewById(R.id.button);

						commentDisplay.setText("Error : No assignments found");

						okbtn.setText("OK");
						okbtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								alertDialog.cancel();
								finish();
							}
						});

						alertDialog.setView(dialogView1);
						alertDialog.show();


						ad.cancel();
					}
				} catch (Exception ex) {
					// Parse failures show the same "No assignments found" dialog as an empty list,
					// so the two cases look identical on screen.
					System.out.println("OUTPUT RESPONSE EXE : "+ex);
					View dialogView1 = LayoutInflater.from(AllAssignmentOfClassPrincipalActivity.this).inflate(R.layout.layout_ok_only, null);
					final AlertDialog alertDialog = (new AlertDialog.Builder(AllAssignmentOfClassPrincipalActivity.this)).create();
					alertDialog.setCancelable(true);
					final TextView commentDisplay = (TextView) dialogView1.findViewById(R.id.pass);
					Button okbtn = (Button) dialogView1.findViewById(R.id.button);

					commentDisplay.setText("Error : No assignments found");

					okbtn.setText("OK");
					okbtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alertDialog.cancel();
							finish();
						}
					});

					alertDialog.setView(dialogView1);
					alertDialog.show();
					ad.cancel();

				}
			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				System.out.println("OUTPUT " + t.toString());
				View dialogView1 = LayoutInflater.from(AllAssignmentOfClassPrincipalActivity.this).inflate(R.layout.layout_ok_only, null);
				final AlertDialog alertDialog = (new AlertDialog.Builder(AllAssignmentOfClassPrincipalActivity.this)).create();
				alertDialog.setCancelable(true);
				final TextView commentDisplay = (TextView) dialogView1.findViewById(R.id.pass);
				Button okbtn = (Button) dialogView1.findViewById(R.id.button);

				commentDisplay.setText("Error : Unable to load assignments");

				okbtn.setText("Retry");
				okbtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.cancel();
						// Retry calls the whole load again, which shows a new progress dialog and
						// appends any results to the existing list.
						getAllAssignmentOfClass();
					}
				});

				alertDialog.setView(dialogView1);
				alertDialog.show();
				ad.cancel();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it's present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		// Selecting the action_settings item closes the activity, and the call still passes
		// through to the superclass.
		if (id == R.id.action_settings) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back finishes the activity directly without calling the superclass handler.
		finish();
	}

	/**
	 * Replaced on each successful load, and the click handler reads allAssignmentOfClassList
	 * rather than this adapter.
	 */
	AllAssignmentOfClassAdapter allAssignmentOfClassAdaptor;
	/**
	 * Created at construction, so it exists before onCreate builds the first adapter; entries are
	 * only ever appended, never removed.
	 */
	List<AllAssignmentOfClass> allAssignmentOfClassList = new ArrayList<>();
	String PREFS_NAME = "SchoolUserInfo";

	String ph, sname;
	/**
	 * Set by getAllAssignmentOfClass before the request is enqueued; each callback path cancels
	 * it.
	 */
	AlertDialog ad;

	Button camcel_search, srch_mrd;
	EditText searchMrd;

}
