/*
 * An editor that turns typed '#' and '@' into colored topic and mention spans. Its input
 * connection intercepts committed '#' or '@' and delete key presses. A trigger either closes the
 * span at the cursor, or wraps the plain text since the previous '#' into a topic. Otherwise it
 * sets a pending flag and clicks the bound view. The later insertTopic or insertRemind call
 * inserts the chosen span, or the swallowed trigger character when given null, and then clears the
 * flag. When isChangeTopicOrRemind is false, the selection is kept out of spans and a delete
 * removes a span only from its end.
 */
package com.quanora.user.richtext.widget

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import com.quanora.user.richtext.parser.RichTextHelper
import com.quanora.user.richtext.span.RichRemindSpan
import com.quanora.user.richtext.span.RichTopicSpan

open class RichEditText : HtmlEditText {
    /**
     * While this is null, a typed '#' is passed through as plain text. While it is set, the view
     * is clicked whenever a topic must be chosen.
     */
    private var topicView: View? = null
    private var remindView: View? = null

    /**
     * Set by the input connection just before clicking the bound view. Read and cleared by the
     * next insertTopic or insertRemind call.
     */
    private var pendingTopic = false
    private var pendingRemind = false

    /**
     * When false, onSelectionChanged keeps the selection out of spans and finishTriggerSpan does
     * nothing. Delete then removes a span only when the cursor is at its end.
     */
    var isChangeTopicOrRemind = true

    fun bindViews(topic: View?, remind: View?, change: Boolean) {
        topicView = topic
        remindView = remind
        isChangeTopicOrRemind = change
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet?) : super(context, attr)
    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(context, attr, defStyle)
    constructor(context: Context, attr: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(context, attr, defStyle, defStyleRes)


    /**
     * With a topic, the cursor is first moved out of any span, so the new span isn't nested. The
     * topic is wrapped in '#' unless it already starts and ends with one: "news" becomes "#news#",
     * while "#news" becomes "##news#".
     */
    fun insertTopic(
            topic: String?,
            endSpace: Int = -1,
            prefix: String = "#",
            suffix: String = "#",
            prefix1: String = "",
            suffix1: String = "",
            color: Int = RichTopicSpan.defaultColor
    ) {
        topic?.run {
            moveCursorOutOfSpans()

            val newTopic = if (startsWith("#") && endsWith("#")) topic else "#$topic#"
            val span = RichTextHelper.buildTopicSpan(newTopic, endSpace, prefix, suffix, prefix1, suffix1, color)
            text.insert(selectionStart, span)
        } ?: run {
            if (pendingTopic) {
                text.insert(selectionStart, "#")
            }
        }

        // Cleared in both branches, so a second null call inserts nothing.
        pendingTopic = false
    }

    fun insertRemind(
            remind: String?,
            endSpace: Int = -1,
            prefix: String = "@",
            suffix: String = " ",
            prefix1: String = "",
            suffix1: String = "",
            color: Int = RichRemindSpan.defaultColor
    ) {
        remind?.run {
            moveCursorOutOfSpans()
            // "bob" becomes "@bob", and "@bob" is kept as it is. The closing suffix is left to
            // RichTextHelper.
            val newRemind = if (startsWith("@")) this else "@$this"
            val span = RichTextHelper.buildRemindSpan(newRemind, endSpace, prefix, suffix, prefix1, suffix1, color)
            text.insert(this@RichEditText.selectionStart, span)
        } ?: run {
            if (pendingRemind) {
                text.insert(selectionStart, "@")
            }
        }

        pendingRemind = false
    }

    /**
     * Each IME commit and key event goes through TriggerInputConnection before reaching the base
     * connection.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        val connection = super.onCreateInputConnection(outAttrs)
        return TriggerInputConnection(this, connection, true)
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // while topics and reminds can't be edited, keep the selection from ending inside one
        if (!isChangeTopicOrRemind) {
            getSpans(ForegroundColorSpan::class.java)?.let {
                for (span in it) {
                    // A span's protected range starts one past its trigger character, so a cursor
                    // just before the '#' or '@' counts as outside it.
                    val spanStart = text.getSpanStart(span)
                    val spanEnd = text.getSpanEnd(span)
                    val spanText = text.subSequence(spanStart, spanEnd)
                    if (spanText.startsWith("#") || spanText.startsWith("@")) {
                        val start = spanStart + 1
                        // For "#news#" at 10..16: selecting 12..14, or a bare cursor at 12,
                        // selects 10..16. Selecting 12..20 becomes 16..20, and 5..13 becomes
                        // 5..16. setSelection calls back into this method, but each adjusted end
                        // sits outside 11..15, so the second pass changes nothing.
                        if (start <= selStart && spanEnd > selStart && start <= selEnd && spanEnd > selEnd) {
                            setSelection(spanStart, spanEnd)
                        } else if (start <= selStart && spanEnd > selStart) {
                            setSelection(spanEnd, selEnd)
                        } else if (start <= selEnd && spanEnd > selEnd) {
                            setSelection(selStart, spanEnd)
                        }
                    }
                }
            }
        }
    }

    override fun getLastSpanEnd(start: Int, end: Int): Int {
        var spanFlag = super.getLastSpanEnd(start,end)
        val colorSpans = editableText.getSpans(start, end, ForegroundColorSpan::class.java)
        // reach at least to the paragraph holding the end of the last colored span
        if (colorSpans.isNotEmpty()) {
            // spanStart actually holds the end offset of the last span that getSpans returns.
            val spanStart = editableText.getSpanEnd(colorSpans[colorSpans.size - 1])
            val index = getParagraphRange(start = spanStart, end = spanStart).second
            // The result is the larger of the base value and that paragraph index.
            if (spanFlag <= index) {
                spanFlag = index
            }
        }
        return spanFlag
    }

    /**
     * Returning false from an override consumes the '#', '@' or delete, so the base connection
     * never applies it.
     */
    open class TriggerInputConnection(private val edit: RichEditText, target: InputConnection, mutable: Boolean) : HtmlInputConnection(edit, target, mutable) {

        override fun commitText(text: CharSequence, newCursorPosition: Int): Boolean {
            if (handleTrigger(text)) {
                return false
            }
            return super.commitText(text, newCursorPosition)
        }

        override fun sendKeyEvent(event: KeyEvent): Boolean {
            // Only the down press of DEL is checked. The matching up event always goes on to
            // super.
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (event.keyCode == KeyEvent.KEYCODE_DEL && deleteTriggerSpan()) {
                    return false
                }
            }

            return super.sendKeyEvent(event)
        }

        /**
         * Returns true when the typed '#' or '@' was handled here and must not be committed as
         * typed.
         */
        private fun handleTrigger(text: CharSequence): Boolean {
            if (text == "#" && edit.topicView != null) {
                if (!finishTriggerSpan(text)) {
                    // This is the last '#' anywhere before the cursor, including one that belongs
                    // to an existing span.
                    val pos = edit.text.subSequence(0, edit.selectionStart).lastIndexOf("#")
                    if (pos >= 0) {
                        // Any colored span between that '#' and the cursor means it can't pair
                        // with the new one, so a pick is requested instead.
                        val tempSpans = editable.getSpans(pos, startOffset, ForegroundColorSpan::class.java)
                        if (tempSpans != null && !tempSpans.isEmpty()) {
                            edit.pendingTopic = true
                            edit.topicView!!.callOnClick()
                        } else {
                            // a second '#' closes the plain text typed since the last one into a topic
                            val checkText = edit.text.subSequence(pos, edit.selectionStart).toString()
                            // The cursor sits right after a lone '#', so there is no text to wrap.
                            if (checkText == "#") {
                                edit.pendingTopic = true
                                edit.topicView!!.callOnClick()
                                return true
                            }
                            // For "hi #news" with the cursor at the end, pos is 3. "#news" is
                            // deleted and "#news#" is inserted back as one topic span.
                            val newText = "$checkText#"
                            val spannable = SpannableString(newText)
                            edit.getText().delete(pos, edit.selectionStart)
                            spannable.setSpan(RichTopicSpan(newText), 0, newText.length, edit.getFlag())
                            edit.text.insert(startOffset, spannable)
                        }
                        return true
                    } else {
                        edit.pendingTopic = true
                        edit.topicView!!.callOnClick()
                        return true
                    }
                }
                // finishTriggerSpan already wrote the '#' into the span it closed.
                return true
            } else if (text == "@" && edit.remindView != null) {
                if (!finishTriggerSpan(text)) {
                    edit.pendingRemind = true
                    edit.remindView!!.callOnClick()
                    return true
                }
                return true
            }

            return false
        }

        /**
         * Closes the first colored span found over the selection by appending the trigger there.
         * Returns false when nothing was closed.
         */
        private fun finishTriggerSpan(text: CharSequence): Boolean {
            if (!edit.isChangeTopicOrRemind) return false

            editable.getSpans(startOffset, endOffset, ForegroundColorSpan::class.java)?.run {
                for (span in this) {
                    if (text == "#" || text == "@") {
                        val spanStart = editable.getSpanStart(span)
                        // The span's first character decides which span type is rebuilt. Any other
                        // character leaves the new text uncolored.
                        val ch = editable[spanStart]
                        editable.removeSpan(span)

                        // Only the text from the span start to the cursor is rebuilt. For "#news"
                        // at 0..5 with the cursor at 3, typing '#' gives "#ne#", and "ws" stays
                        // after it without a span.
                        val newText = "${editable.subSequence(spanStart, startOffset)}$text"
                        val spannable = SpannableString(newText)
                        when (ch) {
                            '#' -> spannable.setSpan(RichTopicSpan(newText), 0, newText.length, edit.getFlag())
                            '@' -> spannable.setSpan(RichRemindSpan(newText), 0, newText.length, edit.getFlag())
                        }
                        editable.replace(spanStart, startOffset, spannable)
                        // Puts the cursor just past the appended trigger, so "#new" at 0..4 leaves
                        // it at 5.
                        edit.setSelection(spanStart + spannable.length)

                        return true
                    }
                }
            }

            return false
        }

        /**
         * While editable, a span starting with '#' or '@' is deleted whole when the cursor is
         * right after its first character, at its end, or right after any '#' or '@' inside it.
         * Otherwise it is deleted only when the cursor is at its end.
         */
        private fun deleteTriggerSpan(): Boolean {
            edit.getSpans(ForegroundColorSpan::class.java)?.let {
                for (span in it) {
                    val spanStart = editable.getSpanStart(span)
                    val spanEnd = editable.getSpanEnd(span)
                    val spanText = editable.subSequence(spanStart, spanEnd)

                    if (edit.isChangeTopicOrRemind) {
                        // For "#news#" at 10..16, a cursor at 11 or 16 removes all of 10..16. So
                        // does any cursor inside right after another '#' or '@'.
                        if ((startOffset == spanStart + 1 || startOffset == spanEnd || (startOffset in spanStart + 1..spanEnd && (editable[startOffset - 1] == '#' || editable[startOffset - 1] == '@'))) && (spanText.startsWith("#") || spanText.startsWith("@"))) {
                            // The whole span goes in one key press, and the press is consumed.
                            editable.delete(spanStart, spanEnd)
                            return true
                        }
                    } else {
                        if (startOffset == spanEnd && (spanText.startsWith("#") || spanText.startsWith("@"))) {
                            editable.delete(spanStart, spanEnd)
                            return true
                        }
                    }
                }
            }
            // No span matched, so the delete goes on to the base connection as a normal
            // one-character delete.
            return false
        }
    }
}
