/*
 * Sends all three TextWatcher callbacks of an EditText to one lambda. Each call passes the current
 * text and a phase code: 0 before the change, 1 during it, 2 after it.
 */
package com.jallerex.yunlibrary.tools

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

object EditUtils {

    /**
     * Each call adds another watcher and keeps the earlier ones. Calling it twice on the same view
     * runs the lambdas of both calls on every edit.
     */
    fun setEdit(view: EditText, mOnItemClickListener: (Any, Int) -> Unit) {
        view.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
                mOnItemClickListener(s, 0)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                mOnItemClickListener(s, 1)
            }

            override fun afterTextChanged(s: Editable) {
                mOnItemClickListener(s, 2)
            }
        })
    }
}
