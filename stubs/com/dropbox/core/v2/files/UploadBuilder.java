// Stand-in for the Dropbox SDK (a sign-in and storage service): sign-in gives a plain stand-in
// account; uploads are copied for real into the folder that the system property dropbox.folder names.
package com.dropbox.core.v2.files;

import com.dropbox.core.DbxException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class UploadBuilder {
    private final String path;

    UploadBuilder(String path) {
        this.path = path;
    }

    /**
     * The mode is ignored, so every upload replaces the file, as OVERWRITE does.
     */
    public UploadBuilder withMode(WriteMode mode) {
        return this;
    }

    /**
     * Copies the stream to the path under the stand-in's folder, replacing a file already there.
     */
    public FileMetadata uploadAndFinish(InputStream in) throws DbxException, IOException {
        File folder = new File(System.getProperty("dropbox.folder",
                System.getProperty("java.io.tmpdir") + "/passwordoid-dropbox"));
        File target = new File(folder, path);
        if (!target.getParentFile().isDirectory() && !target.getParentFile().mkdirs())
            throw new DbxException("Cannot create " + target.getParent());
        Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return new FileMetadata();
    }
}
