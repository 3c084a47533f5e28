package ir.gardavex.musicyab.Models;

/**
 * One saved search: the row id as a decimal string, the searched title and its date.
 */
public class HistoryModel {

    private String id;
    private String title;
    /**
     * Holds the item_date text of the row, in the yyyy/MM/dd form that searchMusic saves.
     */
    private String detail;

    public HistoryModel(String id, String title, String detail) {
        this.id = id;
        this.title = title;
        this.detail = detail;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }
}
