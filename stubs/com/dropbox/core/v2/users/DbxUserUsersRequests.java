// Stand-in for the Dropbox SDK (a sign-in and storage service): sign-in gives a plain stand-in
// account; uploads are copied for real into the folder that the system property dropbox.folder names.
package com.dropbox.core.v2.users;

import com.dropbox.core.DbxException;

public class DbxUserUsersRequests {
    public FullAccount getCurrentAccount() throws DbxException {
        return new FullAccount();
    }
}
