package org.peltalia.one.base.bottomsheetprompts.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import kotlin.reflect.KClass
import org.peltalia.R
import org.peltalia.one.base.bottomsheetprompts.model.PromptButtonState
import org.peltalia.one.base.bottomsheetprompts.viewmodel.PromptBottomSheetViewModel

/**
## Prompt
The `PromptBottomSheet` is meant as a generic way to display a prompt to the user.

The theme of the bottomSheet is provided by the view model.

Every prompt element except for the **body** are optional, null titles, icons and button states will not be displayed.

### Usage
`PromptBottomSheetViewModel` provides the texts[title, body], the primary and secondary buttons as
`PromptButtonState`s, a prompt icon as a `Drawable`, the theme and an optional dismissed listener.

The view model can be instantiated inside some `Activity` or `Fragment` in the following manner:

```
//Provide a (ViewModelProvider.Factory) dependency injector to provide the ViewModel
//e.g. an Android Hilt factory
   val promptBottomSheet = PromptBottomSheet.newInstance(PromptVm::class, viewModelProviderFactory)
    promptBottomSheet.show(childFragmentManager)
```

*/

class PromptBottomSheet<T, V> : BottomSheetDialogFragment()
        where T : ViewModel, V : ViewModelProvider.Factory, T : PromptBottomSheetViewModel
{

    // Assigned in onCreateView; reading it before that, or when the activity was null there,
    // throws.
    lateinit var vm: T
    var vmFactory: V? = null
    // Set by newInstance and restored from the saved state in onCreate; fragTag and
    // onSaveInstanceState both read it.
    lateinit var vmType: Class<T>

    /**
     * Configures the dismiss behavior, window insets and outside touches of the bottom sheet
     * @param: dialog hosting the bottom sheet
     */

    fun applySystemInsets(it: BottomSheetDialog) {
        it.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let { bottomSheet ->

            bottomSheet.clipChildren = false
            bottomSheet.clipToPadding = false

            BottomSheetBehavior.from(bottomSheet)?.apply {
                // Hiding the sheet by dragging calls the dismissed listener first and then closes
                // the fragment.
                this.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback(){
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                        when(newState){
                            BottomSheetBehavior.STATE_HIDDEN -> {
                                vm.dismissedListener?.let{it() }
                                dismiss()
                            }
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) { }
                })
            }

            // set coordinatorLayout to not fit system windows
            val coordinatorLayout = bottomSheet.parent as CoordinatorLayout
            // Turning off fitsSystemWindows on both containers lets the inset listeners below take
            // over the padding instead of the framework.
            coordinatorLayout.fitsSystemWindows = false

            val containerLayout = coordinatorLayout.parent as FrameLayout
            containerLayout.fitsSystemWindows = false
            // Falls back to 0 when the fragment has no context, so the container then gets no side
            // padding.
            val horizontalPadding = context?.resources?.getDimensionPixelSize(R.dimen.content_card_dialog_horiz_padding) ?: 0
            containerLayout.setPadding(horizontalPadding, 0, horizontalPadding, 0)
            containerLayout.requestLayout()
            containerLayout.requestApplyInsets()

            // Here, we add a listener for new insets upon the system window bars like the
            // navigation bar / status bar. When a new set is received, we update the padding
            // of the bottomsheet
            bottomSheet?.let{ sheet ->
                ViewCompat.setOnApplyWindowInsetsListener(sheet) { v, insets ->
                    v.setPadding(
                        insets.stableInsetLeft,
                        insets.systemWindowInsetTop,
                        insets.stableInsetRight,
                        0
                    )

                    // Return the insets with the stable insets consumed
                    insets.consumeStableInsets()
                }
            }

            // Here we add a listener for new insets upon the prompt content. When a new set is
            // received, we update the bottom padding to match the bottom system window inset
            bottomSheet?.findViewById<ConstraintLayout>(R.id.promptConstraintLayout)?.let{
                // The content takes the bottom inset while the sheet takes the top, so the buttons
                // stay above the navigation bar.
                ViewCompat.setOnApplyWindowInsetsListener(it) { v, insets ->
                    v.setPadding(
                        insets.stableInsetLeft,
                            0,
                        insets.stableInsetRight,
                        insets.systemWindowInsetBottom
                    )

                    // Return the insets with the stable insets consumed
                    insets.consumeStableInsets()
                }
            }
        }

        // A tap outside the sheet dismisses directly and does not call the dismissed listener.
        it.findViewById<View>(R.id.touch_outside)?.setOnClickListener {  dismiss() }
    }



    /**
     * Binds the text and click handler of the button, hides the button when there is no state
     * @param: [promptButtonState] state to bind
     */

    fun Button.bindPromptButtonState( promptButtonState: PromptButtonState?) {
        this.also { button ->
            promptButtonState?.let { buttonState ->
                buttonState.text.also {
                    button.text = it
                }
                button.setOnClickListener {
                    buttonState.onPress()
                    dismiss()
                }
            }

            // The visibility is only set to GONE here, never back to VISIBLE, so a button once
            // hidden stays hidden if it is bound again on the same view.
            if (promptButtonState == null) {
                button.visibility = View.GONE
            }
        }
    }

    // The tag is derived from the view model class, so each view model type can have only one
    // sheet shown at a time.
    val fragTag: String
        get() = "org.peltalia.one.base.bottomsheetprompts.view/${vmType.name}"

    fun show(manager: FragmentManager) {
        // Skips showing when a fragment with the same tag already exists, so repeated calls never
        // stack duplicate sheets.
        if( manager.findFragmentByTag(fragTag) == null ){
            super.show(manager, fragTag) // specifies tag name
        }
    }

    // avoid duplicate fragment generation caused by show(manager: FragmentManager, tag : String)
    override fun show(manager: FragmentManager, tag: String?) {
        // Every show with an explicit tag throws; only the single-argument show can open the
        // sheet.
        throw RuntimeException("Use show(manager: FragmentManager) to ensure single instance of this Prompt")
    }



    companion object {
        fun <T, V> newInstance(vmClass: KClass<T>, vm: V? = null): PromptBottomSheet<T, V> where
                T : ViewModel, V : ViewModelProvider.Factory, T : PromptBottomSheetViewModel{
            val instance =
                PromptBottomSheet<T, V>()
            instance.vmType = vmClass.java
            // Without a factory, onCreateView falls back to the default provider, which can only
            // build view models with a no-argument constructor.
            instance.vmFactory = vm
            return instance
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After process recreation newInstance is not called, so the view model class has to come
        // back from the saved bundle.
        val jclassAttempt = savedInstanceState?.getSerializable("JClass")
        if (jclassAttempt is Class<*>) {
            val rawJclass = jclassAttempt as? Class<T>
            if (rawJclass != null) {
                vmType = rawJclass
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val context = activity

        // With no activity the layout is inflated without the theme and vm stays unset, so
        // onViewCreated would then throw when it reads vm.
        if (context == null) {
            return inflater.inflate(R.layout.prompt_bottomsheet, container, false)
        }

        if (this.vmFactory != null) {
            // The view model is scoped to this sheet, so each sheet gets its own from its factory.
            vm =
                ViewModelProviders.of(this, vmFactory).get(vmType)
        }
        if (this.vmFactory == null) {
            // Without a factory the view model is scoped to the activity, so the sheet and its
            // host share one instance.
            vm = ViewModelProviders.of(context).get(vmType)
        }

       // The layout is inflated through a wrapper carrying the view model's theme, so the sheet's
       // styles come from vm.theme.
       val dialogueInflaterWithTheme = inflater.cloneInContext(ContextThemeWrapper(context, vm.theme))

        return dialogueInflaterWithTheme
            .inflate(R.layout.prompt_bottomsheet, container, false)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("JClass", vmType)
    }

    /**
     * Expands the bottom sheet when the fragment starts
     */

    override fun onStart() {
        super.onStart()

        // The behavior sits on the parent of the fragment view; forcing it to expanded skips the
        // collapsed peek state.
        val bottomSheet =  (view?.parent as? View)?.also {
            BottomSheetBehavior.from(it).apply {
                state = BottomSheetBehavior.STATE_EXPANDED }
        }
    }

    override fun onStop() {
        super.onStop()
        // Stopping always dismisses the sheet, so it does not survive going to the background.
        dismissAllowingStateLoss()
    }


    /**
     * Binds the prompt elements of the vm to the views
     * @param: view(when `show(FragmentManager)` is invoked on the Fragment)
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val promptTitle = view.findViewById<TextView>(R.id.promptTitle)
        val promptToken = view.findViewById<ImageView>(R.id.promptIcon)
        val promptText = view.findViewById<TextView>(R.id.promptBody)
        val primaryAction = view.findViewById<MaterialButton>(R.id.promptPrimary)
        val secondaryAction = view.findViewById<MaterialButton>(R.id.promptSecondary)

        // The dialog container views only exist once it is shown, so the insets are applied now or
        // deferred to the show listener.
        dialog?.let { dialog->
            if (dialog.isShowing) {
                applySystemInsets(dialog as BottomSheetDialog)
            } else {
                dialog.setOnShowListener {
                    applySystemInsets(it as BottomSheetDialog)
                }
            }
        }

        val promptTitleHidden = vm.title == null
        if (promptTitleHidden) {
            promptTitle.visibility = View.GONE
        } else {
            promptTitle.visibility = View.VISIBLE
        }

        val promptTokenHidden = vm.icon == null

        if (promptTokenHidden) {
            promptToken.visibility = View.GONE
        } else {
            promptToken.visibility = View.VISIBLE
            promptToken.setImageDrawable(vm.icon)
        }

        // A null title is assigned here too, but the view was already hidden above.
        promptTitle.text = vm.title

        promptText.text = vm.body

        primaryAction.bindPromptButtonState(vm.primaryButtonState)

        secondaryAction.bindPromptButtonState(vm.secondaryButtonState)

    }
}
