/*
 * Lists submitted surveys in a table. onCreate reads them through DatabaseHelper and either builds
 * the table or, when the list is empty or the read throws, reveals the no-data view. The table is
 * one header row plus one row per survey, built in reverse list order, across six columns sized
 * from MainContainer's screen dimensions. The register menu action opens ActivityMain and finishes
 * this screen, and confirming back finishes it too.
 */
package pk.gov.valletia.mea.pec_examination.views;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

import pk.gov.valletia.mea.pec_examination.PITBApp;
import pk.gov.valletia.mea.pec_examination.R;
import pk.gov.valletia.mea.pec_examination.database.DatabaseHelper;
import pk.gov.valletia.mea.pec_examination.helpers.MainContainer;
import pk.gov.valletia.mea.pec_examination.helpers.UIHelper;
import pk.gov.valletia.mea.pec_examination.models.SubmittedSurvey;
import pk.gov.valletia.mea.pec_examination.widgets.CustomEditText;

public class SummaryGrid extends Activity {
	private LinearLayout linearLayout;
	private TableLayout tableLayout;
	/**
	 * Filled once in onCreate and read by generateTable.
	 */
	ArrayList<SubmittedSurvey> submittedSurveys;
	/**
	 * Flipped before each row is built, so rows alternate true, false, true and so on, starting
	 * with true; each row's cells receive the value.
	 */
	private boolean bisOdd = false;
	/**
	 * Six layouts shared by the header and every row; index i sizes column i.
	 */
	private TableRow.LayoutParams[] paramsArrayTableRowColumns;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_summary_grid);

		// Called before the table is built, because generateTable reads MainContainer's screen
		// sizes.
		MainContainer.initializeOnStartup(this);

		try {
			submittedSurveys = DatabaseHelper.getInstance().
					getSubmitSurvey();

			// A null list throws here and is caught below, so it also ends in noData.
			if (submittedSurveys.size() > 0)
				generateBody();
			else
				noData();

		} catch (Exception e) {
			e.printStackTrace();
			noData();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_grid, menu);

		// Both this action view's click listener and onOptionsItemSelected open ActivityMain and
		// finish this screen.
		LinearLayout actionItemLayout = (LinearLayout) menu.findItem(R.id.item_register).getActionView();

		ImageView iv = (ImageView) actionItemLayout.findViewById(R.id.actionItemImage);
		// The icon is set but then hidden, so only the text title shows.
		iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_save));
		iv.setVisibility(View.GONE);

		TextView tv_title = (TextView) actionItemLayout.findViewById(R.id.tv_title);
		tv_title.setVisibility(View.VISIBLE);

		actionItemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(SummaryGrid.this, ActivityMain.class);
				startActivity(i);
				finish();

			}
		});

		return true;
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case R.id.item_register:
				Intent i = new Intent(this, ActivityMain.class);
				startActivity(i);
				finish();

				break;
		}

		return super.onOptionsItemSelected(item);
	}

	private void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.show();

	}

	private void noData() {
		findViewById(R.id.tw_summary_grid).setVisibility(View.VISIBLE);

	}

	@Override
	public void onBackPressed() {
		// Yes finishes only this activity; No does nothing beyond closing the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to Exit the Application?");
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				finish();
			}
		});
		builder.show();
	}

	private void generateBody() {
		linearLayout = (LinearLayout) findViewById(R.id.summary_layout);
		tableLayout = new TableLayout(this);
		linearLayout.addView(tableLayout);
		generateTable();
	}

	private void generateTable() {
		// Widths scale with screen height and heights with screen width. For example, with a
		// height of 1280 and a width of 720, column 0 is 128 px wide and every column is 43 px
		// tall (0.06 × 720 = 43.2, truncated). The six width fractions add up to the full screen
		// height.
		paramsArrayTableRowColumns = new TableRow.LayoutParams[6];
		paramsArrayTableRowColumns[0] = new TableRow.LayoutParams((int) (MainContainer.mScreenHeight * 0.1),
				(int) (MainContainer.mScreenWidth * 0.06));
		paramsArrayTableRowColumns[1] = new TableRow.LayoutParams((int) (MainContainer.mScreenHeight * 0.2),
				(int) (MainContainer.mScreenWidth * 0.06));
		paramsArrayTableRowColumns[2] = new TableRow.LayoutParams((int) (MainContainer.mScreenHeight * 0.15),
				(int) (MainContainer.mScreenWidth * 0.06));
		paramsArrayTableRowColumns[3] = new TableRow.LayoutParams((int) (MainContainer.mScreenHeight * 0.25),
				(int) (MainContainer.mScreenWidth * 0.06));
		paramsArrayTableRowColumns[4] = new TableRow.LayoutParams((int) (MainContainer.mScreenHeight * 0.2),
				(int) (MainContainer.mScreenWidth * 0.06));
		paramsArrayTableRowColumns[5] = new TableRow.LayoutParams((int) (MainContainer.mScreenHeight * 0.1),
				(int) (MainContainer.mScreenWidth * 0.06));

		// Starts at 1, so the first column has no left margin and each later column is offset by 2
		// px.
		for (int i = 1; i < paramsArrayTableRowColumns.length; i++) {
			paramsArrayTableRowColumns[i].setMargins(2, 0, 0, 0);
		}
		// The labels must stay in the same order as the cells added in getTableRow.
		String[] mStringArray = new String[]{"Grade", "Date", "Tehsil", "Examination Center", "Examination Status",
				"Malpractice"};
		UIHelper uiContainer = new UIHelper(true);
		uiContainer.setTableHeaderBackground(PITBApp.
				getAppContext().getResources().getColor(R.color.levels_background));
		uiContainer.generateTableHeader(tableLayout, paramsArrayTableRowColumns, 0, mStringArray);

		// Runs from the last index down, so the last survey in the list appears directly under the
		// header.
		for (int i = submittedSurveys.size() - 1; i >= 0; i--) {
			TableRow tableRow = getTableRow(submittedSurveys.get(i));
			tableLayout.addView(tableRow);
		}
	}

	private TableRow getTableRow(SubmittedSurvey submittedSurvey) {
		TableRow tableRow = new TableRow(this);
		// Flipped once per row, so all six cells of a row share the same value.
		bisOdd = !bisOdd;

		CustomEditText customEditTextGrade = new CustomEditText(bisOdd, submittedSurvey.getGrade());
		customEditTextGrade.setLayoutParams(paramsArrayTableRowColumns[0]);

		CustomEditText customEditTextDate = new CustomEditText(bisOdd, submittedSurvey.getDate());
		customEditTextDate.setLayoutParams(paramsArrayTableRowColumns[1]);


		CustomEditText customEditTextTehsil = new CustomEditText(bisOdd, submittedSurvey.getTehsil());
		customEditTextTehsil.setLayoutParams(paramsArrayTableRowColumns[2]);


		CustomEditText customEditTextExaminationCenter = new CustomEditText(bisOdd, submittedSurvey.getExaminationCenter());
		customEditTextExaminationCenter.setLayoutParams(paramsArrayTableRowColumns[3]);

		CustomEditText customEditTextExaminationStatus = new CustomEditText(bisOdd, submittedSurvey.getExaminationStatus());
		customEditTextExaminationStatus.setLayoutParams(paramsArrayTableRowColumns[4]);

		CustomEditText customEditTextMalpractice = new CustomEditText(bisOdd, submittedSurvey.getMalpractice());
		customEditTextMalpractice.setLayoutParams(paramsArrayTableRowColumns[5]);



		// Every column except grade is centered; grade keeps CustomEditText's default gravity.
		customEditTextDate.setGravity(Gravity.CENTER);
		customEditTextTehsil.setGravity(Gravity.CENTER);
		customEditTextExaminationCenter.setGravity(Gravity.CENTER);
		customEditTextExaminationStatus.setGravity(Gravity.CENTER);
		customEditTextMalpractice.setGravity(Gravity.CENTER);

		// The order in which views are added defines the columns and must match the header labels
		// and paramsArrayTableRowColumns.
		tableRow.addView(customEditTextGrade);
		tableRow.addView(customEditTextDate);
		tableRow.addView(customEditTextTehsil);
		tableRow.addView(customEditTextExaminationCenter);
		tableRow.addView(customEditTextExaminationStatus);
		tableRow.addView(customEditTextMalpractice);

		return tableRow;
	}


}
