/*
 * Displays one recorded swing. The samples come either from intent extras sent with a fresh watch
 * swing or, when an objectID extra is present, from the Parse "Swing" class. They are then
 * analysed to fill the metric labels and turned into timed rotations for a SwingRenderer. Swings
 * from the watch for non-legacy users first go through a credit prompt. The helper classes share
 * this activity's package-private fields: SwingLoadCallback fills swingRecord, swingData and the
 * target-line fields before calling updateDisplay, and SeekBarListener and PlaybackEndRunnable
 * read and write playing, seekBar and playPauseButton. The options menu also deletes the swing,
 * saves a chosen club to Parse, toggles the data panel and opens a chart.
 */
package co.brivovik.golf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import co.brivovik.golf.golfModel.LearnCellMap;
import co.brivovik.golf.golfModel.MyApplication;
import co.brivovik.golf.golfModel.SwingMath;
import co.brivovik.golf.golfView.SwingRenderer;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.zip.GZIPOutputStream;

import org.rajawali3d.math.Quaternion;
import org.rajawali3d.surface.RajawaliSurfaceView;

public class ShowActivity extends Activity implements AdapterView.OnItemSelectedListener {
	private String className = getClass().getSimpleName();

	/**
	 * Package-private so SwingLoadCallback can install the decoded samples; every element is cast
	 * to Data, and updateDisplay checks the size again after trimIdleFrames.
	 */
	ArrayList swingData;
	/**
	 * Filled by SwingMath.buildRotations and handed to the renderer; loadSwing replaces it with an
	 * empty list for each swing.
	 */
	private ArrayList timedRotations;
	/**
	 * The start time returned by buildRotations, reset to 0 at the start of each load.
	 */
	private long lastTimestamp;
	private int targetIndex;
	/**
	 * Set in updateDisplay from the sign of the first sample's ax: a negative value means false.
	 */
	private boolean leftHanded;
	/**
	 * Either a new Swing object built from intent extras or the row fetched by SwingLoadCallback;
	 * its "user" pointer decides which menu onCreateOptionsMenu inflates.
	 */
	ParseObject swingRecord;
	private LearnCellMap learnCellMap;
	private RajawaliSurfaceView renderSurface;
	SwingRenderer renderer = null;
	SeekBar seekBar;
	Button playPauseButton;
	private TextView swingTimeView;
	private TextView swingSpeedView;
	private TextView swingAngleView;
	private TextView swingAngleDirView;
	private TextView swingTempoView;
	private TextView swingTempoDetailView;
	private TextView swingPlaneView;
	private TextView armLeanAddrView;
	private TextView armLeanAddrDirView;
	private TextView armLeanImpactView;
	private TextView armLeanImpactDirView;
	private TextView pathView;
	private TextView pathDirView;
	private TextView gripAngleView;
	private TextView gripStrengthView;
    private ViewGroup upperContainer;
    private ViewGroup lowerContainer;
    private ViewGroup timeContainer;
    private ViewGroup dataLayout;
	Spinner clubSpinner;
	/**
	 * Shown by loadSwing and dismissed on each return path of updateDisplay and SwingLoadCallback,
	 * and on the no-network return.
	 */
	ProgressDialog loadingDialog;
	
	/**
	 * Starts true because a loaded swing begins in the playing state; SeekBarListener seeks the
	 * renderer only while this is false.
	 */
	boolean playing = true;
	/**
	 * Flipped by both displayToggleClicked overloads and passed to SwingMath.computeMetrics.
	 */
	private boolean dataPanelExpanded = true;
	/**
	 * Assigned in onCreate before initViews; the helper listeners use it for intents, dialogs and
	 * toasts.
	 */
	Context context = null;
	/**
	 * Overwritten by the "gyromax" intent extra, or by the record field of the same name when it
	 * exists.
	 */
	float gyroMax = 10000.0f;
	/**
	 * The target line minus 180, plus another 180 for a left-handed swing: a target line of 200
	 * gives 20, or 200 when left-handed.
	 */
	float targetOffset = 0.0f;
	/**
	 * When false, targetOffset is ignored by updateDisplay's renderer call, which passes -1 as the
	 * target index.
	 */
	boolean hasTargetLine = false;
	private MenuItem spinnerItem = null;

	// See if the user wants to use a swing count
	private void confirmSwingUse(final Intent intent)
	{
		final MyApplication app = (MyApplication)getApplication();
		// loadSwing is not called in this method, so nothing is shown until one of the dialog's
		// button listeners acts; the Yes listener receives the app and the intent.
		if(app.hasCredits()) {
			// Ask if the want to use a swing
			int credits = app.getCredits();
			new AlertDialog.Builder(this)
				.setTitle("Show Swing")
				.setMessage(credits + " swings Left, Use one swing count to display your recent swing ?")
				.setPositiveButton("Yes", new ProceedClickListener(this, app, intent))
				.setNegativeButton("Not yet", new FinishActivityClickListener(this))
				.show();

		} else {
			// No swings left - prompt to buy more
			new AlertDialog.Builder(this)
				.setTitle("Buy more swings")
				.setMessage("No more swings left, buy more?")
				.setPositiveButton("Yes", new BuyMoreClickListener(this))
				.setNegativeButton("Not yet", new DismissFinishClickListener(this))
				.show();
		}
	}

	/**
	 * Slides the view up by maxHide pixels; HideAnimationEndListener receives the animation's end
	 * event.
	 */
	private void animateHide(View view, int maxHide) {
		view.clearAnimation();
		view.animate()
				.translationY(-maxHide)
				.setListener(new HideAnimationEndListener(this));
	}

	/**
	 * A missing key leaves the label's previous text. Any value present must be a CharSequence, or
	 * the cast throws.
	 */
	private void setTextFromMap(TextView view, HashMap map, String key) {
		if (map.get(key) != null)
			view.setText((CharSequence)map.get(key));
	}

	/**
	 * Starts a load, either at once from extras or in the background from Parse. The progress
	 * dialog stays up until updateDisplay or SwingLoadCallback dismisses it.
	 */
	final void loadSwing(Intent swingIntent) {
		// onNewIntent can start a second load while the first dialog is still showing, so the old
		// one is closed first.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		loadingDialog = ProgressDialog.show(context, "Loading swing...", "Please wait ...");

        // buildRotations gets a fresh list and a zero start time for each swing, so nothing
        // carries over from an earlier load.
        timedRotations = new ArrayList();
        lastTimestamp = 0;

		String objectId = swingIntent.getStringExtra("objectID");
		if (objectId == null) {
			// Watch swings arrive as a serialized list of Data samples.
			swingData = (ArrayList)swingIntent.getSerializableExtra("swing");

            swingRecord = new ParseObject("Swing");

			// Set the current user as the author of the swing.
			if (ParseUser.getCurrentUser() != null)
				swingRecord.put("user", ParseUser.getCurrentUser());

			// Update the time
			swingRecord.put("time", swingIntent.getLongExtra("timestamp", 0));

            // get the target line
			float targetline = swingIntent.getFloatExtra("targetline", -1000.0f);
			// -1000 is the default passed to getFloatExtra, so this value means the extra was
			// absent.
			if (targetline != -1000.0) {
				swingRecord.put("targetline", targetline);
                hasTargetLine = true;
                // For example, a target line of 250 gives an offset of 70.
                targetOffset = targetline - 180.0f;
			} else {
                hasTargetLine = false;
            }

			gyroMax = swingIntent.getFloatExtra("gyromax", 10000.0f);
			swingRecord.put("gyromax", gyroMax);

			// Samples are stored as an object stream inside gzip; SwingLoadCallback reads this
			// same format back.
			try {
				ByteArrayOutputStream bs = new ByteArrayOutputStream();
				GZIPOutputStream gzout = new GZIPOutputStream(bs);
				ObjectOutputStream oos = new ObjectOutputStream(gzout);
				oos.writeObject(swingData);
				gzout.flush();
				// Closing the gzip stream writes its trailer, so the byte array holds a complete
				// stream.
				gzout.close();

				swingRecord.put("swing", bs.toByteArray());
			} catch (Exception e) {
                // A serialization failure only shows a toast; the swing is still displayed from
                // memory below.
                Toast.makeText(this, "Failed to save swing data " + e, Toast.LENGTH_LONG).show();
            }

			// In this branch the data is already in memory, so the display is built immediately.
			updateDisplay();
		} else {
			// Check for connectivity
			if (!isNetworkAvailable()) {
				// Failed to retrieve swing data
				loadingDialog.dismiss();
                Toast.makeText(this, "Failed to connect to Internet ", Toast.LENGTH_LONG).show();
				return;
			}

			// The fetch runs in the background; SwingLoadCallback fills the fields and calls
			// updateDisplay.
			ParseQuery query = ParseQuery.getQuery("Swing");
			query.getInBackground(objectId, new SwingLoadCallback(this));
		}
	}

	/**
	 * Setting the hidden offset first makes the slide always start from the hidden position,
	 * whatever the current translation is.
	 */
	private void animateShow(View view, int maxHide) {
		view.clearAnimation();
		view.setTranslationY(-maxHide);
		view.animate()
			.translationY(0)
			.setListener(new ShowAnimationEndListener(this));
	}

    /**
     * Must run before any load, because updateDisplay writes to these views and to the renderer.
     */
    private void initViews() {

        LayoutInflater inflater = getLayoutInflater();

        final View v = inflater.inflate(R.layout.activity_show, null);

        setContentView(v);

        // Loads the button icon font from the app's assets.
        Typeface fontAwesome = Typeface.createFromAsset(getAssets(), "fontawesome.ttf");

        renderSurface = (RajawaliSurfaceView)v.findViewById(R.id.render_surface);
		playPauseButton = (Button)v.findViewById(R.id.playPauseButton);
		playPauseButton.setTypeface(fontAwesome);

        swingTimeView = (TextView)v.findViewById(R.id.swingTime);
        swingAngleView = (TextView)v.findViewById(R.id.swingAngle);
        swingAngleDirView = (TextView)v.findViewById(R.id.swingAngleDir);
        swingSpeedView = (TextView)v.findViewById(R.id.swingSpeed);
        swingTempoView = (TextView)v.findViewById(R.id.swingTempo);
        swingTempoDetailView = (TextView)v.findViewById(R.id.swingTempoDetail);
        swingPlaneView = (TextView)v.findViewById(R.id.swingPlane);
        armLeanAddrView = (TextView)v.findViewById(R.id.armLeanAddr);
        armLeanAddrDirView = (TextView)v.findViewById(R.id.armLeanAddrDir);
        armLeanImpactView = (TextView)v.findViewById(R.id.armLeanImpact);
        armLeanImpactDirView = (TextView)v.findViewById(R.id.armLeanImpactDir);
        pathView = (TextView)v.findViewById(R.id.path);
        pathDirView = (TextView)v.findViewById(R.id.pathDir);
        gripAngleView = (TextView)v.findViewById(R.id.gripAngle);
        gripStrengthView = (TextView)v.findViewById(R.id.gripStrength);

		upperContainer = (ViewGroup)v.findViewById(R.id.upperContainer);
        lowerContainer = (ViewGroup)v.findViewById(R.id.lowerContainer);
        timeContainer = (ViewGroup)v.findViewById(R.id.timeContainer);
        dataLayout = (ViewGroup)v.findViewById(R.id.dataLayout);

        seekBar = (SeekBar)v.findViewById(R.id.seekBar);
        // Lets the seek bar pause playback and scrub the renderer.
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        // One renderer per activity; each load only replaces its rotations through setRotations.
        renderer = new SwingRenderer(this);
        renderSurface.setSurfaceRenderer(renderer);

    }

    /**
     * Analyses the loaded swing data, updates the text metrics and hands the computed rotations to the renderer
     */
	final void updateDisplay() {
		// Nothing to show: dismiss the dialog and leave the views as they are.
		if (swingData == null || swingData.size() == 0) {
			loadingDialog.dismiss();
			return;
		}

		// swingRecord is set by now, so rebuilding the menu lets the owner check and the club
		// spinner use it.
		invalidateOptionsMenu();

		// Trimming happens before the size check, so a swing made only of idle frames stops at the
		// next check.
		SwingMath.trimIdleFrames(swingData);

		// Fewer than two samples remain after trimming, so the swing is not analysed.
		if (swingData.size() < 2) {
			loadingDialog.dismiss();
			return;
		}

        // The sign of the first sample's ax decides handedness.
        Data firstData = (Data)swingData.get(0);

		if (firstData.ax < 0.0)
			leftHanded = false;
		else {
			leftHanded = true;
			// A left-handed swing turns the target offset a further 180 degrees, e.g. 20 becomes
			// 200.
			if (hasTargetLine)
				targetOffset += 180.0f;
		}

		// Compute the setup rotation of the swing
		Quaternion setupRotation = SwingMath.computeSetupRotation(leftHanded, swingData, targetOffset, hasTargetLine);

		// Show the date/time of the swing
		Date date = new Date(swingRecord.getLong("time"));
		// The record's time value is the timestamp extra for watch swings, or the stored field for
		// fetched ones.
		swingTimeView.setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date));

        // buildRotations fills timedRotations in place; only its startTime is kept here.
        lastTimestamp = SwingMath.buildRotations(swingData, targetOffset, lastTimestamp, timedRotations, hasTargetLine, leftHanded, setupRotation).startTime;

        // Compute the info shown in the overlays
        updateSwingLabels();

		// Pass the rotations to the renderer
        if (hasTargetLine) renderer.setRotations(timedRotations, targetIndex);
        else renderer.setRotations(timedRotations, -1);

		// Reached only on the full path; the early returns above dismiss the dialog themselves.
		loadingDialog.dismiss();

    }

    /**
     * Menu version of the panel toggle: it also swaps the arrow icon, which the View overload does
     * not.
     */
    private void displayToggleClicked(final MenuItem item) {
        if (dataPanelExpanded) {
			// The slide distance leaves the time container's height in view, e.g. 600 - 120 = 480
			// pixels.
			animateHide(dataLayout, dataLayout.getHeight() - timeContainer.getHeight());
            item.setIcon(R.drawable.bigarrow_down);
        } else {
            item.setIcon(R.drawable.bigarrow_up);
			animateShow(dataLayout, dataLayout.getHeight() - timeContainer.getHeight());
        }

		// Only the flag changes; the labels are not recomputed until the next updateSwingLabels
		// call.
		dataPanelExpanded = !dataPanelExpanded;
    }

    /**
     * Builds three float series, one value per sample, and opens ChartActivity with them.
     */
    private void openChart() {
		// A swing that failed to load has nothing to chart
		if (swingData == null)
			return;

		// Despite the variable name, the first series holds each sample's ay.
		float[] accelX = new float[swingData.size()];

		int dataIndex = 0;
		for(Object o : swingData) {
			Data data = (Data)o;
			accelX[dataIndex++] = data.ay;
		}

		// The second series holds each sample's az.
		float[] accelY = new float[swingData.size()];

		dataIndex = 0;
		for(Object o : swingData) {
			Data data = (Data)o;
			accelY[dataIndex++] = data.az;
		}

		// rmat receives a 3x3 row-major rotation matrix; rvec carries the sample's vx, vy, vz, vw
		// as the rotation-vector input.
		float[] rmat = new float[9];
		float[] rvec = new float[4];

        float[] accelZ = new float[swingData.size()];

		dataIndex = 0;
		for(Object o : swingData) {
			Data data = (Data)o;
			rvec[0] = data.vx;
			rvec[1] = data.vy;
			rvec[2] = data.vz;
			rvec[3] = data.vw;

			SensorManager.getRotationMatrixFromVector(rmat, rvec);

			// rmat[6] is the first entry of the matrix's third row, scaled by 20: for example, 0.5
			// becomes 10.
			accelZ[dataIndex++] = rmat[6] * 20.0f;			
		}

        // The chart reads the three series under these keys, spelled as they stand.
        Intent intentChart = new Intent(this, ChartActivity.class);
        intentChart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intentChart.putExtra("serisa", accelX);
		intentChart.putExtra("serisb", accelY);
		intentChart.putExtra("serisc", accelZ);

		startActivity(intentChart);
    }

    /**
     * computeMetrics returns label strings keyed by field name; any key it leaves out keeps that
     * label's current text.
     */
    private void updateSwingLabels() {
        HashMap metrics = SwingMath.computeMetrics(hasTargetLine, leftHanded, dataPanelExpanded, swingData, timedRotations, swingRecord, lowerContainer);

        setTextFromMap(swingAngleView, metrics, "mSwingAngle");
		setTextFromMap(swingAngleDirView, metrics, "mSwingAngleDir");
        setTextFromMap(swingSpeedView, metrics, "mSwingSpeed");
        setTextFromMap(swingTempoView, metrics, "mSwingTempo");
        setTextFromMap(swingTempoDetailView, metrics, "mSwingTempoDetail");
        setTextFromMap(swingPlaneView, metrics, "mSwingPlane");
		setTextFromMap(armLeanAddrView, metrics, "mArmLeanAddr");
		setTextFromMap(armLeanAddrDirView, metrics, "mArmLeanAddrDir");
		setTextFromMap(armLeanImpactView, metrics, "mArmLeanImpact");
		setTextFromMap(armLeanImpactDirView, metrics, "mArmLeanImpactDir");
		setTextFromMap(pathDirView, metrics, "mPathDir");
		setTextFromMap(pathView, metrics, "mPath");
		setTextFromMap(gripAngleView, metrics, "mGripDegree");
		setTextFromMap(gripStrengthView, metrics, "mGripStrength");

    }

	/**
	 * The seek bar and button are views, so the reset is posted to the UI thread. The playing flag
	 * is cleared here at once.
	 */
	public void onPlaybackFinished() {
		playing = false;

		// Run this on the UI thread
		runOnUiThread(new PlaybackEndRunnable(this));
	}

	/**
	 * Progress changes made here reach SeekBarListener, which ignores them while playing is true.
	 */
	public void setPlaybackProgress(final int progress) {
		seekBar.setProgress(progress);
	}

	/**
	 * No active network gives null, which counts as unavailable; a network that is still
	 * connecting counts as available.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	/**
	 * Same toggle as the menu version, without the icon change.
	 */
	public void displayToggleClicked(View v) {
        if (dataPanelExpanded) {
			animateHide(dataLayout, dataLayout.getHeight() - timeContainer.getHeight());
        } else {
			animateShow(dataLayout, dataLayout.getHeight() - timeContainer.getHeight());
        }

		dataPanelExpanded = !dataPanelExpanded;
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

	/**
	 * context must be set before initViews and before either load path, because the helper
	 * listeners use it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		learnCellMap = new LearnCellMap();

        initViews();

		// Update data from the bound watch (or phone if run from the history view)

		if (getIntent().getBooleanExtra("fromWatch", false) && ((MyApplication)getApplication()).isLegacyUser() == false) {
			// Handle swing counts
			confirmSwingUse(getIntent());
		} else
			loadSwing(getIntent());
	}

    /**
     * The owner menu is used only when every object and id in the chain is present and the current
     * user's id equals the record's user id. Any null or mismatch falls back to the sample menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
		if (swingRecord != null && ParseUser.getCurrentUser() != null && ParseUser.getCurrentUser().getObjectId() != null && swingRecord.getParseUser("user") != null && swingRecord.getParseUser("user").getObjectId() != null && ParseUser.getCurrentUser().getObjectId().equals(swingRecord.getParseUser("user").getObjectId()))
			getMenuInflater().inflate(R.menu.showswing, menu);
		else
			getMenuInflater().inflate(R.menu.showswingsample, menu);

		// Both menu resources must define menu_spinner1; getActionView is called on the result
		// without a null check.
		spinnerItem = menu.findItem(R.id.menu_spinner1);
		View clubView = spinnerItem.getActionView();
		// The spinner is set up only when the action view really is a Spinner; otherwise
		// clubSpinner is not set.
		if (clubView instanceof Spinner) {
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
					R.array.clubs, R.layout.club_spinner);
			adapter.setDropDownViewResource(R.layout.club_dropdown);
			clubSpinner = (Spinner)clubView;
            clubSpinner.setAdapter(adapter);
			// A new menu brings a new spinner: it starts at the saved club, not the first one
			if (swingRecord != null && swingRecord.getString("club") != null)
				clubSpinner.setSelection(adapter.getPosition(swingRecord.getString("club")));
			// The listener saves the chosen club to swingRecord in the background.
			clubSpinner.setOnItemSelectedListener(this);
        }
		// This id must match the chart case in onOptionsItemSelected.
		menu.add(Menu.NONE, 1234567890, Menu.NONE, "Chart");

        return true;
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * getCellResources gives two string resource ids for the tapped view: index 0 is the title,
	 * index 1 the message.
	 */
	public void onInfoClicked(View view) {
		int viewId = view.getId();

		String helpTitle = getResources().getString(learnCellMap.getCellResources(viewId)[0]);
		String helpText = getResources().getString(learnCellMap.getCellResources(viewId)[1]);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(helpTitle);
		builder.setMessage(helpText);
		builder.setCancelable(true);
		builder.setNeutralButton(android.R.string.ok, new CancelDialogListener(this));

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Each selection writes the club to the record and saves it in the background; without a
	 * record it does nothing.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		CharSequence club = (CharSequence)parent.getItemAtPosition(position);
		if (swingRecord != null) {
			swingRecord.put("club", club);
			swingRecord.saveInBackground();
		}
	}

	/**
	 * The activity gets a new swing while already open.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Update data from the bound watch (or phone if run from the history view)
		if (intent.getBooleanExtra("fromWatch", false) && ((MyApplication)getApplication()).isLegacyUser() == false) {
			// Handle swing counts
			confirmSwingUse(intent);
		} else
			loadSwing(intent);

        // The playback reset happens after the load starts. Because playing is already true,
        // setting progress to 0 does not make SeekBarListener seek.
        playing = true;
        playPauseButton.setText("\uf04c");
        seekBar.setProgress(0);
	}

	@Override
	public void onNothingSelected(AdapterView<?> view) {
		// You can use this callback to act on situations where no item is selected.
	}

	/**
	 * Every item, handled or not, reports the event as consumed.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
            case R.id.action_delete:
            	// The delete is queued and the activity closes without waiting for it.
            	swingRecord.deleteEventually();
            	finish();
            	break;

			case android.R.id.home:
				// Handle the Home (<-) / back button
				onBackPressed();
				break;
            // Same id as the Chart item added in onCreateOptionsMenu.
            case 1234567890:
				openChart();
				break;

            case R.id.dataToggle:
				displayToggleClicked(item);
				break;
        }

		return true;
	}

	/**
	 * Paired with MyApplication.enable in onResume, so the two calls follow the activity's
	 * foreground state.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		MyApplication.disable();
	}

	/**
	 * Pausing only stops the renderer. Resuming from the end first rewinds both the seek bar and
	 * the renderer.
	 */
	public void onPlayToggled(View playPauseView) {
        if (playing) {
			playing = false;
			playPauseButton.setText("\uf04b");
            renderer.pause();
		} else {
			playing = true;
			playPauseButton.setText("\uf04c");
			// An explicit renderer.seekTo(0) is needed, because playing is already true and
			// SeekBarListener will not seek on this progress change.
			if (seekBar.getProgress() == 100) {
			    seekBar.setProgress(0);
                renderer.seekTo(0);
            }
            renderer.play();
		}
	}

    @Override
	protected void onResume() {
		super.onResume();

 		MyApplication.enable();

	}

	/**
	 * Every touch goes to the renderer and is reported as consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent me)	{
		renderer.onTouchEvent(me);
		return true;
	}

}
