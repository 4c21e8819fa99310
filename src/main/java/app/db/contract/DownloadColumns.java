/*
 * String constants naming the columns of a download records table, shared by code that builds its
 * queries.
 */
package app.db.contract;

public class DownloadColumns
{
    public static final String ID = "_id";
    public static final String PKG = "pkg";
    public static final String TIME = "time";
    public static final String CONTENT = "content";
    public static final String STATUS = "status";
}
