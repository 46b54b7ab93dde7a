/*
 * Screen for managing the app's encrypted database: importing a backup file, sharing a copy of the
 * current database, and linking Dropbox with scheduled uploads. An import runs in this order: the
 * picker result comes back through onActivityResult, which copies the file into private storage
 * and asks for its password. getDatabase opens the copy with SQLCipher, and getBackupDatabase
 * compares versions and checks tables. restoreDatabase then hands the work to ImportDatabaseWorker
 * and cleans up when it finishes. The Dropbox login returns through onResume, which stores the
 * credential and refreshes the controls; radio changes then save preferences and rebuild the
 * WorkManager schedule. The userIsInteracting flag is set before leaving for another activity so
 * that onPause does not start the inactivity timer.
 */
package com.dortezo.oleg.passwordoid.AppData

import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.dropbox.core.DbxException
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.android.Auth
import com.dropbox.core.v2.DbxClientV2
import com.dortezo.oleg.passwordoid.AppUtils
import com.dortezo.oleg.passwordoid.R
import com.dortezo.oleg.passwordoid.ThisApp
import com.dortezo.oleg.passwordoid.databinding.DatabaseSetupLayoutBinding

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.zetetic.database.sqlcipher.SQLiteDatabase

class DatabaseSetupActivity : AppCompatActivity() {


    /**
     * Read from the current database in getBackupDatabase and passed to the import worker as
     * "currentDatabaseVersion".
     */
    private var appDatabaseVersion = 0
    /**
     * Taken from the opened backup file, first in the password dialog and again in
     * getBackupDatabase, and passed to the worker as "importedDatabaseVersion".
     */
    private var importedDatabaseVersion = 0
    /**
     * Assigned in onCreate before any view is touched; every other method reads views through it.
     */
    lateinit var bind: DatabaseSetupLayoutBinding
    /**
     * True from the notification permission request until its result arrives, so the pause caused
     * by the system dialog doesn't start the inactivity timer.
     */
    private var isOpeningForNotificationPermission = false
    @JvmField
    var databaseIsBeingImported = false
    /**
     * Set before the Dropbox login starts, so the next onResume knows it is returning from that
     * login and must collect the credential.
     */
    @JvmField
    var requestingDropboxConnection = false
    private val FAILED_TO_SAVE_HANDLER_CODE = 1
    /**
     * PICK_FILE_REQUEST_CODE and SEND_DATABASE_REQUEST_CODE tell the two results apart in
     * onActivityResult.
     */
    private val PICK_FILE_REQUEST_CODE = 11
    private val SEND_DATABASE_REQUEST_CODE = 888
    /**
     * Must match the code checked in onRequestPermissionsResult.
     */
    private val REQUEST_CODE_NOTIFICATIONS = 331
    private val SAVING_SUCCESSFUL_HANDLER_CODE = 2
    private var importDatabaseHandler: Handler? = null
    /**
     * True while the user deliberately leaves this screen (file picker, share sheet, Dropbox
     * login, back or up). onPause starts the inactivity timer only when it is false, and returning
     * results or failures reset it to false.
     */
    private var userIsInteracting = false
    /**
     * Created and started in onPause, cancelled on the next onResume.
     */
    private var inactivityTimer: CountDownTimer? = null

    /**
     * Order matters: the theme is set before inflating, so the views pick it up. email is loaded
     * before updateDropboxButtons formats it. initializeViews checks the saved radio buttons
     * before setUpListeners attaches the change listener, so restoring the screen doesn't save
     * preferences again or reschedule backups.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(ThisApp.getAppThemeId())
        bind = DatabaseSetupLayoutBinding.inflate(layoutInflater)
        token = PreferenceManager.getDefaultSharedPreferences(this)
            .getString("DropboxToken", null)
        email = PreferenceManager.getDefaultSharedPreferences(this)
            .getString("DropboxEmail", "")
        setContentView(bind.getRoot())
        AppUtils.makeScreenSecure(this)
        setToolbar()
        initializeViews()
        setUpListeners()
        updateDropboxButtons()
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices skip the
        // request.
        if (Build.VERSION.SDK_INT >= 33
            && ContextCompat.checkSelfPermission(
                applicationContext,
                POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Set before the request because the permission dialog pauses this activity; see
            // onPause.
            isOpeningForNotificationPermission = true
            ActivityCompat.requestPermissions(
                this, arrayOf(POST_NOTIFICATIONS),
                REQUEST_CODE_NOTIFICATIONS
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_NOTIFICATIONS) {
            // The dialog has closed, so later pauses may start the inactivity timer again.
            isOpeningForNotificationPermission = false
            if (grantResults.size == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    POST_NOTIFICATIONS
                )
            }
        }
    }

    /**
     * Starts the Dropbox OAuth2 PKCE login with the app key from resources. The login runs outside
     * this activity, and its result is picked up in onResume.
     */
    private fun authenticateToDropbox() {
        // Without a network the login cannot run, so a dialog is shown and no flag is changed.
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showSimpleDialog(this, getString(R.string.no_internet), null)
            return
        }
        // Both flags are set before leaving. The first keeps onPause from starting the timer, and
        // the second tells onResume to read the credential.
        userIsInteracting = true
        requestingDropboxConnection = true
        val requestConfig = DbxRequestConfig.newBuilder("Passwordoid").build()
        Auth.startOAuth2PKCE(
            this,
            getString(R.string.databases_dropbox_app_key), requestConfig
        )
    }

    /**
     * Cancels the timer started by the last onPause. After a Dropbox login it stores the
     * credential and the connected flag, looks up the account email off the main thread, and
     * refreshes the Dropbox controls.
     */
    override fun onResume() {
        super.onResume()
        inactivityTimer?.cancel()
        if (requestingDropboxConnection) {
            // The Dropbox login has returned, so later pauses start the inactivity timer again.
            userIsInteracting = false
            val credential = Auth.getDbxCredential()
            // A null credential means the login produced none, for example because it was
            // cancelled; only the flag is cleared and the screen stays as it was.
            if (credential == null) {
                requestingDropboxConnection = false
                return
            }
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString(
                "DropboxCredential",
                credential.toString()
            ).apply()
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(
                "DropboxConnected",
                true
            ).apply()
            // The account lookup is a network call, which Android does not allow on the main
            // thread, so it runs on Dispatchers.IO.
            lifecycleScope.launch(Dispatchers.IO) {
                val config = DbxRequestConfig.newBuilder("Passwordoid").build()
                val dbxClient = DbxClientV2(config, credential.accessToken)
                // A failed lookup leaves the email unknown; the steps after this block have
                // already updated the screen.
                val account = try {
                    dbxClient.users().currentAccount
                } catch (e: DbxException) {
                    e.printStackTrace()
                    return@launch
                }
                // The email is kept in the companion field for updateDropboxButtons and saved so
                // the next onCreate can restore it.
                email = account.email
                PreferenceManager.getDefaultSharedPreferences(this@DatabaseSetupActivity)
                    .edit()
                    .putString("DropboxEmail", email)
                    .apply()
                // Views may be touched only on the main thread, so the refresh switches back to
                // Dispatchers.Main.
                withContext(Dispatchers.Main) {
                    updateDropboxButtons()
                    // Both groups are cleared before being rechecked from preferences, so the
                    // setChecked calls that follow fire the change listener and the backup
                    // schedule is rebuilt. The listener ignores the clearing itself.
                    bind.radioGroupFileManagement.clearCheck()
                    bind.radioGroupBackupFrequency.clearCheck()
                    checkDropboxBackupConditions()
                    requestingDropboxConnection = false
                }
            }
            // Refreshes the screen at once with the email known so far, before the background
            // lookup returns; the coroutine repeats this refresh once the email arrives.
            updateDropboxButtons()
            bind.radioGroupFileManagement.clearCheck()
            bind.radioGroupBackupFrequency.clearCheck()
            checkDropboxBackupConditions()
            requestingDropboxConnection = false
        }
    }

    /**
     * Rechecks both radio groups from saved preferences. Overwrite is the default, and the
     * frequency default here is 7 days. Each setChecked that changes the selection fires the
     * change listener, which saves the choice; a frequency change also calls
     * scheduleDropboxBackup. A stored frequency other than 0, 1, 7 or 30 leaves the frequency
     * group unchecked.
     */
    fun checkDropboxBackupConditions() {
        if (PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("DropboxFileOverwrite", true)
        ) {
            bind.radioButtonOverwrite.setChecked(true)
        } else {
            bind.radioButtonSeparateFile.setChecked(true)
        }
        val frequency = PreferenceManager.getDefaultSharedPreferences(this).getInt(
            "DropboxBackupFrequency", 7
        )
        when (frequency) {
            0 -> bind.backupEachTime.setChecked(true)
            1 -> bind.backupDaily.setChecked(true)
            7 -> bind.backupWeekly.setChecked(true)
            30 -> bind.backupMonthly.setChecked(true)
            else -> {}
        }
    }

    /**
     * Switches the Dropbox section between connected and disconnected states based only on the
     * "DropboxConnected" preference. When connected, the connect button shows the email and is
     * disabled, and the disconnect button, upload button and both radio groups are shown. When
     * disconnected, all of these are hidden again.
     */
    fun updateDropboxButtons() {
        if (PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("DropboxConnected", false)
        ) {
            val text: String = resources
                .getString(R.string.databases_connected_to_dropbox, email)
            bind.connectToDropboxButton.text = text
            bind.connectToDropboxButton.isEnabled = false
            bind.disconnectButton.visibility = View.VISIBLE
            bind.backUpToDropboxNowButton.visibility = View.VISIBLE
            bind.radioGroupFileManagement.visibility = View.VISIBLE
            bind.radioGroupBackupFrequency.visibility = View.VISIBLE
        } else {
            bind.connectToDropboxButton.text =
                resources.getText(R.string.databases_connect_to_dropbox)
            bind.disconnectButton.visibility = View.GONE
            bind.connectToDropboxButton.isEnabled = true
            bind.backUpToDropboxNowButton.visibility = View.GONE
            bind.radioGroupFileManagement.visibility = View.GONE
            bind.radioGroupBackupFrequency.visibility = View.GONE
        }
    }

    /**
     * Handles results from the file picker and the share sheet. Coming back from either ends the
     * deliberate navigation, so userIsInteracting is cleared first. Any result other than
     * RESULT_OK, such as a cancelled picker, is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        userIsInteracting = false
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            SEND_DATABASE_REQUEST_CODE -> Toast.makeText(this, R.string.done, Toast.LENGTH_SHORT)
                .show()

            // Copies the picked content into the app-private file named BACKUP_DATABASE_NAME,
            // replacing any earlier copy, and then asks for the password of that copy.
            PICK_FILE_REQUEST_CODE -> {
                var outputStream: OutputStream? = null
                var inputStream: InputStream? = null
                val pickedFileUri = data?.data
                try {
                    inputStream = pickedFileUri?.let { contentResolver.openInputStream(it) }
                    outputStream = openFileOutput(AppDatabase.BACKUP_DATABASE_NAME, MODE_PRIVATE)
                    val buffer = ByteArray(1024)
                    var bytesRead: Int
                    // A missing Uri, or a provider that returns no stream, is handled by the same
                    // catch as a read failure.
                    if (inputStream == null) throw IOException()
                    while (true) {
                        // read returns -1 at the end of the stream, which sends control to the
                        // else branch. That branch shows the password dialog once and leaves the
                        // loop.
                        bytesRead = inputStream.read(buffer)
                        if (bytesRead > 0) {
                            outputStream.write(buffer, 0, bytesRead)
                        } else {
                            val builder = AlertDialog.Builder(this, ThisApp.getAlertDialogThemeId())
                            builder.setMessage(R.string.databases_enter_database_password)
                            builder.setCancelable(false)
                            val layout =
                                layoutInflater.inflate(R.layout.password_layout, null)
                            val passwordEditText =
                                layout.findViewById<EditText>(R.id.passwordEditText)
                            val showPasswordCheckBox =
                                layout.findViewById<CheckBox>(R.id.passwordCheckBox)
                            AppUtils.setShowHidePasswordListener(
                                showPasswordCheckBox,
                                passwordEditText
                            )
                            builder.setView(layout)
                            // The OK handler runs after builder.show() has returned and the
                            // finally block has closed both streams, so the copy is complete when
                            // getDatabase opens it.
                            builder.setPositiveButton(android.R.string.ok) { dialog, _ ->
                                val db = getDatabase(passwordEditText.text.toString())
                                // A null result from getDatabase means the copy could not be
                                // opened with this password, and that is reported as a wrong
                                // password.
                                if (db == null) {
                                    val text = resources.
                                        getString(R.string.wrong_password)
                                    AppUtils.showSimpleDialog(
                                        this,
                                        text, null
                                    )
                                    dialog.dismiss()
                                } else {
                                    importedDatabaseVersion = db.version
                                    getBackupDatabase(db, passwordEditText.text.toString())
                                }
                            }
                            builder.setNegativeButton(android.R.string.cancel) { dialog, _ ->
                                dialog.dismiss()
                            }
                            builder.show()
                            // Focuses the password field so it is ready for typing.
                            AppUtils.gainFocusOnEditText(passwordEditText, this)
                            break
                        }
                    }

                } catch (e: IOException) {
                    val text = getString(R.string.something_went_wrong) +
                            ". " + getString(R.string.no_internet) + ". " +
                            e.message
                    AppUtils.showSimpleDialog(this, text, null)
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        inputStream?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Opens the private backup copy with SQLCipher using the given password. Any exception thrown
     * by the open becomes null, which the dialog reports as a wrong password.
     */
    private fun getDatabase(passwordOfDatabaseImported: String): SQLiteDatabase? {
        val path = this.filesDir.absolutePath + "/" + AppDatabase.BACKUP_DATABASE_NAME
        return try {
            SQLiteDatabase.openOrCreateDatabase(path, passwordOfDatabaseImported, null, null)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Hands the import to ImportDatabaseWorker as expedited work, or as normal work if the
     * expedited quota is used up. Both versions and the password go in as input data. The worker's
     * state is then observed through LiveData tied to this activity.
     */
    private fun restoreDatabase(passwordOfDatabaseImported: String) {
        val dataBuilder = Data.Builder()
        dataBuilder.putInt("importedDatabaseVersion", importedDatabaseVersion)
        dataBuilder.putInt("currentDatabaseVersion", appDatabaseVersion)
        dataBuilder.putString("importedDatabasePassword", passwordOfDatabaseImported)
        val importDatabaseWorker: OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(ImportDatabaseWorker::class.java)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setInputData(dataBuilder.build())
                .build()
        WorkManager.getInstance(this).enqueue(importDatabaseWorker)
        WorkManager.getInstance(this).getWorkInfoByIdLiveData(importDatabaseWorker.id)
            .observe(this) { workInfo: WorkInfo? ->
                Log.d("MyWorker", "restoreDatabase: " + workInfo?.state.toString())
                // isFinished covers succeeded, failed and cancelled. Only a true
                // "importDatabaseResult" counts as success; a missing key reads as false.
                if (workInfo != null && workInfo.state.isFinished) {
                    bind.databasesProgressBar.visibility = View.GONE
                    if (workInfo.outputData.getBoolean("importDatabaseResult", false)) {
                        Toast.makeText(this, R.string.done, Toast.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(this, "==============", Toast.LENGTH_LONG).show()
                    }
                    // Undoes the lock set in getBackupDatabase: touches are accepted again, the
                    // import flag is cleared and the private backup copy is deleted.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                    databaseIsBeingImported = false
                    val passwordoidBackupFile =
                        File(this.filesDir.absolutePath + "/" + AppDatabase.BACKUP_DATABASE_NAME)
                    if (passwordoidBackupFile.exists()) {
                        passwordoidBackupFile.delete()
                    }
                }
            }
    }

    /**
     * Decides whether the opened backup may be imported. A backup with a higher version than the
     * app's database is refused; for example, backup 5 against app 4 only shows a toast. Backup 3
     * against app 4 moves on to the table check in isDatabaseValid. If both pass, the screen is
     * locked and restoreDatabase starts the worker. The backup handle is closed in every branch.
     */
    private fun getBackupDatabase(
        db: SQLiteDatabase,
        passwordOfDatabaseImported: String
    ) {
        lifecycleScope.launch {
            val currentDatabase = AppDatabase.getInstance(
                this@DatabaseSetupActivity,
                passwordOfDatabaseImported
            )
            // Only the version number is needed, so the handle is closed right after reading it.
            appDatabaseVersion = currentDatabase.readableDatabase.version
            currentDatabase.readableDatabase.close()
            importedDatabaseVersion = db.version
            if (importedDatabaseVersion > appDatabaseVersion) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        this@DatabaseSetupActivity,
                        R.string.databases_db_ver_is_newer, Toast.LENGTH_LONG
                    )
                        .show()
                }
            } else if (!isDatabaseValid(db)) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        this@DatabaseSetupActivity,
                        R.string.databases_database_is_not_valid, Toast.LENGTH_LONG
                    )
                        .show()
                }
            } else {
                withContext(Dispatchers.Main) {
                    bind.databasesProgressBar.visibility = View.VISIBLE
                    // FLAG_NOT_TOUCHABLE blocks all taps on this window until the worker finishes
                    // and the observer in restoreDatabase clears it.
                    this@DatabaseSetupActivity.window.setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    )
                    databaseIsBeingImported = true
                }
                restoreDatabase(passwordOfDatabaseImported)
            }
            db.close()
        }
    }

    /**
     * The up arrow enabled here is handled in onOptionsItemSelected as android.R.id.home.
     */
    private fun setToolbar() {
        if (supportActionBar != null) {
            this.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            this.supportActionBar!!.title = this.resources.getString(R.string.menu_manage_data)
        }
    }

    /**
     * One click listener serves four buttons and dispatches on the view id. The disconnect button
     * and both radio groups get their own listeners.
     */
    private fun setUpListeners() {
        val clickListener = View.OnClickListener { v: View ->
            val id = v.id
            if (id == bind.importDatabaseButton.id) {
                val message: String = this.resources
                    .getString(R.string.databases_database_will_be_imported)
                val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                builder.setMessage(message)
                val listener = DialogInterface.OnClickListener { _, _ ->
                    userIsInteracting = true
                    val chooseFile = Intent(Intent.ACTION_GET_CONTENT)
                    chooseFile.setType("application/*")
                    val intent = Intent.createChooser(
                        chooseFile,
                        this.resources.getString(R.string.databases_choose_file)
                    )
                    startActivityForResult(intent, PICK_FILE_REQUEST_CODE)
                }
                val cancelListener = DialogInterface.OnClickListener { _, _ -> }
                builder.setPositiveButton(android.R.string.ok, listener)
                builder.setNegativeButton(android.R.string.cancel, cancelListener)
                builder.show()
            } else if (id == bind.sendDatabaseButton.id) {
                // The share file is named with today's date from AppUtils.getTodayDate.
                // FileProvider accepts only an authority declared for the app and a file under a
                // path that provider exposes.
                val file = File(
                    this.filesDir.toString() + "/PasswordoidBackup_" +
                            AppUtils.getTodayDate() + ".db"
                )
                val uri = FileProvider.getUriForFile(
                    this,
                    "com.dortezo.oleg.passwordoid.fileprovider", file
                )
                userIsInteracting = true
                // The database is written to the Uri first and then offered through the share
                // sheet; the share result comes back with SEND_DATABASE_REQUEST_CODE.
                copyDatabaseInternally(uri)
                startExportActivity(uri)
            } else if (id == bind.connectToDropboxButton.id) {
                authenticateToDropbox()
            } else if (id == bind.backUpToDropboxNowButton.id) {
                sendToDropboxNow()
            }
        }
        bind.connectToDropboxButton.setOnClickListener(clickListener)
        bind.backUpToDropboxNowButton.setOnClickListener(clickListener)
        bind.importDatabaseButton.setOnClickListener(clickListener)
        bind.sendDatabaseButton.setOnClickListener(clickListener)
        // Asks for confirmation. On yes, the connected flag is cleared, work tagged
        // "sendToDropboxTag" is cancelled and the Dropbox controls are hidden.
        bind.disconnectButton.setOnClickListener { v: View? ->
            val event = object : AlertEvent {
                override fun positiveClicked(isClicked: Boolean) {
                    PreferenceManager.getDefaultSharedPreferences(this@DatabaseSetupActivity)
                        .edit().putBoolean("DropboxConnected", false).apply()
                    WorkManager.getInstance(this@DatabaseSetupActivity)
                        .cancelAllWorkByTag("sendToDropboxTag")
                    updateDropboxButtons()
                }
            }
            val builder: AlertDialog.Builder =
                AlertDialog.Builder(ThisApp.getAlertDialogContext(this))
            builder.setMessage(R.string.are_you_sure)
            builder.setNegativeButton(
                R.string.no
            ) { dialogInterface: DialogInterface, i: Int -> dialogInterface.dismiss() }
            builder.setPositiveButton(
                R.string.yes
            ) { dialogInterface: DialogInterface, i: Int ->
                event.positiveClicked(true)
                dialogInterface.dismiss()
            }
            builder.show()
        }
        val radioButtonsListener =
            RadioGroup.OnCheckedChangeListener { group: RadioGroup, checkedId: Int ->
                // A cleared group sends -1; the saved choice is kept for the recheck that follows.
                if (checkedId == View.NO_ID) return@OnCheckedChangeListener
                // Stores true when the overwrite button is the checked one, and false for any
                // other button in the group.
                if (group.id == bind.radioGroupFileManagement.id) {
                    PreferenceManager.getDefaultSharedPreferences(this)
                        .edit()
                        .putBoolean("DropboxFileOverwrite", checkedId == bind.radioButtonOverwrite.id)
                        .apply()
                }
                if (group.id == bind.radioGroupBackupFrequency.id) {
                    // Any other id falls through to 30.
                    val interval = if (checkedId == bind.backupEachTime.id) {
                        0
                    } else if (checkedId == bind.backupDaily.id) {
                        1
                    } else if (checkedId == bind.backupWeekly.id) {
                        7
                    } else {
                        30
                    }
                    PreferenceManager.getDefaultSharedPreferences(this)
                        .edit()
                        .putInt("DropboxBackupFrequency", interval)
                        .apply()
                    // Every frequency change rebuilds the periodic job from the value just saved.
                    scheduleDropboxBackup()
                }
            }
        // Attached only after initializeViews has checked the saved buttons; see onCreate.
        bind.radioGroupBackupFrequency.setOnCheckedChangeListener(radioButtonsListener)
        bind.radioGroupFileManagement.setOnCheckedChangeListener(radioButtonsListener)
    }

    /**
     * Uploads once, right away, through UploadWorker. "UserDataWasChanged" is set to true before
     * enqueueing and set back to false only when the worker reports "sendToDropBoxResult" as true,
     * so a failed or cancelled run leaves it true. The progress bar is hidden once the work
     * reaches any finished state.
     */
    private fun sendToDropboxNow() {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showSimpleDialog(this, getString(R.string.no_internet), null)
            return
        }
        bind.databasesProgressBar.visibility = View.VISIBLE
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(
            "UserDataWasChanged", true
        ).apply()
        val sendToDropboxWorker: OneTimeWorkRequest =
            OneTimeWorkRequest.Builder(UploadWorker::class.java).build()
        WorkManager.getInstance(this).enqueue(
            sendToDropboxWorker
        )
        WorkManager.getInstance(this).getWorkInfoByIdLiveData(sendToDropboxWorker.id)
            .observe(
                this
            ) { workInfo: WorkInfo? ->
                if (workInfo != null && workInfo.state.isFinished) {
                    bind.databasesProgressBar.visibility = View.GONE
                    if (workInfo.outputData.getBoolean("sendToDropBoxResult", false)) {
                        PreferenceManager.getDefaultSharedPreferences(this@DatabaseSetupActivity)
                            .edit()
                            .putBoolean("UserDataWasChanged", false)
                            .apply()
                        Toast.makeText(
                            this,
                            R.string.done, Toast.LENGTH_SHORT
                        )
                            .show()
                    } else {
                        Toast.makeText(
                            this, R.string.something_went_wrong,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
    }

    /**
     * Reads the app database file into a single array sized by its length and writes that array to
     * the target Uri. A missing file has a length of 0, so the buffer is empty and opening the
     * file throws FileNotFoundException. Each failure shows a toast and clears userIsInteracting,
     * since the share may not go ahead.
     */
    private fun copyDatabaseInternally(targetUri: Uri): Boolean {
        val databaseFilePath =
            File(this.getDatabasePath(AppDatabase.APP_DATABASE_NAME).absolutePath)
        val buffer = ByteArray(
            databaseFilePath.length().toInt()
        )
        val inputStream: BufferedInputStream
        try {
            inputStream = BufferedInputStream(FileInputStream(databaseFilePath))
            inputStream.read(buffer, 0, buffer.size)
            inputStream.close()
        } catch (e: FileNotFoundException) {
            Toast.makeText(this, R.string.databases_file_not_found, Toast.LENGTH_LONG).show()
            userIsInteracting = false
            e.printStackTrace()
        } catch (e: IOException) {
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show()
            userIsInteracting = false
            e.printStackTrace()
        }
        var stream: OutputStream? = null
        try {
            stream = contentResolver.openOutputStream(targetUri)
            stream?.write(buffer)
            return true
        } catch (e: IOException) {
            userIsInteracting = false
            e.printStackTrace()
            Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
        } finally {
            if (stream != null) try {
                stream.close()
            } catch (e: IOException) {
                e.printStackTrace()
                userIsInteracting = false
                return false
            }
        }
        return true
    }

    /**
     * Checks that every table name in AppDatabase.APP_DATABASE_TABLES exists in sqlite_master with
     * type 'table'. The first count of 0 returns false at once. Extra tables are not checked, and
     * an empty list returns true.
     */
    private fun isDatabaseValid(db: SQLiteDatabase): Boolean {
        for (table in AppDatabase.APP_DATABASE_TABLES) {
            val c = db.rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name='$table';",
                null
            )
            c.moveToFirst()
            if (c.getInt(0) == 0) {
                c.close()
                return false
            }
            c.close()
        }
        return true
    }

    /**
     * Replaces the periodic Dropbox upload with one built from the saved frequency, whose default
     * here is 30 days. Tagged work is cancelled first, so a value of 0 ("each time") leaves
     * nothing scheduled. For example, a weekly setting of 7 gives a 7-day period whose first run
     * comes no sooner than one hour later and only when connected to a network.
     */
    private fun scheduleDropboxBackup() {
        WorkManager.getInstance(this)
            .cancelAllWorkByTag("sendToDropboxTag")
        val interval = PreferenceManager.getDefaultSharedPreferences(this)
            .getInt("DropboxBackupFrequency", 30)
        if (interval == 0) {
            return
        }
        val backupRequest = PeriodicWorkRequest.Builder(
            UploadWorker::class.java,
            interval.toLong(), TimeUnit.DAYS
        )
            .setInitialDelay(1, TimeUnit.HOURS)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .addTag("sendToDropboxTag")
            .build()
        // With a unique name and the UPDATE policy, work already queued as "sendToDropbox" is
        // updated in place rather than added a second time.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "sendToDropbox",
            ExistingPeriodicWorkPolicy.UPDATE, backupRequest
        )
    }

    /**
     * Offers the database Uri through an ACTION_SEND chooser with the SQLite MIME type. If no app
     * can take it, a message is shown and userIsInteracting is cleared, because the user stays on
     * this screen.
     */
    private fun startExportActivity(uri: Uri) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.setType("application/x-sqlite3")
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        try {
            startActivityForResult(
                Intent.createChooser(
                    shareIntent,
                    this.resources.getString(R.string.databases_sending_database)
                ),
                SEND_DATABASE_REQUEST_CODE
            )
        } catch (e: ActivityNotFoundException) {
            userIsInteracting = false
            Toast.makeText(
                this,
                this.resources
                    .getString(R.string.databases_message_no_email_clients_installed),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Fills the controls from preferences before any listener exists. The frequency default here
     * is 30, and an unknown value shows "each time". The note shows the database size in
     * megabytes: 1,572,864 bytes / 1024 / 1024 = 1.5, which is formatted by
     * AppUtils.getLocalizedDigit with 2 as the digit count, followed by " MB".
     */
    private fun initializeViews() {
        if (PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("DropboxFileOverwrite", true)
        ) {
            bind.radioButtonOverwrite.setChecked(true)
        } else {
            bind.radioButtonSeparateFile.setChecked(true)
        }
        val frequency = PreferenceManager.getDefaultSharedPreferences(this).getInt(
            "DropboxBackupFrequency", 30
        )
        when (frequency) {
            1 -> bind.backupDaily.setChecked(true)
            7 -> bind.backupWeekly.setChecked(true)
            30 -> bind.backupMonthly.setChecked(true)
            else -> bind.backupEachTime.setChecked(true)
        }
        val databaseSize = AppUtils.getLocalizedDigit(
            getDatabasePath(AppDatabase.APP_DATABASE_NAME).length()
            / 1024.0 / 1024, 2
        ) + " MB"
        bind.databaseSendNote.text = this.resources.getString(
            R.string.databases_send_database_text,
            databaseSize
        )
    }

    /**
     * Callback that the disconnect dialog's positive button invokes.
     */
    interface AlertEvent {
        fun positiveClicked(isClicked: Boolean)
    }

    /**
     * During an import, opens the home screen after the default back handling. Otherwise it sets
     * userIsInteracting, so the pause caused by leaving doesn't start the inactivity timer, and
     * finishes.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (databaseIsBeingImported) {
            val homeIntent = Intent(Intent.ACTION_MAIN)
            homeIntent.addCategory(Intent.CATEGORY_HOME)
            startActivity(homeIntent)
        } else {
            userIsInteracting = true
            this.finish()
        }
    }

    /**
     * The toolbar up arrow finishes this screen the same way back does when no import is running,
     * and sets the same flag first.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            userIsInteracting = true
            finish()
            return false
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * This is needed to temporarily disable inactivity timer while user navigates sub-activities.
     */
    override fun onPause() {
        // The pause caused by the permission dialog starts no timer.
        if (isOpeningForNotificationPermission) {
            super.onPause()
            return
        }
        if (!userIsInteracting) {
            // AppUtils.getTimer may return null, in which case no timer starts; a started timer is
            // cancelled in onResume.
            inactivityTimer = AppUtils.getTimer(this)
            if (inactivityTimer != null) {
                inactivityTimer!!.start()
            }
        }
        super.onPause()
    }

    companion object {
        private const val TAG = "DatabaseSetupActivity"
        private var token: String? = null

        @JvmField
        var email: String? = null
    }
}
