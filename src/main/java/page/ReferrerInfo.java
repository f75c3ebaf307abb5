package page;

/**
 * The page an _appViewScreen event came from: setting a new page title makes the previous title
 * the referrer.
 */
public class ReferrerInfo {
    private String referrerTitle;
    private String referrerName;
    private String pageTitle;

    public String getReferrerTitle() {
        return referrerTitle;
    }

    public void setReferrerTitle(String referrerTitle) {
        this.referrerTitle = referrerTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.referrerName = this.pageTitle;
        this.pageTitle = pageTitle;
    }

    public String getReferrerName() {
        return referrerName;
    }
}
