/*
 * Displays a single poem. onCreate inflates the layout, stops at the first required child view
 * that is missing, and on Android P and later lets the window extend into the display cutout. On
 * first creation it takes the poem out of IntentObjectStore with the key from the "poetry" extra
 * and keeps it in the view model, so a recreated activity reuses that poem. Finally it fills the
 * title, the dynasty and author line, the text, the translation and the annotation.
 */
package com.branevan.page17_tab2.view.activity

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.viewModels
import androidx.cardview.widget.CardView
import com.crazy.ddgs.R
import com.branevan.page17_tab2.model.Poetry
import androidx.appcompat.app.AppCompatActivity
import store.IntentObjectStore
import tab.viewmodel.PoetryViewModel

class PoetryActivity : AppCompatActivity() {

    private val viewModel: PoetryViewModel by viewModels()

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent.
        val view = layoutInflater.inflate(R.layout.activity_poetry_x, null, false)
        // Fails with the resource name of the first required child that is absent
        fun missing(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val backBtn = view.findViewById<TextView>(R.id.back_btn) ?: missing(R.id.back_btn)
        view.findViewById<CardView>(R.id.card) ?: missing(R.id.card)
        val poetryAnnotation = view.findViewById<TextView>(R.id.poetry_annotation) ?: missing(R.id.poetry_annotation)
        val poetryContent = view.findViewById<TextView>(R.id.poetry_content) ?: missing(R.id.poetry_content)
        val poetryInfo = view.findViewById<TextView>(R.id.poetry_info) ?: missing(R.id.poetry_info)
        val poetryTitle = view.findViewById<TextView>(R.id.poetry_title) ?: missing(R.id.poetry_title)
        val poetryTranslation = view.findViewById<TextView>(R.id.poetry_translation) ?: missing(R.id.poetry_translation)
        setContentView(view)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val attributes = window.attributes
            // Short-edges mode lets content draw into the cutout area along the screen's short
            // edges.
            attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            // The attributes are assigned back so that the window applies the changed mode.
            window.attributes = attributes
        }

        // Only the first creation reads the store. The entry is removed when read, so a second
        // lookup with the same key would find nothing, and the view model carries the poem across
        // recreation.
        if (viewModel.poetry == null) {
            val key = intent.getStringExtra("poetry")
            var poetry: Any? = null
            if (key != null) {
                // Any exception here is swallowed and poetry stays null.
                try {
                    poetry = IntentObjectStore.objects.value.remove(key)
                } catch (e: Exception) {
                }
            }
            viewModel.poetry = poetry
        }
        backBtn.setOnClickListener {
            finish()
        }
        (viewModel.poetry as Poetry?)?.let {
            poetryTitle.text = it.title
            // The dynasty and author are joined by a full-width colon with no spaces, so "Tang"
            // and "Wang" give "Tang：Wang".
            poetryInfo.text = "${it.dynasty}："+it.author
            poetryContent.text = it.content
            poetryTranslation.text = it.translation
            poetryAnnotation.text = it.annotation
        }
    }
}
