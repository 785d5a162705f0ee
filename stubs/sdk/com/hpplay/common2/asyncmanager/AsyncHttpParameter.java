// Stand-in for common2, the utility library of the hpplay (Lebo) cast receiver SDK (com.hpplay.common2),
// which no Maven registry serves.
// An HTTP request for AsyncManager: what goes in (URL, body, the class to read the JSON answer
// into, tries) and what comes out.
package com.hpplay.common2.asyncmanager;

public class AsyncHttpParameter {
    public final In in = new In();
    public final Out out = new Out();

    /** body: sent with POST when not empty, else the request is a GET. */
    public AsyncHttpParameter(String url, String body, Class<?> resultClass) {
        in.url = url;
        in.body = body;
        in.resultClass = resultClass;
    }

    public static class In {
        public String url;
        public String body;
        public Class<?> resultClass;
        public int tryCount = 3;
    }

    public static class Out {
        /** AsyncManager.RESULT_SUCCESS or RESULT_FAILED. */
        public int resultType;
        public int responseCode;
        public String result;
        /** The answer read into in.resultClass, or null. */
        public Object resultObject;
    }
}
