package com.valdevik.app.widget

import android.app.DatePickerDialog
import android.content.Context
import android.widget.DatePicker

/**
 * A date picker whose title shows the chosen date as year-month-day (month counted from 1), the
 * form the date fields of the app show.
 */
class MyDatePickerDialog(
    context: Context,
    listener: OnDateSetListener?,
    year: Int,
    month: Int,
    dayOfMonth: Int
) : DatePickerDialog(context, listener, year, month, dayOfMonth) {

    init {
        showDate(year, month, dayOfMonth)
    }

    override fun onDateChanged(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        super.onDateChanged(view, year, month, dayOfMonth)
        showDate(year, month, dayOfMonth)
    }

    private fun showDate(year: Int, month: Int, dayOfMonth: Int) {
        setTitle("$year-${month + 1}-$dayOfMonth")
    }
}
