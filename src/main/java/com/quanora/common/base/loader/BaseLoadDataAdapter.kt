/*
 * An Epoxy adapter that mixes ordinary content models with one shared state model (empty, error or
 * progress) and an optional top spacer model. Three preset parameter sets are filled in init from
 * resources. showEmpty, showError and showProgress copy one preset into the single params object
 * given to the state model, then append that model if it is absent. Because it is appended, the
 * state model lands after any content already present. Several protected EpoxyAdapter methods are
 * re-exposed as public, and models hands out a copy of the list.
 */
package com.quanora.common.base.loader

import android.content.Context
import android.view.View
import com.airbnb.epoxy.EpoxyAdapter
import com.airbnb.epoxy.EpoxyModel
import com.quanora.common.R
import com.quanora.common.app.AppContextHolder
import com.quanora.common.base.loader.item.ItemDecorationLayoutEpoxyModel
import com.quanora.common.base.loader.item.ItemEmptyLayoutEpoxyModel

class BaseLoadDataAdapter(private val context: Context? = AppContextHolder.getAppContext(),
                          val listener: OnEmptyClickListener? = null) : EpoxyAdapter() {

    /**
     * Built once on first use, with its id taken from System.nanoTime() at that moment; a click
     * does nothing when no listener was given.
     */
    private val emptyModel by lazy { ItemEmptyLayoutEpoxyModel().id(System.nanoTime()).params(emptyParams).clickListener(
    View.OnClickListener { listener?.onEmptyClick() }) as ItemEmptyLayoutEpoxyModel }
    /**
     * Same lazy, time-based id scheme; one instance is reused for every addTopDecoration call.
     */
    private val topDecorationModel by lazy { ItemDecorationLayoutEpoxyModel().id(System.nanoTime()) as ItemDecorationLayoutEpoxyModel }
    /**
     * Presets are only copied from and never handed to a model; emptyParams is the one live object
     * the state model was built with.
     */
    private val errorSettingEmptyParams by lazy { EmptyViewParams() }
    private val emptySettingEmptyParams by lazy { EmptyViewParams() }
    private val progressSettingEmptyParams by lazy { EmptyViewParams() }
    private val emptyParams: EmptyViewParams by lazy { EmptyViewParams() }

    // Default contents for the empty, error and progress states
    init {
        emptySettingEmptyParams.image = R.drawable.img_empty_not_object
        emptySettingEmptyParams.showProgressBar = false
        // With a null context the preset text stays null.
        emptySettingEmptyParams.explain = context?.getString(R.string.string_common_not_data_explain)
        emptySettingEmptyParams.describe = null
        emptySettingEmptyParams.error = false

        errorSettingEmptyParams.image = R.drawable.img_empty_net_error
        errorSettingEmptyParams.showProgressBar = false
        errorSettingEmptyParams.explain = context?.getString(R.string.string_common_net_error_explain)
        errorSettingEmptyParams.describe = null
        errorSettingEmptyParams.error = true

        progressSettingEmptyParams.image = null
        progressSettingEmptyParams.showProgressBar = true
        progressSettingEmptyParams.explain = context?.getString(R.string.string_common_progress_explain)
        progressSettingEmptyParams.describe = null
        progressSettingEmptyParams.error = false
    }

    /**
     * Matches by the exact model instance's position, whereas containsModelId matches by id.
     */
    fun containsModel(model: EpoxyModel<*>) = getModelPosition(model) >= 0

    fun addEmptyModel() {
        // The guard keeps a single copy, so switching from showEmpty to showError only rewrites
        // emptyParams in place.
        if (getModelPosition(emptyModel) < 0) {
            appendModel(emptyModel)
        }
    }

    fun removeEmptyModel() {
        removeModel(emptyModel)
    }

    fun hasEmptyModel() = getModelPosition(emptyModel) >= 0

    /** The state model is in the list showing progress (showProgress). */
    fun isLoadingShown() = hasEmptyModel() && emptyParams.showProgressBar

    /**
     * Only a progress state is removed; an empty or error state stays in the list.
     */
    fun hideLoading() {
        if (isLoadingShown()) {
            removeEmptyModel()
        }
    }

    fun applyParams(params: EmptyViewParams) {
        // The local name shadows the property but is the same object, so the model's params change
        // in place.
        val emptyParams = emptyParams
        emptyParams.image = params.image
        emptyParams.explain = params.explain
        emptyParams.describe = params.describe
        emptyParams.error = params.error
        emptyParams.showProgressBar = params.showProgressBar
    }

    fun applyEmptySettingParams(params: EmptyViewParams) {
        emptySettingEmptyParams.image = params.image
        emptySettingEmptyParams.explain = params.explain
        emptySettingEmptyParams.describe = params.describe
        // The error flag is forced false here whatever params.error holds.
        emptySettingEmptyParams.error = false
        emptySettingEmptyParams.showProgressBar = params.showProgressBar
    }

    fun applyErrorSettingParams(params: EmptyViewParams) {
        errorSettingEmptyParams.image = params.image
        errorSettingEmptyParams.explain = params.explain
        errorSettingEmptyParams.describe = params.describe
        // Forced true, so the error preset always reports an error.
        errorSettingEmptyParams.error = true
        errorSettingEmptyParams.showProgressBar = params.showProgressBar
    }

    fun showEmpty() {
        // Params are set before adding, so a newly added model already carries the new contents.
        applyParams(emptySettingEmptyParams)
        addEmptyModel()
    }

    fun showError() {
        applyParams(errorSettingEmptyParams)
        addEmptyModel()
    }

    fun showProgress() {
        applyParams(progressSettingEmptyParams)
        addEmptyModel()
    }

    // Puts the decoration in front of all other models
    fun addTopDecoration(i: Int = 0) {
        // Only the first call sets the height; a later call with another value is ignored while
        // the spacer is present.
        if (getModelPosition(topDecorationModel) < 0) {
            topDecorationModel.setDecorationHeight(i)
            if (super.models.isEmpty()) {
                addModel(topDecorationModel)
            } else {
                insertModelBefore(topDecorationModel, super.models[0])
            }
        }
    }

    fun hasTopDecoration() = getModelPosition(topDecorationModel) >= 0

    /**
     * Scans the copied list from the models getter, comparing ids one by one.
     */
    fun containsModelId(id: Long): Boolean {
        models.forEach { model ->
            if (model.id() == id) {
                return true
            }
        }
        return false
    }

    fun findModelById(id: Long): EpoxyModel<*>? {
        models.forEach { model ->
            if (model.id() == id) {
                return model
            }
        }
        return null
    }

    fun appendModel(model: EpoxyModel<*>) {
        addModel(model)
    }

    /**
     * The model is added first because hideModel acts on a model already in the list.
     */
    fun insertModel(model: EpoxyModel<*>, hide: Boolean) {
        addModel(model)
        if (hide) {
            hideModel(model)
        }
    }

    fun addAllModels(models: List<EpoxyModel<*>>) {
        addModels(models)
    }

    public override fun insertModelBefore(modelToInsert: EpoxyModel<*>, modelBefore: EpoxyModel<*>?) {
        // A null anchor falls back to appending at the end instead of failing.
        if (modelBefore == null) {
            addModel(modelToInsert)
            return
        }

        super.insertModelBefore(modelToInsert, modelBefore)
    }

    public override fun insertModelAfter(modelToInsert: EpoxyModel<*>, modelAfter: EpoxyModel<*>?) {
        // Same fallback as insertModelBefore: a null anchor appends.
        if (modelAfter == null) {
            addModel(modelToInsert)
            return
        }

        super.insertModelAfter(modelToInsert, modelAfter)
    }

    public override fun removeModel(model: EpoxyModel<*>) {
        super.removeModel(model)
    }

    fun clearModelList() {
        removeAllModels()
    }

    public override fun removeAllAfterModel(model: EpoxyModel<*>) {
        super.removeAllAfterModel(model)
    }

    public override fun notifyModelChanged(model: EpoxyModel<*>) {
        super.notifyModelChanged(model)
    }

    /**
     * Each read allocates a new ArrayList, so callers can't alter the adapter's list, and a copy
     * they hold does not reflect later changes.
     */
    val models: List<EpoxyModel<*>>
        get() = ArrayList(super.models)

    fun indexOfModel(model: EpoxyModel<*>?): Int {
        // Null maps to -1, the same result as a model that is not found.
        return if (model == null) {
            -1
        } else getModelPosition(model)
    }

    fun getModelAt(i: Int): EpoxyModel<*>? {
        // An out-of-range index gives null instead of throwing, e.g. i = 3 with three models.
        return if (i >= super.models.size || i < 0) {
            null
        } else super.models[i]
    }

    public override fun showModel(model: EpoxyModel<*>) {
        super.showModel(model)
    }

    public override fun hideModel(model: EpoxyModel<*>) {
        super.hideModel(model)
    }

    interface OnEmptyClickListener {
        fun onEmptyClick()
    }
}
