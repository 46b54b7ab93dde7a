/*
 * Uploads the app's database file to Dropbox as a WorkManager job, but only while a preference
 * flag marks user data as changed. It reads a serialized Dropbox credential from default shared
 * preferences, refreshes the access token when it is about to expire, and picks a file name with
 * or without today's date depending on an overwrite preference. After a successful upload it
 * clears the changed flag and returns sendToDropBoxResult true. A null token, Dropbox not marked
 * connected, or a caught Dropbox or I/O error during the upload falls through to failure with that
 * key set to false.
 */
package com.dortezo.oleg.passwordoid.AppData

import android.content.Context
import androidx.preference.PreferenceManager.getDefaultSharedPreferences
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.dropbox.core.DbxException
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.oauth.DbxCredential
import com.dropbox.core.v2.DbxClientV2
import com.dropbox.core.v2.files.WriteMode
import com.dortezo.oleg.passwordoid.AppUtils
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

class UploadWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    private val appContext = appContext

    override fun doWork(): Result {

        // When nothing has changed, the job succeeds at once without reading the credential or
        // contacting Dropbox, and it returns no output data.
        if (getDefaultSharedPreferences(appContext).getBoolean("UserDataWasChanged", false)) {

            val serializedCredential = getDefaultSharedPreferences(appContext).getString("DropboxCredential", null)
            val credential = DbxCredential.Reader.readFully(serializedCredential)
            var accessToken = credential.accessToken
            // The refreshed token is used for this run only, because this method does not write
            // the refreshed credential back to preferences.
            if (credential.aboutToExpire()) {
                val config = DbxRequestConfig.newBuilder("Passwordoid").build()
                val result = credential.refresh(config)
                accessToken = result.accessToken
            }

            // With overwrite on, every upload targets the same Passwordoid.db; otherwise the date
            // suffix gives one file per day, and a second upload on the same day still replaces
            // that day's file because of WriteMode.OVERWRITE.
            val dateTime = if (getDefaultSharedPreferences(appContext)
                    .getBoolean("DropboxFileOverwrite", false)) {
                ""
            } else {
                "_" + AppUtils.getTodayDate()
            }
            val fileName = "Passwordoid$dateTime"
            if (accessToken != null) {
                // Dropbox must also be marked connected; if it is not, the job fails even with a
                // valid token and the changed flag stays set.
                if (getDefaultSharedPreferences(appContext).getBoolean(
                        "DropboxConnected",
                        false
                    )
                ) {
                    try {
                        // Create Dropbox client
                        val config = DbxRequestConfig.newBuilder("Passwordoid").build()
                        val client = DbxClientV2(config, accessToken)
                        val dbFile =
                            File(appContext.getDatabasePath(AppDatabase.APP_DATABASE_NAME).absolutePath)

                        // Upload the database file to Dropbox
                        val stream: InputStream = FileInputStream(dbFile)
                        // use closes the file stream whether the upload finishes or throws.
                        stream.use {
                            client.files().uploadBuilder("/$fileName.db")
                                .withMode(WriteMode.OVERWRITE)
                                .uploadAndFinish(stream)
                        }
                        val output = Data.Builder().putBoolean("sendToDropBoxResult", true).build()
                        // The flag is cleared only after uploadAndFinish returns, so a failed
                        // upload leaves it set for the next run.
                        getDefaultSharedPreferences(appContext).edit().putBoolean("UserDataWasChanged", false).apply()
                        return Result.success(output)
                    } catch (e: DbxException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }

        } else {
            return Result.success()
        }

        // Reached when the token is null, Dropbox is not marked connected, or the upload threw a
        // caught exception.
        return Result.failure(
            Data.Builder().putBoolean("sendToDropBoxResult", false)
            .build())
    }

    companion object {
        private const val TAG = "UploadWorker"
    }

}
