/*
 * A RecyclerView adapter that lists a field's past values. Each row shows a formatted date, the
 * value masked by default, a show/hide checkbox, a copy button and a remove button. Rows edit the
 * caller's historyRecords list in place: removing an entry deletes the item, notifies the adapter
 * and calls the listener. Dates arrive as a seven-character string, a year followed by a day of
 * year, and are shown as dd-MMM-yy.
 */
package com.dortezo.oleg.passwordoid.Fields

import android.app.Activity
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortezo.oleg.passwordoid.AppUtils
import com.dortezo.oleg.passwordoid.ClickListener
import com.dortezo.oleg.passwordoid.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class HistoryAdapter(
    private val activity: Activity,
    private val historyRecords: ArrayList<FieldHistoryItem>,
    private val theLastItemRemovedListener: ClickListener // а если список уже пустой?
) : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {

    val passwordTransformationMethod = PasswordTransformationMethod()
    /**
     * Month names follow the device's default locale.
     */
    val dateFormat = SimpleDateFormat("dd-MMM-yy", Locale.getDefault())

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): HistoryViewHolder {
        val itemView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.record_show_card_field, viewGroup, false)
        return HistoryViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, index: Int) {

        holder.removeHistoryEntryButton.visibility = View.VISIBLE
        holder.removeHistoryEntryButton.setOnClickListener {
            // A row that is already being removed has no position, and a second tap does nothing.
            if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            // The entry is found by comparing hash codes with the item at the row's current
            // position, so when two entries have equal hash codes, the first one in the list is
            // removed.
            val iterator: MutableIterator<FieldHistoryItem> = historyRecords.iterator()
            while (iterator.hasNext()) {
                val historyItem = iterator.next()
                if (historyItem.hashCode() == historyRecords[holder.bindingAdapterPosition].hashCode()) {
                    iterator.remove()
                    notifyItemRemoved(holder.bindingAdapterPosition)
                    // The listener fires after every removal, not only when the list becomes
                    // empty.
                    theLastItemRemovedListener.clicked()
                    break
                }
            }
        }

        val date = getDate(historyRecords[holder.bindingAdapterPosition].date)

        holder.fieldName.text = date
        holder.setFieldText(historyRecords[holder.bindingAdapterPosition].text)
        holder.copyToClipboardButton.setOnClickListener {
            if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            AppUtils.copyTextToClipboard(
                historyRecords[holder.bindingAdapterPosition].date,
                historyRecords[holder.bindingAdapterPosition].text
            )
        }

        holder.fieldName.visibility = View.VISIBLE
        // setFieldText has just masked the text, so this step reapplies the checkbox state that a
        // recycled holder keeps.
        if (holder.recordShowCardEyeButton.isChecked) {
            holder.fieldText.transformationMethod = null
        } else {
            holder.fieldText.transformationMethod = passwordTransformationMethod
        }

    }

    /**
     * The first four characters are the year and the last three the day of year. Non-numeric parts
     * return the input unchanged, and null or any other length returns an empty string.
     */
    private fun getDate(dateString: String?): String {
        if (dateString != null && dateString.length == 7) {
            val yearString = dateString.substring(0, 4)
            val dayOfYearString = dateString.substring(4)
            val year: Int
            val dayOfYear: Int

            try {
                year = yearString.toInt()
                dayOfYear = dayOfYearString.toInt()
            } catch (e: Exception) {
                return dateString
            }

            // Calendar is lenient by default, so an out-of-range day such as 400 rolls into the
            // following year instead of failing.
            val calendar = Calendar.getInstance()
            calendar[Calendar.YEAR] = year
            calendar[Calendar.DAY_OF_YEAR] = dayOfYear
            return dateFormat.format(calendar.time)
        }

        return ""
    }

    override fun getItemCount(): Int {
        return historyRecords.size
    }

    inner class HistoryViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val fieldName // VISIBLE для полей, GONE для кнопок
                : TextView = v.findViewById(R.id.fieldName)
        val fieldText: TextView
        val removeHistoryEntryButton // VISIBLE для истории, GONE для полей и кнопок
                : ImageView
        val recordShowCardEyeButton: CheckBox
        val copyToClipboardButton: ImageView

        init {
            fieldText = v.findViewById(R.id.fieldText)
            removeHistoryEntryButton = v.findViewById(R.id.removeHistoryEntryButton)
            recordShowCardEyeButton = v.findViewById(R.id.recordShowCardEyeButton)
            copyToClipboardButton = v.findViewById(R.id.copyToClipboardButton)
            // The isPressed check ignores changes not made by a touch, such as ones set from code,
            // so only a user tap changes the mask.
            recordShowCardEyeButton.setOnCheckedChangeListener { checkBox, isChecked ->
                if (!checkBox.isPressed)
                    return@setOnCheckedChangeListener

                if (isChecked) {
                    fieldText.transformationMethod = null // показать текст
                } else {
                    fieldText.transformationMethod =
                        passwordTransformationMethod // скрыть текст
                }
            }
        }

        /**
         * Every bind starts masked, and onBindViewHolder then unmasks the text if the checkbox is
         * checked.
         */
        fun setFieldText(text: String?) {
            fieldText.transformationMethod = passwordTransformationMethod
            fieldText.text = text
        }
    }

    companion object {
        private const val TAG = "HistoryAdapter"
    }

}
