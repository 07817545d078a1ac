/*
 * Shows one poet's name and biography list. onCreate inflates the layout, checks each required
 * view, then sets the content, lets the window extend into display cutouts on Android P and later,
 * and fills a BiographyAdapter. The Poet is taken from the view model when it is already set.
 * Otherwise it is removed from IntentObjectStore under the key given in the "poetry" extra and
 * cached in the view model, so a recreated activity still has it after the store entry is gone.
 */
package com.branevan.page17_tab3.view.activity

import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.viewModels
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AppCompatActivity
import store.IntentObjectStore
import app.poetry.detail.BiographyAdapter
import app.viewmodel.PoetViewModel
import com.branevan.page17_tab3.model.Poet
import com.crazy.ddgs.R
import listeners.FinishClickListener

class PoetActivity : AppCompatActivity() {

    private val adapter = BiographyAdapter()

    private val viewModel by viewModels<PoetViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bind the layout's views, reporting the first one that is missing
        val view = layoutInflater.inflate(R.layout.activity_poet, null, false)
        // id is advanced before each lookup, and whichever ID is current when a check fails is the
        // one reported below.
        var id = R.id.back_btn
        val backBtn = view.findViewById<TextView>(R.id.back_btn)
        if (backBtn != null) {
            id = R.id.card
            // The card is only checked for presence and is not used afterwards.
            if (view.findViewById<CardView>(R.id.card) != null) {
                id = R.id.poet_biography
                val poetBiography = view.findViewById<RecyclerView>(R.id.poet_biography)
                if (poetBiography != null) {
                    id = R.id.poet_name
                    val poetName = view.findViewById<TextView>(R.id.poet_name)
                    if (poetName != null) {
                        setContentView(view)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            with(window.attributes) {
                                // Short-edge mode lets content draw into the cutout area; the
                                // edited attributes are assigned back to window.attributes so the
                                // change takes effect.
                                layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                                window.attributes = this
                            }
                        }
                        poetBiography.also {
                            it.layoutManager = LinearLayoutManager(this)
                            it.adapter = adapter
                        }
                        with(viewModel) {
                            // The store is read only while the view model has no poet, because
                            // removing the entry means a second read would find nothing.
                            if (poet == null) {
                                poet = IntentObjectStore.objects.run {
                                    val poetryName = intent.getStringExtra("poetry")
                                    if (poetryName != null) {
                                        try {
                                            // Any exception, such as the cast failing on a value
                                            // that is not a Poet, turns into null.
                                            value.remove(poetryName) as Poet?
                                        } catch (e: Exception) {
                                            null
                                        }
                                    } else null
                                }
                            }
                            // Registered before the poet check, so back still works on an empty
                            // screen.
                            backBtn.setOnClickListener(FinishClickListener(this@PoetActivity, 2))
                            // With no poet, the screen stays empty.
                            poet?.also {
                                poetName.text = it.name
                                adapter.also { p ->
                                    p.biographies = it.biography
                                    // refresh runs after the list is replaced, so it sees the new
                                    // biographies.
                                    p.refresh()
                                }
                            }
                        }
                        // Returning here skips the missing-view exception that follows.
                        return
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
