/*
 * Runs the search page's history rows and hot-search data. History is kept newest first in
 * localHistory through PreferenceDelegate and mirrored as child views of the LinearLayout given to
 * bindHistoryRoot. Until that call, insertions change only the stored list. Every change to
 * historyCount reapplies visibility: the first two rows always show, and the rest show only while
 * unfold is true. Clicks on a history row or a hot item go to historyClickListener.
 */
package com.quanora.search.model

import android.databinding.ObservableArrayList
import android.databinding.ObservableBoolean
import android.databinding.ObservableInt
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quanora.common.util.PreferenceDelegate
import com.quanora.search.R
import com.quanora.search.model.include.SearchBarModel
import com.quanora.search.service.SearchApiService
import com.quanora.user.network.JsonListCallback
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call

class MainSearchModel : SearchBarModel(isMain = false) {
    var unfoldClickListener: ((unfold: Boolean) -> Unit)? = null
    var historyClickListener: ((history: String) -> Unit)? = null
    private var historyRoot: LinearLayout? = null
    /**
     * Every change assigns a fresh list rather than editing the current one, which is why callers
     * copy it first.
     */
    var localHistory: List<*>? by PreferenceDelegate(List::class.java)
    val unfold: ObservableBoolean = ObservableBoolean()
    /**
     * Overriding set makes each count change re-run showMoreHistory. A value of 0 or less also
     * resets localHistory to empty, which is how clearHistory wipes the stored entries.
     */
    val historyCount: ObservableInt = object : ObservableInt() {
        override fun set(value: Int) {
            super.set(value)
            if (value <= 0) {
                localHistory = arrayListOf<String>()
            }
            showMoreHistory(value)
        }
    }
    private val service: SearchApiService by lazy { SearchApiService.create() }

    /**
     * Returns an empty string. Its work is remembering the layout and filling it from stored
     * history.
     */
    fun bindHistoryRoot(historyRoot: LinearLayout): String {
        this.historyRoot = historyRoot
        if (localHistory != null) {
            addHistoryChildView(historyRoot)
        }
        return ""
    }

    fun clearHistory() {
        historyRoot?.removeAllViews()
        historyCount.set(0)
    }

    /**
     * With 5 rows and unfold false, rows 0 and 1 stay visible and rows 2 to 4 become GONE. A count
     * of 0 or less leaves the views as they are.
     */
    private fun showMoreHistory(count: Int) {
        if (count > 0) {
            historyRoot?.let {
                val childCount = it.childCount
                for (i in 0..childCount - 1) {
                    val childAt = it.getChildAt(i)
                    if (i < 2) {//前两个默认显示
                        childAt.visibility = View.VISIBLE
                    } else {
                        childAt.visibility = if (unfold.get()) View.VISIBLE else View.GONE
                    }
                }
            }
        }
    }

    /**
     * Entries are trimmed. Inserting " b " into [a, b, c] removes index 1 from both the list and
     * the layout, then puts b first, giving [b, a, c]. A new entry into a full list of ten drops
     * index 9 first, so the list stays at ten.
     */
    fun insertHistory(history: String) {
        try {
            val list = arrayListOf<String>()
            if (localHistory != null) {
                list.addAll(localHistory as MutableList<String>)
            }
            if (list.contains(history.trim())) {
                val indexOf = list.indexOf(history.trim())
                list.removeAt(indexOf)
                // Removing by the same index works only while the layout rows stay in the same
                // order as the list.
                historyRoot?.removeViewAt(indexOf)
            } else {
                if (list.size > 9) {
                    list.removeAt(9)
                    historyRoot?.removeViewAt(9)
                }
            }
            list.add(0, history.trim())
            localHistory = list
            historyRoot?.let {
                it.addView(getHistoryChildView(history.trim(), it), 0)
                // Setting the count makes the new row follow the current fold state.
                historyCount.set(it.childCount)
            }
        } catch (e: Exception) {// stored history unreadable: start over with this entry
            clearHistory()
            // clearHistory has already emptied the stored list through the count setter, so this
            // assignment must come after it.
            localHistory = arrayListOf(history.trim())
            historyRoot?.let {
                it.addView(getHistoryChildView(history.trim(), it))
                historyCount.set(it.childCount)
            }
        }
    }

    /**
     * 展开或收起历史记录
     */
    fun unfoldClick(v: View) {
        // Toggles the state, tells the listener, swaps the arrow icon, and then reapplies row
        // visibility.
        unfold.set(!unfold.get())
        unfoldClickListener?.invoke(unfold.get())
        val ivUnfold = v.findViewById<ImageView>(R.id.unfold_iv)
        if (unfold.get())
            ivUnfold.setImageResource(R.drawable.icon_search_up)
        else
            ivUnfold.setImageResource(R.drawable.icon_search_down)
        showMoreHistory(historyCount.get())
    }

    /**
     * Needs localHistory to be non-null. Rows are appended in stored order, so the newest entry is
     * at child index 0.
     */
    private fun addHistoryChildView(layout: LinearLayout) {
        localHistory!!.forEach {
            layout.addView(getHistoryChildView(it as String, layout))
        }
        historyCount.set(layout.childCount)
    }

    private fun getHistoryChildView(history: String, root: LinearLayout): View {
        // Inflated without a parent; the caller adds it to the layout.
        val item = LayoutInflater.from(root.context).inflate(R.layout.layout_search_item_history, null, false)
        item.findViewById<TextView>(R.id.content_tv).apply {
            text = history
            setOnClickListener {
                historyClickListener?.invoke(history)
            }
        }
        // Removes this row and the first matching string from the stored list. The count update
        // re-runs visibility, so a row that was hidden may now appear.
        item.findViewById<ImageView>(R.id.close_iv).setOnClickListener {
            root.removeView(item)
            historyCount.set(root.childCount)
            localHistory?.let {
                val list = arrayListOf<String>()
                list.addAll(it as MutableList<String>)
                list.remove(history)
                localHistory = list
            }
        }
        return item
    }

    /**
     * 热门搜索点击事件
     */
    fun hotClick(s: String?) {
        // A null item is ignored; any other value goes to the same listener as a history row.
        if (s == null)
            return
        historyClickListener?.invoke(s)
    }

    /**
     * Not filled by this class; getHotSearchData only passes its list to the callback.
     */
    val hot = ObservableArrayList<String>()

    fun getHotSearchData(result: (List<String>?) -> Unit) {
        service.hotSearchList().enqueue(object : JsonListCallback<String>(String::class.java) {
            override fun onSuccess(call: Call<ResponseBody>, rawJson: JSONObject, list: List<String>?) {
                result(list)
            }

            // Failure reports null instead of an empty list.
            override fun onFailure(isCanceled: Boolean, code: Int, call: Call<ResponseBody>, t: Throwable) {
                super.onFailure(isCanceled, code, call, t)
                result(null)
            }
        })
    }
}
