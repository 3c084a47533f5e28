package ir.gardavex.musicyab.Models;

/**
 * The answer of checkVersionApp.php: whether a newer version exists and where to get it.
 */
public class UpdateAppModel {

    /**
     * A reply without "newVersion" leaves false, so no dialog appears.
     */
    private boolean newVersion;
    private String link;

    public boolean isNewVersion() {
        return newVersion;
    }

    public String getLink() {
        return link;
    }
}
