/*
 * Keeps one process-wide instance, created lazily by getInstance, that carries the user's current
 * selections: district, tehsil, cluster, exam center, grade, shift, visit date, facility,
 * in-charge details and comment. resetAppData clears most of these selections. It also reads
 * lookup tables through DBFlow Select queries for sections, levels and input sections. Input
 * sections are filtered by the stored shift, so setShift must come before getInputSections. Saved
 * FormData, TempFormData and TempPicture rows are read the same way, but those reads return null
 * when the query throws SQLiteException. A category-to-sections map and a list of section pairs
 * hold grouped sections that callers look up by key or by position.
 */
package pk.gov.valletia.mea.pec_examination.managers;

import android.database.sqlite.SQLiteException;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pk.gov.valletia.mea.pec_examination.models.Facility;
import pk.gov.valletia.mea.pec_examination.models.FormData;
import pk.gov.valletia.mea.pec_examination.models.InputSection;
import pk.gov.valletia.mea.pec_examination.models.Levels;
import pk.gov.valletia.mea.pec_examination.models.Picture;
import pk.gov.valletia.mea.pec_examination.models.Section;
import pk.gov.valletia.mea.pec_examination.models.SpinnerItem;
import pk.gov.valletia.mea.pec_examination.models.TempFormData;
import pk.gov.valletia.mea.pec_examination.models.TempPicture;

/*
This is the manager class holding shared app data. It makes the data accessible
from any activity or fragment. It is made as singleton.
 */

public class AppDataManager {
    private String facilityId;
    private String tehsilId;

    private String districtName;
    private String districtId;
    private String tehsilName;
    public enum DataType{
        CLEANLINESS,
        MAINTENANCE
    }

    private String visitDate;
    private SpinnerItem cluster;
    private SpinnerItem examCenter;

    private String inchargeName;
    private String inchargePhoneNumber;
    /**
     * Maps a category key to its list of sections. It is created empty in the constructor, so
     * getCategories and getAreasAgainstKey never see a null map.
     */
    private HashMap<String, List<Section>> map_areas;
    /**
     * Each inner list is read at index 0 and index 1, so every inner list must hold at least two
     * elements (either slot may be null). A shorter inner list makes isSectionPresent and
     * getMergedSectionsOf throw IndexOutOfBoundsException.
     */
    private ArrayList<ArrayList<Section>> mergedSections;
    private ArrayList<Picture> pictureData;
    private Facility facilityObject;
    private String formDataString;
    private boolean shouldRestoreData;
    private String commentString;
    private SpinnerItem grade;
    public SpinnerItem getGrade() {
        return grade;
    }

    public void setGrade(SpinnerItem grade) {
        this.grade = grade;
    }

    public String getShift() {
        return shift;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    private String shift;


    /**
     * The single shared instance, assigned only inside getInstance.
     */
    private static AppDataManager appDataManager;


    /**
     * Starts false and is put back to false by resetAppData, so the flag lasts for one selection
     * cycle.
     */
    private boolean unsentDialogShown;
    /**
     * Private so that getInstance is the only way to create the object. It builds the map and the
     * list up front so the category and merge accessors can use them without null checks.
     */
    private AppDataManager(){

        map_areas = new HashMap<>();
        mergedSections = new ArrayList<>();
        shouldRestoreData = false;
        unsentDialogShown = false;
    }

    public boolean isUnsentDialogShown() {
        return unsentDialogShown;
    }

    public void setUnsentDialogShown(boolean unsentDialogShown) {
        this.unsentDialogShown = unsentDialogShown;
    }

    /**
     * Fills the shared sections list from the database through getSections and ignores the
     * returned list.
     */
    public void initializeData(){
        getSections();
    }

    public void setComment(String commentString){
        this.commentString = commentString;
    }

    public String getComment(){
        return this.commentString;
    }
    /**
     * These three lists are reused: each getter clears and refills the same instance. A list
     * returned by an earlier call therefore changes when the next call runs.
     */
    ArrayList<Section> sections = new ArrayList<>();
     ArrayList<InputSection> input_sections = new ArrayList<>();
     ArrayList<Levels> levels = new ArrayList<>();

    /**
     * Queries every Section row and keeps the first of any rows that are equal under equals, in
     * query order. For example, rows A, B, A give [A, B]. The contains check is linear, so the
     * loop is quadratic in the row count.
     */
    public ArrayList<Section> getSections(){
        sections.clear();
        List<Section> sectionList = new Select().from(Section.class).queryList();
        for (Section section : sectionList){
            if (!sections.contains(section)){
                sections.add(section);
            }
        }
        return sections;
    }

    /**
     * Works the same way as getSections for Levels: it clears the shared list, queries all rows
     * and skips equal duplicates.
     */
    public ArrayList<Levels> getLevels(){
        levels.clear();
        List<Levels> levelList = new Select().from(Levels.class).queryList();
        for (Levels level : levelList){
            if (!levels.contains(level)){
                levels.add(level);
            }
        }
        return levels;
    }

    /**
     * Returns the InputSection rows whose shift column equals the stored shift or the literal
     * "both", with duplicates removed as in getSections. After resetAppData the shift is "", so
     * only the "both" rows match.
     */
    public ArrayList<InputSection> getInputSections(){
        input_sections.clear();
        List<InputSection> sectionList = new Select().from(InputSection.class).where().and(Condition.column("shift").is(getInstance().getShift())).or(Condition.column("shift").is("both")).queryList();
        for (InputSection section : sectionList){
            if (!input_sections.contains(section)){
                input_sections.add(section);
            }
        }
        return input_sections;
    }

    public void setShouldRestoreData(boolean shouldRestoreData) {
        this.shouldRestoreData = shouldRestoreData;
    }


    /**
     * Returns every saved FormData row, or null if the query throws SQLiteException, so callers
     * must check for null as well as for an empty list.
     */
    public List<FormData> getFormData(){
        List<FormData> formDataList = null;
        try {
            formDataList = new Select().from(FormData.class).queryList();
        }catch (SQLiteException e){

        }
        return formDataList ;
    }

    /**
     * querySingle yields only the first TempFormData row, or null when there is none. The result
     * is also null when the query throws SQLiteException.
     */
    public TempFormData getTempFormData(){
        TempFormData tempFormData = null;
        try {
            tempFormData = new Select().from(TempFormData.class).querySingle();
        }catch (SQLiteException e){

        }
        return tempFormData;
    }

    /**
     * Returns all TempPicture rows, or null when the query throws SQLiteException.
     */
    public List<TempPicture> getTempPictureData(){
        List<TempPicture> pictureData = null;
        try {
            pictureData = new Select().from(TempPicture.class).queryList();
        }catch (SQLiteException e){

        }
        return pictureData;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getTehsilName() {
        return tehsilName;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setTehsilId(String tehsilId) {
        this.tehsilId = tehsilId;
    }
    public void setFacilityObject(Facility facilityObject) {
        this.facilityObject = facilityObject;
    }
    public Facility getFacilityObject() {
        return facilityObject;
    }
    public String getTehsilId() {
        return tehsilId;
    }

    public void setInchargeName(String inchargeName) {
        this.inchargeName = inchargeName;
    }

    public String getInchargeName() {
        return inchargeName;
    }

    public void setInchargePhoneNumber(String inchargePhoneNumber) {
        this.inchargePhoneNumber = inchargePhoneNumber;
    }

    public String getInchargePhoneNumber() {
        return inchargePhoneNumber;
    }
    /**
     * Empties the list in place, so any reference obtained from getMergedSections sees the list
     * become empty.
     */
    public void clearMergedSections(){
        if (this.mergedSections != null) {
            this.mergedSections.clear();
        }
    }

    public void setFormDataString(String formDataString) {
        this.formDataString = formDataString;
    }

    public String getFormDataString() {
        return formDataString;
    }
    public void setCluster(SpinnerItem cluster) {
        this.cluster = cluster;
    }

    public void setExamCenter(SpinnerItem examCenter) {
        this.examCenter = examCenter;
    }

    public void setVisitDate(String date){
        this.visitDate = date;
    }

    public SpinnerItem getCluster() {
        return cluster;
    }

    public SpinnerItem getExamCenter() {
        return examCenter;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setTehsilName(String tehsilName) {
        this.tehsilName = tehsilName;
    }

    /**
     * Sets the ids, names, visit date and shift to "" and the cluster, exam center and grade
     * selections to null, and lowers the unsent-dialog flag. The facility, in-charge details,
     * comment, form data string, restore flag, map_areas and mergedSections are left as they are.
     */
    public void resetAppData(){
        tehsilId = "";
        tehsilName = "";
        cluster = null;
        examCenter = null;
        grade = null;
        districtId = "";
        districtName = "";
        visitDate = "";
        shift = "";
        unsentDialogShown = false;
    }

    /*
    This block of code helps to make it singleton
     */
    public static  AppDataManager getInstance(){
        // Double-checked creation: the outer test skips locking once the instance exists. The
        // inner test stops two threads that both saw null from building two instances.
        if (appDataManager == null){
            synchronized ( AppDataManager.class){
                if (appDataManager == null){
                    appDataManager = new AppDataManager();
                }
            }
        }
        return appDataManager;
    }

    /**
     * Returns a new list of the map's keys, so changing the list does not change the map. HashMap
     * gives no defined key order.
     */
    public ArrayList<String> getCategories(){
        return new ArrayList<>(map_areas.keySet());
    }

    /**
     * Returns null for a key that was never added.
     */
    public List<Section> getAreasAgainstKey(String key){
        return map_areas.get(key);
    }
    /**
     * A second put with the same key replaces the earlier list.
     */
    public void addDataAgainstKey(String key, List<Section> sections){
        map_areas.put(key,sections);
    }

    public void mergeCategoriesData(){
    }

    /**
     * Scans each pair and reports a match when either slot holds a section with the same section
     * id as the given area. The scan stops at the first hit.
     */
    private boolean isSectionPresent(Section area){
        boolean isPresent = false;
        for (int i=0; i< mergedSections.size(); i++){
            ArrayList<Section> toBeChecked = mergedSections.get(i);
            if (toBeChecked.get(0) != null && toBeChecked.get(0).getSectionId() == area.getSectionId()){
                isPresent = true;
                break;
            }else if (toBeChecked.get(1) != null && toBeChecked.get(1).getSectionId() == area.getSectionId()){
                isPresent = true;
                break;
            }

        }
        return isPresent;
    }
    

    /**
     * keyPosition selects a pair. When both slots are filled, categoryPosition (0 or 1) picks one
     * of them; when only one slot is filled, that section is returned whatever categoryPosition
     * is. For example, the pair [S1, null] with categoryPosition 1 returns S1. A pair with both
     * slots null gives null, and a keyPosition outside the list throws.
     */
    public Section getMergedSectionsOf(int categoryPosition, int keyPosition) {
        ArrayList<Section> areas = mergedSections.get(keyPosition);
        if (null != areas && areas.get(0) != null && areas.get(1) != null){
            return areas.get(categoryPosition);
        }else if (null != areas && areas.get(0) != null){
            return areas.get(0);
        }else if (null != areas && areas.get(1) != null){
            return areas.get(1);
        }else{
            return null;
        }

    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<ArrayList<Section>> getMergedSections(){
        return mergedSections;
    }

    public String getFacilityId() {
        return facilityId;
    }

    public void setFacilityId(String facilityId) {
        this.facilityId = facilityId;
    }

}
