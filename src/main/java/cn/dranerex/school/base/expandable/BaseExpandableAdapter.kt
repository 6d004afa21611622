package cn.dranerex.school.base.expandable

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.dranerex.school.adapter.extra.models.ViewAllAdapterEpoxyHolder
import cn.dranerex.school.base.expandable.adapter.ExpandableAdapterModel
import cn.dranerex.school.base.expandable.dao.ContextDAO

/**
 * A list of [ContextDAO] trees: each visible node is a row, its model made by [wrapModel] from the
 * node's level and index. A click on a row opens or closes the node's children and is then
 * reported to the item click listener. [poolCleanBlock] runs when the rows are replaced, so that
 * recycled views are not bound to models of the old data.
 */
abstract class BaseExpandableAdapter<M : ExpandableAdapterModel<*>>(private val poolCleanBlock: () -> Unit) :
    RecyclerView.Adapter<BaseExpandableAdapter.Holder>() {

    class Holder(itemView: View, val epoxyHolder: ViewAllAdapterEpoxyHolder<*>) : RecyclerView.ViewHolder(itemView)

    private val roots = ArrayList<ContextDAO>()
    private val expanded = HashSet<ContextDAO>()
    private val rows = ArrayList<M>()
    private val creators = HashMap<Int, M>()
    private var itemClick: ((View, Int, M?) -> Unit)? = null

    /** The model of a node of depth [level] and position [index]; [lis] hears its clicks. */
    abstract fun wrapModel(level: Int, index: Int, lis: (M) -> Unit): M

    fun setOnItemClickListener(listener: (view: View, position: Int, model: M?) -> Unit) {
        itemClick = listener
    }

    fun setNewData(data: Array<ContextDAO>) {
        roots.clear()
        expanded.clear()
        roots.addAll(data)
        poolCleanBlock()
        rebuild()
    }

    fun addNewData(data: Array<ContextDAO>) {
        roots.addAll(data)
        rebuild()
    }

    /** Closes every node. */
    fun resetSelection() {
        expanded.clear()
        rebuild()
    }

    private fun toggle(model: M) {
        val node = model.mContextDAO ?: return
        if (node.subItems.isNullOrEmpty()) return
        if (!expanded.remove(node)) expanded.add(node)
        rebuild()
    }

    private fun rebuild() {
        rows.clear()
        fun add(node: ContextDAO) {
            rows.add(wrapModel(node.levelIndex, node.index) { toggle(it) }.apply {
                mContextDAO = node
                isExpanded = node in expanded
            })
            if (node in expanded) node.subItems?.forEach { add(it) }
        }
        roots.forEach { add(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = rows[position].getDefaultLayout().also { creators[it] = rows[position] }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        val epoxyHolder = creators.getValue(viewType).createNewHolder().apply { bindView(view) }
        return Holder(view, epoxyHolder)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = rows[position] as ExpandableAdapterModel<Any?>
        model.bind(holder.epoxyHolder as ViewAllAdapterEpoxyHolder<Any?>)
        holder.itemView.setOnClickListener {
            val at = holder.adapterPosition
            if (at == RecyclerView.NO_POSITION) return@setOnClickListener
            val clicked = rows[at]
            (clicked.clickListener as (ExpandableAdapterModel<*>) -> Unit)(clicked)
            itemClick?.invoke(it, at, clicked)
        }
    }
}
