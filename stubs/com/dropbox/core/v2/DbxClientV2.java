// Stand-in for the Dropbox SDK (a sign-in and storage service): sign-in gives a plain stand-in
// account; uploads are copied for real into the folder that the system property dropbox.folder names.
package com.dropbox.core.v2;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.files.DbxUserFilesRequests;
import com.dropbox.core.v2.users.DbxUserUsersRequests;

public class DbxClientV2 {
    /**
     * This ignores the token, so nothing is sent.
     */
    public DbxClientV2(DbxRequestConfig config, String accessToken) {
    }

    public DbxUserUsersRequests users() {
        return new DbxUserUsersRequests();
    }

    public DbxUserFilesRequests files() {
        return new DbxUserFilesRequests();
    }
}
