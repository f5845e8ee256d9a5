package com.zenvalor.reaction.ui.menu

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmero.fyxl.R
import com.zenvalor.reaction.base.BaseActivity
import com.zenvalor.reaction.models.TestModel
import com.zenvalor.reaction.models.TestType
import com.zenvalor.reaction.ui.menu.adapter.MenuAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The list of the 32 tests, each with its number, title, message and state.
 */
class MenuActivity : BaseActivity() {

    override val viewModel: MenuViewModel by viewModel()

    private val adapter = MenuAdapter(::onTestClick, ::onHistoryClick)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu)
        viewModel.incrementLaunchCount()
        findViewById<RecyclerView>(R.id.rvTests).apply {
            layoutManager = LinearLayoutManager(this@MenuActivity)
            adapter = this@MenuActivity.adapter
        }
    }

    override fun onResume() {
        super.onResume()
        // States change while other screens run, so the rows are rebuilt each time the menu shows.
        adapter.replaceItems(createTests())
    }

    private fun createTests(): List<TestModel> {
        val titles = resources.getStringArray(R.array.test_titles)
        val messages = resources.getStringArray(R.array.test_messages)
        return TestType.values().map {
            TestModel(titles[it.ordinal], messages[it.ordinal], it, viewModel.getTestState(it))
        }
    }

    private fun onTestClick(item: TestModel) {
    }

    private fun onHistoryClick(item: TestModel) {
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, MenuActivity::class.java)
    }
}
