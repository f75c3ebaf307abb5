/*
 * Inflates a MainFragmentBinding, makes its root the content view, and only then passes the
 * activity and binding to PageBinder.bindPage, so binding works on views that are already
 * attached.
 */
package com.valbebex.app

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import app.detail.PageBinder
import app.ui.binding.MainFragmentBinding

class StoryMessageActivity : AppCompatActivity() {
    private lateinit var binding: MainFragmentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MainFragmentBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.getRoot())
        PageBinder.bindPage(this, binding)
    }
}
