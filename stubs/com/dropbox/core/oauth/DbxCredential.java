// Stand-in for the Dropbox SDK (a sign-in and storage service): sign-in gives a plain stand-in
// account; uploads are copied for real into the folder that the system property dropbox.folder names.
package com.dropbox.core.oauth;

import com.dropbox.core.DbxRequestConfig;

public class DbxCredential {
    private final String accessToken;

    public DbxCredential(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * This never expires here, unlike the real credential.
     */
    public boolean aboutToExpire() {
        return false;
    }

    public DbxRefreshResult refresh(DbxRequestConfig config) {
        return new DbxRefreshResult(accessToken);
    }

    @Override
    public String toString() {
        return accessToken;
    }

    public static class Reader {
        public static DbxCredential readFully(String serialized) {
            return new DbxCredential(serialized);
        }
    }
}
