/*
 * A RecyclerView adapter that binds each item through data binding and supports several item
 * layouts. Each item is held as a MultiItemModel carrying a layout resource, a binding variable id
 * and the data. The view type is that layout resource, or the model's hashCode when the model
 * already carries a binding, and createItemViewHolder maps that hash back to reuse the binding.
 * The data methods need the adapter to be attached first, because onAttachedToRecyclerView stores
 * the RecyclerView they use. Data that implements ItemEventListener gets bind-context,
 * attach/detach and last-known scroll callbacks, while taps are found by a gesture detector on the
 * RecyclerView and reported with an ItemClickModel holding the touch point.
 */
package com.quanora.common.adapter

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.graphics.Rect
import android.support.annotation.IdRes
import android.support.annotation.LayoutRes
import android.support.v4.view.GestureDetectorCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

/**
 * Description:RecyclerView通用Adapter,默认支持多ViewType
 */
@Suppress("unused")
open class UniversalAdapter(@LayoutRes private val layoutRes: Int = -1, private val variableId: Int = -1) : RecyclerView.Adapter<UniversalAdapter.ViewHolder>() {

    /**
     * The holder keeps the RecyclerView so that ItemClickModel can turn screen rectangles into
     * coordinates local to it.
     */
    class ViewHolder(val binding: ViewDataBinding, val recyclerView: RecyclerView) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Created once per holder and reused, each tap overwrites its coordinates through
         * setPosition, so a clickModel kept after a callback shows the latest touch on that
         * holder.
         */
        val itemClickModel: ItemClickModel by lazy {
            ItemClickModel(this)
        }
    }

    interface ItemEventListener {
        /**
         * 当前Item attach/detach回调
         * @param attached true：attach，false:detach
         */
        fun onItemAttachedWindow(attached: Boolean, holder: ViewHolder, model: MultiItemModel<*>) {}

        //ItemModel与当前Adapter数据绑定时回调
        fun onBindModelContext(recyclerView: RecyclerView, adapter: UniversalAdapter, itemModel: MultiItemModel<*>) {}

        //ViewHolder的onBindViewHolder回调,return true表示拦截,不进行后续类型的数据绑定
        fun onBindViewHolder(position: Int, binding: ViewDataBinding, itemModel: MultiItemModel<*>): Boolean = false

        //当前ItemView滚动回调接口
        fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}

        //当前ItemView滚动状态回调接口
        fun onScrollStateChanged(recyclerView: RecyclerView, state: Int, isAboveSlip: Boolean) {}
    }

    /**
     * ViewHolder内点击回调接口
     * 需要在ViewHolder内手动调用接口或调用默认的[setItemClickListener]为Adapter内所有ItemView增加点击事件(推荐此种方式)
     * @param position 当前ViewHolder在Adapter内的位置
     * @param binding ViewDataBinding子类,通过该类可以获取XML布局文件内的所有控件
     * @param clickModel 点击信息描述Model,可以判断当前点击的位置
     */
    private var itemClickAction: ((position: Int, binding: ViewDataBinding, clickModel: ItemClickModel) -> Unit)? = null
    /**
     * Read only in onAttachedToRecyclerView, where it is handed to a new ItemTouchHandler.
     */
    private var itemLongClickAction: ((position: Int, binding: ViewDataBinding, clickModel: ItemClickModel) -> Unit)? = null

    //Item事件处理/HOLD
    private var touchHandler: ItemTouchHandler? = null

    //滚动事件记录
    private var recyclerView: RecyclerView? = null
    /**
     * The last dx/dy from onScrolled, replayed in onViewHolderAttached so a newly attached item
     * sees the latest scroll delta.
     */
    private var scrollDx: Int = 0
    private var scrollDy: Int = 0
    /**
     * The last scroll state; any value other than SCROLL_STATE_IDLE is sent to items as
     * isAboveSlip = true.
     */
    private var scrollState: Int = 0
    private var scrollListener: RecyclerView.OnScrollListener? = null

    //适配器数据列表
    private val mItemModelList: MutableList<MultiItemModel<*>> by lazy {
        mutableListOf<MultiItemModel<*>>()
    }

    /**
     * 添加ItemView点击回调
     */
    fun setItemClickListener(action: ((position: Int, binding: ViewDataBinding, clickModel: ItemClickModel) -> Unit)?) {
        // Stored so that a later attach builds the handler with it; when already attached, the
        // existing handler is updated, or one is built, and it registers itself on the
        // RecyclerView.
        itemClickAction = action
        if (recyclerView != null) {
            if (null == touchHandler) touchHandler = ItemTouchHandler(recyclerView!!)
            touchHandler!!.setClickAction(action)
        }
    }

    /**
     * 绑定数据
     */
    fun setData(data: List<*>, append: Boolean = false, notifyChanges: Boolean = true) {
        // Throws when not attached; an empty list returns before the clear, so with append = false
        // the old items stay.
        if (recyclerView == null) throw Exception("设置数据需要在绑定Adapter之后!!!") else if (data.isEmpty()) return
        // A null element in data makes the force unwrap below throw, after the list may already be
        // cleared.
        if (!append) mItemModelList.clear()
        (0 until data.size).map { data[it]!! }.forEach { items ->
            if (items is MultiItemModel<*>) {
                (items.data as? ItemEventListener)?.onBindModelContext(recyclerView!!, this, items)
                mItemModelList.add(items)
            } else {
                // Plain objects are wrapped with the adapter's default layoutRes and variableId;
                // with both at -1, bindItemViewHolder sets no variable.
                val model = MultiItemModel(layoutRes, variableId, items)
                (model.data as? ItemEventListener)?.onBindModelContext(recyclerView!!, this, model)
                mItemModelList.add(model)
            }
        }
        if (notifyChanges) if (append) {
            // Example: 3 items, then append 2, gives itemCount 5, so the inserted range starts at
            // 3 with length 2.
            notifyItemRangeInserted(itemCount - data.size, data.size)
        } else {
            notifyDataSetChanged()
        }
    }

    /**
     * 保留index之前的数据,其余部分替换为data中从index开始的数据
     */
    fun replaceDataFrom(index: Int, data: List<*>) {
        if (recyclerView == null) throw Exception("设置数据需要在绑定Adapter之后!!!")
        val size = mItemModelList.size
        mItemModelList.let {
            val copyList = mutableListOf<MultiItemModel<*>>()
            // Keeps the first index models; index must not exceed the current size, or subList
            // throws.
            copyList.addAll(it.subList(0, index))
            it.clear()
            // Entries of data before index are ignored; only data[index] onward is appended after
            // the kept prefix.
            it.addAll(copyList)
        }
        (index until data.size).map { data[it]!! }.forEach { items ->
            if (items is MultiItemModel<*>) {
                (items.data as? ItemEventListener)?.onBindModelContext(recyclerView!!, this, items)
                mItemModelList.add(items)
            } else {
                val model = MultiItemModel(layoutRes, variableId, items)
                (model.data as? ItemEventListener)?.onBindModelContext(recyclerView!!, this, model)
                mItemModelList.add(model)
            }
        }
        val newSize = mItemModelList.size
        // Example: size 5, index 2, data of size 4 gives newSize 4, so positions 2..3 change,
        // position 4 is removed and nothing is inserted.
        if (minOf(size, newSize) > index) notifyItemRangeChanged(index, minOf(size, newSize) - index)
        if (size > newSize) notifyItemRangeRemoved(newSize, size - newSize)
        if (newSize > size) notifyItemRangeInserted(size, newSize - size)
    }

    /**
     * 清除数据
     */
    fun clearData(notifyChanges: Boolean = true) {
        // Unlike setData, this needs no attached RecyclerView.
        mItemModelList.clear()
        if (notifyChanges) notifyDataSetChanged()
    }

    /**
     * 增加MultiItemModel
     */
    fun addItemModel(model: MultiItemModel<*>, index: Int = -1, notifyChanges: Boolean = true) {
        (model.data as? ItemEventListener)?.onBindModelContext(recyclerView!!, this, model)
        // When data implements ItemEventListener, recyclerView is force-unwrapped above, so the
        // adapter must be attached; index -1 means append.
        if (index == -1) {
            mItemModelList.add(model)
            // After the add, itemCount - 1 is the new last position.
            if (notifyChanges) notifyItemInserted(itemCount - 1)
        } else {
            mItemModelList.add(index, model)
            if (notifyChanges) notifyItemInserted(index)
        }
    }

    /**
     * 移除MultiItemModel
     */
    fun <B> removeCallAllNotify(index: Int, notifyChanges: Boolean = true): MultiItemModel<B> {
        // The cast is unchecked, and the notify redraws the whole list rather than one removal.
        return (mItemModelList.removeAt(index) as MultiItemModel<B>).apply {
            if (notifyChanges) notifyDataSetChanged()
        }
    }

    fun <B> removeByIndex(index: Int, notifyChanges: Boolean = true): MultiItemModel<B> {
        return (mItemModelList.removeAt(index) as MultiItemModel<B>).apply {
            // Unlike removeCallAllNotify, only the removed position is notified, so the
            // RecyclerView can animate it.
            if (notifyChanges) notifyItemRemoved(index)
        }
    }

    /**
     * 获取Adapter数据列表
     */
    val itemModels: MutableList<MultiItemModel<*>>
        get() = mItemModelList

    /**
     * 获取指定Index的Model
     */
    @Suppress("UNCHECKED_CAST")
    fun <B> getItemModel(index: Int): MultiItemModel<B>? {
        // Only -1 and indices at or past the end give null; the cast to B is unchecked.
        if (index == -1 || index >= mItemModelList.size) return null
        return mItemModelList[index] as MultiItemModel<B>
    }

    fun <B> getItemData(index: Int): B? {
        if (index == -1 || index >= mItemModelList.size) return null
        // Returns null both for an invalid index and for a model whose data is null.
        return getItemModel<B>(index)?.data
    }

    final override fun getItemCount(): Int {
        return mItemModelList.size
    }

    final override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        // A vertical LinearLayoutManager is set only when none is set yet.
        if (null == recyclerView.layoutManager) recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // Built here only if an action was set before attach; setItemClickListener after attach
        // builds it itself.
        if (itemClickAction != null || itemLongClickAction != null) {
            touchHandler = ItemTouchHandler(recyclerView, itemClickAction, itemLongClickAction)
        }
        // The listener is kept in scrollListener so that detach can remove it; a new one is added
        // on each attach.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                this@UniversalAdapter.scrollState = newState
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                this@UniversalAdapter.scrollDx = dx
                this@UniversalAdapter.scrollDy = dy
            }
        }.also { scrollListener = it })
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Removing both listeners keeps a later attach from leaving duplicate scroll and touch
        // handlers on the RecyclerView.
        scrollListener?.let { recyclerView.removeOnScrollListener(it) }
        scrollListener = null
        touchHandler?.let { recyclerView.removeOnItemTouchListener(it) }
        touchHandler = null
    }

    /**
     * 创建ViewHolder,如果需要一些特殊的处理,如给Binding赋值等,可以重新此方法,
     * 需要手动调用[onViewHolderCreated]方法
     */
    open fun createItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // A viewType equal to some model's hashCode reuses that model's prebuilt binding; any
        // other viewType is taken as a layout resource and inflated.
        val binding: ViewDataBinding = mItemModelList.firstOrNull { it.hashCode() == viewType }?.binding
                ?: DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false)
        // Needs the adapter to be attached, as recyclerView is force-unwrapped.
        val viewHolder = ViewHolder(binding, recyclerView!!)
        onViewHolderCreated(viewHolder)
        return viewHolder
    }

    /**
     * 数据绑定时机
     */
    final fun bindItemViewHolder(holder: ViewHolder, position: Int) {
        val model = mItemModelList[position]
        // Order: the adapter's interceptBinding first, then the data's own onBindViewHolder, then
        // the main variable and the extra variables; a true from either hook stops all later
        // steps.
        if (interceptBinding(position, holder.binding, model)) return
        // With variableId -1 or null data nothing is set, so a recycled holder keeps the variables
        // of its previous item.
        if (model.variableId != -1 && model.data != null) {
            (model.data as? ItemEventListener)?.let {
                if (it.onBindViewHolder(position, holder.binding, model)) return
            }
            holder.binding.setVariable(model.variableId, model.data)
            // Extra (id, value) pairs are set after the main variable, so one with the same id
            // overrides it.
            model.variableIds.forEach { holder.binding.setVariable(it.first, it.second) }
        }
    }

    /**
     * 是否拦截数据绑定时机
     */
    open fun interceptBinding(position: Int, binding: ViewDataBinding, itemModel: MultiItemModel<*>) = false

    /**
     * 拦截ViewHolder创建,ViewHolder已创建,可以给Binding设置一些额外的属性值
     */
    open fun onViewHolderCreated(holder: ViewHolder) {}

    final override fun getItemViewType(position: Int): Int {
        // Models with a prebuilt binding use their hashCode as view type, which
        // createItemViewHolder matches back to that model.
        return if (mItemModelList[position].binding == null) mItemModelList[position].layoutRes
        else mItemModelList[position].hashCode()
    }

    /**
     * Item的attach/detach回调
     */
    open fun onViewHolderAttached(holder: ViewHolder) {
        // The last scroll values are replayed right after attach; any exception, such as from
        // adapterPosition being NO_POSITION (-1), is silently dropped.
        super.onViewAttachedToWindow(holder)
        try {
            mItemModelList[holder.adapterPosition].let { model ->
                (model.data as? ItemEventListener)?.let {
                    it.onItemAttachedWindow(true, holder, model)
                    if (recyclerView != null) {
                        it.onScrolled(recyclerView!!, scrollDx, scrollDy)
                        // The third argument is true whenever the list is dragging or settling.
                        it.onScrollStateChanged(recyclerView!!, scrollState, scrollState != RecyclerView.SCROLL_STATE_IDLE)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    open fun onViewHolderDetached(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        try {
            // Reports detach with attached = false; exceptions are dropped as in attach.
            mItemModelList[holder.adapterPosition].let {
                (it.data as? ItemEventListener)?.onItemAttachedWindow(false, holder, it as MultiItemModel<*>)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * These final overrides only forward to the open hooks, so subclasses change behavior through
     * the hooks.
     */
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return createItemViewHolder(parent, viewType)
    }

    final override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindItemViewHolder(holder, position)
    }

    final override fun onViewAttachedToWindow(holder: ViewHolder) {
        onViewHolderAttached(holder)
    }

    final override fun onViewDetachedFromWindow(holder: ViewHolder) {
        onViewHolderDetached(holder)
    }

    /**
     * 默认adapter类型
     */
    class MultiItemModel<B>(@LayoutRes val layoutRes: Int = -1, val variableId: Int = -1, val data: B? = null) {
        /**
         * Extra (variable id, value) pairs that bindItemViewHolder applies after the main
         * variable.
         */
        internal val variableIds: MutableList<Pair<Int, Any?>> by lazy { mutableListOf<Pair<Int, Any?>>() }
        internal val cache: HashMap<String, Any?> by lazy { hashMapOf<String, Any?>() }
        /**
         * When set, getItemViewType returns this model's hashCode, and createItemViewHolder uses
         * this binding instead of inflating.
         */
        var binding: ViewDataBinding? = null
        /**
         * Equality uses layoutRes, variableId and data only; binding, variableIds and cache are
         * ignored.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MultiItemModel<*>) return false
            if (layoutRes != other.layoutRes) return false
            if (variableId != other.variableId) return false
            if (data != other.data) return false
            return true
        }

        override fun hashCode(): Int {
            // Example: layoutRes 7, variableId 2 and null data give (7 * 31 + 2) * 31 = 6789.
            var result = layoutRes
            result = 31 * result + variableId
            result = 31 * result + (data?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String = "MultiItemModel(layoutRes=$layoutRes, variableId=$variableId, data=$data)"
    }

    /**
     * 点击位置描述Model
     */
    class ItemClickModel {
        private val holder: ViewHolder
        /**
         * Touch coordinates from the gesture events, local to the RecyclerView.
         */
        private var x: Float = 0f
        private var y: Float = 0f

        constructor(holder: ViewHolder, x: Float = 0f, y: Float = 0f) {
            this.holder = holder
            this.x = x
            this.y = y
        }

        fun setPosition(x: Float, y: Float) = apply {
            this.x = x
            this.y = y
        }

        fun isWithinView(view: View?): Boolean {
            if (null == view) return false
            val recycleRect = Rect()
            holder.recyclerView.getGlobalVisibleRect(recycleRect)
            val childRect = Rect()
            view.getGlobalVisibleRect(childRect)
            // Both rectangles are in screen coordinates; subtracting the RecyclerView origin maps
            // the child to RecyclerView-local space, e.g. RecyclerView left 100 and child 150..250
            // accept x from 50 to 150, edges included.
            return x >= childRect.left - recycleRect.left && x <= childRect.right - recycleRect.left
                    && y >= childRect.top - recycleRect.top && y <= childRect.bottom - recycleRect.top
        }

        fun isWithinViewById(@IdRes id: Int): Boolean {
            return try {
                // An id that is not found gives null, so the result is false, as it is for any
                // thrown exception.
                isWithinView(holder.itemView.findViewById(id))
            } catch (e: Exception) {
                false
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ItemClickModel) return false

            if (holder != other.holder) return false
            // Float.compareTo is used, so NaN equals NaN, and 0.0 and -0.0 differ.
            if (x compareTo other.x != 0) return false
            if (y compareTo other.y != 0) return false

            return true
        }

        override fun hashCode(): Int = 31 * (31 * holder.hashCode() + x.hashCode()) + y.hashCode()
        override fun toString(): String = "ItemClickModel(holder=$holder, x=$x, y=$y)"
    }

    /**
     * Item点击事件
     */
    private class ItemTouchHandler(private val recyclerView: RecyclerView,
                                   private var clickAction: ((position: Int, binding: ViewDataBinding, clickModel: ItemClickModel) -> Unit)? = null,
                                   private var longClickAction: ((position: Int, binding: ViewDataBinding, clickModel: ItemClickModel) -> Unit)? = null)
        : GestureDetector.SimpleOnGestureListener(), RecyclerView.OnItemTouchListener {
        private val gestureDetector: GestureDetectorCompat

        init {
            // The handler registers itself during construction, so building it is enough to
            // receive touches.
            recyclerView.addOnItemTouchListener(this)
            gestureDetector = GestureDetectorCompat(recyclerView.context, this)
        }

        fun setClickAction(action: ((position: Int, binding: ViewDataBinding, clickModel: ItemClickModel) -> Unit)?) {
            clickAction = action
        }

        override fun onInterceptTouchEvent(view: RecyclerView, e: MotionEvent): Boolean {
            // Events are only fed to the detector and false is returned, so the RecyclerView still
            // scrolls and children still get touches.
            gestureDetector.onTouchEvent(e)
            return false
        }

        override fun onTouchEvent(view: RecyclerView, e: MotionEvent) {
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // Event coordinates are local to the RecyclerView; the layout position found may
            // differ from the adapter position while updates are pending.
            val view = recyclerView.findChildViewUnder(e.x, e.y)
            if (view != null) {
                val position = recyclerView.getChildLayoutPosition(view)
                (recyclerView.findViewHolderForLayoutPosition(position) as ViewHolder).let {
                    clickAction?.invoke(position, it.binding, it.itemClickModel.setPosition(e.x, e.y))
                }
                // The tap counts as handled whenever a child is hit, even with no clickAction set.
                return true
            }
            return false
        }

        override fun onLongPress(e: MotionEvent) {
            val view = recyclerView.findChildViewUnder(e.x, e.y)
            if (view != null) {
                // Same lookup as a single tap, but the long-click action is called, and nothing is
                // returned.
                val position = recyclerView.getChildLayoutPosition(view)
                (recyclerView.findViewHolderForLayoutPosition(position) as ViewHolder).let {
                    longClickAction?.invoke(position, it.binding, it.itemClickModel.setPosition(e.x, e.y))
                }
            }
        }
    }
}
