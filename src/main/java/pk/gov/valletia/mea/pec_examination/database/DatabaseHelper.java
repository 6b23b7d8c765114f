/*
 * Keeps a local SQLite database of reference data (districts, tehsils, clusters, exam centers,
 * options and extra options) and of submitted surveys, all reached through one shared instance
 * from getInstance. insertAppData fills the reference tables in one transaction. The getAll
 * methods, getExamCenters and getHeaders read those tables back, mostly as SpinnerItem lists
 * filtered by a parent id. insertSubmitSurvey records a survey, and both getExamCenters and
 * isSurveySubmitted consult those records, so a center stops being offered once enough surveys
 * name it. resetAppData empties the reference tables and the DBFlow tables for Levels, Section and
 * Subsection, but leaves submit_survey in place.
 */
package pk.gov.valletia.mea.pec_examination.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.language.Delete;

import java.util.ArrayList;

import pk.gov.valletia.mea.pec_examination.PITBApp;
import pk.gov.valletia.mea.pec_examination.models.ExamCenter;
import pk.gov.valletia.mea.pec_examination.models.Levels;
import pk.gov.valletia.mea.pec_examination.models.Section;
import pk.gov.valletia.mea.pec_examination.models.SpinnerItem;
import pk.gov.valletia.mea.pec_examination.models.SubmittedSurvey;
import pk.gov.valletia.mea.pec_examination.models.Subsection;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "pec_db";
    private static final String TABLE_DISTRICTS = "districts";
    private static final String TABLE_OPTIONS = "options";
    private static final String TABLE_EXTRA_OPTIONS = "extra_options";
    private static final String TABLE_TEHSILS = "tehsils";
    private static final String TABLE_CLUSTERS = "clusters";
    private static final String TABLE_EXAM_CENTERS = "exam_centers";
    private static final String TABLE_SUBMIT_SURVEY = "submit_survey";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, while fresh
     * installs get onCreate's schema directly; onUpgrade handles only the step from version 1.
     */
    private static final int DATABASE_VERSION = 2;

    /**
     * Used only by the submit_survey table, where it is one of the columns added for databases
     * coming from version 1.
     */
    private static final String SHIFT = "shift";
    // these are subsection related keys
    public static final String SUBSECTION_ID = "sub_section_id";
    public static final String SUBSECTION_NAME = "sub_section_name";

    public final String FACILITY_PK = "facility_pk";
    // these are facility related keys
    public final String FACILITY_ID = "facility_id";
    public final String FACILITY_TYPE_CODE = "facility_type_code";
    public final String FACILITY_TYPE = "facility_type";
    public final String FACILITY_NAME = "facility_name";

    public final String TEHSIL_ID = "tehsil_id";
    public final String TEHSIL_NAME = "tehsil_name";

    public final String DISTRICT_ID = "district_id";
    public final String DISTRICT_NAME = "district_name";

    public final String OPTION_ID = "option_id";
    public final String OPTION_NAME = "option_name";

    public final String EXTRA_OPTION_ID = "extra_option_id";
    public final String EXTRA_OPTION_NAME = "extra_option_name";

    public final String TEHSIL_PK = "t_pk";

    public final String CLUSTER_ID = "cluster_id";
    public final String CLUSTER_NAME = "cluster_name";

    public final String EXAM_CENTER_ID = "exam_center_id";
    public final String EXAM_CENTER_NAME = "exam_center_name";
    public final String INVIGILATOR_COUNT = "invigilator_count";
    public final String ASSISTANT_COUNT = "assistant_count";
    public final String RESIDENT_INSPECTOR = "resident_inspector";
    public final String SUPERINTENTDANT = "superintentdant";
    public final String DEPUTY_SUPERINTENTDANT = "deputy_superintentdant";
    public final String GRADE = "grade";

    public final String DATE = "date";
    public final String EXAMINATION_STATUS = "examination_status";
    public final String MALPRACTICE = "malpractice";

    /**
     * Shared instance, set once by getInstance and returned on every later call.
     */
    private static DatabaseHelper dbHelper;
    /**
     * These insert strings are instance fields built from the column-name fields above, so those
     * fields must stay declared before them. Each ? is bound by position, so the order of the
     * column list fixes the bind index used by the callers.
     */
    String sqlDistrict = "INSERT INTO " + TABLE_DISTRICTS + " (" +
            DISTRICT_ID + "," + DISTRICT_NAME + ") VALUES (?,?)";
    String sqlOptions = "INSERT INTO " + TABLE_OPTIONS + " (" +
            OPTION_ID + "," + OPTION_NAME + ") VALUES (?,?)";
    String sqlExtraOptions = "INSERT INTO " + TABLE_EXTRA_OPTIONS + " (" +
            EXTRA_OPTION_ID + "," + EXTRA_OPTION_NAME + ") VALUES (?,?)";
    String sqlTehsils = "INSERT INTO " + TABLE_TEHSILS + " (" +
            TEHSIL_ID + "," + TEHSIL_NAME + "," + DISTRICT_ID + ") VALUES (?,?,?)";
    String sqlClusters = "INSERT INTO " + TABLE_CLUSTERS + " (" +
            CLUSTER_ID + "," + CLUSTER_NAME + "," + TEHSIL_ID + ") VALUES (?,?,?)";
    /**
     * Nine placeholders, bound 1 to 9 in insertAppData in exactly this column order.
     */
    String sqlExamCenters = "INSERT INTO " + TABLE_EXAM_CENTERS + " (" +
            EXAM_CENTER_ID + "," + EXAM_CENTER_NAME + "," + CLUSTER_ID + "," + INVIGILATOR_COUNT + "," + ASSISTANT_COUNT
            + "," + RESIDENT_INSPECTOR +
            "," + SUPERINTENTDANT + "," + DEPUTY_SUPERINTENTDANT + "," + GRADE + ") VALUES (?,?,?,?,?,?,?,?,?)";
    /**
     * Bound 1 to 9 by insertSubmitSurvey in this order, which matches onCreate's column order for
     * submit_survey.
     */
    String sqlSubmitSurvey = "INSERT INTO " + TABLE_SUBMIT_SURVEY + " ( " +
            GRADE + "," + DATE + "," + TEHSIL_NAME + "," + EXAM_CENTER_NAME + "," + EXAMINATION_STATUS + "," + EXAM_CENTER_ID + "," + CLUSTER_ID + "," + SHIFT + "," + MALPRACTICE + " ) VALUES  (?,?,?,?,?,?,?,?,?) ";

    /**
     * Private, so the only way to get a helper is getInstance, which always passes the application
     * context.
     */
    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Builds the helper on the first call from PITBApp's application context and returns the same
     * object afterwards. The second null check inside the lock stops a thread that waited on the
     * lock from building a second helper.
     */
    public static DatabaseHelper getInstance() {
        if (dbHelper == null) {
            synchronized (DatabaseHelper.class) {
                if (dbHelper == null) {
                    dbHelper = new DatabaseHelper(PITBApp.getAppContext());
                }
            }
        }
        return dbHelper;
    }

    /**
     * Runs only when the database file does not exist yet and creates all seven tables at the
     * version 2 layout, so a fresh install never passes through onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create districts table
        StringBuilder CREATE_DISTRICTS_TABLE_QUERY_BUILDER = new StringBuilder();

        CREATE_DISTRICTS_TABLE_QUERY_BUILDER.append("CREATE TABLE " + TABLE_DISTRICTS + " ");

        // INTEGER PRIMARY KEY makes district_id unique; inserting an id that is already present
        // fails with a constraint error instead of replacing the row.
        CREATE_DISTRICTS_TABLE_QUERY_BUILDER.append("(" + DISTRICT_ID + " INTEGER PRIMARY KEY,");
        CREATE_DISTRICTS_TABLE_QUERY_BUILDER.append(DISTRICT_NAME + " TEXT)");


        db.execSQL(CREATE_DISTRICTS_TABLE_QUERY_BUILDER.toString());

        // Create options table
        StringBuilder CREATE_OPTIONS_TABLE_QUERY_BUILDER = new StringBuilder();

        CREATE_OPTIONS_TABLE_QUERY_BUILDER.append("CREATE TABLE " + TABLE_OPTIONS + " ");

        CREATE_OPTIONS_TABLE_QUERY_BUILDER.append("(" + OPTION_ID + " INTEGER PRIMARY KEY,");
        CREATE_OPTIONS_TABLE_QUERY_BUILDER.append(OPTION_NAME + " TEXT)");


        db.execSQL(CREATE_OPTIONS_TABLE_QUERY_BUILDER.toString());

        // Create extra options table
        StringBuilder CREATE_EXTRA_OPTIONS_TABLE_QUERY_BUILDER = new StringBuilder();

        CREATE_EXTRA_OPTIONS_TABLE_QUERY_BUILDER.append("CREATE TABLE " + TABLE_EXTRA_OPTIONS + " ");

        CREATE_EXTRA_OPTIONS_TABLE_QUERY_BUILDER.append("(" + EXTRA_OPTION_ID + " INTEGER PRIMARY KEY,");
        CREATE_EXTRA_OPTIONS_TABLE_QUERY_BUILDER.append(EXTRA_OPTION_NAME + " TEXT)");


        db.execSQL(CREATE_EXTRA_OPTIONS_TABLE_QUERY_BUILDER.toString());

        // Create tehsils table
        StringBuilder CREATE_TEHSILS_TABLE_QUERY_BUILDER = new StringBuilder();

        CREATE_TEHSILS_TABLE_QUERY_BUILDER.append("CREATE TABLE " + TABLE_TEHSILS + " ");

        CREATE_TEHSILS_TABLE_QUERY_BUILDER.append("(" + TEHSIL_ID + " INTEGER PRIMARY KEY,");
        CREATE_TEHSILS_TABLE_QUERY_BUILDER.append(TEHSIL_NAME + " TEXT,");
        // Tehsils are tied to their district only through this value, which getAllTehsils and
        // isTehsilExist filter on.
        CREATE_TEHSILS_TABLE_QUERY_BUILDER.append(DISTRICT_ID + " INTEGER" + ")");

        db.execSQL(CREATE_TEHSILS_TABLE_QUERY_BUILDER.toString());

        // Create clusters table
        StringBuilder CREATE_CLUSTER_TABLE_QUERY_BUILDER = new StringBuilder();

        CREATE_CLUSTER_TABLE_QUERY_BUILDER.append("CREATE TABLE " + TABLE_CLUSTERS + " ");

        CREATE_CLUSTER_TABLE_QUERY_BUILDER.append("(" + CLUSTER_ID + " INTEGER PRIMARY KEY,");
        CREATE_CLUSTER_TABLE_QUERY_BUILDER.append(CLUSTER_NAME + " TEXT,");
        // Clusters are tied to their tehsil through this value, which getAllClusters filters on.
        CREATE_CLUSTER_TABLE_QUERY_BUILDER.append(TEHSIL_ID + " INTEGER" + ")");

        db.execSQL(CREATE_CLUSTER_TABLE_QUERY_BUILDER.toString());

        // Create exam centers table
        StringBuilder CREATE_EXAM_CENTER_TABLE_QUERY_BUILDER = new StringBuilder();

        CREATE_EXAM_CENTER_TABLE_QUERY_BUILDER.append("CREATE TABLE " + TABLE_EXAM_CENTERS + " ");

        CREATE_EXAM_CENTER_TABLE_QUERY_BUILDER.append("(" + EXAM_CENTER_ID + " INTEGER PRIMARY KEY,");
        CREATE_EXAM_CENTER_TABLE_QUERY_BUILDER.append(EXAM_CENTER_NAME + " TEXT,");
        CREATE_EXAM_CENTER_TABLE_QUERY_BUILDER.append(CLUSTER_ID + " INTEGER,");
        // The staff counts are stored as text, matching the String getters that insertAppData
        // binds.
        CREATE_EXAM_CENTER_TABLE_QUERY_BUILDER.append(INVIGILATOR_COUNT + " TEXT,");
        CREATE_EXAM_CENTER_TABLE_QUERY_BUILDER.append(ASSISTANT_COUNT + " TEXT,");
        CREATE_EXAM_CENTER_TABLE_QUERY_BUILDER.append(RESIDENT_INSPECTOR + " TEXT,");
        CREATE_EXAM_CENTER_TABLE_QUERY_BUILDER.append(SUPERINTENTDANT + " TEXT,");
        CREATE_EXAM_CENTER_TABLE_QUERY_BUILDER.append(DEPUTY_SUPERINTENTDANT + " TEXT,");
        CREATE_EXAM_CENTER_TABLE_QUERY_BUILDER.append(GRADE + " TEXT)");

        db.execSQL(CREATE_EXAM_CENTER_TABLE_QUERY_BUILDER.toString());

        StringBuilder CREATE_SUBMIT_SURVEY_TABLE_QUERY_BUILDER = new StringBuilder();

        CREATE_SUBMIT_SURVEY_TABLE_QUERY_BUILDER.append("CREATE TABLE " + TABLE_SUBMIT_SURVEY + " ");

        CREATE_SUBMIT_SURVEY_TABLE_QUERY_BUILDER.append("(" + GRADE + " TEXT,");
        // Date is the key of a submission, so a second survey with an identical date string is
        // rejected. insertSubmitSurvey then prints the exception and rolls back, and the first
        // survey stays stored.
        CREATE_SUBMIT_SURVEY_TABLE_QUERY_BUILDER.append(DATE + " TEXT PRIMARY KEY,");
        CREATE_SUBMIT_SURVEY_TABLE_QUERY_BUILDER.append(TEHSIL_NAME + " TEXT,");
        CREATE_SUBMIT_SURVEY_TABLE_QUERY_BUILDER.append(EXAM_CENTER_NAME + " TEXT,");
        CREATE_SUBMIT_SURVEY_TABLE_QUERY_BUILDER.append(EXAMINATION_STATUS + " TEXT,");
        // Stored as TEXT here while exam_centers holds INTEGER ids. In the join in getExamCenters
        // SQLite applies numeric affinity to the text side, so "12" still matches 12.
        CREATE_SUBMIT_SURVEY_TABLE_QUERY_BUILDER.append(EXAM_CENTER_ID + " TEXT,");
        CREATE_SUBMIT_SURVEY_TABLE_QUERY_BUILDER.append(CLUSTER_ID + " TEXT,");
        CREATE_SUBMIT_SURVEY_TABLE_QUERY_BUILDER.append(SHIFT + " TEXT,");
        CREATE_SUBMIT_SURVEY_TABLE_QUERY_BUILDER.append(MALPRACTICE + " TEXT)");

        db.execSQL(CREATE_SUBMIT_SURVEY_TABLE_QUERY_BUILDER.toString());

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only submit_survey changed between versions 1 and 2. The three columns get an
        // empty-string default, so rows stored before the upgrade read back "" rather than null
        // and match only an empty shift in isSurveySubmitted.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE " + TABLE_SUBMIT_SURVEY + " ADD COLUMN " + EXAM_CENTER_ID + " VARCHAR DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_SUBMIT_SURVEY + " ADD COLUMN " + CLUSTER_ID + " VARCHAR DEFAULT ''");
            db.execSQL("ALTER TABLE " + TABLE_SUBMIT_SURVEY + " ADD COLUMN " + SHIFT + " VARCHAR DEFAULT ''");
        }
    }

    /**
     * Inserts one district unless isDistrictExist already finds its id. The int id is bound as
     * text, for example 7 becomes "7", and SQLite stores it as an integer because of the column
     * type.
     */
    private void insertDistricts(SQLiteDatabase database, int dId, String dName, int tid, String tName) {
        if (!isDistrictExist(dId)) {
            SQLiteStatement sqLiteStatement = database.compileStatement(sqlDistrict);
            sqLiteStatement.bindString(1, dId + "");
            sqLiteStatement.bindString(2, dName);

            sqLiteStatement.executeInsert();
        }
    }

    /**
     * Writes one survey in its own transaction. Any failure, such as a null field making
     * bindString throw or a repeated date hitting the primary key, is caught and printed, so the
     * caller gets no signal and nothing is stored.
     */
    public void insertSubmitSurvey(SubmittedSurvey survey) {
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();

        // Compiled before the try so that the finally block can always close it.
        SQLiteStatement sqLiteStatement = database.compileStatement(sqlSubmitSurvey);
        try {
            sqLiteStatement.bindString(1, survey.getGrade());
            sqLiteStatement.bindString(2, survey.getDate());
            sqLiteStatement.bindString(3, survey.getTehsil());
            sqLiteStatement.bindString(4, survey.getExaminationCenter());
            sqLiteStatement.bindString(5, survey.getExaminationStatus());
            sqLiteStatement.bindString(6, survey.getEc_id());
            sqLiteStatement.bindString(7, survey.getCluster_id());
            sqLiteStatement.bindString(8, survey.getShift());
            sqLiteStatement.bindString(9, survey.getMalpractice());

            sqLiteStatement.executeInsert();

            // Reached only when executeInsert returned normally; otherwise endTransaction in the
            // finally block rolls the insert back.
            database.setTransactionSuccessful();

        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            database.endTransaction();
            sqLiteStatement.close();
        }
    }

    /**
     * Returns every stored survey. Fields are read by position 0 to 8, following the column list
     * of the query, which names them in onCreate's order: tables upgraded from version 1 hold the
     * added columns after malpractice.
     */
    public ArrayList<SubmittedSurvey> getSubmitSurvey( ) {


        ArrayList<SubmittedSurvey> submittedSurveys = new ArrayList<>();



        SQLiteDatabase db = this.getReadableDatabase();

        String sql = "";

        Cursor cursor = db.query(TABLE_SUBMIT_SURVEY, new String[]{GRADE, DATE, TEHSIL_NAME, EXAM_CENTER_NAME,
                EXAMINATION_STATUS, EXAM_CENTER_ID, CLUSTER_ID, SHIFT, MALPRACTICE}, sql, null, null, null, null, null);

        // On an empty table moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            SubmittedSurvey submittedSurvey = new SubmittedSurvey();

            submittedSurvey.setGrade(cursor.getString(0));
            submittedSurvey.setDate(cursor.getString(1));
            submittedSurvey.setTehsil(cursor.getString(2));
            submittedSurvey.setExaminationCenter(cursor.getString(3));
            submittedSurvey.setExaminationStatus(cursor.getString(4));
            submittedSurvey.setEc_id(cursor.getString(5));
            submittedSurvey.setCluster_id(cursor.getString(6));
            submittedSurvey.setShift(cursor.getString(7));
            submittedSurvey.setMalpractice(cursor.getString(8));

            submittedSurveys.add(submittedSurvey);

            cursor.moveToNext();

        }
        cursor.close();

        return submittedSurveys;

    }

    /**
     * Writes all six reference lists in one transaction. If any insert throws,
     * setTransactionSuccessful is never reached, endTransaction discards every row written in this
     * call, and the exception reaches the caller because there is no catch. Only tehsils are
     * checked for duplicates first, so a district, option, cluster or exam center id that is
     * already stored aborts the whole batch.
     */
    public void insertAppData(
            ArrayList<SpinnerItem> options,
            ArrayList<SpinnerItem> extra_options,
            ArrayList<SpinnerItem> districts,
            ArrayList<SpinnerItem> tehsils, ArrayList<SpinnerItem> clusters, ArrayList<ExamCenter> exam_centers) {


//        insert records

        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        // Compiled before the try so that the finally block can close whichever statement is
        // current when an exception leaves the loops.
        SQLiteStatement sqLiteStatement = database.compileStatement(sqlTehsils);
        try {

//            populate tehsils
            boolean existTehsil = false;
            for (SpinnerItem s : tehsils) {
                // The check runs on the same connection inside the open transaction, so it also
                // sees rows inserted earlier in this loop. If tehsil 3 of district 1 appears twice
                // in the list, the second copy is skipped. A tehsil id already stored under a
                // different district is not matched, and its insert then fails on the primary key.
                existTehsil = isTehsilExist(s.getFk_id(), s.getItem_id());
                if (!existTehsil) {
                    sqLiteStatement.bindString(1, s.getItem_id());
                    sqLiteStatement.bindString(2, s.getItem_name());
                    sqLiteStatement.bindString(3, s.getFk_id());
                    sqLiteStatement.executeInsert();
                }
            }

//            populate district
            sqLiteStatement.close();
            sqLiteStatement = database.compileStatement(sqlDistrict);

            // Each insert reuses the statement; binding new values to every index replaces the
            // ones left from the previous row.
            for (SpinnerItem s : districts) {

                sqLiteStatement.bindString(1, s.getItem_id());
                sqLiteStatement.bindString(2, s.getItem_name());
                sqLiteStatement.executeInsert();

            }

//            populate options
            sqLiteStatement.close();
            sqLiteStatement = database.compileStatement(sqlOptions);

            for (SpinnerItem s : options) {

                sqLiteStatement.bindString(1, s.getItem_id());
                sqLiteStatement.bindString(2, s.getItem_name());
                sqLiteStatement.executeInsert();

            }

//            populate extra options
            sqLiteStatement.close();
            sqLiteStatement = database.compileStatement(sqlExtraOptions);

            for (SpinnerItem s : extra_options) {

                sqLiteStatement.bindString(1, s.getItem_id());
                sqLiteStatement.bindString(2, s.getItem_name());
                sqLiteStatement.executeInsert();

            }

//            populate clusters
            sqLiteStatement.close();
            sqLiteStatement = database.compileStatement(sqlClusters);

            for (SpinnerItem s : clusters) {
                sqLiteStatement.bindString(1, s.getItem_id());
                sqLiteStatement.bindString(2, s.getItem_name());
                sqLiteStatement.bindString(3, s.getFk_id());
                sqLiteStatement.executeInsert();
            }

//            populate exam centers

            sqLiteStatement.close();
            sqLiteStatement = database.compileStatement(sqlExamCenters);

            for (ExamCenter s : exam_centers) {
                sqLiteStatement.bindString(1, s.getId());
                sqLiteStatement.bindString(2, s.getName());
                sqLiteStatement.bindString(3, s.getC_id());
                sqLiteStatement.bindString(4, s.getInvigilator_count());
                sqLiteStatement.bindString(5, s.getAssistant_count());
                // bindString rejects null, so these three optional fields are replaced with ""
                // first. Id, name, cluster id, counts and grade get no such guard and must be
                // non-null.
                sqLiteStatement.bindString(6, s.getRi() == null ? "" : s.getRi());
                sqLiteStatement.bindString(7, s.getSuperintendant() == null ? "" : s.getSuperintendant());
                sqLiteStatement.bindString(8, s.getDeputy_si() == null ? "" : s.getDeputy_si());
                sqLiteStatement.bindString(9, s.getGrade());
                sqLiteStatement.executeInsert();

            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            sqLiteStatement.close();
        }
    }

    /**
     * Inserts a single tehsil outside any explicit transaction, skipping it when the same district
     * and tehsil pair is already stored.
     */
    public void insertTehsil(String dId, String tid, String tName) {
        SQLiteDatabase database = getWritableDatabase();

        if (!isTehsilExist(dId, tid)) {
            SQLiteStatement sqLiteStatement = database.compileStatement(sqlTehsils);

            sqLiteStatement.bindString(1, tid + "");
            sqLiteStatement.bindString(2, tName);
            sqLiteStatement.bindString(3, dId + "");

            sqLiteStatement.executeInsert();

        }
    }

    /**
     * Reports whether a row exists with both the given district id and tehsil id. A null argument
     * passes through String.valueOf as the text "null", so it matches nothing instead of failing.
     */
    private boolean isTehsilExist(String districtId, String selected_pk_id) {

        SQLiteDatabase db = this.getWritableDatabase();

        String sql = DISTRICT_ID + " = ? and " + TEHSIL_ID + " = ?";

        Cursor cursor = db.query(TABLE_TEHSILS, null, sql,
                new String[]{String.valueOf(districtId), String.valueOf(selected_pk_id)}, null, null, null, null);

        boolean exist = cursor != null && cursor.getCount() > 0;
        cursor.close();
        return exist;
    }

    /**
     * Reports whether any district row has this id. The int is concatenated directly into the
     * selection because it can only be digits.
     */
    private boolean isDistrictExist(int d_id) {

        SQLiteDatabase db = this.getWritableDatabase();

        String sql = DISTRICT_ID + " = " + d_id;

        Cursor cursor = db.query(TABLE_DISTRICTS, null, sql, null, null, null, null, null);

        return cursor != null && cursor.getCount() > 0;
    }

    /**
     * Uses SELECT *, so position 0 is district_id and position 1 is district_name, following
     * onCreate's column order.
     */
    public ArrayList<SpinnerItem> getAllDestricts() {
        ArrayList<SpinnerItem> allDestricts = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM " + TABLE_DISTRICTS;

        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            SpinnerItem spinnerItem = new SpinnerItem();

            spinnerItem.setItem_id(cursor.getString(0));
            spinnerItem.setItem_name(cursor.getString(1));

            allDestricts.add(spinnerItem);
            cursor.moveToNext();
        }
        cursor.close();

        return allDestricts;
    }

    /**
     * Returns the tehsils whose district_id equals selected_id, with the id from column 0 and the
     * name from column 1; fk_id is left unset. For example, "4" returns every tehsil inserted with
     * fk_id "4".
     */
    public ArrayList<SpinnerItem> getAllTehsils(String selected_id) {
        ArrayList<SpinnerItem> allTehsils = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = DISTRICT_ID + " = ?";
        Cursor cursor = db.query(TABLE_TEHSILS, null, sql,
                new String[]{String.valueOf(selected_id)}, null, null, null, null);

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            SpinnerItem spinnerItem = new SpinnerItem();

            spinnerItem.setItem_id(cursor.getString(0));
            spinnerItem.setItem_name(cursor.getString(1));

            allTehsils.add(spinnerItem);
            cursor.moveToNext();
        }
        cursor.close();

        return allTehsils;
    }


    /**
     * Runs one DELETE per table with no shared transaction. If a later name fails, the earlier
     * tables stay emptied. The names are concatenated into SQL, so they must be this class's table
     * constants.
     */
    private void deleteTableData(String... tableNames) {
        for (String tableName : tableNames) {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("delete from " + tableName);
        }

    }

    /**
     * Filters clusters on tehsil_id alone and reads columns 0 to 2 (cluster id, name, tehsil id),
     * with the tehsil id returned as fk_id.
     */
    public ArrayList<SpinnerItem> getAllClusters(String districtId, String tehsilId) {
        ArrayList<SpinnerItem> allClusters = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = TEHSIL_ID + " = ?";
        Cursor cursor = db.query(TABLE_CLUSTERS, null, sql,
                new String[]{String.valueOf(tehsilId)}, null, null, null, null);

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            SpinnerItem spinnerItem = new SpinnerItem();

            spinnerItem.setItem_id(cursor.getString(0) + "");
            spinnerItem.setItem_name(cursor.getString(1));
            spinnerItem.setFk_id(cursor.getString(2));

            allClusters.add(spinnerItem);
            cursor.moveToNext();
        }
        cursor.close();

        return allClusters;
    }

    /**
     * Returns the centers of one cluster and grade, read from ec.* by position as id, name and
     * cluster id.
     */
    public ArrayList<SpinnerItem> getExamCenters(String cluster_id,String grade, String shift) {
        ArrayList<SpinnerItem> allExamCenters = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        // exam centers of the cluster and grade with fewer than two submitted surveys
        String query = "" +
                "SELECT ec.*, COUNT(ec." + EXAM_CENTER_ID +")  " +
                "FROM "+ TABLE_EXAM_CENTERS +" AS ec " +
                "LEFT JOIN "+ TABLE_SUBMIT_SURVEY +" AS ss " +
                "ON ss."+ GRADE +" = ec." + GRADE + " AND ss."+ CLUSTER_ID +" = ec."+ CLUSTER_ID +" AND ec."+ EXAM_CENTER_ID +" = ss."+EXAM_CENTER_ID+" " +
                "WHERE ec."+ CLUSTER_ID +" = ? AND ec."+ GRADE +" = ? " +
                "GROUP BY ec."+ EXAM_CENTER_ID +" " +
                "HAVING COUNT(ec."+ EXAM_CENTER_ID +") < 2";

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(cluster_id), String.valueOf(grade)});

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            SpinnerItem spinnerItem = new SpinnerItem();

            spinnerItem.setItem_id(cursor.getString(0) + "");
            spinnerItem.setItem_name(cursor.getString(1));
            spinnerItem.setFk_id(cursor.getString(2));

            allExamCenters.add(spinnerItem);
            cursor.moveToNext();
        }
        cursor.close();

        return allExamCenters;
    }

    /**
     * Builds a fixed two-item list without touching the database: id "1" with name "5", and id "2"
     * with name "8", both with an empty fk_id.
     */
    public ArrayList<SpinnerItem> getGrades(String exam_id) {
        ArrayList<SpinnerItem> allGrades = new ArrayList<>();

        SpinnerItem spinnerItem = new SpinnerItem();

        spinnerItem.setItem_id("1");
        spinnerItem.setItem_name("5");
        spinnerItem.setFk_id("");

        allGrades.add(spinnerItem);

        spinnerItem = new SpinnerItem();

        spinnerItem.setItem_id("2");
        spinnerItem.setItem_name("8");
        spinnerItem.setFk_id("");

        allGrades.add(spinnerItem);

        return allGrades;
    }

    /**
     * Reads the row by position in onCreate's column order (0 id through 8 grade). Because
     * exam_center_id is the primary key at most one row matches. If none does, the returned
     * ExamCenter is one whose setters were never called.
     */
    public ExamCenter getExamCenterDetail(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = EXAM_CENTER_ID + " = ?";
        Cursor cursor = db.query(TABLE_EXAM_CENTERS, null, sql,
                new String[]{String.valueOf(id)}, null, null, null, null);

        cursor.moveToFirst();
        ExamCenter examCenter = new ExamCenter();
        while (!cursor.isAfterLast()) {
            examCenter.setId(cursor.getString(0));
            examCenter.setName(cursor.getString(1));
            examCenter.setC_id(cursor.getString(2));

            examCenter.setRi(cursor.getString(5));
            examCenter.setSuperintendant(cursor.getString(6));
            examCenter.setDeputy_si(cursor.getString(7));
            examCenter.setAssistant_count(cursor.getString(4));
            examCenter.setInvigilator_count(cursor.getString(3));
            examCenter.setGrade(cursor.getString(8));

            cursor.moveToNext();
        }
        cursor.close();

        return examCenter;
    }

    /**
     * Returns only the name column (position 1) of every row in the options table.
     */
    public ArrayList<String> getHeaders() {
        ArrayList<String> allHeaders = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM " + TABLE_OPTIONS;

        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            allHeaders.add(cursor.getString(1));
            cursor.moveToNext();
        }
        cursor.close();

        return allHeaders;
    }


    /**
     * Clears the six reference tables but not submit_survey, so stored submissions survive a reset
     * and still hide fully surveyed centers in getExamCenters once the data is reloaded.
     */
    public void resetAppData() {
        deleteTableData(TABLE_DISTRICTS, TABLE_TEHSILS, TABLE_CLUSTERS, TABLE_EXAM_CENTERS, TABLE_OPTIONS, TABLE_EXTRA_OPTIONS);

        try {
            // DBFlow's delete for the section-related tables runs after the SQLite deletes; a
            // failure here is only printed, and the SQLite tables stay emptied.
            Delete.tables(
                    Levels.class,
                    Section.class,
                    Subsection.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when a stored survey matches all four values. Rows carried over from version 1
     * hold "" for shift and cluster and center ids, so they match only when those arguments are
     * empty strings.
     */
    public boolean isSurveySubmitted(String ec_id, String cluster_id, String grade, String shift) {

        String query = "SELECT * FROM " + TABLE_SUBMIT_SURVEY + " WHERE "+CLUSTER_ID+" = ? AND "+EXAM_CENTER_ID+" = ? AND " + GRADE + " = ? AND "+ SHIFT +" = ?";

        SQLiteDatabase database = getReadableDatabase();

        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(cluster_id), String.valueOf(ec_id),
                String.valueOf(grade), String.valueOf(shift)});

        // moveToFirst returns false on an empty result, so the count check adds nothing once it
        // has succeeded.
        boolean submitted = cursor != null && cursor.moveToFirst() && cursor.getCount() > 0;
        cursor.close();
        return submitted;
    }
}
