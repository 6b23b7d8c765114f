package pk.gov.valletia.mea.pec_examination.models;

/**
 * One choice of a selection spinner: district, tehsil, cluster, grade or exam centre. fk_id links
 * the item to its parent (a tehsil's district, a cluster's tehsil, a centre's cluster).
 */
public class SpinnerItem {
    private String item_id;
    private String item_name;
    private String fk_id;

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getFk_id() {
        return fk_id;
    }

    public void setFk_id(String fk_id) {
        this.fk_id = fk_id;
    }
}
