// Stand-in for the old support library's ExifInterface, which Picasso 2.71828 still calls; it hands
// on to androidx.exifinterface.
package android.support.media;

import java.io.IOException;
import java.io.InputStream;

public class ExifInterface extends androidx.exifinterface.media.ExifInterface {
    /**
     * Only the stream constructor exists here; the support class also takes a file name.
     */
    public ExifInterface(InputStream inputStream) throws IOException {
        super(inputStream);
    }
}
