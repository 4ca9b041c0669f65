/*
 * Edits rich text by keeping bold and italic StyleSpans, AbsoluteSizeSpan headings, quote spans,
 * URL spans and image or video spans over placeholder text in the EditText's Editable. Toolbar
 * buttons bound with bindBoldItalic and bindFontSizeButtons change currentStyle or apply spans to
 * the selection or paragraph. onSelectionChanged reads the spans under the cursor and reports them
 * back to those buttons through stateCallback and styleCallback. HtmlInputConnection sits between
 * the keyboard and the text: it keeps typed text off image lines, wraps it in the typing style,
 * and routes backspace through key events so media and non-cursor spans are handled whole. Media
 * spans report upload progress into a shared set, and isUploading() reflects whether any upload is
 * still running.
 */
package com.quanora.user.richtext.widget

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.annotation.RequiresApi
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.CharacterStyle
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.widget.CompoundButton
import android.widget.EditText

import com.quanora.user.richtext.style.HeadingStyle
import com.quanora.user.richtext.util.sizeImageThumb
import com.quanora.user.richtext.util.sizeVideoThumb
import com.quanora.user.richtext.util.isEnableCursor
import com.quanora.user.richtext.parser.RichTextHelper
import com.quanora.user.richtext.span.HtmlImageSpan
import com.quanora.user.richtext.span.HtmlQuoteSpan
import com.quanora.user.richtext.span.HtmlUrlSpan
import com.quanora.user.richtext.span.HtmlVideoSpan

/**
 * 富文本编辑控件类
 */
open class HtmlEditText : EditText {

    /**
     * Every span this class sets uses these exclusive-exclusive flags, so text inserted at either
     * edge of a span does not join it. getFlag() hands the same value to the input connection.
     */
    private val spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * trackUpload keeps this equal to activeUploads.isNotEmpty() each time a span reports;
     * setUpload can also overwrite it directly.
     */
    private var uploading: Boolean = false

    /**
     * Raised to true only for the duration of the editor's own inserts and deletes in
     * insertNewline, insertSpaceAt and setFontSize.
     */
    private var selfEditing: Boolean = false

    /**
     * Typing style as a Typeface constant: 0 for plain, or BOLD, ITALIC or BOLD_ITALIC. The bold
     * and italic listeners change it, commitText wraps new text in it, and onSelectionChanged
     * reports it when the cursor is at the end of the text.
     */
    private var currentStyle = 0

    fun getFlag() = spanFlags

    fun isUploading(): Boolean {
        return uploading
    }

    fun setUpload(value: Boolean) {
        this.uploading = value
    }

    /**
     * Holds the spans whose upload listener last reported true; as a set, repeated true reports
     * from one span count once.
     */
    private val activeUploads = mutableSetOf<Any>()

    /**
     * Example: image A reports true, giving {A} and uploading true; video B reports true, giving
     * {A, B}; A reports false, giving {B}, still true; B reports false, the set is empty and
     * uploading becomes false.
     */
    private fun trackUpload(span: Any, progress: Boolean) {
        if (progress) activeUploads.add(span) else activeUploads.remove(span)
        setUpload(activeUploads.isNotEmpty())
    }

    /**
     * The first checked heading button found by updateFontSizeButtons, or null; setFontSize
     * unchecks it after adding a newline at the end of the text.
     */
    private var activeStyleButton: CompoundButton? = null

    /**
     * Receives the font size found under the selection; installed by bindFontSizeButtons and
     * called from onSelectionChanged.
     */
    private var styleCallback: ((Int) -> Unit)? = null

    /**
     * Receives the style to show and whether the cursor is at the end of the text; installed by
     * bindBoldItalic and called from onSelectionChanged.
     */
    private var stateCallback: ((Int, Boolean) -> Unit)? = null

    fun bindBoldItalic(bold: CompoundButton?, italic: CompoundButton?) {
        // A one-element array lets the callback and both listeners share a mutable flag. It is
        // true only while stateCallback sets isChecked, so listeners fired by that sync still
        // update currentStyle but skip applyStyle.
        val codeCheck = arrayOf<Boolean>(false)
        stateCallback = { style, isTextEnd ->
            codeCheck[0] = true
            bold?.isChecked = (style == Typeface.BOLD || style == Typeface.BOLD_ITALIC)
            italic?.isChecked = (style == Typeface.ITALIC || style == Typeface.BOLD_ITALIC)
            codeCheck[0] = false

            if (isTextEnd) {
                bold?.isClickable = true
                italic?.isClickable = true
            } else {
                // Inside text already styled bold, the bold button stays checked but cannot be
                // clicked, while italic remains clickable; at the end of the text both are always
                // clickable.
                bold?.isClickable = style != Typeface.BOLD && style != Typeface.BOLD_ITALIC
                italic?.isClickable = style != Typeface.ITALIC && style != Typeface.BOLD_ITALIC
            }
        }
        // Checking bold moves 0 to BOLD and ITALIC to BOLD_ITALIC. Unchecking moves BOLD_ITALIC to
        // ITALIC and BOLD to 0. Any other combination leaves currentStyle unchanged.
        bold?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (currentStyle == 0) currentStyle = Typeface.BOLD
                else if (currentStyle == Typeface.ITALIC) currentStyle = Typeface.BOLD_ITALIC
            } else {
                if (currentStyle == Typeface.BOLD_ITALIC) currentStyle = Typeface.ITALIC
                else if (currentStyle == Typeface.BOLD) currentStyle = 0
            }
            // Only a change made by the user restyles the selected text; a change made by
            // stateCallback does not.
            if (!codeCheck[0]) applyStyle(Typeface.BOLD, isChecked)
        }
        // Mirrors the bold listener with the roles of BOLD and ITALIC swapped.
        italic?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                if (currentStyle == 0) currentStyle = Typeface.ITALIC
                else if (currentStyle == Typeface.BOLD) currentStyle = Typeface.BOLD_ITALIC
            } else {
                if (currentStyle == Typeface.BOLD_ITALIC) currentStyle = Typeface.BOLD
                else if (currentStyle == Typeface.ITALIC) currentStyle = 0
            }
            if (!codeCheck[0]) applyStyle(Typeface.ITALIC, isChecked)
        }
    }

    fun bindFontSizeButtons(h1: CompoundButton?,
                            h2: CompoundButton?,
                            h3: CompoundButton?,
                            h4: CompoundButton?,
                            h5: CompoundButton?,
                            h6: CompoundButton?,
                            isHeading: Boolean = true) {
        // Same shared-flag pattern as in bindBoldItalic, set while styleCallback syncs the heading
        // buttons to the size under the cursor.
        val codeCheck = arrayOf<Boolean>(false)
        styleCallback = { size ->
            codeCheck[0] = true
            updateFontSizeButtons(size, h1, h2, h3, h4, h5, h6)
            codeCheck[0] = false
        }

        // With isHeading false, only styleCallback is installed: the buttons follow the cursor,
        // but clicks on them are not handled here.
        if (isHeading) {
            // codeCheck[0] is read when the click happens, not when the listener is created.
            h1?.setOnClickListener { onFontSizeClicked(it, HeadingStyle.H1, codeCheck[0], h1, h2, h3, h4, h5, h6) }

            h2?.setOnClickListener { onFontSizeClicked(it, HeadingStyle.H2, codeCheck[0], h1, h2, h3, h4, h5, h6) }

            h3?.setOnClickListener { onFontSizeClicked(it, HeadingStyle.H3, codeCheck[0], h1, h2, h3, h4, h5, h6) }

            h4?.setOnClickListener { onFontSizeClicked(it, HeadingStyle.H4, codeCheck[0], h1, h2, h3, h4, h5, h6) }

            h5?.setOnClickListener { onFontSizeClicked(it, HeadingStyle.H5, codeCheck[0], h1, h2, h3, h4, h5, h6) }

            h6?.setOnClickListener { onFontSizeClicked(it, HeadingStyle.H6, codeCheck[0], h1, h2, h3, h4, h5, h6) }
        }
    }

    /**
     * A CompoundButton toggles itself before its click listener runs, so isChecked already holds
     * the new state here.
     */
    private fun onFontSizeClicked(view: View?, heading: HeadingStyle, codeCheck: Boolean,
                                  h1: CompoundButton?,
                                  h2: CompoundButton?,
                                  h3: CompoundButton?,
                                  h4: CompoundButton?,
                                  h5: CompoundButton?,
                                  h6: CompoundButton?) {
        // Throws ClassCastException if the clicked view is not a CompoundButton.
        val button = view as CompoundButton
        // When the button was unchecked, the view's own textSize in pixels, truncated, is passed
        // on; that unchecks every heading button unless it equals one of the heading sizes.
        val value = if (button.isChecked) heading.size else textSize.toInt()

        if (!codeCheck) {
            updateFontSizeButtons(value, h1, h2, h3, h4, h5, h6)
        }

        // A checked button sets the heading size in dip on the paragraph. An unchecked one sets
        // the editor's pixel text size (dip = false), which puts the paragraph back to the view's
        // own size.
        if (button.isChecked) applyHeading(heading)
        else setFontSize(textSize.toInt(), false)
    }

    /**
     * Each button is checked exactly when size equals its heading's size.
     */
    private fun updateFontSizeButtons(size: Int,
                                      h1: CompoundButton?,
                                      h2: CompoundButton?,
                                      h3: CompoundButton?,
                                      h4: CompoundButton?,
                                      h5: CompoundButton?,
                                      h6: CompoundButton?) {
        h1?.isChecked = (size == HeadingStyle.H1.size)
        h2?.isChecked = (size == HeadingStyle.H2.size)
        h3?.isChecked = (size == HeadingStyle.H3.size)
        h4?.isChecked = (size == HeadingStyle.H4.size)
        h5?.isChecked = (size == HeadingStyle.H5.size)
        h6?.isChecked = (size == HeadingStyle.H6.size)

        // Takes the first checked button in order h1 to h6, or null when none is checked.
        val activeStyleButton = h1?.run { if (isChecked) h1 else null }
                ?: h2?.run { if (isChecked) h2 else null }
                ?: h3?.run { if (isChecked) h3 else null }
                ?: h4?.run { if (isChecked) h4 else null }
                ?: h5?.run { if (isChecked) h5 else null }
                ?: h6?.run { if (isChecked) h6 else null }

        this.activeStyleButton = activeStyleButton
    }

    /**
     * Returns false when the paragraph is too short for setFontSize to act.
     */
    fun applyHeading(title: HeadingStyle): Boolean {
        return setFontSize(title.size)
    }

    /**
     * The range from getParagraphRange begins at the newline before the cursor, so that newline is
     * inside the span. Example: for "ab\ncd" with the cursor at 4, the range is 2..5 and the span
     * covers "\ncd".
     */
    fun setFontSize(value: Int, dip: Boolean = true): Boolean {
        val (start, end) = getParagraphRange()
        // A range of one character or less is rejected. For "ab\n" with the cursor at 3 the range
        // is 2..3, and a first paragraph "a" gives 0..1, so both return false.
        if (end - start > 1) {
            text.setSpan(AbsoluteSizeSpan(value, dip), start, end, spanFlags)
            // Inserts and then deletes one space, so the text ends up unchanged; the Editable
            // still goes through two change notifications.
            insertSpaceAt(end)
            // For the last paragraph, a newline is appended at end, just outside the span's
            // exclusive end, so the heading size does not cover it.
            if (end == text.length && end > 0) {
                selfEditing = true
                text.insert(end, "\n")
                selfEditing = false
                activeStyleButton?.isChecked = false
            }
            return true
        }
        return false
    }

    fun insertImage(path: String, drawable: Drawable, action: ((HtmlImageSpan) -> Unit)?
                    = null, off: Int = selectionStart) {
        // off was already evaluated when the call was made, so if this call moves the cursor, off
        // still holds the earlier offset.
        moveCursorOutOfSpans()
        // The image span covers the whole placeholder, including its trailing newline, so text
        // after the image starts on a new line.
        val imageSpanText = SpannableString("[image]\n")
        var insertOff = off
        // When the cursor is mid-line, a newline is inserted at the cursor first; an insertion
        // offset at or after the cursor shifts by one. Example: cursor and off both at 5 give a
        // newline at 5 and the image at 6.
        if (!isLineStart()) {
            if (insertOff >= selectionStart) insertOff++
            text.insert(selectionStart, "\n")
        }
        // The thumbnail is sized from 0.67 of the view width, which is 0 until the view has been
        // laid out.
        val drawableOjb = drawable.sizeImageThumb((width * 0.67).toInt())
        val imageSpan = HtmlImageSpan(this, drawableOjb, path)
        imageSpanText.setSpan(imageSpan, 0, imageSpanText.length, spanFlags)
        imageSpan.setSpannable(imageSpanText)
        text.insert(insertOff, imageSpanText)
        // Each progress report updates activeUploads and, through it, the uploading flag.
        imageSpan.setUploadListener { progress ->
            trackUpload(imageSpan, progress)
        }
        // action receives the span after it is in the text and listening for uploads.
        action?.invoke(imageSpan)
    }

    /**
     * Follows the same steps as insertImage, with a "[video]" placeholder and a thumbnail sized by
     * sizeVideoThumb from this view and its full width.
     */
    fun insertVideo(path: String, drawable: Drawable, action: ((HtmlVideoSpan) -> Unit)?
                    = null, off: Int = selectionStart) {
        moveCursorOutOfSpans()
        val videoSpanText = SpannableString("[video]\n")
        var insertOff = off
        if (!isLineStart()) {
            if (insertOff >= selectionStart) insertOff++
            text.insert(selectionStart, "\n")
        }
        val videoSpan = HtmlVideoSpan(this, drawable.sizeVideoThumb(this, width), path)
        videoSpanText.setSpan(videoSpan, 0, videoSpanText.length, spanFlags)
        videoSpan.setSpannable(videoSpanText)
        text.insert(insertOff, videoSpanText)
        videoSpan.setUploadListener { progress ->
            trackUpload(videoSpan, progress)
        }
        action?.invoke(videoSpan)
    }

    /**
     * The span covers only title; the trailing space after it lies outside the link.
     */
    fun insertUrl(title: String, url: String, click: ((HtmlUrlSpan) -> Unit)? = null, color: Int
    = Color.BLUE, underline: Boolean = true) {
        moveCursorOutOfSpans()
        val spannable = SpannableString("$title ")
        if (click == null) spannable.setSpan(HtmlUrlSpan(url, color, underline), 0, title.length, spanFlags)
        else {
            // Clicks on the link are routed to click with this span, and LinkMovementMethod is
            // installed so URL spans receive clicks; it is set only when click is given.
            spannable.setSpan(object : HtmlUrlSpan(url, color, underline) {
                override fun onClick(widget: View?) {
                    click.invoke(this)
                }
            }, 0, title.length, spanFlags)
            movementMethod = LinkMovementMethod.getInstance()
        }
        // Inserts at the cursor, after moveCursorOutOfSpans may have moved it, and leaves any
        // selected text in place.
        this.text.insert(selectionStart, spannable)
    }

    fun setQuote(color: Int = Color.parseColor("#cacaca"), background: Int = Color.CYAN) {
        // Works on the visual layout line holding the cursor, not the paragraph; layout is only
        // available once the view has been laid out.
        val line = layout.getLineForOffset(selectionStart)
        val startLine = layout.getLineStart(line)
        val endLine = layout.getLineEnd(line)
        val quotes = text.getSpans(startLine, endLine, HtmlQuoteSpan::class.java)
        // Toggles off: every quote span on that line is removed, and a span covering a single
        // space also has that space deleted.
        if (quotes.isNotEmpty()) {
            quotes.forEach {
                val (start, end) = getSpanRange(it)
                if (end - start == 1 && text.get(start) == ' ') text.delete(start, end)
                text.removeSpan(it)
            }
        } else {
            // Adding a quote only happens when the cursor is not at the start of its visual line;
            // at line start nothing is done.
            if (layout.getLineStart(line) != selectionStart) {
                val (start, end) = getParagraphRange()
                // A quote is added only when the paragraph holds no ImageSpan and no URLSpan, that
                // is, when getLastSpanEnd returns -1.
                val lastResult = getLastSpanEnd(start, end)
                if (lastResult == -1) {
                    // The dp values 10, 4 and 4 become pixels through the screen density; at
                    // density 2 they are 20, 8 and 8.
                    text.setSpan(HtmlQuoteSpan(color, background,
                            (10 * context.resources.displayMetrics.density).toInt(),
                            (4 * context.resources.displayMetrics.density).toInt(),
                            (4 * context.resources.displayMetrics.density).toInt(), false),
                            start, end, spanFlags)
                    // When the quoted paragraph is the last one, a newline is appended after it,
                    // outside the exclusive span end.
                    if (end == text.length) insertNewline(end)
                }
            }
        }
    }

    /**
     * Returns the furthest paragraph end after the last image or url span in the range, or -1 if there is none
     */
    open fun getLastSpanEnd(start: Int, end: Int): Int {
        var lastResult = -1
        val imageSpans = text.getSpans(start, end, ImageSpan::class.java)
        if (imageSpans.isNotEmpty()) {
            val imageEnd = text.getSpanEnd(imageSpans[imageSpans.size - 1])
            // Passing start and end as the span's end finds the first newline at or after it,
            // which is where that span's paragraph ends.
            val imageParagraphEnd = getParagraphRange(start = imageEnd, end = imageEnd).second
            // lastResult starts at -1, so any found end replaces it, and the URL check below keeps
            // the larger of the two ends.
            if (lastResult <= imageParagraphEnd) lastResult = imageParagraphEnd
        }
        val urlSpans = text.getSpans(start, end, URLSpan::class.java)
        if (urlSpans.isNotEmpty()) {
            val urlEnd = text.getSpanEnd(urlSpans[urlSpans.size - 1])
            val urlParagraphEnd = getParagraphRange(start = urlEnd, end = urlEnd).second
            if (lastResult <= urlParagraphEnd) lastResult = urlParagraphEnd
        }
        return lastResult
    }

    /**
     * The keyboard's connection is wrapped so typing, backspace and Enter pass through
     * HtmlInputConnection.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        val inputConnection = super.onCreateInputConnection(outAttrs)
        return HtmlInputConnection(this, inputConnection, true)
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)

        // Every CharacterStyle span in the whole text is scanned on each selection change, so the
        // cost grows with the number of spans.
        val allSpans = text.getSpans(0, text.length, CharacterStyle::class.java)
        // With no covering span, the style is 0 and the size is the H6 size; when several spans
        // match, the later one in the array wins.
        var newCurrentStyle = 0
        var newSize = HeadingStyle.H6.size
        for (span in allSpans) {
            if (span is StyleSpan) {
                // StyleSpans are ignored when the cursor is at the end of the text; the typing
                // style is reported there instead.
                if (selStart != text.length) {
                    val (start, end) = getSpanRange(span)
                    // A span counts when either selection end lies in (start, end]. Example: for a
                    // span over 2..5, a cursor at 2 does not match, while 3, 4 or 5 do.
                    if (start + 1 <= selStart && end >= selStart
                            || (start + 1 <= selEnd && end >= selEnd))
                        newCurrentStyle = span.style
                }
            } else if (span is AbsoluteSizeSpan) {
                val (start, end) = getSpanRange(span)
                if (start + 1 <= selStart && end >= selStart
                        || (start + 1 <= selEnd && end >= selEnd))
                    newSize = span.size
            }
        }

        // At the end of the text the buttons show the typing style, with isTextEnd true; elsewhere
        // they show the style found under the cursor.
        if (selStart == text.length) stateCallback?.invoke(currentStyle, true)
        else stateCallback?.invoke(newCurrentStyle, false)
        styleCallback?.invoke(newSize)

        /**
         * Keeps the cursor and selection out of spans that do not allow the cursor inside
         */
        text.getSpans(selStart, selEnd, CharacterStyle::class.java).forEach {
            // Applies only to spans whose isEnableCursor() is false. Each setSelection call here
            // runs onSelectionChanged again with the new positions.
            if (!it.isEnableCursor()) {
                val start = text.getSpanStart(it)
                val end = text.getSpanEnd(it)
                if (selStart != selEnd) {
                    // Both ends strictly inside the span select the whole span; only the start
                    // inside moves the start to the span end; only the end inside extends it to
                    // the span end.
                    if (start + 1 <= selStart && end - 1 > selStart && start + 1 <= selEnd &&
                            end - 1 > selEnd) {
                        setSelection(start, end)
                    } else if (start + 1 <= selStart && end - 1 > selStart) {
                        setSelection(end, selEnd)
                    } else if (start + 1 <= selEnd && end - 1 > selEnd) {
                        setSelection(selStart, end)
                    }
                } else if (start + 1 <= selStart && end - 1 > selStart) {
                    // A collapsed cursor inside jumps to the span end. Example: for a span over
                    // 4..10, cursors at 5 through 8 move to 10, and a cursor at 9 stays.
                    setSelection(end)
                }
            }
        }
    }

    /**
     * 粘贴为纯文本
     */
    override fun onTextContextMenuItem(id: Int): Boolean {
        // Paste inserts only the clipboard text, replacing the selection, so any styling on the
        // clipboard content is dropped.
        return try {
            // Both selection ends must be valid offsets; otherwise the default menu handling runs.
            if (selectionStart >= 0 && selectionEnd >= 0) {
                val clipboard =
                        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                if (id == android.R.id.paste) {
                    text.replace(selectionStart, selectionEnd, clipboard.text.toString())
                    true
                } else super.onTextContextMenuItem(id)
            } else super.onTextContextMenuItem(id)
        } catch (e: Exception) {
            // Any exception, for example from reading the clipboard, is logged and the default
            // menu handling runs instead.
            Log.e("class=>HtmlEditText", Log.getStackTraceString(e))
            super.onTextContextMenuItem(id)
        }
    }

    /**
     * The line start of the line holding off is compared with selectionStart, not with off. With
     * another offset, the result is true only when the cursor sits at the start of the line
     * holding off.
     */
    fun isLineStart(off: Int = selectionStart): Boolean {
        return layout.getLineForOffset(off).run {
            layout.getLineStart(this) == selectionStart
        }
    }

    /**
     * Leaves the text unchanged, while listeners still see one insert and one delete at off.
     */
    fun insertSpaceAt(off: Int) {
        selfEditing = true
        text.insert(off, " ")
        text.delete(off, off + " ".length)
        selfEditing = false
    }

    /**
     * For a span not attached to editable, both values are -1.
     */
    fun getSpanRange(span: Any, editable: Editable = text): Pair<Int, Int> {
        val spanStart = editable.getSpanStart(span)
        val spanEnd = editable.getSpanEnd(span)
        return Pair(spanStart, spanEnd)
    }

    /**
     * Returns the range from the newline before [start] to the first newline at or after [end]
     */
    fun getParagraphRange(editable: Editable = text, start: Int = selectionStart,
                          end: Int = selectionEnd): Pair<Int, Int> {
        // With no newline before start, the range begins at 0; with none at or after end, it runs
        // to the text length.
        var paragraphStart = 0
        var paragraphEnd = editable.length

        var foundEnd = false
        var charCount = 0
        // Walks the whole text on every call, so the cost grows with the text length.
        for (char in editable) {
            // Keeps the last newline strictly before start, using the newline's own index, so the
            // range includes it.
            if (charCount < start && char == '\n') {
                paragraphStart = charCount
            }

            // Keeps the first newline at or after end. Example: for "ab\ncd\nef" with start = end
            // = 4, the result is (2, 5).
            if (charCount >= end && char == '\n' && !foundEnd) {
                paragraphEnd = charCount
                foundEnd = true
            }

            charCount++
        }

        return Pair(paragraphStart, paragraphEnd)
    }

    /**
     * Applies or removes [style] on the selected text, splitting existing [StyleSpan]s around the selection.
     *
     * @param style  This is a [StyleSpan.style] constant
     * @param add    If true, add style. If false, remove style.
     */
    private fun applyStyle(style: Int, add: Boolean) {
        // isBold false means the italic button triggered this call.
        val isBold = (style == Typeface.BOLD)
        // With a collapsed cursor nothing changes here; typed text picks up the style through
        // currentStyle in commitText.
        if (selectionStart != selectionEnd) {
            /**
             * 1.找到选择区间的style
             */
            val styleSpans = text.getSpans(selectionStart, selectionEnd, StyleSpan::class.java)
            if (styleSpans.isEmpty()) {
                text.setSpan(StyleSpan(style), selectionStart, selectionEnd, spanFlags)
            } else {
                /**
                 * 2.遍历选择区间的style
                 */
                for (styleSpan in styleSpans) {
                    val (spanStart, spanEnd) = getSpanRange(styleSpan)
                    // Exact match: the span's style is updated in place over its own range.
                    if (selectionStart == spanStart && selectionEnd == spanEnd) {
                        updateStyleSpan(styleSpan, add, isBold, spanStart, spanEnd)
                    } else if ((spanStart <= selectionStart && spanEnd >= selectionStart)
                            && (spanStart <= selectionEnd && spanEnd >= selectionEnd)) {
                        /**
                         * 选择区间是整体的子集
                         */
                        text.removeSpan(styleSpan)
                        // Splits the span: the parts before and after the selection keep the old
                        // style. Example: BOLD over 0..10, selection 3..6, italic added gives BOLD
                        // 0..3, BOLD_ITALIC 3..6 and BOLD 6..10.
                        if (selectionStart != spanStart) text.setSpan(StyleSpan(styleSpan.style),
                                spanStart, selectionStart, spanFlags)
                        if (selectionEnd != spanEnd) text.setSpan(StyleSpan(styleSpan.style),
                                selectionEnd, spanEnd, spanFlags)
                        updateStyleSpan(styleSpan, add, isBold, selectionStart, selectionEnd)
                    } else if ((spanStart <= selectionStart && spanEnd >= selectionStart)
                            || (spanStart <= selectionEnd && spanEnd >= selectionEnd)) {
                        /**
                         * 局部是交集
                         */
                        if (spanStart <= selectionStart && spanEnd >= selectionStart) {
                            // The span covers the selection start: the part before the selection
                            // keeps its style, and the update runs from selectionStart to the span
                            // end.
                            text.removeSpan(styleSpan)
                            if (selectionStart != spanStart) {
                                text.setSpan(StyleSpan(styleSpan.style), spanStart,
                                        selectionStart, spanFlags)
                            }
                            updateStyleSpan(styleSpan, add, isBold, selectionStart, spanEnd)
                        } else if (spanStart <= selectionEnd && spanEnd >= selectionEnd) {
                            // The span covers the selection end: the part after the selection
                            // keeps its style, and the update runs from the span start to
                            // selectionEnd.
                            text.removeSpan(styleSpan)
                            if (selectionEnd != spanEnd) {
                                text.setSpan(StyleSpan(styleSpan.style), selectionEnd,
                                        spanEnd, spanFlags)
                            }
                            updateStyleSpan(styleSpan, add, isBold, spanStart, selectionEnd)
                        }
                    } else {
                        /**
                         * 整体是父集或者整体是并集
                         */
                        text.removeSpan(styleSpan)
                        // The span lies inside the selection, so the update covers the span's own
                        // range.
                        updateStyleSpan(styleSpan, add, isBold, spanStart, spanEnd)
                    }
                }
            }
        }
    }

    /**
     * BOLD_ITALIC always loses the toggled style, whatever add is: toggling bold leaves ITALIC.
     * The same single style is removed only when add is false. The other single style becomes
     * BOLD_ITALIC only when add is true. The remaining cases change nothing.
     */
    private fun updateStyleSpan(styleSpan: StyleSpan, add: Boolean, isBold: Boolean, spanStart: Int,
                                spanEnd: Int) {
        if (styleSpan.style == Typeface.BOLD_ITALIC) {
            text.removeSpan(styleSpan)
            text.setSpan(StyleSpan(if (isBold) Typeface.ITALIC else Typeface.BOLD), spanStart,
                    spanEnd, spanFlags)
        } else if ((isBold && styleSpan.style == Typeface.BOLD)
                || (!isBold && styleSpan.style == Typeface.ITALIC)) {
            if (!add) text.removeSpan(styleSpan)
        } else if ((!isBold && styleSpan.style == Typeface.BOLD)
                || (isBold && styleSpan.style == Typeface.ITALIC)) {
            if (add) {
                text.removeSpan(styleSpan)
                text.setSpan(StyleSpan(Typeface.BOLD_ITALIC), spanStart, spanEnd, spanFlags)
            }
        }
    }

    /**
     * Moves the cursor past quote spans on the current line, inserting a newline after them,
     * and past the last url span in the range.
     */
    open fun moveCursorOutOfSpans(editable: Editable = text, start: Int = selectionStart, end: Int = selectionEnd) {
        // Quote spans are collected from the start of the cursor's line to the end of that line.
        val currentLine = layout.getLineForOffset(start)
        // Quote spans are collected from the layout line holding start, so layout must already
        // exist.
        val spans = editable.getSpans(layout.getLineStart(currentLine), layout.getLineEnd(currentLine), HtmlQuoteSpan::class.java)

        if (spans.isNotEmpty()) {
            // beforeStart takes the first span's end once and keeps it. Any span not starting
            // there, including that first non-empty span, moves the cursor to that end and inserts
            // a newline there. Example: a single quote over 4..12 gets a newline at 12.
            var beforeStart = -1
            spans.forEach {
                val (spanStart, spanEnd) = getSpanRange(it)
                if (beforeStart == -1) beforeStart = spanEnd
                if (beforeStart != spanStart) {
                    setSelection(beforeStart)
                    insertNewline(beforeStart)
                }
            }
        }

        // Uses start and end as they were passed in, even if the quote handling above moved the
        // cursor.
        val urlSpans = editable.getSpans(start, end, URLSpan::class.java)
        if (urlSpans.isNotEmpty()) {
            // The cursor moves to the end of the last URL span in the returned array.
            setSelection(editable.getSpanEnd(urlSpans[urlSpans.size - 1]))
        }
    }

    /**
     * Inserts a newline at [offset]
     */
    fun insertNewline(offset: Int) {
        // Raises selfEditing around the insert, as the other internal edits do.
        selfEditing = true
        text.insert(offset, "\n")
        selfEditing = false
    }

    /**
     * Returns all spans of class [style] in [spannable] (the editor text by default) within start/end
     */
    open fun <S : CharacterStyle> getSpans(style: Class<S>, spannable: Spannable = text, start: Int = 0,
                                           end: Int = text.length): Array<S> =
            RichTextHelper.getSpans(style, spannable, start, end)

    /**
     * Wraps the keyboard's InputConnection so typing, backspace and Enter can be handled for media
     * and styled spans; with mutable true the wrapped target can be replaced.
     */
    open class HtmlInputConnection(private val html: HtmlEditText, target: InputConnection,
                                   mutable: Boolean) : InputConnectionWrapper(target, mutable) {
        // These getters read the editor on every access, so a later read sees any edit or cursor
        // move made earlier in the same call.
        val editable: Editable
            get() = html.text
        val endOffset: Int
            get() = html.selectionEnd
        val startOffset: Int
            get() = html.selectionStart

        override fun commitText(text: CharSequence, newCursorPosition: Int): Boolean {
            val imageSpans = editable.getSpans<ImageSpan>(startOffset, endOffset,
                    ImageSpan::class.java)
            // Special placement around images only happens for a collapsed cursor that touches an
            // image span.
            val isCompletion = startOffset == endOffset
            if (isCompletion && imageSpans.isNotEmpty()) {
                imageSpans@ for (imageSpan in imageSpans) {
                    val start = editable.getSpanStart(imageSpan)
                    val end = editable.getSpanEnd(imageSpan)

                    // Cursor at or before the image: the text and then a newline go in before the
                    // image, keeping it on its own line. false is returned because the text has
                    // already been inserted here.
                    if (startOffset <= start) {
                        editable.insert(startOffset, text)
                        // Read after the first insert, so it holds wherever that insert left the
                        // cursor; the cursor is put back there after the newline goes in.
                        val selection = startOffset
                        editable.insert(startOffset, "\n")
                        html.setSelection(selection)
                        return false
                    } else if (startOffset >= end && !html.isLineStart()) {
                        editable.insert(startOffset, "\n")
                        editable.insert(startOffset, text)
                        return false
                    } else {
                        // Cursor inside the image: it moves to the span end, and the loop and the
                        // normal commit continue from there.
                        html.setSelection(end)
                    }
                }
            }
            // The typing style is set by the bold and italic buttons. Because spans are exclusive,
            // neighbouring StyleSpans do not grow over new text, so the text is wrapped here. It
            // replaces the composing text or selection directly, and false is returned so the
            // wrapped call does not insert it a second time.
            if (html.currentStyle != 0) {
                // toString() drops any spans the keyboard sent, so the new text carries only the
                // typing style.
                val spannableString = SpannableString(text.toString())
                spannableString.setSpan(StyleSpan(html.currentStyle), 0, text.length, html.getFlag())
                // These return -1 when the keyboard has no composing region.
                val composingStart = BaseInputConnection.getComposingSpanStart(editable)
                val composingEnd = BaseInputConnection.getComposingSpanEnd(editable)
                // Removing the composing spans ends the composition, so the replaced text is no
                // longer treated as in progress.
                BaseInputConnection.removeComposingSpans(editable)
                // min and max are used because the composing start can lie after its end.
                if (composingStart != -1 && composingEnd != -1) editable.replace(minOf(composingStart, composingEnd),
                        maxOf(composingStart, composingEnd), spannableString)
                else editable.replace(startOffset, endOffset, spannableString)
                return false
            }
            // Plain typing goes to the wrapped connection unchanged.
            return super.commitText(text, newCursorPosition)
        }

        override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
            // A one-character delete before the cursor becomes DEL key down and up events through
            // this wrapper's sendKeyEvent, so the image and span checks there also apply to
            // keyboards that delete text directly.
            if (beforeLength == 1 && afterLength == 0) {
                // backspace
                return (sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)))
            }
            return super.deleteSurroundingText(beforeLength, afterLength)
        }

        override fun sendKeyEvent(event: KeyEvent): Boolean {
            /**
             * 去除换行
             */
            if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                // Enter is swallowed (false, super not called) when the selection touches an image
                // span and the cursor is not at a line start; the loop only repeats that
                // isLineStart check.
                val imageSpans = editable.getSpans<ImageSpan>(startOffset, endOffset,
                        ImageSpan::class.java)
                if (imageSpans.isNotEmpty()) {
                    imageSpans@ for (imageSpan in imageSpans) {
                        if (!html.isLineStart()) return false
                    }
                }
            }

            if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
                /**
                 * 去除删除图片
                 */
                val imageSpans = editable.getSpans<ImageSpan>(startOffset, endOffset,
                        ImageSpan::class.java)
                // An image or video span is marked deleted unless the cursor sits at the start of
                // the line holding the span's start; other ImageSpan types are not marked.
                imageSpans.forEach {
                    if (!html.isLineStart(editable.getSpanStart(it))) {
                        when (it) {
                            is HtmlImageSpan -> {
                                it.setDeleted(true)
                            }
                            is HtmlVideoSpan -> {
                                it.setDeleted(true)
                            }
                        }
                    }
                }
                /**
                 * 去除不能删除的span
                 */
                val styleSpanArray = editable.getSpans<CharacterStyle>(startOffset, endOffset,
                        CharacterStyle::class.java)
                // The first span that disallows the cursor and starts before the selection end is
                // deleted together with its text, and the key event stops here.
                styleSpanArray.forEach {
                    if (!it.isEnableCursor() && editable.getSpanStart(it) < endOffset) {
                        editable.delete(editable.getSpanStart(it), editable.getSpanEnd(it))
                        return false
                    }
                }
            }

            // Every other key, and a DEL with no such span, goes to the wrapped connection.
            return super.sendKeyEvent(event)
        }
    }
}
