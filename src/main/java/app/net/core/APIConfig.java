/*
 * Shared constants: server hosts, response keys, cache durations in milliseconds, request paths
 * and error codes.
 */
package app.net.core;

public interface APIConfig {
    String HOST = "https://server.example";
    String API_HOST = HOST;
    String UTYPE = "teacher";

    String KEY_STATUS = "action";
    String KEY_MSG = "params";
    /**
     * CACHE_1_MIN is a long, so each product below stays long: an hour is 3,600,000, a day
     * 86,400,000, a week 604,800,000, and thirty days 2,592,000,000, which exceeds the int maximum
     * of 2,147,483,647.
     */
    long CACHE_1_MIN = 60 * 1000;
    long CACHE_1_HOUR = 1 * 60 * CACHE_1_MIN;
    long CACHE_1_DAY = 24 * CACHE_1_HOUR;
    long CACHE_1_WEEK = 7 * CACHE_1_DAY;
    long CACHE_1_MONTH = 30 * CACHE_1_DAY;

    class URLS {
        public static final String USER_AGREEMENT = "https://www.agreement.example/app/teacher-agreement";

    }

    interface APIS {
        String TEACHER_LEVELS = "";
        String INDUSTRY_LIST = "";
        String DELETE_BE_AUTH = "";
    }

    interface ErrorCode {
        int DUPLICATE_REQUEST = 100;
        int ORDER_INVALID = 206;
        int ORDER_TIMEOUT = 207;
        int NEED_LOGIN = -1;
        int JSON_PARSE_ERROR = -1000;
        int REQUEST_ERROR = -1001;
        int SYSTEM_ERROR = -1002;
        int CONNECT_TIMEOUT = -1003;
    }
}
