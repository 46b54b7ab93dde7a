/*
 * Lets the user create a new record or edit an existing one: its name, its icon, an ordered list
 * of fields with per-field history, and file attachments. onCreate builds the screen and loads the
 * record from the "RecordId" intent extra, where 0 means a new record. It then fills the card and
 * attachment lists and keeps a snapshot copy for comparison at save time. The icon and file
 * pickers report back through onActivityResult, which changes only the in-memory record and its
 * adapters. Saving validates the inputs, skips the database when nothing changed, and otherwise
 * rewrites the record, attachments and fields on IO coroutines before closing the page.
 * userIsInteracting decides whether onPause starts the inactivity timer.
 */
package com.dortezo.oleg.passwordoid.Records

import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Pair
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.dortezo.oleg.passwordoid.AppData.AppDatabase
import com.dortezo.oleg.passwordoid.AppData.DataProvider
import com.dortezo.oleg.passwordoid.AppData.UploadWorker
import com.dortezo.oleg.passwordoid.AppUtils
import com.dortezo.oleg.passwordoid.Attachments.Attachment
import com.dortezo.oleg.passwordoid.Attachments.AttachmentsAdapter
import com.dortezo.oleg.passwordoid.ClickListener
import com.dortezo.oleg.passwordoid.Fields.Field
import com.dortezo.oleg.passwordoid.Fields.FieldHistoryItem
import com.dortezo.oleg.passwordoid.Fields.FieldsAdapter
import com.dortezo.oleg.passwordoid.Fields.HistoryAdapter
import com.dortezo.oleg.passwordoid.Fields.HistoryClicked
import com.dortezo.oleg.passwordoid.IconPickerAdapter
import com.dortezo.oleg.passwordoid.PasswordGenerator
import com.dortezo.oleg.passwordoid.R
import com.dortezo.oleg.passwordoid.ThisApp
import com.dortezo.oleg.passwordoid.databinding.RecordEditPageBinding

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Collections
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecordEditPage: AppCompatActivity() {

    /**
     * Built in fillOutCard over record.fields itself. The add-field button and the drag callback
     * change that same list and then notify this adapter directly.
     */
    private var fieldsAdapter: FieldsAdapter? = null
    private var attachmentsAdapter: AttachmentsAdapter? = null
    var menu: Menu? = null
    /**
     * Assigned in obtainRecord before any other step reads it, which is why the rest of the class
     * dereferences it with !!.
     */
    internal var record: Record? = null
    internal var bind: RecordEditPageBinding? = null
    private var colorPrimaryDark: Int = 0
    /**
     * Holds the icon picker dialog once shown. onActivityResult, the icon click and the history
     * dialog's cancel button dismiss it when it is set.
     */
    internal var dialog: DialogInterface? = null
    private var mInterstitialAd: InterstitialAd? = null
    private var fullScreenContentCallback: FullScreenContentCallback? = null
    /**
     * Set when the interstitial appears. An ad is only shown from saveRecord, so onResume treats
     * this flag as "save already done" and finishes the page.
     */
    private var adWasShown = false
    /**
     * Taken at the end of onCreate. saveRecord compares the record against it and skips all writes
     * when they are equal.
     */
    private lateinit var recordBackup: Record
    private var historyDialog: Dialog? = null
    private var clearHistoryDialog: Dialog? = null
    private var generatePasswordDialog: Dialog? = null
    private var inactivityTimer: CountDownTimer? = null
    private var actionBar: ActionBar? = null
    /**
     * True while the user leaves the page on purpose (picker, back, delete, save). onPause starts
     * the inactivity timer only when this is false, and onResume and onActivityResult set it back
     * to false.
     */
    var userIsInteracting: Boolean = false
    /**
     * Set to true by the click listener given to the field history adapter.
     */
    var historyItemDeleted: Boolean = false

    /**
     * Guards against saving twice. isUserInputValid sets it on the first pass, and callers reset
     * it only when validation fails, so after a valid attempt later save or archive requests are
     * ignored.
     */
    var isSaveButtonAlreadyClicked = false

    /**
     * The order matters. obtainRecord must run before the dates, attachments and card are filled.
     * The snapshot is taken last, so it already holds the default password field and the loaded
     * attachments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ThisApp.getContext())
        // Users with this purchase flag get no interstitial. For others the ad is requested at
        // start so it can be ready by the time they save.
        val isPurchased = sharedPreferences.getBoolean("Upgrade_To_Plus_Purchased", false)

        if (!isPurchased)
            loadInterstitialAd()

        // Applied before inflating the binding so the views and resolveColors use the chosen
        // theme.
        setTheme(ThisApp.getAppThemeId())
        bind = RecordEditPageBinding.inflate(layoutInflater)
        resolveColors()
        AppUtils.makeScreenSecure(this)
        setContentView(bind!!.root)
        setUpToolbar()
        initializeViews()
        AppUtils.showBanner(bind!!.adRecordFrameLayout, this, bind!!.advertSeparator)
        setListeners()
        obtainRecord()
        fillOutDatesArea()
        AppUtils.obtainAttachments(this, record)
        fillOutCard()
        fillOutAttachments()
        recordBackup = record!!.copyRecordToCompare()
    }

    /**
     * Shows the name and icon, sets the toolbar title from recordStatus, and adds a default
     * password field to new records. It then builds the fields adapter, wiring its click to the
     * save path and its history click to historyClickListener.
     */
    private fun fillOutCard() {
        bind!!.recordItemEditText.setText(record!!.name)
        // A stored image blob takes precedence. Otherwise the icon name is resolved to a drawable
        // id at runtime, and getIdentifier returns 0 when no drawable has that name.
        if (record!!.iconBlob != null) {
            val iconBytes = record!!.iconBlob
            val bitmap = BitmapFactory.decodeByteArray(iconBytes, 0, record!!.iconBlob!!.size)
            bind!!.recordEditPageIcon.setImageBitmap(bitmap)
        } else
            bind!!.recordEditPageIcon.setImageResource(this.resources
                    .getIdentifier(record!!.icon, "drawable", this.packageName))

        when {
            record!!.recordStatus == "BeingAdded" -> {
                actionBar?.title = resources.getString(R.string.add)
                /**
                 * Each new record starts with one field preset to the password field name id.
                 * generateViewId gives it a view id unique within the process.
                 */
                record!!.fields.add(Field(this).also {
                    it.fieldNameId = AppDatabase.FIELD_NAMES_TABLE_PASSWORD_FIELD_ID
                    it.fieldName = resources.getString(R.string.password)
                    it.fieldViewId = View.generateViewId()
                })
            }

            record!!.recordStatus == "BeingEdited" -> {
                actionBar?.title = resources.getString(R.string.edit)
            }
        }

        // The adapter's ClickListener goes through handleSavingRecord, so it gets the same
        // double-click guard and validation as the menu save button.
        fieldsAdapter = FieldsAdapter(this, record!!
            .fields, object : ClickListener {
            override fun clicked() {
                handleSavingRecord()
            }
        }, historyClickListener)
        fieldsAdapter!!.setHasStableIds(true)
        bind!!.fieldsRecyclerView.adapter = fieldsAdapter
    }

    private fun fillOutAttachments() {
        attachmentsAdapter = AttachmentsAdapter(this, record!!.attachments)
        attachmentsAdapter!!.setHasStableIds(true)
        bind!!.attachmentsRecyclerView.adapter = attachmentsAdapter
    }

    /**
     * A date of 0 counts as unset and hides its line; a new record has both dates at 0. Other
     * values are formatted by AppUtils.getDateByMillis into the string resource.
     */
    private fun fillOutDatesArea() {
        bind!!.createdOn.setTypeface(null, Typeface.ITALIC)
        bind!!.lastModified.setTypeface(null, Typeface.ITALIC)

        if (record!!.creationDate == 0L) bind!!.createdOn.visibility = View.GONE
        else {
            val createdOn = resources.getString(R.string.record_page_created_on,
                    AppUtils.getDateByMillis(record!!.creationDate))
            bind!!.createdOn.text = createdOn
        }

        if (record!!.lastModifiedDate== 0L) bind!!.lastModified.visibility = View.GONE
        else {
            val lastModified = resources.getString(R.string.record_page_modified_on,
                    AppUtils.getDateByMillis(record!!.lastModifiedDate))
            bind!!.lastModified.text = lastModified
        }
    }

    /**
     * getIntExtra falls back to 0, so a missing extra also means a new record. The "BeingAdded"
     * and "BeingEdited" status strings later drive the title, the default field, menu visibility
     * and the save path.
     */
    private fun obtainRecord() {
        record = Record()
        val recordId = intent.getIntExtra("RecordId", 0)
        if (recordId != 0) {
            record!!.setRecordId(recordId)
            record!!.populateRecordFromDatabase(this)
            record!!.recordStatus = "BeingEdited"
        } else {
            record!!.setRecordId(0)
            record!!.recordStatus = "BeingAdded"
            record!!.icon = "cat_dwelling_lock"
        }
    }

    /**
     * Resets userIsInteracting so the next pause counts as inactivity again. Only RESULT_OK with
     * data is handled, so a cancelled pick changes nothing.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        userIsInteracting = false
        if (resultCode == Activity.RESULT_OK && data != null) {
            val fileUri: Uri? = data.data
            when (requestCode) {
                GET_FROM_GALLERY_REQUEST_CODE -> {
                    val bitmap = getBitmapFromUri(fileUri) ?: return
                    // Example: a 300x200 image is refused because its width exceeds 256, while
                    // 256x256 is accepted. Accepted images are stored as PNG, which is lossless,
                    // so the quality argument has no effect.
                    if (bitmap.height > 256 || bitmap.width > 256) {
                        Toast.makeText(this, R.string.image_too_large,
                                Toast.LENGTH_LONG).show()
                        return
                    }
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
                    record!!.iconBlob = byteArrayOutputStream.toByteArray()
                    // Clearing the name leaves the blob as the only icon source. The built-in icon
                    // click does the reverse.
                    record!!.icon = null
                    val iconBytes = record!!.iconBlob
                    val bitmapToDraw = BitmapFactory.decodeByteArray(iconBytes, 0, record!!.iconBlob!!.size)
                    bind!!.recordEditPageIcon.setImageBitmap(bitmapToDraw)
                }
                GET_FROM_FILE_PICKER_REQUEST_CODE -> {
                    // Only the last path component of the display name is kept, because it is
                    // joined to filesDir below. Null, empty, "." and ".." names are refused.
                    val fileName = getFileData(fileUri).first?.let { File(it).name }
                    if (fileName == null || fileName.isEmpty() || fileName == "." || fileName == "..") {
                        Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
                        return
                    }
                    // getFileData is queried again for the size. Example: 1048577 bytes is
                    // refused, while 1048576 passes. When the provider reports no size, the
                    // default of 1 passes.
                    val fileSize = getFileData(fileUri).second
                    if (fileSize > 1048576L) {
                        Toast.makeText(this, R.string.file_too_large, Toast.LENGTH_SHORT).show()
                        return
                    }
                    // Copies the picked content into a private file in 1024-byte chunks. The loop
                    // ends when read returns -1 at the end of the stream.
                    var fos: FileOutputStream? = null
                    var ins: InputStream? = null
                    try {
                        ins = contentResolver.openInputStream(fileUri!!)
                        fos = openFileOutput(fileName, MODE_PRIVATE)
                        val buf = ByteArray(1024)
                        var len: Int
                        while (ins!!.read(buf).also { len = it } > 0) fos.write(buf, 0, len)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        Toast.makeText(this, e.message, Toast.LENGTH_LONG).show()
                        // A file that was not copied whole is not attached.
                        return
                    } finally {
                        // Both streams are closed in finally whatever happened; an error while
                        // closing is only logged.
                        try {
                            ins?.close()
                            fos?.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }

                    // The private copy is read back into memory and then deleted, so until saving
                    // the bytes live only in the new Attachment.
                    val filesDir = filesDir.absolutePath
                    val preloadedFilePath = "$filesDir/$fileName"
                    val preloadedFile = File(preloadedFilePath)

                    // The buffer is sized from the file length before the read.
                    val fileBytes = ByteArray(preloadedFile.length().toInt())

                    // If the copy is missing it is created empty, which leaves an all-zero buffer
                    // of its earlier length. The finally block deletes it either way.
                    try {
                        if (!preloadedFile.exists()) preloadedFile.createNewFile()
                        FileInputStream(preloadedFile).use { it.read(fileBytes) }
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } finally {
                        preloadedFile.delete()
                    }

                    // record.attachments is the list the adapter was built with, so adding here
                    // and then notifying shows the new row.
                    val newFile = Attachment().also {
                        it.attachmentName = fileName
                        it.attachment = fileBytes
                        it.viewId = View.generateViewId()
                    }
                    record!!.attachments.add(newFile)
                    attachmentsAdapter!!.notifyItemInserted(attachmentsAdapter!!.itemCount - 1)
                    attachmentsAdapter!!.notifyDataSetChanged()
                }
                SEND_FILE_REQUEST_CODE -> {
                    Toast.makeText(this, R.string.done, Toast.LENGTH_SHORT).show()
                }
            }
            // Closes the icon picker dialog, which may still be open after a custom image pick.
            if (dialog != null) dialog!!.dismiss()
        }
    }


    /**
     * Returns null after showing a toast on any failure, including OutOfMemoryError for very large
     * images. The caller then returns silently.
     */
    private fun getBitmapFromUri(fileUri: Uri?): Bitmap? {
        var bitmap:Bitmap? = null
        try {
            bitmap = MediaStore.Images.Media.getBitmap(contentResolver, fileUri)
        } catch (e: FileNotFoundException) {
            Toast.makeText(this, R.string.file_not_found,
                    Toast.LENGTH_LONG).show()
        } catch (e: IOException) {
            Toast.makeText(this, R.string.something_went_wrong,
                    Toast.LENGTH_LONG).show()
        } catch (e: OutOfMemoryError) {
            Toast.makeText(this, R.string.image_too_large,
                    Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
            Toast.makeText(this, R.string.something_went_wrong,
                    Toast.LENGTH_LONG).show()
        }
        return bitmap
    }

    /**
     * Wires the icon chooser, the add-field button, the attach-file views, drag-to-reorder for
     * fields, the ad callbacks and the password generator button.
     */
    private fun setListeners() {
        bind?.recordEditPageIcon?.setOnClickListener {
            val builder = AlertDialog.Builder(ThisApp.getAlertDialogContext(this@RecordEditPage))
            builder.setTitle(R.string.select_image)
            builder.setCancelable(true)
            builder.setPositiveButton(R.string.button_custom_image) { dialog, _ ->
                dialog.dismiss()
                pickCustomImage()
            }
            builder.setNegativeButton(android.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }

            val iconClickListener = object : OnIconClickListener {
                override fun onIconClicked(id: Int) {
                    if (dialog != null)
                        dialog!!.dismiss()
                    // The id indexes IconPickerAdapter.ICONS. The icon is stored by its resource
                    // entry name and the blob is cleared, so fillOutCard can resolve the name back
                    // with getIdentifier.
                    record?.icon = IconPickerAdapter.ICONS[id].let { this@RecordEditPage.resources.getResourceEntryName(it) }
                    record?.iconBlob = null
                    bind?.recordEditPageIcon?.setImageResource(resources.getIdentifier(record!!.icon,
                            "drawable", packageName))
                }
            }

            val bareRecyclerView = layoutInflater.inflate(R.layout.bare_recycler, null)
            val bareRecycler = bareRecyclerView as RecyclerView
            bareRecycler.layoutManager = GridLayoutManager(this@RecordEditPage,
                    AppUtils.calculateNoOfColumns(this@RecordEditPage, 60))
            bareRecycler.adapter = IconPickerAdapter(iconClickListener)

            builder.setView(bareRecycler)
            // Kept in the field so the icon click listener above can dismiss it.
            dialog = builder.show()
        }

        // Appends an empty field and notifies only its last position, so the existing rows keep
        // their entered text.
        bind?.buttonAddField?.setOnClickListener {
            record?.fields?.add(Field(this@RecordEditPage).also {
                it.fieldViewId = View.generateViewId()
            })
            fieldsAdapter!!.notifyItemInserted(record!!.fields.size - 1)
        }

        val attachListener: View.OnClickListener = View.OnClickListener {
            pickFile()
        }

        bind?.attachFileCaption?.setOnClickListener(attachListener)
        bind?.attachFileImageView?.setOnClickListener(attachListener)

        // Fields can only be dragged up or down after a long press. The swipe flags are 0, so
        // onSwiped is never triggered.
        val callback: ItemTouchHelper.Callback = object : ItemTouchHelper.Callback() {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {

                run {
                    // Adjacent swaps move one item and shift the rest. Example: from 1 to 3 swaps
                    // (1,2) then (2,3), so the item lands at 3 and the old items 2 and 3 move up
                    // one. This list order is saved as the field position by
                    // insertFieldsToDatabase.
                    val from = viewHolder.bindingAdapterPosition
                    val to = target.bindingAdapterPosition
                    if (from < to) {
                        for (i in from until to) {
                            Collections.swap(record!!.fields, i, i + 1)
                        }
                    } else {
                        for (i in from downTo to + 1) Collections.swap(record!!.fields,
                                i, i - 1)
                    }
                }
                fieldsAdapter!!.notifyItemMoved(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
                return true
            }

            override fun isLongPressDragEnabled(): Boolean {
                return true
            }

            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
                val swipeFlags = 0
                return makeMovementFlags(dragFlags, swipeFlags)
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        }

        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(bind!!.fieldsRecyclerView)
        // Both dismissal and failure to show end the page, because the ad is only shown once
        // saving has started. On show, the ad is dropped so it cannot be shown twice, and
        // adWasShown makes onResume finish.
        fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                finish()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                finish()
            }

            override fun onAdShowedFullScreenContent() {
                adWasShown = true
                mInterstitialAd = null
            }
        }

        bind?.buttonGeneratePassword?.setOnClickListener{
            generatePasswordDialog = PasswordGenerator(this)
                .showGeneratePasswordDialog()
        }
    }

    /**
     * Focus is requested again on the field name box the history click came from once the dialog
     * closes.
     */
    private fun returnFocusToField(fieldNameEditText: EditText) {
        fieldNameEditText.isFocusable = true
        fieldNameEditText.isFocusableInTouchMode = true
        fieldNameEditText.requestFocus()
    }



    /**
     * Shows a field's history in a dialog. It reuses the record_show_card layout with its header,
     * icon, share and show-password views hidden.
     */
    private val historyClickListener = object : HistoryClicked {

        override fun historyClicked(field: Field, fieldNameEditText: EditText): Boolean {
            val builder = AlertDialog.Builder(ThisApp.getAlertDialogContext(this@RecordEditPage))
            val message = this@RecordEditPage.resources.getString(R.string.field_history_message_title, field.fieldName)
            builder.setTitle(message)
            val recordShowCardView = layoutInflater.inflate(R.layout.record_show_card, null)
            recordShowCardView.findViewById<View>(R.id.shareImageView).visibility = View.GONE
            recordShowCardView.findViewById<View>(R.id.recordIconShowCard).visibility = View.GONE
            recordShowCardView.findViewById<View>(R.id.recordShowCardName).visibility = View.GONE
            recordShowCardView.findViewById<View>(R.id.showHidePasswordCheckBox).visibility = View.GONE

            val cardRecyclerView = recordShowCardView
                .findViewById<RecyclerView>(R.id.showRecordCardRecyclerView)
            cardRecyclerView.layoutManager = LinearLayoutManager(this@RecordEditPage)

            val clickListener: ClickListener = object : ClickListener {
                override fun clicked() {
                    historyItemDeleted = true
                }
            }

            // Edits go to a copy so that cancelling the dialog leaves the field history untouched
            val fieldHistory = ArrayList<FieldHistoryItem>()
            // Every item is copied field by field, not just the list, so changes made inside items
            // also stay off the originals until OK.
            for (fieldHistoryItem in field.fieldHistory) {
                val historyItem = FieldHistoryItem()
                historyItem.id = fieldHistoryItem.id
                historyItem.fieldId = fieldHistoryItem.fieldId
                historyItem.text = fieldHistoryItem.text
                historyItem.date = fieldHistoryItem.date
                fieldHistory.add(historyItem)
            }

            cardRecyclerView.adapter = HistoryAdapter(
                this@RecordEditPage, fieldHistory, clickListener)

            builder.setView(recordShowCardView)
            // OK replaces the field's history with the edited copy as a whole.
            builder.setPositiveButton(android.R.string.ok) { _, _ ->
                field.fieldHistory = fieldHistory
                returnFocusToField(fieldNameEditText)
            }
            builder.setNegativeButton(android.R.string.cancel) { _, _ ->
                if (dialog != null)
                    dialog!!.dismiss()
                returnFocusToField(fieldNameEditText)
            }
            builder.setOnCancelListener { returnFocusToField(fieldNameEditText) }
            historyDialog = builder.show()
            return false
        }
    }

    /**
     * Sets userIsInteracting so the pause while the chooser is shown does not start the inactivity
     * timer. EXTRA_MIME_TYPES narrows the pick to JPEG and PNG, and the result arrives with
     * GET_FROM_GALLERY_REQUEST_CODE.
     */
    private fun pickCustomImage() {
        userIsInteracting = true
        val intent = Intent()
        intent.type = "image/jpg"
        val mimeTypes = arrayOf("image/jpeg", "image/png")
        intent.flags = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        intent.action = Intent.ACTION_GET_CONTENT
        startActivityForResult(Intent.createChooser(intent, resources
                .getString(R.string.select_image)), GET_FROM_GALLERY_REQUEST_CODE)
    }

    /**
     * The menu is kept so disableAllViews can disable it later. Delete and archive are hidden for
     * a record that has not been stored yet.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menu = menu
        menuInflater.inflate(R.menu.record_card_menu, menu)
        if (record!!.recordStatus == "BeingAdded") {
            menu.findItem(R.id.record_card_menu_delete_button).isVisible = false
            menu.findItem(R.id.record_card_menu_archive_button).isVisible = false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            this.onBackPressed()
        } else if (item.itemId == R.id.record_card_menu_archive_button) {

            // The prompt depends on the current state. OK flips isArchived only after validation
            // passes, so a failed check leaves the flag as it was.
            val dialogMessage = if (record!!.isArchived)
                R.string.are_you_sure_withdraw_from_archive_record
            else
                R.string.are_you_sure_archive_record
            val builder: AlertDialog.Builder = AlertDialog.Builder(this,
                ThisApp.getAlertDialogThemeId())
            builder.setMessage(dialogMessage)
            builder.setPositiveButton(android.R.string.ok) { _, _ ->
                if (!isSaveButtonAlreadyClicked) {
                    if (isUserInputValid()) {
                        record!!.isArchived = !record!!.isArchived
                        saveRecord()
                    } else {
                        isSaveButtonAlreadyClicked = false
                    }
                }
            }

            builder.setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            builder.show()
        } else if (item.itemId == R.id.record_card_menu_save_button)
            handleSavingRecord()
         else if (item.itemId == R.id.record_card_menu_delete_button)
            deleteRecord()
         else
            return super.onOptionsItemSelected(item)
        return false
    }

    /**
     * Resets the guard on failed validation so the user can fix the input and try again. After a
     * valid attempt the guard stays set.
     */
    private fun handleSavingRecord() {
        if (!isSaveButtonAlreadyClicked) {
            if (isUserInputValid()) {
                saveRecord()
            } else {
                isSaveButtonAlreadyClicked = false
            }
        }
    }

    /**
     * Enqueues a one-time UploadWorker only when the frequency setting is 0 and UserDataWasChanged
     * is set. With the default of 30, nothing is enqueued here.
     */
    internal fun backUpToDropbox() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val backupInterval = prefs
            .getInt("DropboxBackupFrequency", 30)
        // A frequency of 0 means backing up right after every change
        if (backupInterval == 0 &&
            prefs.getBoolean("UserDataWasChanged", false)) {
            val request = OneTimeWorkRequest.Builder(UploadWorker::class.java).build()
            WorkManager.getInstance(this).enqueue(request)
        }
    }

    /**
     * After confirmation, deletes the record and marks the data as changed before the backup
     * check, so an immediate backup is queued when configured. It then returns RESULT_OK and
     * closes.
     */
    private fun deleteRecord() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this,
            ThisApp.getAlertDialogThemeId())
        builder.setMessage(R.string.are_you_sure_delete_record)
        builder.setPositiveButton(android.R.string.ok) { dialog, _ ->
            userIsInteracting = true
            record?.deleteRecordFromDatabase(this@RecordEditPage)
            val prefs = PreferenceManager.getDefaultSharedPreferences(this)
            prefs.edit().putBoolean("UserDataWasChanged", true).apply()
            backUpToDropbox()
            dialog.dismiss()
            setResult(Activity.RESULT_OK)
            finish()
        }

        builder.setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
        builder.show()
    }

    /**
     * Sets the save guard before checking anything and returns false when it is already set.
     * Trimming with it <= ' ' strips spaces and control characters. Field values are read from the
     * holders currently attached to the RecyclerView, not from record.fields.
     */
    private fun isUserInputValid(): Boolean {
        if (isSaveButtonAlreadyClicked) return false
        isSaveButtonAlreadyClicked = true
        if (bind!!.recordItemEditText.text.toString().trim { it <= ' ' } == "") {
            AppUtils.showSimpleDialog(this, this.resources.getString(R.string.enter_name), null)
            return false
        } else {
            for (i in 0 until bind!!.fieldsRecyclerView.childCount) {
                val holder = bind!!.fieldsRecyclerView
                    .getChildViewHolder(bind!!.fieldsRecyclerView.getChildAt(i)) as FieldsAdapter.FieldsViewHolder
                val fieldName = holder.nameField.text.toString()
                    .trim { it <= ' ' }
                if (fieldName == "") {
                    AppUtils.showSimpleDialog(this, this.resources
                        .getString(R.string.fill_out_all_fields), null)
                    return false
                } else if (holder.textField.text.toString().trim { it <= ' ' } == "") {
                    AppUtils.showSimpleDialog(this, this.resources
                        .getString(R.string.fill_out_all_fields), null)
                    return false
                }
            }
        }
        return true
    }

    /**
     * The name is copied from the EditText first, so the snapshot comparison includes it.
     * disableAllViews and showInterstitialAd run on the main thread right after launch, while the
     * coroutine is still working.
     */
    private fun saveRecord() {
        record!!.name = bind!!.recordItemEditText.text.toString()
        CoroutineScope(Dispatchers.IO).launch {
            userIsInteracting = true
            if (record == recordBackup) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(applicationContext, R.string.unchanged, Toast.LENGTH_SHORT)
                            .show()
                    closePage()
                }
            } else {
                // Example: a new record saved at time T gets creationDate = lastModifiedDate = T.
                // An edited record keeps its loaded creationDate and is deleted and inserted
                // again.
                val milliSeconds = System.currentTimeMillis()
                record!!.lastModifiedDate = milliSeconds
                if (record!!.recordStatus == "BeingAdded")
                    record!!.creationDate = milliSeconds
                if (record!!.recordStatus == "BeingEdited")
                    record!!.deleteRecordFromDatabase(applicationContext)
                record!!.insertRecordToDatabase(applicationContext)
                insertAttachmentsToDatabase()

                // Field rows, temp file cleanup, field name pruning and the backup run in a second
                // coroutine. closePage below does not wait for it.
                CoroutineScope(Dispatchers.IO).launch {
                    val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                    prefs.edit().putBoolean("UserDataWasChanged", true).apply()
                    insertFieldsToDatabase(record!!.fields)
                    removeTempFiles()
                    deleteUnusedFieldNames()
                    backUpToDropbox()
                }

                withContext(Dispatchers.Main) {
                    Toast.makeText(applicationContext, R.string.done, Toast.LENGTH_SHORT).show()
                    closePage()
                }
            }
        }
        disableAllViews()
        showInterstitialAd()
    }

    /**
     * Returns RESULT_OK along with the intent the page was started with.
     */
    internal fun closePage() {
            setResult(Activity.RESULT_OK, intent)
            finish()
    }

    /**
     * Keeps the loaded ad and attaches fullScreenContentCallback to it; a failed load leaves the
     * field null, so showInterstitialAd does nothing.
     */
    private fun loadInterstitialAd() {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id),
        adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mInterstitialAd = interstitialAd
                mInterstitialAd!!.fullScreenContentCallback = fullScreenContentCallback
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                mInterstitialAd = null
            }
        })
    }

    private fun showInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd!!.show(this)
        }
    }

    /**
     * Deletes every file row of the record, then inserts one row per attachment, so the stored set
     * mirrors record.attachments. Example: "Report.PDF" gets the search name "report.pdf" under
     * the default locale.
     */
    private fun insertAttachmentsToDatabase() {
        contentResolver.delete(DataProvider.FILES_URI, "RecordId = " + record!!.id, null)
        for (attachment in record!!.attachments) {
            val filesContentValues = ContentValues()
            filesContentValues.put("FileName", attachment.attachmentName)
            filesContentValues.put("FileSearchName",
                attachment.attachmentName.lowercase(Locale.getDefault())
            )
            filesContentValues.put("RecordId", record!!.id)
            filesContentValues.put("File", attachment.attachment)
            contentResolver.insert(DataProvider.FILES_URI, filesContentValues)
        }
    }

    /**
     * The list index is passed as the position, which is how the drag order persists.
     */
    internal fun insertFieldsToDatabase(array: List<Field>) {
        for (i in array.indices) {
            array[i].saveFieldInDatabase(record!!.id, i)
        }
    }

    /**
     * Deletes FieldNames rows that are not among the built-in names and that no Fields row
     * references any more. The built-in names are bound as arguments through the placeholders.
     */
    internal fun deleteUnusedFieldNames() {
        val fieldNames = this.resources.getStringArray(R.array.fieldNames)
        val where = ("FieldName NOT IN (" + joinPlaceholders(fieldNames) +
                ") AND _id IN (SELECT _id FROM FieldNames f WHERE NOT EXISTS (SELECT " +
                "FieldNameId FROM Fields WHERE FieldNameId" +
                " = f._id))")
        contentResolver.delete(DataProvider.FIELD_NAMES_URI, where, fieldNames)
    }

    /**
     * Example: 3 tokens give "?,?,?" and 0 give "". A null array throws at the !! dereference.
     */
    private fun joinPlaceholders(tokens: Array<String>?): String {
        val count = tokens!!.size
        if (count == 0) {
            return ""
        }

        val sb = StringBuilder("?")
        for (i in 1 until count) {
            sb.append(",?")
        }

        return sb.toString()
    }

    /**
     * Accepts any MIME type. The result is handled under GET_FROM_FILE_PICKER_REQUEST_CODE in
     * onActivityResult.
     */
    private fun pickFile() {
        userIsInteracting = true
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        intent.flags = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        val chooser = Intent.createChooser(intent,
                resources.getString(R.string.attach_file))
        startActivityForResult(chooser, GET_FROM_FILE_PICKER_REQUEST_CODE)

    }

    /**
     * Content URIs take the name from DISPLAY_NAME and file URIs from the last path segment. Other
     * schemes leave the name null. getColumnIndexOrThrow throws when the provider has no
     * DISPLAY_NAME column.
     */
    private fun getFileData(uri: Uri?): Pair<String?, Long> {
        var result: String? = null
        var size: Long = 1
        if (uri!!.scheme == "content") {
            val cursor = contentResolver.query(uri, null, null, null, null)
            // With no row the name stays null and is refused; without a size column the size
            // stays 1.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                    if (sizeIndex != -1) size = cursor.getLong(sizeIndex)
                }
                cursor.close()
            }
        } else if (uri.scheme == "file") {
            result = uri.lastPathSegment
        }
        return Pair(result, size)
    }

    /**
     * The up arrow shown here arrives as android.R.id.home in onOptionsItemSelected and is routed
     * to onBackPressed.
     */
    private fun setUpToolbar() {
        actionBar = supportActionBar
        if (actionBar != null) {
            actionBar!!.setDisplayHomeAsUpEnabled(true)
            actionBar!!.setDisplayShowHomeEnabled(true)
        }
    }

    private fun initializeViews() {
        bind!!.fieldsRecyclerView.layoutManager = LinearLayoutManager(this)
        bind!!.attachmentsRecyclerView.layoutManager = LinearLayoutManager(this)
    }

    /**
     * Blocks further edits while the save coroutine and ad run, and hides both lists. The menu may
     * still be null, hence the null-aware calls.
     */
    private fun disableAllViews() {
        val deleteButton: MenuItem? = menu?.findItem(R.id.record_card_menu_delete_button)
        val archiveButton: MenuItem? = menu?.findItem(R.id.record_card_menu_archive_button)
        deleteButton?.isEnabled = false
        archiveButton?.isEnabled = false
        bind?.recordItemEditText?.isEnabled = false
        bind?.recordEditPageIcon?.isEnabled = false
        bind?.buttonAddField?.isEnabled = false
        bind?.attachFileCaption?.isEnabled = false
        bind?.attachFileImageView?.isEnabled = false
        bind?.fieldsRecyclerView?.visibility = View.GONE
        bind?.attachmentsRecyclerView?.visibility = View.GONE
    }

    /**
     * Read after setTheme so the value comes from the active theme.
     */
    private fun resolveColors() {
        val typedValue = TypedValue()
        theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimaryDark, typedValue, true)
        colorPrimaryDark = typedValue.data
    }

    /**
     * Marks the exit as deliberate so the following onPause does not start the inactivity timer.
     */
    override fun onBackPressed() {
        userIsInteracting = true
        super.onBackPressed()
    }

    /**
     * AppUtils.getTimer supplies the timer, which onResume cancels if the user comes back.
     */
    override fun onPause() {
        if (!userIsInteracting) {
            inactivityTimer = AppUtils.getTimer(this)
            inactivityTimer?.start()
        }
        super.onPause()
    }

    /**
     * Dismisses the dialogs this page created so none stays attached to the destroyed activity.
     */
    override fun onDestroy() {
        if (this.historyDialog != null)
            this.historyDialog!!.dismiss()
        if (this.clearHistoryDialog != null)
            this.clearHistoryDialog!!.dismiss()
        if (this.generatePasswordDialog != null)
            this.generatePasswordDialog!!.dismiss()
        super.onDestroy()

    }

    /**
     * Deletes every entry directly in filesDir, not only attachment copies. File.delete does not
     * remove a directory that still has contents.
     */
    internal fun removeTempFiles() {
        val dir = File(filesDir.absolutePath)
        val children = dir.list()
        if (children != null) {
            for (child in children) {
                File(dir, child).delete()
            }
        }
    }

    /**
     * Cancels any pending inactivity timer. On return from the interstitial it finishes the page;
     * otherwise it clears userIsInteracting.
     */
    override fun onResume() {
        if (inactivityTimer != null)
            inactivityTimer!!.cancel()
        if (adWasShown) {
            adWasShown = false
            finish()
        } else {
            userIsInteracting = false
        }
        super.onResume()
    }

    /**
     * The id is used as an index into IconPickerAdapter.ICONS.
     */
    interface OnIconClickListener {
        fun onIconClicked(id: Int)
    }

    companion object {
        private val TAG = RecordEditPage::class.java.simpleName
        /**
         * Request codes passed to startActivityForResult; onActivityResult branches on them.
         * SEND_FILE_REQUEST_CODE only shows a toast there.
         */
        const val GET_FROM_GALLERY_REQUEST_CODE = 1122
        const val GET_FROM_FILE_PICKER_REQUEST_CODE = 2211
        const val SEND_FILE_REQUEST_CODE = 6632
    }
}
