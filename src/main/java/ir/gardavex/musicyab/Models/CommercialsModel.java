package ir.gardavex.musicyab.Models;

/**
 * One commercial banner from commercialsList.php: the image URL and the link its button opens.
 */
public class CommercialsModel {

    /**
     * Gson fills these by field name. A key missing from the JSON leaves null.
     */
    private String comURL;
    private String comLinkTo;

    public String getComURL() {
        return comURL;
    }

    public String getComLinkTo() {
        return comLinkTo;
    }
}
