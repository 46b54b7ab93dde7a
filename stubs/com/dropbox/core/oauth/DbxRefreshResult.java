// Stand-in for the Dropbox SDK (a sign-in and storage service): sign-in gives a plain stand-in
// account; uploads are copied for real into the folder that the system property dropbox.folder names.
package com.dropbox.core.oauth;

public class DbxRefreshResult {
    private final String accessToken;

    public DbxRefreshResult(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
