/*
 * Binds a popup layout's views to a ViewConfiguration, a layout-direction flag and a screen
 * orientation, deriving close-button text and drawables, group visibilities, the popup's aspect
 * ratio and margins, and the top close button's offsets. Each setter stores its value, sets a bit
 * in mDirtyFlags and requests a rebind. executeBindings later snapshots and clears those bits and
 * recomputes only the values whose inputs changed. The constructor maps the inflated view tree
 * into seventeen slots, passes the named views to the superclass and keeps the root and six Group
 * views itself. mDirtyFlags is the state shared between setters and executeBindings, and it is
 * read and written inside synchronized blocks.
 */
package com.fenvozo.view.databinding

import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import com.fenvozo.view.BottomCloseButtonType
import com.fenvozo.view.CloseButtonBinder
import com.fenvozo.view.CloseButtonImage
import com.fenvozo.view.Navigation
import com.fenvozo.view.R
import com.fenvozo.view.TopCloseButtonType
import com.fenvozo.view.ViewConfiguration

class StoveViewFragmentPopupBindingImpl : StoveViewFragmentPopupBinding {
    // Bit set of pending changes: 1 = config, 2 = layout direction, 4 = orientation, 8 = full rebind;
    // higher bits are scratch flags used while evaluating the bindings.
    private var mDirtyFlags: Long = -0x1L
    /**
     * The root ConstraintLayout, held only so its tag can be cleared after mapping.
     */
    private val mboundView0: ConstraintLayout
    /**
     * Groups whose visibility is bound at the end of executeBindings. Slot 4 follows
     * enableNavigation, and slot 5 needs navigation enabled with a bottom close type other than
     * None. Slots 6, 7, 8 and 9 follow back, forward, refresh and home.
     */
    private val mboundView4: Group
    private val mboundView5: Group
    private val mboundView6: Group
    private val mboundView7: Group
    private val mboundView8: Group
    private val mboundView9: Group

    /**
     * Slots 0 to 9 hold views located by their binding tags, and slots 10 to 16 hold the id-only
     * views listed in sViewsWithIds. The casts passed to super must keep these slot numbers in the
     * order the superclass expects.
     */
    private constructor(bindingComponent: DataBindingComponent?, view: View, bindings: Array<Any?>) : super(
        bindingComponent,
        view,
        0,
        bindings[13] as Button?,
        bindings[2] as View?,
        bindings[11] as View?,
        bindings[3] as AppCompatTextView?,
        bindings[14] as Button?,
        bindings[16] as Button?,
        bindings[10] as View?,
        bindings[15] as Button?,
        bindings[1] as ImageView?,
        bindings[12] as WebView?
    ) {
        // Tags are cleared once the views are mapped. The root then receives the binding's own tag
        // through setRootTag, so the binding can be found from its view.
        this.background.tag = null
        this.close.tag = null
        this.mboundView0 = bindings[0] as ConstraintLayout
        this.mboundView0.tag = null
        this.mboundView4 = bindings[4] as Group
        this.mboundView4.tag = null
        this.mboundView5 = bindings[5] as Group
        this.mboundView5.tag = null
        this.mboundView6 = bindings[6] as Group
        this.mboundView6.tag = null
        this.mboundView7 = bindings[7] as Group
        this.mboundView7.tag = null
        this.mboundView8 = bindings[8] as Group
        this.mboundView8.tag = null
        this.mboundView9 = bindings[9] as Group
        this.mboundView9.tag = null
        this.topCloseButton.tag = null
        setRootTag(view)
        // Schedules the first full bind.
        invalidateAll()
    }

    /**
     * mapBindings walks the view tree and fills a 17-element array, placing each view by its tag
     * or by the id mapping in sViewsWithIds.
     */
    constructor(bindingComponent: DataBindingComponent?, view: View) : this(
        bindingComponent,
        view,
        ViewDataBinding.mapBindings(bindingComponent, view, 17, sIncludes, sViewsWithIds)
    )

    /**
     * This assigns the full-rebind bit 8 instead of ORing it in. Every mask tested in
     * executeBindings (9, 0xe, 0xc) includes bit 8, so the next pass recomputes everything.
     */
    override fun invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 8L
        }
        requestRebind()
    }

    /**
     * Any non-zero bit means a pass is still owed, including the initial all-ones value.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true
            }
            return false
        }
    }

    /**
     * No fields are observed, which matches the zero passed to the superclass, so a field change
     * never triggers a rebind.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Routes a variable id to its typed setter and returns false for ids this layout does not use.
     * A null value for id 3 or 4 throws on the non-null cast.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (1 == variableId) {
            setConfig(variable as ViewConfiguration?)
        } else if (3 == variableId) {
            setIsLayoutDirectionRTL(variable as Boolean)
        } else if (4 == variableId) {
            setOrientation(variable as Int)
        } else {
            variableSet = false
        }
        return variableSet
    }

    /**
     * The value is written outside the lock and only the dirty bit inside it. The scheduled rebind
     * reads whatever value is current when executeBindings runs.
     */
    override fun setConfig(config: ViewConfiguration?) {
        this.mConfig = config
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 1L
        }
        notifyPropertyChanged(1)
        super.requestRebind()
    }

    /**
     * Bit 2 only reaches mask 0xe, so a direction change recomputes just the top close button's
     * horizontal offset.
     */
    override fun setIsLayoutDirectionRTL(isLayoutDirectionRTL: Boolean) {
        this.mIsLayoutDirectionRTL = isLayoutDirectionRTL
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 2L
        }
        notifyPropertyChanged(3)
        super.requestRebind()
    }

    /**
     * Bit 4 reaches masks 0xe and 0xc, which cover the ratio, the margins and both close-button
     * offsets.
     */
    override fun setOrientation(orientation: Int) {
        this.mOrientation = orientation
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 4L
        }
        notifyPropertyChanged(4)
        super.requestRebind()
    }

    public override fun executeBindings() {
        var dirtyFlags = 0L
        // The bits are copied and cleared under the lock. A setter called while this pass runs
        // therefore queues a new pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0L
        }
        val config = this.mConfig
        val isLayoutDirectionRTL = this.mIsLayoutDirectionRTL
        val orientation = this.mOrientation
        // Mask 9 is config (1) or full rebind (8). Every config-derived value is computed only
        // when one of these bits is set.
        val configFlags = dirtyFlags and 9L
        var bottomCloseButtonType: BottomCloseButtonType?
        var enableNavigation: Boolean
        var isTextBottomClose: Boolean
        var navigationVisibility: Int
        var closeDrawableStart: Drawable?
        var topCloseButtonType: TopCloseButtonType?
        var closeButtonImage: CloseButtonImage?
        var topCloseButtonVisibility: Int
        if (configFlags != 0L) {
            var enableTopCloseButton: Boolean
            if (config != null) {
                enableTopCloseButton = config.enableTopCloseButton
                bottomCloseButtonType = config.bottomCloseButtonType
                topCloseButtonType = config.topCloseButtonType
                closeButtonImage = config.closeButtonImage
                enableNavigation = config.enableNavigation
            } else {
                enableTopCloseButton = false
                bottomCloseButtonType = null
                topCloseButtonType = null
                closeButtonImage = null
                enableNavigation = false
            }
            if (configFlags != 0L) {
                // Bits above 8 are scratch markers that record which branch a value took. Later
                // blocks test them to decide whether to evaluate dependent values.
                dirtyFlags = dirtyFlags or (if (enableTopCloseButton) 128L else 64L)
            }
            if ((dirtyFlags and 9L) != 0L) {
                // With navigation enabled, bit 0x20000000 later causes config.navigation to be
                // read. Bit 0x2000000000 causes the None check for the bottom group.
                dirtyFlags = if (enableNavigation) {
                    dirtyFlags or 0x20000000L or 0x2000000000L or 8796093022208L
                } else {
                    dirtyFlags or 0x10000000L or 0x1000000000L or 4398046511104L
                }
            }
            topCloseButtonVisibility = if (enableTopCloseButton) View.VISIBLE else View.GONE
            val isImageBottomClose = bottomCloseButtonType == BottomCloseButtonType.Image
            isTextBottomClose = bottomCloseButtonType == BottomCloseButtonType.Text
            navigationVisibility = if (enableNavigation) View.VISIBLE else View.GONE
            if ((dirtyFlags and 9L) != 0L) {
                dirtyFlags = dirtyFlags or (if (isImageBottomClose) 33554432L else 16777216L)
            }
            if ((dirtyFlags and 9L) != 0L) {
                // Bits 0x10 and 0x1000000000000 are set only when the type is not Text. Those are
                // exactly the bits the DoNotShowWeekText block below tests, so the Text and
                // week-text paths never both run.
                dirtyFlags = if (isTextBottomClose) {
                    dirtyFlags or 0x20L or 0x2000000000000L
                } else {
                    dirtyFlags or 0x10L or 0x1000000000000L
                }
            }
            // The Image type puts the navigation close drawable at the start of the close button,
            // and every other type clears it.
            closeDrawableStart = if (isImageBottomClose) {
                AppCompatResources.getDrawable(close.context, R.drawable.stove_view_navigation_close_button)
            } else {
                null
            }
        } else {
            closeDrawableStart = null
            topCloseButtonType = null
            topCloseButtonVisibility = 0
            bottomCloseButtonType = null
            isTextBottomClose = false
            navigationVisibility = 0
            closeButtonImage = null
            enableNavigation = false
        }
        var heightMargin: Float
        var isPortrait: Boolean
        var topCloseTranslationY: Float
        var ratio: String?
        var widthMargin: Float
        // Mask 0xe covers layout direction, orientation and full rebind. Any orientation other
        // than ORIENTATION_PORTRAIT counts as landscape, including an undefined one.
        if ((dirtyFlags and 0xeL) != 0L) {
            isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT
            if ((dirtyFlags and 0xcL) != 0L) {
                dirtyFlags = if (isPortrait) {
                    dirtyFlags or 0x8000L or 0x20000L or 0x800000L or 134217728L
                } else {
                    dirtyFlags or 0x4000L or 0x10000L or 0x400000L or 67108864L
                }
            }
            // Landscape sets 0x40000000, which lets the RTL-dependent landscape offset below run.
            // Portrait sets 0x80000000 instead.
            if ((dirtyFlags and 0xeL) != 0L) {
                dirtyFlags = if (isPortrait) {
                    dirtyFlags or 0x80000000L
                } else {
                    dirtyFlags or 0x40000000L
                }
            }
            // Mask 0xc leaves out the direction bit. A direction-only change therefore keeps these
            // at their defaults, which are then not applied.
            if ((dirtyFlags and 0xcL) != 0L) {
                ratio = if (isPortrait) {
                    this.background.resources.getString(R.string.stove_view_popup_ratio)
                } else {
                    this.background.resources.getString(R.string.stove_view_popup_land_ratio)
                }
                // The same height margin is used for both top and bottom, and the width margin for
                // both start and end.
                heightMargin = this.background.resources.getDimension(
                    if (isPortrait) R.dimen.stove_view_popup_height_margin
                    else R.dimen.stove_view_popup_land_height_margin
                )
                widthMargin = if (isPortrait) {
                    this.background.resources.getDimension(R.dimen.stove_view_popup_width_margin)
                } else {
                    this.background.resources.getDimension(R.dimen.stove_view_popup_land_width_margin)
                }
                topCloseTranslationY = topCloseButton.resources.getDimension(
                    if (isPortrait) R.dimen.stove_view_top_close_button_portrait_translation_y
                    else R.dimen.stove_view_top_close_button_landscape_translation_y
                )
            } else {
                widthMargin = 0.0f
                topCloseTranslationY = 0.0f
                ratio = null
                heightMargin = 0.0f
            }
        } else {
            widthMargin = 0.0f
            topCloseTranslationY = 0.0f
            ratio = null
            heightMargin = 0.0f
            isPortrait = false
        }
        // Bit 0x2000000000 is set only when enableNavigation is true, so the None check runs only
        // in that case.
        val bottomNoneFlags = dirtyFlags and 0x2000000000L
        var bottomGroupVisibility: Int
        if (bottomNoneFlags != 0L) {
            val isNoneBottomClose = bottomCloseButtonType == BottomCloseButtonType.None
            if (bottomNoneFlags != 0L) {
                dirtyFlags = dirtyFlags or (if (isNoneBottomClose) 512L else 256L)
            }
            // Example: navigation enabled with bottom type None gives GONE, and any other type
            // gives VISIBLE.
            bottomGroupVisibility = if (isNoneBottomClose) View.GONE else View.VISIBLE
        } else {
            bottomGroupVisibility = 0
        }
        var showCheckDrawable: Boolean
        var closeText: String?
        if ((dirtyFlags and 0x1000000000010L) != 0L) {
            showCheckDrawable = bottomCloseButtonType == BottomCloseButtonType.DoNotShowWeekText
            if ((dirtyFlags and 0x1000000000000L) != 0L) {
                dirtyFlags = dirtyFlags or (if (showCheckDrawable) 35184372088832L else 17592186044416L)
            }
            closeText = if ((dirtyFlags and 0x1000000000000L) != 0L && showCheckDrawable) {
                close.resources.getString(R.string.stove_view_do_not_show_week)
            } else {
                null
            }
        } else {
            closeText = null
            showCheckDrawable = false
        }
        var navigation: Navigation?
        var hasNavigation: Boolean
        // This bit is set only when navigation is enabled. hasNavigation then means
        // config.navigation is non-null.
        if ((dirtyFlags and 0x20000000L) != 0L) {
            navigation = if (config != null) config.navigation else null
            hasNavigation = navigation != null
        } else {
            navigation = null
            hasNavigation = false
        }
        val rtlFlags = dirtyFlags and 0x40000000L
        var topCloseTranslationX: Float
        // Runs only in landscape and picks the RTL or left-to-right landscape horizontal offset.
        if (rtlFlags != 0L) {
            if (rtlFlags != 0L) {
                dirtyFlags = dirtyFlags or (if (isLayoutDirectionRTL) 2048L else 1024L)
            }
            topCloseTranslationX = if (isLayoutDirectionRTL) {
                topCloseButton.resources.getDimension(R.dimen.stove_view_top_close_button_landscape_translation_x_rtl)
            } else {
                topCloseButton.resources.getDimension(R.dimen.stove_view_top_close_button_landscape_translation_x)
            }
        } else {
            topCloseTranslationX = 0.0f
        }
        val closeFlags = dirtyFlags and 9L
        var closeDrawableEnd: Drawable?
        if (closeFlags != 0L) {
            if (isTextBottomClose) {
                showCheckDrawable = true
            }
            if (!enableNavigation) {
                hasNavigation = false
            }
            if (!enableNavigation) {
                bottomGroupVisibility = View.GONE
            }
            if (isTextBottomClose) {
                closeText = close.resources.getString(R.string.stove_view_do_not_show_today)
            }
            if (closeFlags != 0L) {
                dirtyFlags = dirtyFlags or (if (showCheckDrawable) 140737488355328L else 70368744177664L)
            }
            if ((dirtyFlags and 9L) != 0L) {
                // hasNavigation sets the four bits the button block below tests. Without it, all
                // four buttons stay hidden.
                dirtyFlags = if (hasNavigation) {
                    dirtyFlags or 0x80000L or 0x200000000L or 0x20000000000L or 0x8000000000000L
                } else {
                    dirtyFlags or 0x40000L or 0x100000000L or 0x10000000000L or 0x4000000000000L
                }
            }
            closeDrawableEnd = if (showCheckDrawable) {
                AppCompatResources.getDrawable(close.context, R.drawable.stove_view_navigation_check_button)
            } else {
                null
            }
        } else {
            closeText = null
            closeDrawableEnd = null
            bottomGroupVisibility = 0
            hasNavigation = false
        }
        // Portrait replaces the landscape offset with a single portrait offset, so layout
        // direction only matters in landscape.
        if ((dirtyFlags and 0xeL) != 0L) {
            if (isPortrait) {
                topCloseTranslationX = topCloseButton.resources
                    .getDimension(R.dimen.stove_view_top_close_button_portrait_translation_x)
            }
        } else {
            topCloseTranslationX = 0.0f
        }
        var showHomeButton: Boolean
        var showRefreshButton: Boolean
        var showBackButton: Boolean
        var showForwardButton: Boolean
        // The mask is the union of the four hasNavigation bits set above. Each button reads its
        // own enable flag from config.navigation.
        if ((dirtyFlags and 0x8020200080000L) != 0L) {
            val currentNavigation = if (config != null) config.navigation else navigation
            showForwardButton = if ((dirtyFlags and 0x200000000L) != 0L && currentNavigation != null) {
                currentNavigation.enableForwardButton
            } else {
                false
            }
            showHomeButton = if ((dirtyFlags and 0x20000000000L) != 0L && currentNavigation != null) {
                currentNavigation.enableHomeButton
            } else {
                false
            }
            showBackButton = if ((dirtyFlags and 0x8000000000000L) != 0L && currentNavigation != null) {
                currentNavigation.enableBackButton
            } else {
                false
            }
            showRefreshButton = if ((dirtyFlags and 0x80000L) != 0L && currentNavigation != null) {
                currentNavigation.enableRefreshButton
            } else {
                false
            }
        } else {
            showRefreshButton = false
            showForwardButton = false
            showBackButton = false
            showHomeButton = false
        }
        val navigationFlags = dirtyFlags and 9L
        var forwardVisibility: Int
        var backVisibility: Int
        var homeVisibility: Int
        var refreshVisibility: Int
        // Example: navigation enabled with only enableBackButton true makes back VISIBLE and
        // leaves forward, refresh and home GONE.
        if (navigationFlags != 0L) {
            if (!hasNavigation) {
                showRefreshButton = false
            }
            if (!hasNavigation) {
                showForwardButton = false
            }
            if (!hasNavigation) {
                showHomeButton = false
            }
            if (!hasNavigation) {
                showBackButton = false
            }
            if (navigationFlags != 0L) {
                dirtyFlags = dirtyFlags or (if (showRefreshButton) 549755813888L else 274877906944L)
            }
            if ((dirtyFlags and 9L) != 0L) {
                dirtyFlags = dirtyFlags or (if (showForwardButton) 2097152L else 1048576L)
            }
            if ((dirtyFlags and 9L) != 0L) {
                dirtyFlags = dirtyFlags or (if (showHomeButton) 34359738368L else 17179869184L)
            }
            if ((dirtyFlags and 9L) != 0L) {
                dirtyFlags = dirtyFlags or (if (showBackButton) 8192L else 4096L)
            }
            refreshVisibility = if (showRefreshButton) View.VISIBLE else View.GONE
            forwardVisibility = if (showForwardButton) View.VISIBLE else View.GONE
            homeVisibility = if (showHomeButton) View.VISIBLE else View.GONE
            backVisibility = if (showBackButton) View.VISIBLE else View.GONE
        } else {
            backVisibility = 0
            forwardVisibility = 0
            homeVisibility = 0
            refreshVisibility = 0
        }
        // Layout params are rewritten only for an orientation change or a full rebind. Each margin
        // is truncated to whole pixels by toInt, and assigning layoutParams back makes the view
        // lay out again.
        if ((dirtyFlags and 0xcL) != 0L) {
            val background = this.background
            val ratioParams = background.layoutParams as ConstraintLayout.LayoutParams?
            if (ratioParams != null) {
                ratioParams.dimensionRatio = ratio
            }
            val bottomMarginParams = background.layoutParams as ViewGroup.MarginLayoutParams?
            if (bottomMarginParams != null) {
                bottomMarginParams.bottomMargin = heightMargin.toInt()
                background.layoutParams = bottomMarginParams
            }
            val endMarginParams = background.layoutParams as ViewGroup.MarginLayoutParams?
            if (endMarginParams != null) {
                endMarginParams.marginEnd = widthMargin.toInt()
                background.layoutParams = endMarginParams
            }
            val startMarginParams = background.layoutParams as ViewGroup.MarginLayoutParams?
            if (startMarginParams != null) {
                startMarginParams.marginStart = widthMargin.toInt()
                background.layoutParams = startMarginParams
            }
            val topMarginParams = background.layoutParams as ViewGroup.MarginLayoutParams?
            if (topMarginParams != null) {
                topMarginParams.topMargin = heightMargin.toInt()
                background.layoutParams = topMarginParams
            }
            // Translation properties exist only from API 11, hence the SDK check.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                topCloseButton.translationY = topCloseTranslationY
            }
        }
        // All config-driven outputs are applied together, because the values computed above are
        // valid only under this same mask.
        if ((9L and dirtyFlags) != 0L) {
            TextViewBindingAdapter.setDrawableStart(close, closeDrawableStart)
            TextViewBindingAdapter.setDrawableEnd(close, closeDrawableEnd)
            TextViewBindingAdapter.setText(close, closeText)
            this.mboundView4.visibility = navigationVisibility
            this.mboundView5.visibility = bottomGroupVisibility
            this.mboundView6.visibility = backVisibility
            this.mboundView7.visibility = forwardVisibility
            this.mboundView8.visibility = refreshVisibility
            this.mboundView9.visibility = homeVisibility
            topCloseButton.visibility = topCloseButtonVisibility
            // Passes the top button's type and image to CloseButtonBinder.
            CloseButtonBinder.bind(topCloseButton, topCloseButtonType, closeButtonImage)
        }
        // The horizontal offset is applied on a direction change, an orientation change or a full
        // rebind.
        if ((dirtyFlags and 0xeL) != 0L && ViewDataBinding.getBuildSdkInt() >= 11) {
            topCloseButton.translationX = topCloseTranslationX
        }
    }

    companion object {
        /**
         * No included layouts are bound.
         */
        private val sIncludes: ViewDataBinding.IncludedLayouts? = null
        private val sViewsWithIds: SparseIntArray

        /**
         * Maps ids of views without binding expressions to slots 10 to 16. The private constructor
         * passes those slots on to the superclass.
         */
        init {
            sViewsWithIds = SparseIntArray().also {
                it.put(R.id.progress, 10)
                it.put(R.id.bottom, 11)
                it.put(R.id.web_view, 12)
                it.put(R.id.back, 13)
                it.put(R.id.forward, 14)
                it.put(R.id.refresh, 15)
                it.put(R.id.home, 16)
            }
        }
    }
}
