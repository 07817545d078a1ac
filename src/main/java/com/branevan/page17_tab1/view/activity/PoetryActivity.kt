/*
 * Shows one poem on a full-screen page. onCreate inflates the layout and checks seven required
 * views in order, recording which id to report if one is missing. On first creation it takes the
 * poem from a shared object store, using the key in the "poetry" extra, and keeps it in the view
 * model. Because the poem lives in the view model, a recreated activity reuses it without another
 * store lookup. If no poem is found, the activity finishes.
 */
package com.branevan.page17_tab1.view.activity

import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelLazy

import com.crazy.ddgs.R
import com.branevan.page17_tab1.model.Poetry

import androidx.appcompat.app.AppCompatActivity

import listeners.FinishClickListener

import store.IntentObjectStore

import tab.viewmodel.PoetryViewModel

class PoetryActivity : AppCompatActivity() {
    /**
     * The view model is resolved on first access, in onCreate after super.onCreate, from this
     * activity's store and default factory via the two provider classes.
     */
    private val viewModel by ViewModelLazy(
        PoetryViewModel::class,
        ViewModelStoreProvider(this),
        DefaultViewModelFactoryProvider(this)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_poetry, null, false)
        // Id of the first required view that is missing from the layout
        var id = R.id.back_btn
        val backBtn = view.findViewById<TextView>(R.id.back_btn)
        if (backBtn != null) {
            id = R.id.card
            if (view.findViewById<CardView>(R.id.card) != null) {
                id = R.id.poetry_appreciation
                val poetryAppreciation = view.findViewById<TextView>(R.id.poetry_appreciation)
                if (poetryAppreciation != null) {
                    id = R.id.poetry_content
                    val poetryContent = view.findViewById<TextView>(R.id.poetry_content)
                    if (poetryContent != null) {
                        id = R.id.poetry_info
                        val poetryInfo = view.findViewById<TextView>(R.id.poetry_info)
                        if (poetryInfo != null) {
                            id = R.id.poetry_note
                            val poetryNote = view.findViewById<TextView>(R.id.poetry_note)
                            if (poetryNote != null) {
                                id = R.id.poetry_title
                                val poetryTitle = view.findViewById<TextView>(R.id.poetry_title)
                                if (poetryTitle != null) {
                                    setContentView(view)
                                    // Cutout mode exists only from API 28. The attributes are
                                    // copied, changed and assigned back so the window applies the
                                    // short-edges mode.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                        val lp = window.attributes
                                        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                                        window.attributes = lp
                                    }
                                    if (viewModel.poetry == null) {
                                        // The intent only carries the key under which the poetry was stored
                                        viewModel.poetry = intent.getStringExtra("poetry")?.let {
                                            try {
                                                // A missing extra, or any exception from the store
                                                // lookup, leaves poetry null.
                                                IntentObjectStore.objects.value.remove(it)
                                            } catch (e: Exception) {
                                                null
                                            }
                                        }
                                    }
                                    // A null value finishes the activity and returns from
                                    // onCreate; a non-null value of another type throws
                                    // ClassCastException at this cast.
                                    val poetry = viewModel.poetry as Poetry? ?: return finish()
                                    backBtn.setOnClickListener(FinishClickListener(this, 1))
                                    poetryTitle.text = poetry.title
                                    // Joins the two fields with a full-width colon, so dynasty "A"
                                    // and author "B" show "A：B".
                                    poetryInfo.text = poetry.dynasty + "：" + poetry.author
                                    poetryContent.text = poetry.content
                                    poetryNote.text = poetry.note
                                    poetryAppreciation.text = poetry.appreciation
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the recorded id into its package:type/name form for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
