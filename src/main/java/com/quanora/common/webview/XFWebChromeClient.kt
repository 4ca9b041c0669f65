/*
 * Connects page file inputs in an XFWebView to the system content picker and sends the chosen file
 * back to the page. The three openFileChooser overloads and onShowFileChooser all lead into
 * openFileInput. It stores the page's callback in one of two fields, either a single Uri or a Uri
 * array, and launches a chooser through the view's Activity context. The host Activity must pass
 * its results to onActivityResult. That method matches the request code, delivers the picked Uri
 * or null, and clears the field so each stored callback is answered once.
 */
package com.quanora.common.webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Base64
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import java.nio.charset.Charset
import java.util.Locale
import java.util.MissingResourceException

/**
 * WebChromeClient 初期化
 *
 */
open class XFWebChromeClient(private val webView: XFWebView) : WebChromeClient() {
    /**
     * [WebView] で選択したファイル入力の値 [.fileUploadCallbackFirst] と [.fileUploadCallbackSecond] の一つの [.openFileChooser] から戻ります。
     *
     */
    private var fileUploadCallbackFirst: ValueCallback<Uri>? = null
    /**
     * Array form used by onShowFileChooser. Each entry point passes null for the other form, so
     * after an open only one of the two fields is set.
     */
    private var fileUploadCallbackSecond: ValueCallback<Array<Uri>>? = null

    /**
     * [Activity] で呼び出されるときの [.openFileChooser] リクエストコード [.onActivityResult]
     *
     */
    private val REQUEST_CODE_FILE_PICKER = 51426

    /**
     * Fallback for a locale that has no three-letter language code.
     */
    private val LANGUAGE_DEFAULT_ISO3 = "eng"

    private val CHARSET_DEFAULT = "UTF-8"

    /**
     * ISO 639-2 形式の言語の取得 (初回アクセス時に決定)
     *
     */
    private val languageIso3Value: String by lazy { language }

    /**
     * onActivityResult compares against this value, so the host Activity must forward results that
     * carry the same code, 51426.
     */
    private val requestCodeFilePicker = this.REQUEST_CODE_FILE_PICKER

    /**
     * アップロード可能なすべてのファイル型の MIME 型を表す文字列。
     * "* / *" (すべてのファイルタイプ) です。
     */
    private val uploadableFileTypes = "*/*"

    /*-******-*/
    /* Events */
    /*-******-*/

    fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
        openFileChooser(uploadMsg, null)
    }

    fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String?) {
        openFileChooser(uploadMsg, acceptType, null)
    }

    /**
     * Passes null for the array callback, so a later result is delivered through the single-Uri
     * field.
     */
    override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String?, capture: String?) {
        openFileInput(uploadMsg, null)
    }

    override fun onShowFileChooser(
        view: WebView?,
        callback: ValueCallback<Array<Uri>>?,
        params: FileChooserParams?,
    ): Boolean {
        // Returning true tells the WebView that this client takes over the chooser and will answer
        // the callback itself.
        openFileInput(null, callback)

        return true
    }

    /**
     * オペレーティングシステムのデフォルトの言語において、国際化言語の値をISO 639-2形式で返します。
     *
     * @return ISO 639-2形式のオペレーティングシステム内部の言語
     */
    private val language: String
        get() {
            val language: String

            language = try {
                // isO3Language throws MissingResourceException when no three-letter code exists.
                // Lowercasing with Locale.US keeps the result independent of locale-specific case
                // rules.
                Locale.getDefault().isO3Language.lowercase(Locale.US)
            } catch (e: MissingResourceException) {
                LANGUAGE_DEFAULT_ISO3
            }

            return language
        }

    /**
     * "ファイルアップロードプロンプトラベル」は、オペレーティングシステムの現在の有効な言語値に従って返されます。
     *
     * @return このオペレーティングシステムでファイル選択の説明に使用されるローカライズされた文字列
     */
    private val fileUploadPromptLabel: String
        get() {
            try {
                // languageIso3Value is lazy, so the locale is read once per client, and a later
                // locale change does not alter the label.
                when (languageIso3Value) {
                    "zho" -> return decodeBase64("6YCJ5oup5LiA5Liq5paH5Lu2")
                    "spa" -> return decodeBase64("RWxpamEgdW4gYXJjaGl2bw==")
                    "hin" -> return decodeBase64("4KSP4KSVIOCkq+CkvOCkvuCkh+CksiDgpJrgpYHgpKjgpYfgpII=")
                    "ben" -> return decodeBase64("4KaP4KaV4Kaf4Ka/IOCmq+CmvuCmh+CmsiDgpqjgpr/gprDgp43gpqzgpr7gpprgpqg=")
                    "por" -> return decodeBase64("RXNjb2xoYSB1bSBhcnF1aXZv")
                    "rus" -> return decodeBase64("0JLRi9Cx0LXRgNC40YLQtSDQvtC00LjQvSDRhNCw0LnQuw==")
                    "jpn" -> return decodeBase64("MeODleOCoeOCpOODq+OCkumBuOaKnuOBl+OBpuOBj+OBoOOBleOBhA==")
                    "deu" -> return decodeBase64("V8OkaGxlIGVpbmUgRGF0ZWk=")
                    "msa" -> return decodeBase64("UGlsaWggc2F0dSBmYWls")
                    "jav" -> return decodeBase64("UGlsaWggc2lqaSBiZXJrYXM=")
                    "kor" -> return decodeBase64("7ZWY64KY7J2YIO2MjOydvOydhCDshKDtg50=")
                    "fra" -> return decodeBase64("Q2hvaXNpc3NleiB1biBmaWNoaWVy")
                    "tel" -> return decodeBase64("4LCS4LCVIOCwq+CxhuCxluCwsuCxjeCwqOCxgSDgsI7gsILgsJrgsYHgsJXgsYvgsILgsKHgsL8=")
                    "vie" -> return decodeBase64("Q2jhu41uIG3hu5l0IHThuq1wIHRpbg==")
                    "mar" -> return decodeBase64("4KSr4KS+4KSH4KSyIOCkqOCkv+CkteCkoeCkvg==")
                    "ita" -> return decodeBase64("U2NlZ2xpIHVuIGZpbGU=")
                    "tur" -> return decodeBase64("QmlyIGRvc3lhIHNlw6dpbg==")
                    "tam" -> return decodeBase64("4K6S4K6w4K+BIOCuleCvh+CuvuCuquCvjeCuquCviCDgrqTgr4fgrrDgr43grrXgr4E=")
                    "guj" -> return decodeBase64("4KqP4KqVIOCqq+CqvuCqh+CqsuCqqOCrhyDgqqrgqrjgqoLgqqY=")
                    "urd" -> return decodeBase64("2KfbjNqpINmB2KfYptmEINmF24zauiDYs9uSINin2YbYqtiu2KfYqCDaqdix24zaug==")
                    "pan" -> return decodeBase64("4KiH4Kmx4KiVIOCoq+CovuCoh+CosiDgqJrgqYHgqKPgqYs=")
                    "tha" -> return decodeBase64("4LmA4Lil4Li34Lit4LiB4LmE4Lif4Lil4LmM4Lir4LiZ4Li24LmI4LiH")
                    "ara" -> return decodeBase64("2KfYrtiq2YrYp9ixINmF2YTZgSDZiNin2K3Yrw==")
                    "fas" -> return decodeBase64("2LHYpyDYp9mG2KrYrtin2Kgg2qnZhtuM2K8g24zaqSDZgdin24zZhA==")
                    else -> return "Choose a file"
                }
            } catch (exception: Exception) {
                // A decode failure is printed, and the English label below is returned instead.
                exception.printStackTrace()
            }

            return "Choose a file"
        }

    /**
     * ベースの64 -エンコードされた文字列をデコードしようとします。
     *
     * @param base64Encoded ベースの64 -エンコードされた文字列
     */
    private fun decodeBase64(base64Encoded: String?): String {
        // Base64.decode throws IllegalArgumentException on malformed input, which the caller's
        // catch absorbs.
        val decoded = Base64.decode(base64Encoded, Base64.DEFAULT)

        return String(decoded, Charset.forName(CHARSET_DEFAULT))
    }

    /**
     * ユーザーに、Webページからファイル入力をアップロードするオプションを提供
     */
    private fun openFileInput(fileUploadCallbackFirst: ValueCallback<Uri>?, fileUploadCallbackSecond: ValueCallback<Array<Uri>>?) {
        // Any callback still pending from an earlier open is answered with null before it is
        // replaced, so the page is not left waiting.
        if (this.fileUploadCallbackFirst != null)
            this.fileUploadCallbackFirst!!.onReceiveValue(null)

        this.fileUploadCallbackFirst = fileUploadCallbackFirst

        if (this.fileUploadCallbackSecond != null)
            this.fileUploadCallbackSecond!!.onReceiveValue(null)

        this.fileUploadCallbackSecond = fileUploadCallbackSecond

        val intent = Intent(Intent.ACTION_GET_CONTENT)

        // CATEGORY_OPENABLE limits the picker to content that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = uploadableFileTypes

        // The chooser is launched only when the view's context is an Activity; the result then
        // comes back through that Activity's onActivityResult.
        if (webView.context != null && webView.context is Activity)
            (webView.context as Activity).startActivityForResult(
                Intent.createChooser(intent, this.fileUploadPromptLabel),
                requestCodeFilePicker
            )
    }

    /*-----------------*/
    /* Event listeners */
    /*-----------------*/

    /**
     * ファイル選択の結果を保留中のコールバックに渡します
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Other request codes are ignored, and pending callbacks are left untouched.
        when (requestCode) {
            requestCodeFilePicker -> if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    // The single-Uri callback is checked first. With one open per request, only
                    // one branch has a callback to answer.
                    if (fileUploadCallbackFirst != null) {
                        fileUploadCallbackFirst!!.onReceiveValue(intent.data)
                        fileUploadCallbackFirst = null
                    } else if (fileUploadCallbackSecond != null) {
                        var result: Array<Uri>? = null

                        try {
                            // The picked data string is wrapped in a one-element array. If parsing
                            // throws, the callback receives null instead.
                            result = arrayOf(Uri.parse(intent.dataString))
                        } catch (exception: Exception) {
                            result = null
                        }

                        fileUploadCallbackSecond!!.onReceiveValue(result)
                        fileUploadCallbackSecond = null
                    }
                }
            } else {
                // Any result other than RESULT_OK, such as a cancel, hands null to the pending
                // callback, which tells the page nothing was picked.
                if (fileUploadCallbackFirst != null) {
                    fileUploadCallbackFirst!!.onReceiveValue(null)
                    fileUploadCallbackFirst = null
                } else if (fileUploadCallbackSecond != null) {
                    fileUploadCallbackSecond!!.onReceiveValue(null)
                    fileUploadCallbackSecond = null
                }
            }
        }
    }

}
