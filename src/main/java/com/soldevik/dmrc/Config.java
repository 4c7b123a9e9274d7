package com.soldevik.dmrc;

public interface Config {

    // used to share GCM regId with application server
    static final String YOUR_SERVER_URL = "http://transitapp.example/api/service/getdevices";

    // Google Project Number
    static final String GOOGLE_SENDER_ID = "YOUR_GCM_SENDER_ID";

    static final String TAG = "GCM Android Example";

    static final String DISPLAY_MESSAGE_ACTION =
            "com.eduapp.DISPLAY_MESSAGE";

    static final String EXTRA_MESSAGE = "message";

}
