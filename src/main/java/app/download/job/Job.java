package app.download.job;

import app.ralvomex.wallet.AppUtils;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding, removing or retyping fields changes the serialized
 * form.
 */
public class Job implements Serializable {
    public long id;
    public int type;
    public String filePath;
    public String packageName;
    public int status;
    public int which;
    public int priority;
    /**
     * Set when ThemeApplier builds a type 2 job by hand; no handler reads them. index is its job
     * number there (appList.size(), which stays 0); id keeps 0 and only the installer reads it.
     */
    public long index;
    public int progress;
    public int retries;

    @Override
    public String toString() {
        final StringBuilder sb;
        // file path and package name are only shown when the flag is set
        if (AppUtils.isDebug()) {
            sb = new StringBuilder("Job{id=");
            sb.append(id);
            sb.append(", type=");
            sb.append(type);
            sb.append(", filePath='");
            sb.append(filePath);
            sb.append('\'');
            sb.append(", packageName='");
            sb.append(packageName);
            sb.append('\'');
        } else {
            sb = new StringBuilder("Job{id=");
            sb.append(id);
            sb.append(", type=");
            sb.append(type);
        }
        // Both branches end the same way, for example "Job{id=3, type=1, status=2, which=0,
        // priority=5}".
        sb.append(", status=");
        sb.append(status);
        sb.append(", which=");
        sb.append(which);
        sb.append(", priority=");
        sb.append(priority);
        sb.append('}');
        return sb.toString();
    }
}
