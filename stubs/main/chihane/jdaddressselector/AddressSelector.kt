// Stand-in for JDAddressSelector (chihane.jdaddressselector, the fork with String ids and areaName): a view with a
// tab per level (province, city, county, street) over the list of the current level. It asks its AddressProvider
// for each level with the id of the item picked one level up, and reports the address once a street is picked or
// the next level comes back empty.
package chihane.jdaddressselector

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import chihane.jdaddressselector.model.City
import chihane.jdaddressselector.model.County
import chihane.jdaddressselector.model.Province
import chihane.jdaddressselector.model.Street

class AddressSelector(private val context: Context) {
    private val levels = 4
    private val items = Array<List<Any>>(levels) { emptyList() }
    private val picked = IntArray(levels) { -1 }
    private var current = 0
    private var request = 0
    private var provider: AddressProvider? = null
    private var listener: OnAddressSelectedListener? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    private val tabs: List<TextView>
    private val progress: ProgressBar
    private val listView: ListView
    private val adapter = LevelAdapter()

    /** The selector's view, to put in a dialog. */
    val view: View

    init {
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        val tabRow = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        tabs = (0 until levels).map { level ->
            TextView(context).apply {
                setPadding(dp(12), dp(12), dp(12), dp(12))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                setOnClickListener { showLevel(level) }
                tabRow.addView(this)
            }
        }
        root.addView(tabRow)
        root.addView(View(context).apply { setBackgroundColor(Color.rgb(0xE8, 0xE8, 0xE8)) },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1))
        progress = ProgressBar(context).apply { visibility = View.GONE }
        root.addView(progress, LinearLayout.LayoutParams(dp(32), dp(32)).apply { gravity = Gravity.CENTER_HORIZONTAL })
        listView = ListView(context).apply {
            adapter = this@AddressSelector.adapter
            setOnItemClickListener { _, _, position, _ -> pick(position) }
        }
        root.addView(listView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        view = root
        refresh()
    }

    /** Sets the source of the lists and starts over with the provinces. */
    fun setAddressProvider(provider: AddressProvider?) {
        this.provider = provider
        for (level in 0 until levels) {
            items[level] = emptyList()
            picked[level] = -1
        }
        current = 0
        refresh()
        load(0)
    }

    fun setOnAddressSelectedListener(listener: OnAddressSelectedListener?) {
        this.listener = listener
    }

    private fun dp(value: Int): Int = (value * context.resources.displayMetrics.density + 0.5f).toInt()

    private fun nameOf(item: Any?): String? = when (item) {
        is Province -> item.areaName
        is City -> item.areaName
        is County -> item.areaName
        is Street -> item.areaName
        else -> null
    }

    private fun idOf(item: Any?): String? = when (item) {
        is Province -> item.id
        is City -> item.id
        is County -> item.id
        is Street -> item.id
        else -> null
    }

    private fun pickedItem(level: Int): Any? = picked[level].let { if (it >= 0) items[level].getOrNull(it) else null }

    /** A receiver for one request; a reply to a request that a newer one replaced is dropped. */
    private fun <T : Any> receiver(level: Int): AddressProvider.AddressReceiver<T> {
        val token = ++request
        return object : AddressProvider.AddressReceiver<T> {
            override fun send(data: List<T>?) {
                val deliver = Runnable { if (token == request) loaded(level, data.orEmpty()) }
                if (Looper.myLooper() == Looper.getMainLooper()) deliver.run() else mainHandler.post(deliver)
            }
        }
    }

    private fun load(level: Int) {
        val source = provider ?: return
        if (level == 0) {
            progress.visibility = View.VISIBLE
            source.provideProvinces(receiver(0))
            return
        }
        // The provider takes the parent's id as a number; a parent whose id is not one has no deeper level.
        val parentId = idOf(pickedItem(level - 1))?.trim()?.toIntOrNull()
        if (parentId == null) {
            finish()
            return
        }
        progress.visibility = View.VISIBLE
        when (level) {
            1 -> source.provideCitiesWith(parentId, receiver(1))
            2 -> source.provideCountiesWith(parentId, receiver(2))
            else -> source.provideStreetsWith(parentId, receiver(3))
        }
    }

    private fun loaded(level: Int, data: List<Any>) {
        progress.visibility = View.GONE
        if (data.isEmpty() && level > 0) {
            finish()
            return
        }
        items[level] = data
        picked[level] = -1
        current = level
        refresh()
        listView.setSelection(0)
    }

    private fun pick(position: Int) {
        picked[current] = position
        for (level in current + 1 until levels) {
            items[level] = emptyList()
            picked[level] = -1
        }
        refresh()
        if (current == levels - 1) finish() else load(current + 1)
    }

    private fun showLevel(level: Int) {
        if (items[level].isEmpty()) return
        current = level
        refresh()
    }

    private fun finish() {
        listener?.onAddressSelected(
            pickedItem(0) as Province?, pickedItem(1) as City?, pickedItem(2) as County?, pickedItem(3) as Street?
        )
    }

    private fun refresh() {
        tabs.forEachIndexed { level, tab ->
            tab.visibility = if (level == 0 || items[level].isNotEmpty()) View.VISIBLE else View.GONE
            tab.text = nameOf(pickedItem(level)) ?: "请选择"
            tab.setTextColor(if (level == current) Color.rgb(0xE4, 0x39, 0x3C) else Color.rgb(0x33, 0x33, 0x33))
        }
        adapter.notifyDataSetChanged()
    }

    private inner class LevelAdapter : BaseAdapter() {
        override fun getCount(): Int = items[current].size
        override fun getItem(position: Int): Any = items[current][position]
        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val row = convertView as? TextView ?: TextView(context).apply {
                setPadding(dp(16), dp(12), dp(16), dp(12))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            }
            row.text = nameOf(getItem(position))
            row.setTextColor(if (position == picked[current]) Color.rgb(0xE4, 0x39, 0x3C) else Color.rgb(0x33, 0x33, 0x33))
            return row
        }
    }
}
