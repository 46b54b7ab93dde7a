// Stand-in for the Dropbox SDK (a sign-in and storage service): sign-in gives a plain stand-in
// account; uploads are copied for real into the folder that the system property dropbox.folder names.
package com.dropbox.core.android;

import android.content.Context;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.oauth.DbxCredential;

public class Auth {
    private static DbxCredential credential;

    /**
     * The stand-in signs in at once, as the stand-in account.
     */
    public static void startOAuth2PKCE(Context context, String appKey, DbxRequestConfig requestConfig) {
        credential = new DbxCredential("stand-in-access-token");
    }

    public static DbxCredential getDbxCredential() {
        return credential;
    }
}
