// Stand-in for common2, the utility library of the hpplay (Lebo) cast receiver SDK (com.hpplay.common2),
// which no Maven registry serves.
// A file download for AsyncManager: the URL, the file to write, and the outcome.
package com.hpplay.common2.asyncmanager;

public class AsyncFileParameter {
    public final In in = new In();
    public final Out out = new Out();

    public AsyncFileParameter(String url, String localPath) {
        in.url = url;
        in.localPath = localPath;
    }

    public static class In {
        public String url;
        public String localPath;
    }

    public static class Out {
        /** AsyncManager.RESULT_SUCCESS or RESULT_FAILED. */
        public int resultType;
        public long length;
    }
}
